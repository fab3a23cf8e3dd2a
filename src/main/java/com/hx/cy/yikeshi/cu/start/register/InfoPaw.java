/*
 * Runs the password-change form on the registration layout. The user first asks for a verification
 * code for an 11-character phone number through sendVerifyCode. submit then checks the form and
 * posts the phone, the MD5 of the new password and the code to editPassConfirmUrl, with
 * LoginCheckCallback handling the reply. codeSent gates submit, and a second back press within two
 * seconds ends the process.
 */
package com.hx.cy.yikeshi.cu.start.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.config.ApiEndpoints;

import com.android.volley.Request;
import com.yikeshi.app.R;
import com.app.yikeshi.tools.Entirety;
import com.app.yikeshi.tools.Md5Util;
import com.hx.cy.yikeshi.view.LoadingDialog;
import com.hx.cy.yikeshi.view.MyCodeButton;
import com.hx.cy.yikeshi.view.ToastUtil;

import http.HttpClient;
import http.RequestParams;

public class InfoPaw extends Activity implements View.OnClickListener {

    private LoadingDialog dialog;

    private TextView titleView;
    private Button submitButton;
    private EditText phoneInput;
    private EditText passwordInput;
    private EditText confirmInput;
    private EditText verifyInput;
    private MyCodeButton codeButton;
    private TextView loginLink;
    private TextView looksLink;
    /**
     * Time of the last back press in ms; it starts at 0, so the first press always falls into the
     * toast branch.
     */
    private long lastBackPress;

    /**
     * Must be true before submit sends anything; it starts false and is package-visible.
     */
    boolean codeSent = false;

    private Entirety app;

    public void submit() {
        String phone = phoneInput.getText().toString();
        String pw1 = passwordInput.getText().toString();
        String pw2 = confirmInput.getText().toString();
        String verifyCode = verifyInput.getText().toString();
        // The hash is taken from the confirm field before any check, and it is only sent once
        // every check below passes.
        String md5Password = Md5Util.md5(pw2);

        // The checks run in this order and stop at the first failure, each showing its own toast.
        if (!codeSent) {
            ToastUtil.makeText(this, "请先获取验证码", 500).show();
            return;
        }

        // Only the length is checked: any six characters pass, whether digits or not.
        if (verifyCode == null || verifyCode.length() != 6) {
            ToastUtil.makeText(this, "请输入正确的验证码", 500).show();
            return;
        }

        if (phone == null || phone.length() != 11) {
            ToastUtil.makeText(this, "请输入正确的手机号", 500).show();
            return;
        }

        if (!pw1.equals(pw2)) {
            ToastUtil.makeText(this, "两次输入的密码不一样", 500).show();
            return;
        }

        // Both lengths must exceed 5, so "abc12" (5 characters) is rejected and "abc123" (6)
        // passes; this is reached only after the equality check.
        if (pw1 == null || pw1.length() <= 5 || pw2 == null || pw2.length() <= 5) {
            ToastUtil.makeText(this, "请输入6位以上的密码", 500).show();
            return;
        }

        if (!pw1.equals(pw2)) {
            ToastUtil.makeText(this, "两次输入的密码不一样", 500).show();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("password", md5Password);
        params.put("cellphone", phone);
        params.put("verify", verifyCode);

        // Caching is turned off for this request, and only LoginCheckCallback sees the reply.
        new HttpClient.Builder()
                .setMethod(Request.Method.POST)
                .shouldCache(false)
                .url(ApiEndpoints.editPassConfirmUrl)
                .params(params)
                .callback(new LoginCheckCallback(this))
                .send();

    }

    public void initViews(Bundle savedInstanceState) {
        app = (Entirety) getApplication();

        dialog = new LoadingDialog(this);
        titleView = (TextView) findViewById(R.id.title_title);
        submitButton = (Button) findViewById(R.id.rg_next);
        phoneInput = (EditText) findViewById(R.id.regphone);
        passwordInput = (EditText) findViewById(R.id.reg_pwor);
        confirmInput = (EditText) findViewById(R.id.rgendpaw);
        verifyInput = (EditText) findViewById(R.id.rg_ecode);
        codeButton = (MyCodeButton) findViewById(R.id.MyCodeButton);
        loginLink = (TextView) findViewById(R.id.rgone_logon);
        looksLink = (TextView) findViewById(R.id.reone_looks);

        // The register layout is reused here: the button and title get new text, the password
        // hints change, and loginLink and looksLink are hidden.
        submitButton.setText("完成");
        titleView.setText("修改密码");
        passwordInput.setHint("请输入新密码");
        confirmInput.setHint("请在次输入密码");

        codeButton.restoreState(savedInstanceState);
        // 60 * 1000L is 60000 ms for the code button's counting phase; restoreState is handed the
        // saved state first.
        codeButton.setCountingText("s后重新获取").setIdleText("获取验证码").setDuration(60 * 1000L);
        codeButton.setOnClickListener(this);
        loginLink.setVisibility(View.GONE);
        looksLink.setVisibility(View.GONE);
    }

    public void sendVerifyCode() {
        String phone = phoneInput.getText().toString();

        // Phone numbers that are not exactly 11 characters are silently ignored, with no request
        // and no toast.
        if (phone.length() == 11) {
            HttpClient client = new HttpClient();
            RequestParams params = new RequestParams();
            params.put("cellphone", phone);
            client.post(ApiEndpoints.editPassUrl, params, false, new CheckCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rg_next:
                submit();
                break;
            case R.id.rg_back:
                finish();
                break;
            case R.id.MyCodeButton:
                sendVerifyCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        initViews(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: presses at 10000 ms and 11500 ms differ by 1500, so the second press calls
            // System.exit(0); a gap over 2000 only shows the toast again and restarts the window.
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


}
