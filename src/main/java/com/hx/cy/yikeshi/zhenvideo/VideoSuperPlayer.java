/*
 * Builds a black frame with a full-size VideoView and a top-right bar of two icon buttons, and
 * turns clicks, completion and errors into PlayStateListener calls. play records the URL and
 * position in the proxy and starts. pause, completion and the full-screen button update the
 * proxy's position, and start always reopens the URL and seeks to that position. When the window
 * is hidden the player pauses and sets resumeOnShow, and showing it again restarts from the stored
 * position. stop drops the proxy, which turns visibility handling off.
 */
package com.hx.cy.yikeshi.zhenvideo;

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

import com.app.yikeshi.tools.VideoTools;

/**
 * Inline video player: a VideoView with playback controls, a full-screen button and a close
 * button. The position is kept in the shared {@link VideoTools.Proxy}, so playback continues
 * across the inline and the full-screen player.
 */
public class VideoSuperPlayer extends FrameLayout implements View.OnClickListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /** Reports what the player did or was asked to do. */
    public interface PlayStateListener {
        void onPlayStop();

        void onPlayEnd();

        void onFullScreen();
    }

    private final VideoView videoView;
    private final ImageButton fullButton;
    private final ImageButton closeButton;
    private PlayStateListener listener;
    private VideoTools.Proxy proxy;
    /**
     * Set when playback was paused by hiding the window or by the full-screen button; the next
     * time the window becomes visible, playback restarts once and the flag is cleared.
     */
    private boolean resumeOnShow;

    public VideoSuperPlayer(Context context) {
        this(context, null);
    }

    public VideoSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        videoView.setMediaController(new MediaController(context));
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);

        LinearLayout bar = new LinearLayout(context);
        fullButton = addButton(bar, android.R.drawable.ic_menu_zoom);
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

    public void setVideoPlayCallback(PlayStateListener listener) {
        this.listener = listener;
    }

    /**
     * Plays url from position (ms) and records both in proxy. In full-screen mode there is no
     * close button and the full-screen button asks to leave full screen.
     */
    public void play(VideoTools.Proxy proxy, String url, int position, boolean fullScreen) {
        this.proxy = proxy;
        proxy.url = url;
        proxy.position = position;
        closeButton.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        resumeOnShow = false;
        start();
    }

    private void start() {
        // Setting the path reopens the media, so every start, including a resume, begins at the
        // proxy's position; a position of 0 needs no seek.
        videoView.setVideoPath(proxy.url);
        if (proxy.position > 0) {
            videoView.seekTo(proxy.position);
        }
        videoView.start();
    }

    /** Pauses and stores the position in the proxy. */
    public void pause() {
        // The current position is only kept when a positive duration shows the media is ready, so
        // a pause before preparation does not overwrite the stored position.
        if (proxy != null && videoView.getDuration() > 0) {
            proxy.position = videoView.getCurrentPosition();
        }
        videoView.pause();
    }

    public void stop() {
        resumeOnShow = false;
        proxy = null;
        videoView.stopPlayback();
    }

    @Override
    public void onClick(View view) {
        if (view == fullButton) {
            pause();
            // Set after pausing so that when this window shows again, after the full-screen
            // activity closes, playback restarts from the position that activity stored in the
            // shared proxy.
            resumeOnShow = true;
            if (listener != null) {
                listener.onFullScreen();
            }
        } else if (view == closeButton && listener != null) {
            listener.onPlayStop();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // No proxy means nothing was played or stop was called; visibility changes are then
        // ignored.
        if (proxy == null) {
            return;
        }
        if (visibility != View.VISIBLE) {
            if (videoView.isPlaying()) {
                pause();
                resumeOnShow = true;
            }
        } else if (resumeOnShow && proxy.url != null) {
            resumeOnShow = false;
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (proxy != null) {
            // Reset so that the next play or resume starts from the beginning.
            proxy.position = 0;
        }
        if (listener != null) {
            listener.onPlayEnd();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onPlayStop();
        }
        // Returning true marks the error handled, so the MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
