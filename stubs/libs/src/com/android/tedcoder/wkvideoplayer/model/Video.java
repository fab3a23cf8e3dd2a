// Stand-in for tedcoder SuperVideoPlayer's Video model (a named video with its qualities), written from this app's calls.
package com.android.tedcoder.wkvideoplayer.model;

import java.util.ArrayList;

public class Video {
    private String videoName;
    private ArrayList<VideoUrl> videoUrl;

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoUrl(ArrayList<VideoUrl> videoUrl) {
        this.videoUrl = videoUrl;
    }

    public ArrayList<VideoUrl> getVideoUrl() {
        return videoUrl;
    }
}
