/*
 * Download button of the update prompt: it closes the prompt and opens the progress dialog, which
 * starts the download immediately.
 */
package com.app.yikeshi.tools;

import android.content.DialogInterface;

//确认
class DownloadClickListener implements DialogInterface.OnClickListener {
    final ApkUpdater owner;

    DownloadClickListener(ApkUpdater updater) {
        owner = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.showDownloadDialog();
    }
}
