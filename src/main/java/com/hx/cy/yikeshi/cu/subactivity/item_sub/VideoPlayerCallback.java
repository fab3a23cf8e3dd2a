/*
 * Reacts to SuperVideoPlayer events in ZPlayerView. Closing and finishing share one path: it stops
 * the player, hides it, shows the play button again and forces portrait. The page-type switch
 * flips the requested orientation.
 */
package com.hx.cy.yikeshi.cu.subactivity.item_sub;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.yikeshi.app.R;

/**
 * ZPlayerView 播放器回调: 关闭/播完时收起播放器, 切换时横竖屏互换
 */
class VideoPlayerCallback implements SuperVideoPlayer.VideoPlayCallbackImpl {
    final ZPlayerView activity;

    VideoPlayerCallback(ZPlayerView activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseVideo() {
        activity.videoPlayer.close();
        activity.videoPlayer.setVisibility(View.GONE);
        activity.findViewById(R.id.play_btn).setVisibility(View.VISIBLE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onSwitchPageType() {
        // The orientation is read from the current configuration, so each switch goes to the
        // opposite one.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onPlayFinish() {
        onCloseVideo();
    }
}
