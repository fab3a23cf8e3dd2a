/*
 * Handles the reply to a request sent from InfoPaw. A failure logs the error number and message
 * and toasts the connectivity string; a reply body is decoded to text and parsed into a status
 * map.
 */
package com.hx.cy.yikeshi.cu.start.register;

import android.util.Log;

import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.ToastUtil;

import http.ResponseCallback;
import app.json.ResponseParser2;

import java.util.Map;

class CheckCallback extends ResponseCallback
{
  CheckCallback(InfoPaw activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(int errorNo, String strMsg)
  {
    super.onFailure(errorNo, strMsg);
    Log.d("SEN", "errorNo:" + errorNo + "strMsg" + strMsg);
    ToastUtil.makeText(activity, activity.getString(R.string.checkingIntetn), 200).show();
  }

  @Override
  public void onResponse(Map headers, byte[] rawData)
  {
    super.onResponse(headers, rawData);
    Map status = ResponseParser2.parseStatus(new String(rawData));
    // An empty status map shows nothing; otherwise the server message is toasted, and only code
    // "11003" also sets activity.codeSent first.
    if (status.size() > 0)
    {
      if (status.get("code").equals("11003"))
      {
        activity.codeSent = true;
        ToastUtil.makeText(activity, (CharSequence) status.get("msg"), 200).show();
      }
      else
      {
        ToastUtil.makeText(activity, (CharSequence) status.get("msg"), 200).show();
      }
    }
  }

  final InfoPaw activity;
}
