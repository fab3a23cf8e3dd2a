/*
 * Turns DownloadListener's messages into UI actions on the looper the updater was built on:
 * progress sets the bar, and completion posts the notification before trying the install.
 */
package com.app.yikeshi.tools;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final ApkUpdater owner;

    UpdateHandler(ApkUpdater updater) {
        owner = updater;

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ApkUpdater.MSG_DOWNLOAD_DONE: // 下载完成
                owner.notifyDownloadComplete();
                owner.installApk();
                break;
            case ApkUpdater.MSG_PROGRESS: // 下载进度
                owner.progressBar.setProgress(msg.arg1);
        }

    }
}
