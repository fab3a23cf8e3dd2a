/*
 * Plays one video whose URL, id and member id arrive in the "url", "id" and "HID" intent extras.
 * onCreate wires the play button and player callback, initialises ShareSDK, and posts the id to
 * ApiEndpoints.videoUrl with a VideoInfoCallback. Sharing and collecting both read "title" from
 * videoInfo. Tapping play hides the button, shows the player and loads a single video with one
 * quality entry. Configuration changes resize the player: full screen in landscape, and screen
 * width by 230dp in portrait.
 */
package com.hx.cy.yikeshi.cu.subactivity.item_sub;

import http.HttpClient;
import http.RequestParams;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Request;
import com.android.tedcoder.wkvideoplayer.model.Video;
import com.android.tedcoder.wkvideoplayer.model.VideoUrl;
import com.android.tedcoder.wkvideoplayer.util.DensityUtil;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.yikeshi.app.R;
import app.config.ApiEndpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * 视频播放界面
 *
 */
public class ZPlayerView extends Activity implements View.OnClickListener {

    SuperVideoPlayer videoPlayer;
    private String videoUrl;//视频地址
    private String videoId;//视频id
    private String memberId;//视频收藏人的id

    /**
     * Shown until tapped; the player view takes its place after that.
     */
    private View playButton;//播放图标
    TextView contentView;//视频教学介绍

    /**
     * The video's details, filled by VideoInfoCallback; "title" is read when sharing and collecting.
     */
    Map videoInfo = new HashMap();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_activity);

        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("url");
        videoId = intent.getStringExtra("id");
        memberId = intent.getStringExtra("HID");
        videoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
        playButton = findViewById(R.id.play_btn);
        playButton.setOnClickListener(this);
        // playCallback is a field initializer, so it runs during construction and is already set
        // when onCreate reaches this line.
        videoPlayer.setVideoPlayCallback(playCallback);

        contentView = (TextView)findViewById(R.id.play_content);

        //便捷分享
        ShareSDK.initSDK(this);

        //加载视频信息
        loadVideoInfo();
    }

    //下载视频信息
    private void loadVideoInfo(){
        RequestParams params = new RequestParams();
        params.put("id", videoId);
        new HttpClient.Builder()
                .setMethod(Request.Method.POST)
                .shouldCache(true)
                .params(params)
                .url(ApiEndpoints.videoUrl)
                .callback(new VideoInfoCallback(this))
                .send();
    }

    //分享视频
    private void shareVideo(){
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // HashMap.get returns null while videoInfo has no "title", so share then gets null for its
        // title and text.
        oks.setTitle((String)videoInfo.get("title"));
        oks.setTitleUrl(ApiEndpoints.webHost);
        oks.setText((String)videoInfo.get("title"));
        oks.setUrl(ApiEndpoints.webHost);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(ApiEndpoints.webHost);
        oks.show(this);


    }

    //收藏视频
    public void collectVideo(){
        // Sends the video id, member id and current title as a POST with caching off; the reply
        // goes to CollectCallback.
        RequestParams params = new RequestParams();
        params.put("id", videoId);
        params.put("type", "1");
        params.put("member_id", memberId);
        params.put("title", (String) videoInfo.get("title"));
        new HttpClient.Builder()
                .setMethod(Request.Method.POST)
                .shouldCache(false)
                .url(ApiEndpoints.collectUrl)
                .params(params)
                .callback(new CollectCallback(this))
                .send();
    }

    //视频播放的回调函数
    private SuperVideoPlayer.VideoPlayCallbackImpl playCallback = new VideoPlayerCallback(this);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoPlayer != null) {
            // Orientation is read from the current resources, not from newConfig. In landscape the
            // fullscreen flag is set and the player is sized to the full pixel width and height.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().invalidate();
                float width = DensityUtil.getWidthInPx(this);
                float height = DensityUtil.getHeightInPx(this);
                videoPlayer.getLayoutParams().height = (int) height;
                videoPlayer.getLayoutParams().width = (int) width;
            }
            // Portrait clears the fullscreen and layout-no-limits flags and keeps the full width.
            // The height is 230dp in pixels, e.g. 460 px at density 2.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                final WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                float width = DensityUtil.getWidthInPx(this);
                float height = DensityUtil.dip2px(this, 230.0f);
                videoPlayer.getLayoutParams().height = (int) height;
                videoPlayer.getLayoutParams().width = (int) width;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.play_shared:
                shareVideo();
                break;
            case R.id.play_collect:
                collectVideo();
                break;
            case R.id.play_btn:
                // The play button hides itself and reveals the player before loading.
                playButton.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                Video item = new Video(); //自定义集合
                VideoUrl video = new VideoUrl();    //自定义资源
                // The single URL is wrapped as one VideoUrl labelled "720P", inside one Video,
                // inside a one-element list.
                video.setFormatName("720P");
                video.setFormatUrl(videoUrl);
                ArrayList qualities = new ArrayList();
                qualities.add(video);

                item.setVideoName("医课室视频");
                item.setVideoUrl(qualities);

                ArrayList urlList = new ArrayList(); //自定义 播放地址
                urlList.add(item);

                // The player receives a list holding one video with one quality entry.
                videoPlayer.loadMultipleVideo(urlList);
                break;
        }
    }
}
