/*
 * Shows one video's details page. onCreate reads the stream url and video id from the launching
 * intent, binds the views, then sends two POSTs: one for the details, handled by
 * PlayDetailCallback, and one that counts a view. Tapping the play image releases the video proxy,
 * creates a new one and starts playback; the player's stop callback puts the screen back to its
 * idle state. The cover, the share sheet and the collect request all read the shared info map,
 * which starts empty, so until it holds "title", "root" and "img" those reads give null. memberId
 * and token come from preferences and are read again on every onStart.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.yikeshi.app.R;
import com.app.yikeshi.tools.VideoTools;
import com.hx.cy.yikeshi.view.MWebview;
import com.hx.cy.yikeshi.zhenvideo.FullActivity;
import com.hx.cy.yikeshi.zhenvideo.VideoSuperPlayer;
import app.config.ApiEndpoints;
import http.RequestConfig;
import http.RequestParams;
import app.image.SingletonImageCache;
import http.HttpClient;
import app.prefs.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

public class PlayActivity extends Activity implements View.OnClickListener {

    private PreferenceStore prefStore;
    private String token;
    private RequestQueue requestQueue;
    
    private VideoSuperPlayer videoPlayer;
    private ImageView playButton;
    private ImageLoader imageLoader;
    
    /**
     * Shared detail map read by loadCover, share and collect; it is package-visible, so classes in
     * this package such as the callbacks can reach it.
     */
    Map info = new HashMap();
    private String videoId;
    private LinearLayout collectButton;
    private String memberId;
    private ImageView shitingIcon;
    TextView videoName;
    TextView authorText;
    TextView videoNumber;
    ImageView collectIcon;
    TextView titleView;
    MWebview webView;
    private String url;
    /**
     * Set true when playback starts from the play button and false again when the player reports a
     * stop.
     */
    private boolean playing;

    /**
     * Must run after url is read from the intent, because the play listener copies url when it is
     * built here; a later change to url would not reach it.
     */
    private void initViews() {
    	prefStore = new PreferenceStore(this);
    	
    	videoPlayer = (VideoSuperPlayer) findViewById(R.id.video);
        playButton = (ImageView) findViewById(R.id.play_btn);
        playButton.setOnClickListener(new PlayClickListener(url, videoPlayer));
        
        videoPlayer.setVideoPlayCallback(new VideoPlayCallback(playButton, videoPlayer));
                
        videoNumber = (TextView) findViewById(R.id.video_number);
        
        webView = (MWebview) findViewById(R.id.play_MWebview);
        titleView = (TextView) findViewById(R.id.title_title);
        videoName = (TextView) findViewById(R.id.video_name);
        authorText = (TextView) findViewById(R.id.video_author);
        collectButton = (LinearLayout) findViewById(R.id.play_collect);
        collectIcon = (ImageView) findViewById(R.id.play_imgs_collect);
        shitingIcon = (ImageView) findViewById(R.id.shiting_icon);
        
        collectButton.setOnClickListener(this);
                        
        // The member id is stored under the preference key "hid"; both values are read again in
        // onStart.
        memberId = prefStore.getString("hid");
        token = prefStore.getString("token");
        
        // initialize request queue.
        requestQueue = Volley.newRequestQueue(this);
        // The image loader shares this activity's queue, so stopping the queue in onDestroy also
        // stops pending cover downloads; the cache is a process-wide singleton.
        imageLoader = new ImageLoader(requestQueue, SingletonImageCache.getInstance());
    }
	
    /**
     * Holds its own copies of url and player; a click sets the outer activity's playing flag,
     * makes the player visible and passes it the newly created proxy and the url.
     */
    class PlayClickListener implements View.OnClickListener {

        String url;
        VideoSuperPlayer player;
        
        public PlayClickListener(String url, VideoSuperPlayer player) {
            this.url = url;
            this.player = player;
        }
        
        @Override
        public void onClick(View view) {
            // play it!
            // 每次跳转播放的时候，释放代理然后重新生成新的代理。
            VideoTools.release();
            playing = true;
            player.setVisibility(View.VISIBLE);
            player.play(VideoTools.getProxy(), url, 0, false);
        }
    }

    /**
     * Player state callbacks: a stop undoes what PlayClickListener did, clearing the flag,
     * stopping and hiding the player, releasing the proxy and showing the play image again. The
     * end of playback does nothing, and a full-screen request opens FullActivity with no extras.
     */
    class VideoPlayCallback implements VideoSuperPlayer.PlayStateListener {
        
        ImageView playButton;
        VideoSuperPlayer player;
        
        public VideoPlayCallback(ImageView playButton, VideoSuperPlayer player) {
            this.playButton = playButton;
            this.player = player;            
        }
        
        @Override
        public void onPlayStop() {
         // 重新回到初始状态
            playing = false;

            player.stop();
            VideoTools.release();
            playButton.setVisibility(View.VISIBLE);
            player.setVisibility(View.GONE);
        }

        @Override
        public void onPlayEnd() {}

        @Override
        public void onFullScreen() {
            Intent intent = new Intent(PlayActivity.this, FullActivity.class);
            PlayActivity.this.startActivity(intent);
        }
	}
    
    /**
     * Sends id and member_id to the video detail endpoint with a loading indicator;
     * PlayDetailCallback receives the reply along with this activity.
     */
    private void loadVideo(){
    	RequestParams params = new RequestParams();
    	params.put("id", videoId);
    	params.put("member_id", memberId);
    	
    	
    	new HttpClient.Builder()
    		.setMethod(Request.Method.POST)
    		.showLoading(true)
    		.params(params)
    		.url(ApiEndpoints.videoUrl)
    		.callback(new PlayDetailCallback(this))
    		.send();
    }
    
    /**
     * Posts only the video id to the view-count endpoint, with no loading indicator, and reports
     * to PlayViewCountCallback.
     */
    private void recordView(){
        RequestConfig config = new RequestConfig();
        config.retryCount = 0;
        
        HttpClient client = new HttpClient();
        
    	RequestParams params = new RequestParams();
    	params.put("id", videoId);
    	
    	client.post(ApiEndpoints.viewVideoUrl, params, false, new PlayViewCountCallback(this));
    	
    }
    
    /**
     * The cover URL is info's "root" string followed by its "img" string; for example, root "r/"
     * and img "a.jpg" request "r/a.jpg". The image is capped at 280 by 280, and ic_home_bg shows
     * both while it loads and if it fails.
     */
    final void loadCover(){
    	ImageLoader.ImageListener listener = ImageLoader.getImageListener(shitingIcon,
    			R.mipmap.ic_home_bg, R.mipmap.ic_home_bg);
		imageLoader.get((String)info.get("root") + (String)info.get("img"), listener, 280, 280);

    }
    
    /**
     * Opens a ShareSDK one-key share. The title and the text are both info's "title", the image
     * uses the same root-plus-img URL as the cover, and every link field points at
     * ApiEndpoints.webHost.
     */
    private void share(){
    	OnekeyShare oks = new OnekeyShare();
    	//关闭sso授权
    	oks.disableSSOWhenAuthorize(); 
    	// title标题
    	oks.setTitle((String)info.get("title"));
    	// titleUrl链接
    	oks.setTitleUrl(ApiEndpoints.webHost);
    	// text是分享文本
    	oks.setText((String)info.get("title"));
    	//分享网络图片
    	oks.setImageUrl((String)info.get("root") + (String)info.get("img"));
    	// url链接
    	oks.setUrl(ApiEndpoints.webHost);
    	// site是分享此内容的网站名称
    	oks.setSite(getString(R.string.app_name));
    	// siteUrl是分享此内容的网站地址
    	oks.setSiteUrl(ApiEndpoints.webHost);
    	
   // 启动分享GUI
    	oks.show(this);

    }
    
    /**
     * Posts a collect request with type "1", the video id, the member id and the title; it shows
     * no loading indicator and PlayCollectCallback handles the result.
     */
    public void collect(){
    	
    	RequestParams params = new RequestParams();
    	params.put("id", videoId);
    	params.put("type", "1");
    	params.put("member_id", memberId);
    	params.put("title", (String)info.get("title"));
    	
    	new HttpClient.Builder()
    		.setMethod(Request.Method.POST)
    		.showLoading(false)
    		.url(ApiEndpoints.collectUrl)
    		.params(params)
    		.callback(new PlayCollectCallback(this))
    		.send();
    }
    
    @Override
    public void onClick(View view) {
    	switch (view.getId()){
    	case R.id.rg_back:
    		finish();
    		break;
    	case R.id.play_shared:
    		share();
    		break;
    	case R.id.play_collect:
    		collect();
    		break;
    	}
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_layout);
		 
		// A missing "url" or "id" extra leaves that field null; the id is passed unchanged into
		// every request.
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		prefStore = new PreferenceStore(this);
		videoId = intent.getStringExtra("id");
		// Order matters: url and videoId are set first, and initViews reads memberId before
		// loadVideo sends it.
		initViews();
		loadVideo();
		recordView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue created in initViews, which also carries the cover request, and releases
		// the video proxy just as a player stop does.
		requestQueue.stop();

		VideoTools.release();
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		// onCreate already set prefStore on a normal launch, so this only guards the case where it
		// is missing. Reading hid and token again here picks up a login made while this screen was
		// in the background.
		if (prefStore == null){
			prefStore = new PreferenceStore(this);
		}
		memberId = prefStore.getString("hid");
		token = prefStore.getString("token");
	}
	

}
