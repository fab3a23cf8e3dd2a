/*
 * Handles the raw reply to a request from RegisterActivity: the body is logged and parsed into a
 * status map, and a non-empty map toasts the server message, with code "11003" also setting
 * activity.codeSent first. A failure goes only to the base class, so the user sees nothing.
 */
package com.hx.cy.yikeshi.cu.start.register;

import android.util.Log;

import com.hx.cy.yikeshi.view.ToastUtil;

import http.ResponseCallback;
import app.json.ResponseParser2;

import java.util.Map;

class RegisterCheckCallback extends ResponseCallback
{
  RegisterCheckCallback(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(int errorNo, String strMsg)
  {
    super.onFailure(errorNo, strMsg);
  }

  @Override
  public void onResponse(Map headers, byte[] data)
  {
    super.onResponse(headers, data);
    Log.d("SEN", "T:" + new String(data));
    Map status = ResponseParser2.parseStatus(new String(data));
    if (status.size() > 0)
    {
      if (status.get("code").equals("11003"))
      {
        activity.codeSent = true;
        ToastUtil.makeText(this.activity, (CharSequence) status.get("msg"), 200).show();
      }
      else
      {
        ToastUtil.makeText(this.activity, (CharSequence) status.get("msg"), 200).show();
      }
    }
  }

  final RegisterActivity activity;
}
