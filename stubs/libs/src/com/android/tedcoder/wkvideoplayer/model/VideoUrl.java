// Stand-in for tedcoder SuperVideoPlayer's VideoUrl model (one quality of a video), written from this app's calls.
package com.android.tedcoder.wkvideoplayer.model;

public class VideoUrl {
    private String formatName;
    private String formatUrl;

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public void setFormatUrl(String formatUrl) {
        this.formatUrl = formatUrl;
    }

    public String getFormatUrl() {
        return formatUrl;
    }
}
