/*
 * Receives download callbacks and forwards progress and completion to the updater's handler as
 * messages, so the progress bar and the install step run on the handler's thread. A failure
 * instead dismisses the progress dialog and shows the network toast directly.
 */
package com.app.yikeshi.tools;

import android.os.Message;
import android.util.Log;

import com.yikeshi.app.R;

import http.ResponseCallback;

//下载进度
class DownloadListener extends ResponseCallback {
    final ApkUpdater owner;

    DownloadListener(ApkUpdater updater) {
        owner = updater;
    }

    @Override
    public void onFailure(int code, String completed) {
        super.onFailure(code, completed);
        owner.progressDialog.dismiss();
        AppUtils.showToast(owner.context, owner.context.getString(R.string.checkingIntetn));
    }

    @Override
    public void onProgress(long total, long current) {
        super.onProgress(total, current);
        Log.d("cccc", "count:" + total + "current:" + current);
        Message msg = new Message();
        msg.what = ApkUpdater.MSG_PROGRESS; // 下载进度
        // arg1 carries the byte count downloaded so far, not a percentage; UpdateHandler passes it
        // straight to setProgress.
        msg.arg1 = (int) current;
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(byte[] bytes) {
        super.onSuccess(bytes);
        owner.progressDialog.dismiss();
        owner.handler.sendEmptyMessage(ApkUpdater.MSG_DOWNLOAD_DONE); // 下载完成
    }
}
