/*
 * Shows the logged-in user's own profile and lets them edit it by long press. initViews reads the
 * stored id and token, binds the views and requests the profile; MyHomeInfoCallback answers and
 * fillProfile displays it. A long press either opens another screen after registering this
 * activity with the application object, or shows a one-field text dialog. A picked avatar comes
 * back through onSelected and a hospital and department pick is read in onStart. Both are posted
 * through submitProfile to the edit endpoint and answered by MyHomeUpdateCallback.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.cu.camera.MyPopupWindow;
import com.hx.cy.yikeshi.cu.start.register.HP;
import com.app.yikeshi.tools.Entirety;
import com.hx.cy.yikeshi.view.CircleImageView;
import com.hx.cy.yikeshi.view.LoadingDialog;

import app.callback.SelectionListener;
import app.config.ApiEndpoints;
import app.prefs.PreferenceStore;
import http.HttpClient;
import app.loader.ImageLoadHelper;
import http.RequestParams;
import imageloader.CacheConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * MyHome activity.
 *
 */
public class MyHome extends Activity implements
        View.OnLongClickListener, SelectionListener {

    //标题
    private TextView title;

    //头像
    private CircleImageView head;

    //姓名
    private TextView name;

    //医院(点击修改医院)
    private TextView hospital;

    //科室
    private TextView divisions;

    //职务
    private TextView technical;


    //社会职务
    private TextView job;

    //想粉丝提供(擅长)
    private TextView begoodat;
    //个人简介
    private TextView introduce;

    /**
     * Carries data between screens: the avatar listener and avatar path, and the hospital
     * selection that onStart reads.
     */
    private Entirety application;

    private PreferenceStore prefs;
    String userId;

    private String token;

    private LinearLayout introduceLayout;

    /**
     * Avatar image path.
     */
    private String avatarPath = "11";

    private LoadingDialog photoDialog;

    /**
     * Request params.
     */
    private Map pendingParams;

    /**
     * Filled by the profile callback. fillProfile reads its keys name, hospital, department,
     * technical, skill, brief, job, root and img.
     */
    Map profileData = new HashMap();

    private void initViews() {

        //获取prefs(SharedPreferences)对象
        prefs = new PreferenceStore(this);

        //我的主页
        title = (TextView) findViewById(R.id.title_title);
        title.setText(getString(R.string.myhome));


        //头像
        head = (CircleImageView) findViewById(R.id.myhome_usr_img);

        //医院
        hospital = (TextView) findViewById(R.id.myhome_hospital);

        //所在科室
        divisions = (TextView) findViewById(R.id.myhome_divisions);

        //职务
        technical = (TextView) findViewById(R.id.myhome_technical);

        //姓名
        name = (TextView) findViewById(R.id.myhome_user_name);

        //社会职务
        job = (TextView) findViewById(R.id.myhome_job);

        //想粉丝提供(擅长)
        begoodat = (TextView) findViewById(R.id.myhome_begoodat);

        //个人简介
        introduce = (TextView) findViewById(R.id.myhome_introduce);

        introduceLayout = (LinearLayout) findViewById(R.id.introduce_layout);

        photoDialog = new LoadingDialog(this);

        application = (Entirety) getApplication();

        // Each editable view, and the introduction's whole layout, sends long presses to
        // onLongClick, which tells them apart by view id.
        head.setOnLongClickListener(this);
        hospital.setOnLongClickListener(this);
        divisions.setOnLongClickListener(this);
        technical.setOnLongClickListener(this);
        job.setOnLongClickListener(this);
        begoodat.setOnLongClickListener(this);
        introduceLayout.setOnLongClickListener(this);

        // Read before loadProfile below, which sends both values.
        userId = prefs.getString("hid");
        token = prefs.getString("token");

        //获取我的的详细信息
        loadProfile();

    }





    /**
     * 提交数据
     * @param params 请求参数
     */
    void submitProfile(RequestParams params) {

        // Sends whatever params the caller built, so the caller chooses which fields change;
        // onSelected, for example, sends only id and img.
        new HttpClient.Builder().setMethod(Request.Method.POST).shouldCache(false).params(params).url(ApiEndpoints.editUserUrl).callback(new MyHomeUpdateCallback(this)).send();

    }

    /**
     * Show edit dialog.
     *
     * @param labelName Label name
     * @param target    Target view
     * @param field     Field
     */
    private void showEditDialog(String labelName, TextView target,
                                String field) {

        // Builds a titled dialog around one EditText. The confirm listener gets that EditText and
        // the field key, such as "skill" for the begoodat view; the cancel listener gets the
        // activity.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setTitle("修改" + labelName + "资料");
        View editLayout = LayoutInflater.from(this).inflate(
                R.layout.alterdialog_layout, null);
        EditText editText = (EditText) editLayout
                .findViewById(R.id.alter_edits);
        dialog.setView(editLayout);
        dialog.setPositiveButton("确认",
                new MyHomeEditClickListener(this, editText, field));
        dialog.setNegativeButton("取消", new MyHomeCancelClickListener(this));
        dialog.create().show();

    }


    final void loadProfile() {

        RequestParams rp = new RequestParams();
        // Unlike HeHome's request, this one sends the token as well as the id.
        rp.put("token", token);
        rp.put("id",this.userId);
        new HttpClient.Builder().setMethod(Request.Method.POST).shouldCache(false)
                .url(ApiEndpoints.userUrl).params(rp).callback(new MyHomeInfoCallback(this)).send();

    }

    /**
     * 数据的展示
     */
     final void fillProfile() {

        name.setText((CharSequence) profileData.get("name"));
        hospital.setText((CharSequence) profileData.get("hospital"));
        divisions.setText((CharSequence) profileData.get("department"));
        technical.setText((CharSequence) profileData.get("technical"));
        begoodat.setText((CharSequence) profileData.get("skill"));
        introduce.setText((CharSequence) profileData.get("brief"));
        job.setText((CharSequence) profileData.get("job"));
        ImageLoadHelper.ImageRequestBuilder ib;
        CacheConfig cc = new CacheConfig();
        //是否有图片
        if (((String) this.profileData.get("img")).length() > 3) {

            // Example: img "a.jpg" has length 5, more than 3, so root + "a.jpg" is loaded. An img
            // of up to three characters, empty included, shows the built-in default avatar
            // instead.
            cc.ttlMillis = 0;
            ib = new ImageLoadHelper.ImageRequestBuilder().into(this.head).options(cc);

            ib.url((String) this.profileData.get("root")
                    + (String) this.profileData.get("img")).load();
        }else {
            head.setImageResource(R.mipmap.me_home_usr_img);
        }


    }




    @Override
    public void onSelected(int idx) {
        //从缓存中获取图像显示
        avatarPath = application.getAvatarPath();
        // "11" is avatarPath's initial value. A path of "11", or of two characters or fewer,
        // means no file was picked, and nothing is uploaded. Otherwise only id and the file are
        // sent.
        if (avatarPath.length() > 2 && !avatarPath.equals("11")) {
            RequestParams rp = new RequestParams();
            rp.put("id", userId);
            rp.putFile("img", new File(avatarPath));
            this.submitProfile(rp);
        }

    }

    @Override
    public void onDeselected(int idx) {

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
        // Only initViews runs here; it requests the profile itself after reading the session
        // values.
        initViews();


    }


    @Override
    public boolean onLongClick(View v) {

        //拉起活动对象
        Intent intent;
        switch (v.getId()) {
            case R.id.myhome_usr_img:
                //长按修改头像
                application.setAvatarListener(this);
                intent = new Intent(this,
                        MyPopupWindow.class);
                startActivity(intent);
                break;
            case R.id.myhome_hospital:
                //长按修改医院
                intent = new Intent(this,
                        HP.class);
                // Key 1 here and key 2 for the divisions view are the only difference between the
                // two HP launches.
                intent.putExtra("key", 1);
                application.setAvatarListener(this);
                startActivity(intent);
                break;
            case R.id.myhome_divisions:
                //长按修改科室部门
                intent = new Intent(this,
                        HP.class);
                intent.putExtra("key", 2);
                application.setAvatarListener(this);
                startActivity(intent);
                break;
            case R.id.myhome_technical:
                //长按修改 职务
                this.showEditDialog("职务", technical, "technical");
                break;
            case R.id.myhome_job:
                //长按修改 社会职务
                this.showEditDialog("社会职称", job, "job");
               break;
            case R.id.myhome_begoodat:
                //长按修改 想粉丝提供
                this.showEditDialog("擅长方向", begoodat, "skill");
               break;
            case R.id.introduce_layout:
                //长按修改 个人简介
                this.showEditDialog("个人简介", introduce, "brief");
                break;
        }
        // Returning false reports the long press as not consumed, so the view may also handle it
        // as a click.
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        //获取prefs(SharedPreferences)对象
        if (prefs == null) {
            prefs = new PreferenceStore(this);
        }
        // onStart runs after onCreate and again each time the activity returns, for example after
        // HP closes, so the session values are fresh before the check below.
        userId = prefs.getString("hid");
        token = prefs.getString("token");

        // The selection is cleared before submitting, so each pick is sent once. Later starts find
        // null and skip this. "hid" is sent as hospital_id and "did" as department_id.
        if (application.getHospitalSelection() != null) {
            pendingParams = application.getHospitalSelection();
            application.setHospitalSelection(null);
            RequestParams rp = new RequestParams();
            // Reads "hid" from prefs again; it holds the same value loaded into userId just above.
            rp.put("id", prefs.getString("hid"));
            rp.put("hospital_id", (String) pendingParams.get("hid"));
            rp.put("department_id", (String) pendingParams.get("did"));
            submitProfile(rp);
        }

    }
}
