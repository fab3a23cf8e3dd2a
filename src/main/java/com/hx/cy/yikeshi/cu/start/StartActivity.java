/*
 * Runs the launch flow. onCreate sets up the request queue, updater and preferences, then posts
 * the app version to the config endpoint. VersionCheckCallback answers by creating a StartHandler
 * and posting to it. The handler either starts the APK updater or routes to the guide, login or
 * auto-login. Auto-login goes through LoginRequest and its listeners, which end in MainActivity or
 * goToLogin, and onComplete is the updater's callback that closes this screen.
 */
package com.hx.cy.yikeshi.cu.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import app.callback.ActivityCallback;
import app.config.ApiEndpoints;
import http.HttpClient;
import http.RequestParams;
import app.prefs.PreferenceStore;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.cu.guide.GuiDeActivity;
import com.hx.cy.yikeshi.ui.start.login.LoginsActivity;
import com.app.yikeshi.tools.ApkUpdater;
import com.app.yikeshi.tools.AppUtils;

public class StartActivity extends Activity implements ActivityCallback {

    PreferenceStore prefs;
    private ApkUpdater updater;
    private RequestQueue requestQueue;
    /**
     * Null until VersionCheckCallback assigns it. A new handler on the main looper is built for
     * each version reply.
     */
    StartHandler handler;
    boolean responded = false;


    private void checkVersion() {
        RequestParams params = new RequestParams();
        params.put("version", AppUtils.getVersionName(this));
        new HttpClient.Builder().
                setMethod(Request.Method.POST).
                shouldCache(false).
                url(ApiEndpoints.configUrl).
                params(params).
                callback(new VersionCheckCallback(this)).send();
    }

    /**
     * If a login screen is already in the task, CLEAR_TOP removes the activities above it. This
     * screen then finishes, so Back does not return here.
     */
    final void goToLogin() {
        Intent intent = new Intent(this, LoginsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onComplete() {
        finish();
    }

    class StartHandler extends Handler {

        public StartHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 101 carries the APK url from VersionCheckCallback, and any other code routes
            // the user. A missing guide key means a first launch, and login "t" means
            // LoginResponseListener saved a session earlier.
            if (msg.what == 101) {
                updater.setApkUrl((String) msg.obj);
                updater.checkUpdate();
            } else {
                if (prefs.contains("guide")) {
                    if (prefs.getString("login").equals("t")) {
                        autoLogin();
                    } else {
                        navigateTo(LoginsActivity.class);
                    }
                } else {
                    navigateTo(GuiDeActivity.class);
                }
            }
        }
    };

    public void navigateTo(Class target) {
        Intent intent = new Intent(this, target);
        startActivity(intent);
        finish();
    }

    public void autoLogin() {
        LoginRequest loginRequest = new LoginRequest(this,
                Request.Method.POST,
                ApiEndpoints.loginUrl,
                new LoginResponseListener(this),
                new LoginErrorListener(this));
        loginRequest.setTag("TRAIN");
        requestQueue.add(loginRequest);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        requestQueue = Volley.newRequestQueue(this);
        updater = new ApkUpdater(this, this);
        prefs = new PreferenceStore(this);
        checkVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
        finish();
    }

}
