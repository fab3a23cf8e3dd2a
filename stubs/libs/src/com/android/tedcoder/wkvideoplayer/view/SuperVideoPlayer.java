// Stand-in for tedcoder SuperVideoPlayer (a video player view), written from this app's calls:
// plays the first quality of the first video through android.widget.VideoView.
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.android.tedcoder.wkvideoplayer.model.Video;

import java.util.ArrayList;

public class SuperVideoPlayer extends FrameLayout implements View.OnClickListener,
        MediaPlayer.OnCompletionListener {

    /** What the player reports to its owner. */
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    private final VideoView videoView;
    private final ImageButton switchButton;
    private final ImageButton closeButton;
    private VideoPlayCallbackImpl callback;

    public SuperVideoPlayer(Context context) {
        this(context, null);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        videoView.setMediaController(new MediaController(context));
        videoView.setOnCompletionListener(this);

        LinearLayout bar = new LinearLayout(context);
        switchButton = addButton(bar, android.R.drawable.ic_menu_zoom);
        closeButton = addButton(bar, android.R.drawable.ic_menu_close_clear_cancel);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
    }

    private ImageButton addButton(LinearLayout bar, int icon) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(icon);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(this);
        bar.addView(button);
        return button;
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    /** Plays the first quality of the first video in the list. */
    public void loadMultipleVideo(ArrayList<Video> videos) {
        if (videos == null || videos.isEmpty() || videos.get(0).getVideoUrl() == null
                || videos.get(0).getVideoUrl().isEmpty()) {
            return;
        }
        // Only the first quality of the first video reaches the VideoView, and the other videos
        // and qualities in the list are ignored, whereas SuperVideoPlayer itself lets the user
        // switch between a video's qualities.
        videoView.setVideoPath(videos.get(0).getVideoUrl().get(0).getFormatUrl());
        videoView.start();
    }

    public void close() {
        videoView.stopPlayback();
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            close();
            if (callback != null) {
                callback.onCloseVideo();
            }
        } else if (view == switchButton && callback != null) {
            callback.onSwitchPageType();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            callback.onPlayFinish();
        }
    }
}
