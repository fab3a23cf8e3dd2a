/*
 * Handles a request sent from InfoPaw using the static loading indicator, which shows on start and
 * is dismissed on failure and on success. A failure is only logged, with nothing shown to the
 * user. On code "1" the server message is toasted, LoginsActivity opens and InfoPaw finishes;
 * other codes toast the message with a duration argument of 500 instead of 50.
 */
package com.hx.cy.yikeshi.cu.start.register;

import android.content.Intent;
import android.util.Log;

import com.hx.cy.yikeshi.ui.start.login.LoginsActivity;
import com.hx.cy.yikeshi.view.LoadingDialog;
import com.hx.cy.yikeshi.view.ToastUtil;

import http.ResponseCallback;
import app.json.ResponseParser2;

import java.util.Map;

class LoginCheckCallback extends ResponseCallback
{
  LoginCheckCallback(InfoPaw activity)
  {
    this.activity = activity;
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
    Log.d("SEN", "errorNo:" + errorNo + "   strMsg" + strMsg);
    LoadingDialog.dismissLoading();
  }

  @Override
  public void onSuccess(String json)
  {
    super.onSuccess(json);
    LoadingDialog.dismissLoading();
    Log.d("SEN", "Info:" + json);
    Map status = ResponseParser2.parseStatus(json);
    // An empty status map ends handling here, after the indicator has already been dismissed.
    if (status.size() > 0)
    {
      if (status.get("code").equals("1"))
      {
        Intent intent = new Intent(activity, LoginsActivity.class);
        ToastUtil.makeText(activity, (CharSequence) status.get("msg"), 50).show();
        this.activity.startActivity(intent);
        activity.finish();
      }
      else
      {
        ToastUtil.makeText(activity, (CharSequence) status.get("msg"), 500).show();
      }
    }
  }

  final InfoPaw activity;
}
