/*
 * Application subclass that exposes itself through a static getInstance and holds plain in-memory
 * fields that one screen sets and another reads. Nothing is persisted, so the values last only as
 * long as the process; the string getters turn null into "".
 */
package com.app.yikeshi.tools;

import android.app.Application;

import java.util.Map;

import app.callback.SelectionListener;

/**
 * The application: app-wide context, and the values screens hand to each other in memory (the
 * picked avatar file, the hospital pick, the verified flag of the last login).
 */
public class Entirety extends Application {
    /**
     * Set in onCreate; getInstance returns null before the application has been created.
     */
    private static Entirety instance;

    private String avatarPath;
    private Map hospitalSelection;
    private SelectionListener avatarListener;
    private String verified;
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
    public String getAvatarPath() {
        // MyPopupWindow sets this after saving a crop, and each new crop replaces it.
        return avatarPath == null ? "" : avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public Map getHospitalSelection() {
        // Null when nothing was set; unlike the string getters, it has no default.
        return hospitalSelection;
    }

    public void setHospitalSelection(Map hospitalSelection) {
        this.hospitalSelection = hospitalSelection;
    }

    /**
     * The screen waiting for the avatar picker's result, as setAvatarListener left it.
     */
    public SelectionListener getAvatarListener() {
        // MyPopupWindow calls onSelected(0) on this after a crop is saved, so a listener must be
        // set before that screen opens.
        return avatarListener;
    }

    public void setAvatarListener(SelectionListener avatarListener) {
        this.avatarListener = avatarListener;
    }

    /** The "rz" (verified) value of the last login; "" when none. */
    public String getVerified() {
        return verified == null ? "" : verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public String getSelectedImagePath() {
        return selectedImagePath == null ? "" : selectedImagePath;
    }

    public void setSelectedImagePath(String selectedImagePath) {
        this.selectedImagePath = selectedImagePath;
    }
}
