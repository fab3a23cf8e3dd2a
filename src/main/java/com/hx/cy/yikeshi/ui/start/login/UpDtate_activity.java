/*
 * Downloads a replacement APK from the url extra and installs it. onClick opens a dialog with a
 * progress bar and starts the download. DownloadCallback then sends progress and completion
 * through UpdateHandler. installApk opens the system installer only when the file's package name
 * and signatures match the running app. UpdateCancelListener shares downloader, downloadUrl and
 * cancelled with this class to stop the transfer.
 */
package com.hx.cy.yikeshi.ui.start.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.ToastUtil;

import http.HttpClient;

import java.io.File;
import java.util.Arrays;

public class UpDtate_activity extends Activity {
	/**
	 * Filled from the url intent extra in onCreate; it is both the download source and the key
	 * that UpdateCancelListener cancels by.
	 */
	String downloadUrl = "";
	static final int MSG_PROGRESS = 0x29, MSG_INSTALL = 0x31;
	/**
	 * One fixed path on external storage, used by both startDownload and installApk.
	 */
	private static final String APK_DIR = Environment
			.getExternalStorageDirectory() + "/YiKeShi/apk/";
	private static final String APK_PATH = APK_DIR + "yikeshi.apk";
	ProgressBar progressBar;
	private int lastProgress;
	HttpClient downloader;
	/**
	 * Created while the activity is constructed on the main thread, so it uses that thread's
	 * looper and its messages may touch views.
	 */
	final Handler handler = new UpdateHandler(this);
	Dialog progressDialog;
	boolean cancelled;
	private long lastBackPressTime;

	/**
	 * progressBar must be assigned before startDownload, since progress messages write to it.
	 */
	private void showDownloadDialog() {
		// 构造软件下载对话框
		View view = LayoutInflater.from(this).inflate(R.layout.updialog_item,
				null);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.upAPKTitle));
		builder.setView(view);
		// 给下载对话框增加取消按钮
		builder.setNegativeButton(getString(R.string.cancel),
				new UpdateCancelListener(this));
		progressDialog = builder.create();
		progressDialog.show();
		// 下载文件
		startDownload();
	}

	private void showToast(String msg) {
		ToastUtil.makeText(this, msg, 10).show();
	}

	private void startDownload() {
		downloader = new HttpClient();
		downloader.download(APK_PATH, downloadUrl, new DownloadCallback(this));
	}

	/**
	 * The notification id is fixed at 100, so each call replaces the earlier notification instead
	 * of adding another.
	 */
	final void showNotification() {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		android.app.Notification.Builder builder = new android.app.Notification.Builder(
				this);
		builder.setContentTitle("医课室");
		builder.setContentText("医课室更新完成");
		builder.setTicker("医课室通知来啦");
		builder.setWhen(System.currentTimeMillis());
		builder.setPriority(Notification.PRIORITY_DEFAULT);
		builder.setAutoCancel(true);
		builder.setOngoing(false);
		builder.setDefaults(Notification.DEFAULT_VIBRATE);
		builder.setSmallIcon(R.mipmap.ic_launcher);
		nm.notify(100, builder.build());
	}

	final void installApk() {
		File file = new File(APK_PATH);
		if (file.exists() && isSignedAsThisApp(file)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			startActivity(intent);
		}
	}

	/**
	 * Gives true only when the archive parses, carries at least one signature and declares this
	 * app's package name. Its signature array must also equal the installed one element by
	 * element, in order. Any missing piece or a failed lookup gives false.
	 */
	private boolean isSignedAsThisApp(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Each call builds a new dialog and a new downloader and starts the transfer again.
	 */
	public void onClick(View v) {
		showDownloadDialog();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_activity);
		downloadUrl = getIntent().getStringExtra("url");
	}

	/**
	 * Same two-press exit as LoginsActivity: a second back press within 2000 ms ends the process.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				showToast("再按一次退出程序");
				lastBackPressTime = System.currentTimeMillis();
			} else {
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
