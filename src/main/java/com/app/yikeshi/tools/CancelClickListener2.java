/*
 * Cancel button of the progress dialog: it closes the dialog, sets the updater's cancelled flag,
 * and cancels the downloader's requests keyed by the APK URL.
 */
package com.app.yikeshi.tools;

import android.content.DialogInterface;

//取消
class CancelClickListener2 implements DialogInterface.OnClickListener {
    final ApkUpdater owner;

    CancelClickListener2(ApkUpdater updater) {
        owner = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.cancelled = true;
        owner.downloader.cancelAll(owner.apkUrl);
    }
}
