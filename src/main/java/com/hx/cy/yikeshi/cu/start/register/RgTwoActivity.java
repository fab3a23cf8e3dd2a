/*
 * Collects the profile for the second registration step and posts it along with the phone and
 * password passed in the starting intent. The hospital and division come back from HP: onClick
 * opens HP, HP stores its selection on the application object, and onStart picks it up once and
 * then clears it. The avatar follows a similar route: this activity registers itself with app
 * before opening MyPopupWindow, and onSelected later reads the chosen path from app. submit
 * gathers the radio choices, checks the required fields and posts everything to regUrl with
 * LoginCallback.
 */
package com.hx.cy.yikeshi.cu.start.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.callback.SelectionListener;
import app.prefs.PreferenceStore;
import app.config.ApiEndpoints;

import com.yikeshi.app.R;
import com.hx.cy.yikeshi.cu.camera.MyPopupWindow;
import com.hx.cy.yikeshi.ui.subactivity.me_activity.UserTreaty;
import com.app.yikeshi.tools.Entirety;
import com.hx.cy.yikeshi.view.LoadingDialog;
import com.hx.cy.yikeshi.view.ToastUtil;

import http.HttpClient;
import app.loader.ImageLoadHelper;
import http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RgTwoActivity extends Activity implements View.OnClickListener, SelectionListener {

    private long lastBackPress;

    private TextView titleView;
    private EditText nameInput;
    private TextView unitView;
    private TextView divisionView;
    private EditText technicalInput;
    private EditText unionInput;
    private EditText emailInput;

    private RadioGroup sexGroup;
    private RadioGroup surgeonGroup;
    private TextView treatyView;

    /**
     * cellphone and password come from the intent extras in onCreate and are sent unchanged in
     * submit.
     */
    private String cellphone;
    /**
     * Holds this default until selectSex reads the checked radio button's text.
     */
    private String sex = "男";

    private String name;
    private String unit;
    private String division;
    private String technical;
    private String job;
    private String email;
    private String password;
    /**
     * Sent as "surgeons"; it starts as "1" and only changes when the checked button's text is
     * exactly "Y" or "N".
     */
    private String surgeonFlag = "1";

    ImageView avatarView;
    private Bitmap avatarBitmap;
    private Entirety app;
    /**
     * Map taken from HP; "h" and "d" fill the text views and "hid" and "did" are posted. It is
     * kept after onStart clears it on app, so a later submit still sees it.
     */
    private Map hospitalSelection;
    private String unusedText;
    private List unusedList = new ArrayList();

    PreferenceStore prefs;

    /**
     * Stays "11" until onSelected stores a picked path; submit attaches the img file only when the
     * value differs from "11".
     */
    public String avatarPath = "11";

    void showToast(String msg) {
        ToastUtil.makeText(this, msg, 50).show();
    }

    private void selectSex() {
        RadioButton selectedButton = (RadioButton) findViewById(sexGroup.getCheckedRadioButtonId());
        sex = selectedButton.getText().toString();
    }

    private void selectSurgeon() {
        RadioButton selectedButton = (RadioButton) findViewById(surgeonGroup.getCheckedRadioButtonId());
        String isSurgeon = selectedButton.getText().toString();
        // Any other button text leaves surgeonFlag at its previous value.
        if (isSurgeon.equals("Y")) {
            surgeonFlag = "1";
        } else if (isSurgeon.equals("N")) {
            surgeonFlag = "0";
        }
    }

    /**
     * Reads every field into the string members, including the optional job and email used by
     * submit; only technical, name, unit and division must be non-empty.
     */
    private boolean validateInput() {
        name = nameInput.getText().toString();
        unit = unitView.getText().toString();
        division = divisionView.getText().toString();
        job = unionInput.getText().toString();
        email = emailInput.getText().toString();
        technical = technicalInput.getText().toString();
        return (technical.length() > 0 && name.length() > 0 && unit.length() > 0 && division.length() > 0);
    }

    public void initViews() {
        app = (Entirety) getApplication();
        prefs = new PreferenceStore(this);
        nameInput = (EditText) findViewById(R.id.rgtwo_name);
        unitView = (TextView) findViewById(R.id.rgtwo_unit);
        divisionView = (TextView) findViewById(R.id.rgtwo_division);
        technicalInput = (EditText) findViewById(R.id.rgtwo_zc);
        unionInput = (EditText) findViewById(R.id.rgtwo_union);
        emailInput = (EditText) findViewById(R.id.rgtwo_email);
        avatarView = (ImageView) findViewById(R.id.rg_userimage);
        sexGroup = (RadioGroup) findViewById(R.id.rgtwo_sex_group);
        surgeonGroup = (RadioGroup) findViewById(R.id.rgtwo_ss_group);
        titleView = (TextView) findViewById(R.id.title_title);
        treatyView = (TextView) findViewById(R.id.reg_Talk);
        treatyView.setOnClickListener(this);

        titleView.setText("个人信息");
        unitView.setOnClickListener(this);
        sexGroup.setOnClickListener(this);
    }

    @Override
    public void onSelected(int index) {
        String path = app.getAvatarPath(); // "" when no new picture was picked
        // A non-empty path becomes avatarPath and is shown in avatarView through ImageLoadHelper
        // with a BitmapCallback; index is not used.
        if (!path.isEmpty()) {
            avatarPath = path;

            new ImageLoadHelper.ImageRequestBuilder()
                    .into(avatarView).path(avatarPath).callback(new BitmapCallback(this))
                    .load();

            app.setAvatarPath(null);
        }
    }

    @Override
    public void onDeselected(int index) {
    }


    public void submit() {
        // A tap on a radio button does not reach its group's click listener, so the choices are read here.
        selectSex();
        selectSurgeon();
        // The fields are read inside validateInput, so job and email below hold the current text
        // only after this call.
        if (validateInput()) {
            LoadingDialog loadingDialog = new LoadingDialog(this);
            HttpClient client = new HttpClient();
            client.cancelAll(ApiEndpoints.regUrl);
            RequestParams params = new RequestParams();

            params.put("cellphone", cellphone);
            params.put("password", password);

            // The file is only added once onSelected has replaced the initial avatarPath.
            if (!avatarPath.equals("11")) {
                params.putFile("img", new File(avatarPath));
            }

            params.put("name", name);
            params.put("sex", sex);
            // hid is set by HospitalSelectListener when a hospital is picked in HP.
            params.put("hospital_id", (String) hospitalSelection.get("hid"));
            params.put("department_id", (String) hospitalSelection.get("did"));
            params.put("technical", technical);
            // job and email are optional and are left out of the request when empty.
            if (job.length() > 0) {
                params.put("job", job);
            }
            if (email.length() > 0) {
                params.put("email", email);
            }
            params.put("surgeons", surgeonFlag);

            client.post(ApiEndpoints.regUrl, params, false, new LoginCallback(RgTwoActivity.this, loadingDialog));
        } else {
            // If any required field is empty, nothing is posted and a short toast is shown
            // instead.
            showToast("*为必须填写资料，不允许为空!");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rg_back:
                finish();
                break;
            case R.id.rgtwo_sex_group:
                selectSex();
                break;
            case R.id.rgtwo_ss_group:
                selectSurgeon();
                break;
            case R.id.bt_ok:
                submit();
                break;
            case R.id.rg_userimage:
                Intent intent = new Intent(RgTwoActivity.this, MyPopupWindow.class);
                // The application object holds this activity as its SelectionListener before the
                // popup starts.
                app.setAvatarListener(this);
                startActivity(intent);
                break;
            case R.id.rgtwo_unit:
                // HP is started without the "key" extra, so its confirm takes the RgTwoActivity
                // branch.
                startActivity(new Intent(RgTwoActivity.this, HP.class));
                break;
            case R.id.reg_Talk:
                startActivity(new Intent(RgTwoActivity.this, UserTreaty.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rgtwo_layout);
        Intent intent = getIntent();
        // Both extras are read once here and held for submit.
        cellphone = intent.getStringExtra("cellphone");
        password = intent.getStringExtra("password");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixels if one is held, then drops the reference.
        if (avatarBitmap != null) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second back press within 2000 ms ends the whole process; a longer gap only shows
            // the toast again.
            if ((System.currentTimeMillis() - lastBackPress) > 2000) {
                ToastUtil.makeText(this, "再按一次退出程序", 500).show();
                lastBackPress = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen comes back, such as after HP finishes. The selection is taken
        // once and then cleared on app, so a later onStart leaves hospitalSelection and the text
        // views as they were.
        if (app.getHospitalSelection() != null) {
            hospitalSelection = app.getHospitalSelection();
            unitView.setText((CharSequence) hospitalSelection.get("h"));
            divisionView.setText((CharSequence) hospitalSelection.get("d"));
            app.setHospitalSelection((Map) null);
        }
    }
}
