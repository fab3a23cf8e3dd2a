/*
 * Runs the login screen. On creation it builds the views and preference store and asks the server
 * whether this version is current. The login button sends credentials only after
 * VersionCheckCallback has set versionChecked; otherwise it repeats the check, and LoginCallback
 * finishes a successful login. Social sign-in starts from a dialog whose choice calls authorize.
 * The platform's listener callbacks become messages on messageHandler, so dismissing the dialog
 * and showing toasts happen in handleMessage.
 */
package com.hx.cy.yikeshi.ui.start.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.android.volley.Request;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.cu.start.register.InfoPaw;
import com.hx.cy.yikeshi.cu.start.register.RegisterActivity;
import com.app.yikeshi.tools.ApkUpdater;
import com.app.yikeshi.tools.AppUtils;
import com.app.yikeshi.tools.Entirety;
import com.app.yikeshi.tools.Md5Util;
import com.hx.cy.yikeshi.view.LoadingDialog;
import com.hx.cy.yikeshi.view.ToastUtil;

import http.HttpClient;

import http.RequestParams;

import app.config.ApiEndpoints;
import app.prefs.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

public class LoginsActivity extends Activity implements OnClickListener, PlatformActionListener, Callback {
	private EditText userInput, passwordInput;
	private TextView forgotPwdView, registerView;
	private Button loginButton;
	private LoadingDialog loadingDialog;
	private Dialog otherLoginDialog;
	/**
	 * Time of the last back press, read by onKeyDown for the two-press exit window.
	 */
	private long lastBackPressTime;
	private static final int MSG_START = 1, MSG_CANCEL = 2, MSG_ERROR = 3,
			MSG_COMPLETE = 4;
	private Handler messageHandler;
	private Map resultMap;
	private String result;
	/**
	 * Shared with LoginCallback, which writes the session values into it after a successful login.
	 */
	PreferenceStore prefs;
	Entirety app;
	private PreferenceStore prefsBackup;
	ApkUpdater updateManager;

	/**
	 * Set by VersionCheckCallback for states N and Y. While it is false, the login button re-runs
	 * the version check instead of logging in.
	 */
	boolean versionChecked = false;

	/**
	 * Requests the platform user's profile with single sign-on enabled. The outcome arrives
	 * through this activity's onComplete, onError or onCancel.
	 */
	private void authorize(Platform plat) {
		plat.SSOSetting(true);
		plat.showUser(null);
		plat.setPlatformActionListener(this);
	}

	void showToast(String msg) {
		ToastUtil.makeText(this, msg, 50).show();
	}

	/**
	 * Posts the app's version name to the config endpoint with caching off. VersionCheckCallback
	 * reads the reply and may set versionChecked, start the updater or switch to UpDtate_activity.
	 */
	private void checkVersion() {
		RequestParams pairs = new RequestParams();
		pairs.put("version", AppUtils.getVersionName(this));
		new HttpClient.Builder().setMethod(Request.Method.POST)
				.shouldCache(false).url(ApiEndpoints.configUrl).params(pairs)
				.callback(new VersionCheckCallback(this)).send();
	}

	/**
	 * The new dialog goes into otherLoginDialog and into the tag of both platform views;
	 * handleMessage later dismisses it through the field.
	 */
	private void showOtherLoginDialog() {
		otherLoginDialog = new Dialog(LoginsActivity.this, R.style.WhiteDialog);
		View view = View.inflate(this, R.layout.login_dialog, null);
		View tvQQ = view.findViewById(R.id.tvQQ);
		tvQQ.setTag(otherLoginDialog);
		tvQQ.setOnClickListener(this);
		View tvWb = view.findViewById(R.id.tvSinaweibo);
		tvWb.setTag(otherLoginDialog);
		tvWb.setOnClickListener(this);
		otherLoginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		otherLoginDialog.setContentView(view);
		otherLoginDialog.show();
	}

	/**
	 * Must run after setContentView, because it looks up the layout's views. It also creates the
	 * Handler that receives the platform callbacks and starts the first version check.
	 */
	public void initViews() {
		app = (Entirety) getApplication();
		loadingDialog = new LoadingDialog(this);
		updateManager = new ApkUpdater(this, null);
		prefs = new PreferenceStore(this);
		messageHandler = new Handler(this);
		userInput = (EditText) findViewById(R.id.logon_user);
		passwordInput = (EditText) findViewById(R.id.logon_prow);
		forgotPwdView = (TextView) findViewById(R.id.textpwd);
		registerView = (TextView) findViewById(R.id.textrg);
		registerView.setOnClickListener(this);
		forgotPwdView.setOnClickListener(this);
		loadingDialog = new LoadingDialog(this);
		checkVersion();

	}

	/**
	 * Accepts only an account of exactly 11 characters and a typed password of at least 6. For
	 * example, a 10-character account is rejected with a toast and nothing is sent.
	 */
	public void login() {
		final String id = userInput.getText().toString();
		final String pass = Md5Util.md5(passwordInput.getText().toString());

		// 如果不是手机号码则不让通过请求
		if (id.length() != 11 || passwordInput.getText().length() < 6) {

			showToast("请输入正确的账号密码");
			return;
		}
		HttpClient loginHttpClient = new HttpClient();
		loginHttpClient.cancelAll(ApiEndpoints.loginUrl);
		RequestParams pairs = new RequestParams();
		pairs.put("cellphone", id);
		pairs.put("password", pass);
		new HttpClient.Builder().setMethod(Request.Method.POST)
				.shouldCache(false).url(ApiEndpoints.loginUrl).params(pairs)
				.callback(new LoginCallback(this, id, pass)).send();
	}

	/**
	 * Every case except MSG_START closes the platform dialog and shows a toast. Returning false
	 * lets the Handler's own message handling run as well.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_START:
			break;
		case MSG_CANCEL:
			otherLoginDialog.dismiss();
			ToastUtil
					.makeText(this, getResources().getString(R.string.auth_cancel), 500)
					.show();
			break;
		case MSG_ERROR:
			otherLoginDialog.dismiss();
			ToastUtil.makeText(this, getResources().getString(R.string.auth_error),
					500).show();
			break;
		case MSG_COMPLETE:
			otherLoginDialog.dismiss();
			ToastUtil.makeText(this,
					getResources().getString(R.string.auth_complete), 500)
					.show();

			// The object is the platform name and user info pair built in onComplete.
			Object[] objs = (Object[]) msg.obj;
			String platform = (String) objs[0];
			HashMap<String, Object> stringObjectHashMap = (HashMap<String, Object>) objs[1];
			break;
		}
		return false;
	}

	/**
	 * Like onComplete and onError, this reacts only to ACTION_USER_INFOR and ignores other
	 * actions.
	 */
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			messageHandler.sendEmptyMessage(MSG_CANCEL);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rg_back:
			finish();
			break;
		case R.id.otherlogin:
			showOtherLoginDialog();

			break;
		case R.id.logon_bt:
			// If the check failed or got no reply, each tap sends it again instead of logging in.
			if (versionChecked == true) {
				login();
			} else {
				checkVersion();
			}
			break;

		case R.id.textrg:
			// 注册新账号
			Intent intent = new Intent(this, RegisterActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;

		case R.id.textpwd:
			// 找回密码
			Intent intentmm = new Intent(this, InfoPaw.class);
			intentmm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentmm);
			finish();
			break;

		case R.id.tvQQ:
			Platform qq = ShareSDK.getPlatform(QZone.NAME);
			authorize(qq);
			break;

		case R.id.tvSinaweibo:// 新浪微博登陆
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sina);
			break;

		}
	}

	/**
	 * Packs the platform name and user info into one message so handleMessage can use both on the
	 * handler's thread.
	 */
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> userInfo) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_COMPLETE;
			msg.obj = new Object[] { platform.getName(), userInfo };
			messageHandler.sendMessage(msg);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContentView(R.layout.lg_layout);
		initViews();
	}

	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}

	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			messageHandler.sendEmptyMessage(MSG_ERROR);
		}
		t.printStackTrace();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A press more than 2000 ms after the previous one only shows a hint and restarts the
			// window. For example, presses at 0 and 1500 ms exit; presses at 0 and 2500 ms only
			// hint again.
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
