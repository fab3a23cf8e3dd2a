/*
 * Shows the video held by the shared VideoTools proxy full screen in landscape, resuming at the
 * proxy's stored position. It closes at once when the proxy has no URL. It also closes on every
 * player hook: the close request, the end of playback, an error, or the full-screen button.
 */
package com.hx.cy.yikeshi.zhenvideo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.app.yikeshi.tools.VideoTools;
import com.yikeshi.app.R;

/**
 * Landscape full-screen playback of the current video from VideoTools; leaving it stores the
 * position for the inline player.
 */
public class FullActivity extends Activity implements VideoSuperPlayer.PlayStateListener {

    private VideoSuperPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.full_activity);

        VideoTools.Proxy proxy = VideoTools.getProxy();
        // With no URL there is nothing to replay; player stays null, which onPause checks.
        if (proxy.url == null) {
            finish();
            return;
        }
        player = (VideoSuperPlayer) findViewById(R.id.full_video);
        player.setVideoPlayCallback(this);
        player.play(proxy, proxy.url, proxy.position, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onPlayStop() {
        finish();
    }

    @Override
    public void onPlayEnd() {
        finish();
    }

    /**
     * Here the full-screen button means leave; the player has already paused and stored its
     * position before calling this.
     */
    @Override
    public void onFullScreen() {
        finish();
    }
}
