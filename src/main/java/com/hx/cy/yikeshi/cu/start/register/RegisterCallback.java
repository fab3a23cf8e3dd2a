/*
 * Handles the reply to a request from RegisterActivity, keeping the phone and password given at
 * construction so they can be carried forward. The static loading indicator shows on start and is
 * dismissed on failure and on success; a failure shows no message.
 */
package com.hx.cy.yikeshi.cu.start.register;

import android.content.Intent;
import android.util.Log;

import com.hx.cy.yikeshi.view.LoadingDialog;
import com.hx.cy.yikeshi.view.ToastUtil;

import http.ResponseCallback;
import app.json.ResponseParser2;

import java.util.Map;

class RegisterCallback extends ResponseCallback
{
  RegisterCallback(RegisterActivity activity, String phone, String password)
  {
    this.activity = activity;
    this.phone = phone;
    this.password = password;
  }

  @Override
  public void onStart()
  {
    super.onStart();
    LoadingDialog.showLoading();
  }

  @Override
  public void onFailure(int errorNo, String strMsg)
  {
    super.onFailure(errorNo, strMsg);
    LoadingDialog.dismissLoading();
  }

  @Override
  public void onSuccess(String json)
  {
    super.onSuccess(json);
    LoadingDialog.dismissLoading();
    Log.d("SEN", "1errorNo:" + json);
    Map status = ResponseParser2.parseStatus(json);
    if (status.size() > 0)
    {
      // Only code "11005" moves on: the stored values go to RgTwoActivity as the "cellphone" and
      // "password" extras and RegisterActivity finishes. Any other code toasts the server message.
      if (status.get("code").equals("11005"))
      {
        Intent intent = new Intent(this.activity, RgTwoActivity.class);
        intent.putExtra("cellphone", phone);
        intent.putExtra("password", password);
        this.activity.startActivity(intent);
        this.activity.finish();
      }
      else
      {
        ToastUtil.makeText(this.activity, (CharSequence) status.get("msg"), 500).show();
      }
    }
  }

  final RegisterActivity activity;
  final String phone;
  final String password;
}
