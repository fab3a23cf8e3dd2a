package com.hx.cy.yikeshi.cu.subactivity.item_sub;

import a.a.a.b.x;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.hx.cy.yikeshi.R;
import com.hx.cy.yikeshi.tools.config.ApiUrls;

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

    private View playButton;//播放图标
    TextView contentView;//视频教学介绍

    /**
     * Read only for "title" when sharing and collecting; no code in this class puts entries into
     * it.
     */
    Map params = new HashMap();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_activity);

        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("url");
        videoId = intent.getStringExtra("id");
        // "HID" supplies memberId, which is sent as member_id when collecting.
        memberId = intent.getStringExtra("HID");
        videoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
        playButton = findViewById(R.id.play_btn);
        playButton.setOnClickListener(this);
        // The callback is set before any playback starts from the play button.
        videoPlayer.setVideoPlayCallback(playCallback);

        contentView = (TextView)findViewById(R.id.play_content);

        //便捷分享
        cn.sharesdk.a.g.a(this);

        //加载视频信息
        loadVideoInfo();
    }

    //下载视频信息
    private void loadVideoInfo(){
        x params = new x();
        params.a("id", videoId);
        new a.a.a.e()
                .a(1)
                .a(true)
                .a(params)
                .a(ApiUrls.VIDEO_INFO_URL)
                .a(new VideoInfoCallback(this))
                .a();
    }

    //分享视频
    private void shareVideo(){
        cn.sharesdk.b.c oks = new cn.sharesdk.b.c();
        oks.a();
        oks.a((String)params.get("title"));
        oks.b(ApiUrls.SHARE_URL);
        oks.c((String)params.get("title"));
        oks.e(ApiUrls.SHARE_URL);
        oks.f(getString(R.string.app_name));
        oks.g(ApiUrls.SHARE_URL);
        oks.a(this);


    }

    //收藏视频
    public void collectVideo(){
        x params = new x();
        params.a("id", videoId);
        params.a("type", "1");
        params.a("member_id", memberId);
        // this.params is the field map; the local params declared above shadows it inside this
        // method.
        params.a("title", (String) this.params.get("title"));
        new a.a.a.e()
                .a(1)
                .a(false)
                .a(ApiUrls.COLLECT_URL)
                .a(params)
                .a(new CollectCallback(this))
                .a();
    }

    //视频播放的回调函数
    private com.android.tedcoder.wkvideoplayer.view.o playCallback = new VideoPlayerCallback(this);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoPlayer != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape sets FLAG_FULLSCREEN before resizing the player.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().invalidate();
                float width = com.android.tedcoder.wkvideoplayer.b.a_2.b(this);
                float height = com.android.tedcoder.wkvideoplayer.b.a_2.a(this);
                // The float results are truncated to whole pixels.
                videoPlayer.getLayoutParams().height = (int) height;
                videoPlayer.getLayoutParams().width = (int) width;
            }
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                final WindowManager.LayoutParams attrs = getWindow().getAttributes();
                // Portrait clears both FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, so the window
                // again leaves room for the status bar.
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                float width = com.android.tedcoder.wkvideoplayer.b.a_2.b(this);
                float height = com.android.tedcoder.wkvideoplayer.b.a_2.a(this, 230.0f);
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
                // The play icon is hidden and the player shown before the source list is set.
                playButton.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                // One quality labelled "720P" wraps videoUrl; it goes into one item, and that item
                // into a one-element list for the player.
                com.android.tedcoder.wkvideoplayer.a.a_2 item = new com.android.tedcoder.wkvideoplayer.a.a_2(); //自定义集合
                com.android.tedcoder.wkvideoplayer.a.b video = new com.android.tedcoder.wkvideoplayer.a.b();    //自定义资源
                video.a("720P");
                video.b(videoUrl);
                ArrayList qualities = new ArrayList();
                qualities.add(video);

                item.a("医课室视频");
                item.a(qualities);

                ArrayList urlList = new ArrayList(); //自定义 播放地址
                urlList.add(item);

                videoPlayer.a(urlList);
                break;
        }
    }
}
