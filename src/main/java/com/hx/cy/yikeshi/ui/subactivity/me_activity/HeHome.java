/*
 * Shows another user's profile, chosen by the "id" intent extra. onCreate binds the views, reads
 * that id and the stored session values, and posts the id to the user endpoint. HeHomeCallback
 * handles the reply, and fillProfile copies profileData into the text views and loads the avatar
 * from the joined root and img values. onStart reads the stored id and token again.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.yikeshi.app.R;
import com.app.yikeshi.tools.Entirety;

import app.config.ApiEndpoints;
import app.prefs.PreferenceStore;
import http.HttpClient;
import app.loader.ImageLoadHelper;
import http.RequestParams;
import imageloader.CacheConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 他的主页
 *
 */
public class HeHome extends Activity {

    //标题
    private TextView title;
    //头像
    ImageView head;
    //姓名
    private TextView name;
    //医院
    private TextView hospital;
    //科室
    private TextView divisions;
    //职务
    private TextView technical;
    /**
     * Looked up in initViews and hidden there; fillProfile never writes to it.
     */
    private TextView shi;
    //社会职务
    private TextView job;
    //个人简介
    private TextView introduce;
    //想粉丝提供
    private TextView begoodat;
    private PreferenceStore prefs;
    private Entirety application;
    /**
     * The profile owner's id from the intent. userId, by contrast, is the logged-in id read from
     * preferences.
     */
    private String targetId;
    private String userId;
    /**
     * 令牌
     */
    private String token;

    /**
     * Profile data.
     */
    Map profileData = new HashMap();

    private void initViews() {

        // Read first so loadProfile, called after initViews, has the id; a missing extra leaves it
        // null.
        targetId = getIntent().getStringExtra("id");
        prefs = new PreferenceStore(this);
        application = (Entirety) getApplication();

        title = (TextView) findViewById(R.id.title_title);
        title.setText(getString(R.string.myhome));
        name = (TextView) findViewById(R.id.myhome_user_name);
        head = (ImageView) findViewById(R.id.myhome_usr_img);
        hospital = (TextView) findViewById(R.id.myhome_hospital);
        divisions = (TextView) findViewById(R.id.myhome_divisions);
        technical = (TextView) findViewById(R.id.myhome_technical);
        shi = (TextView) findViewById(R.id.shi);
        job = (TextView) findViewById(R.id.myhome_job);
        begoodat = (TextView) findViewById(R.id.myhome_begoodat);
        introduce = (TextView) findViewById(R.id.myhome_introduce);


        shi.setVisibility(View.GONE);

        userId = prefs.getString("hid");
        token = prefs.getString("token");


    }

    private void loadProfile() {

        RequestParams rp = new RequestParams();
        // Only the target id is sent; this request carries no token.
        rp.put("id", targetId);
        new HttpClient.Builder().setMethod(Request.Method.POST).shouldCache(false)
                .url(ApiEndpoints.userUrl).params(rp).callback(new HeHomeCallback(this)).send();

    }

    /**
     * Fill profile data.
     */
    final void fillProfile() {

        // Each text comes from a fixed key of profileData; for example "department" fills the
        // divisions view and "brief" fills the introduction.
        name.setText((CharSequence) profileData.get("name"));
        hospital.setText((CharSequence) profileData.get("hospital"));
        divisions.setText((CharSequence) profileData.get("department"));
        technical.setText((CharSequence) profileData.get("technical"));
        begoodat.setText((CharSequence) profileData.get("skill"));
        introduce.setText((CharSequence) profileData.get("brief"));
        job.setText((CharSequence) profileData.get("job"));

        // A new config is built on each call and passed to the image loader for this avatar
        // request only.
        CacheConfig cc = new CacheConfig();
        cc.ttlMillis = 0;
        // The URL is root and img joined directly, so root "x/" and img "a.jpg" give "x/a.jpg".
        // Unlike MyHome.fillProfile, img is not checked first, so the load is attempted every
        // time.
        new ImageLoadHelper.ImageRequestBuilder().into(head)
                .options(cc)
                .url((String) this.profileData.get("root")
                        + (String) this.profileData.get("img")).callback(new HeHomeImageCallback(this)).load();


    }







    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rg_back:

                finish();

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myhome_activity);
        initViews();
        loadProfile();
    }



    @Override
    protected void onStart() {
        super.onStart();

        //获取prefs(SharedPreferences)对象
        if (prefs == null) {
            // onStart follows onCreate, where prefs was already created; the guard only builds a
            // store when none exists.
            prefs = new PreferenceStore(this);
        }
        userId = prefs.getString("hid");
        token = prefs.getString("token");

    }
}
