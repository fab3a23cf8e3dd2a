package com.app.yikeshi.tools;

import android.app.Application;

import java.util.Map;

import app.callback.SelectionListener;

/**
 * The application: app-wide context, and the values screens hand to each other in memory (the
 * picked avatar file, the hospital pick, the verified flag of the last login).
 */
public class Entirety extends Application {
    private static Entirety instance;

    private String token;
    private Map extras;
    private SelectionListener user;
    private String channel;
    private String selectedImagePath;

    public static Entirety getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The file path of the picked avatar; "" when none. */
    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Map getExtras() {
        return extras;
    }

    public void setExtras(Map extras) {
        this.extras = extras;
    }

    /**
     * The screen waiting for the avatar picker's result, as setUser left it (not getUser:
     * Context.getUser() is taken).
     */
    public SelectionListener getUserListener() {
        return user;
    }

    public void setUser(SelectionListener user) {
        this.user = user;
    }

    /** The "rz" (verified) value of the last login; "" when none. */
    public String getChannel() {
        return channel == null ? "" : channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSelectedImagePath() {
        return selectedImagePath == null ? "" : selectedImagePath;
    }

    public void setSelectedImagePath(String selectedImagePath) {
        this.selectedImagePath = selectedImagePath;
    }
}
