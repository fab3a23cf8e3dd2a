/*
 * Offers an app update, downloads the new APK to external storage behind a progress dialog, and
 * checks the archive's package name and signatures against the installed app before launching the
 * system installer. If the user declines, it routes them onward instead: to the guide, to the
 * login screen, or into an automatic login. checkUpdate shows the prompt, and the listener classes
 * call back into this object's package-visible fields and methods. Download progress and
 * completion are posted to the shared handler, so view work runs on that handler's thread. The
 * Volley queue is static and shared by every instance.
 */
package com.app.yikeshi.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.yikeshi.app.R;

import app.callback.ActivityCallback;
import app.config.ApiEndpoints;
import http.HttpClient;
import app.prefs.PreferenceStore;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

//apk下载
public class ApkUpdater {
    /**
     * Used for dialogs, intents, preferences and notifications; AlertDialog needs an Activity
     * context here, while the request queue takes only the application context.
     */
    Context context;
    /**
     * UpdateHandler switches on these codes, so MSG_PROGRESS and MSG_DOWNLOAD_DONE must stay
     * distinct.
     */
    static final int MSG_PROGRESS = 0x29;
    /**
     * startDownload writes to this path and installApk reads only from it, so both must use the
     * same constant.
     */
    private static final String APK_DIR = Environment
            .getExternalStorageDirectory() + "/YiKeShi/apk/";
    private static final String APK_PATH = APK_DIR + "yikeshi.apk";
    static final int MSG_DOWNLOAD_DONE = 0x31;

    ProgressBar progressBar;
    Dialog progressDialog;
    private static RequestQueue requestQueue;

    Notification.Builder notificationBuilder;
    public NotificationManager notificationManager;
    /**
     * A fixed id, so a later completion replaces the earlier notification instead of adding a
     * second one.
     */
    int notificationId = 100;
    ActivityCallback callback;
    PreferenceStore preferences;

    /**
     * Stays empty until setApkUrl is called; both the download and its cancellation use this
     * value, so it must be set before the user taps download.
     */
    String apkUrl = "";
    HttpClient downloader;
    boolean cancelled;
    private int lastProgress;

    public ApkUpdater(Context context, ActivityCallback callback) {
        super();
        this.context = context;
        this.callback = callback;

        // Created once per process; building it from the application context keeps the static
        // field from holding an Activity.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());

        preferences = new PreferenceStore(context);
        initNotification();
    }

    private void initNotification() {
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(context);
        notificationBuilder.setContentTitle("医课室").setContentText("医课室下载完成")
                .setContentIntent(createPendingIntent(16))
                .setTicker("医课室下载完成").setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT).setAutoCancel(true)
                .setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.mipmap.ic_launcher);
    }

    public PendingIntent createPendingIntent(int flags) {
        // Request code 1 with an empty Intent; the caller supplies the flags.
        return PendingIntent.getActivity(context, 1, new Intent(), flags);
    }

    /**
     * Always shows the prompt; no version comparison happens here.
     */
    public void checkUpdate() {
        showUpdatePrompt();
    }

    private void showUpdatePrompt() {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.upAPKTitle))
                .setMessage(context.getString(R.string.upAPK))
                .setPositiveButton(context.getString(R.string.down), new DownloadClickListener(this))
                .setNegativeButton(context.getString(R.string.later), new LaterClickListener(this)).create().show();
    }

    /**
     * Used by LaterClickListener to leave the update flow. CLEAR_TOP brings an existing instance
     * of the target to the top of the task, and the callback lets the host react.
     */
    public void openActivity(Class targetClass) {
        Intent intent = new Intent(context, targetClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (callback != null)
            callback.onComplete();
    }

    public void setApkUrl(String url) {
        Log.d("cccc", "uri:" + url);
        apkUrl = url;
    }

    public void notifyDownloadComplete() {
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Call this only after setApkUrl. The progress bar is assigned before startDownload so that
     * progress messages find a view, and the dialog is stored so that DownloadListener can dismiss
     * it.
     */
    final void showDownloadDialog() {
        View layout = LayoutInflater.from(context).inflate(R.layout.updialog_item, null);
        progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.upAPKTitle));
        builder.setView(layout);
        builder.setNegativeButton(context.getString(R.string.cancel), new CancelClickListener2(this));
        progressDialog = builder.create();
        progressDialog.show();
        startDownload();
    }

    private void startDownload() {
        downloader = new HttpClient();
        // Each download gets a new HttpClient; CancelClickListener2 cancels through this instance,
        // keyed by apkUrl.
        downloader.download(APK_PATH, apkUrl, new DownloadListener(this));
    }


    /**
     * Built with no looper argument, so it is bound to the looper of the thread that constructs
     * this object.
     */
    final Handler handler = new UpdateHandler(this);


    /**
     * Runs from the handler after a download. It returns silently if the file is missing, and
     * deletes the file if verification fails, so a failed archive is not left on disk.
     */
    final void installApk() {
        File apkfile = new File(APK_PATH);
        if (!apkfile.exists()) {
            return;
        }
        if (!isSignedLikeInstalledApp(apkfile.getAbsolutePath())) {
            apkfile.delete();
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        context.startActivity(i);
    }

    /**
     * Returns false early when the archive can't be parsed, carries no signatures, or belongs to
     * another package. Otherwise the two signature arrays are compared as sets, so order and
     * duplicates don't matter. Example: the archive and the installed app each have the same
     * single signature, so the result is true.
     */
    private boolean isSignedLikeInstalledApp(String archivePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Automatic login with the stored credentials. LoginRequest supplies the form parameters and
     * the two listeners choose the next screen; the tag allows cancelling by tag on the shared
     * queue.
     */
    public void requestLogin() {
        StringRequest sr = new LoginRequest(this, Request.Method.POST, ApiEndpoints.loginUrl, new LoginResponseListener(this), new LoginErrorListener(this));
        sr.setTag("TRAIN");
        requestQueue.add(sr);
    }
}
