/*
 * Handler that receives results from the Alipay worker tasks and shows them as toasts. Message
 * what 1 carries the raw pay result string, which PayResult parses into a status. Message what 2
 * carries the boolean from the account check.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import pay.PayResult;

class PaymentHandler extends Handler {
    final TrainDetails details;

    PaymentHandler(TrainDetails details) {
        this.details = details;
    }

    @Override
    public void handleMessage(Message message) {
        // Other what values are ignored.
        switch(message.what) {
        case 1:
            PayResult payResult = new PayResult((String)message.obj);
            payResult.parse();
            String resultStatus = payResult.getResultStatus();
            // "9000" means paid, "8000" means the result is still being confirmed
            if (TextUtils.equals(resultStatus, "9000")) {
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(details, "支付成功", 0).show();
            } else if (TextUtils.equals(resultStatus, "8000")) {
                Toast.makeText(details, "支付结果确认中", 0).show();
            } else {
                Toast.makeText(details, "支付失败", 0).show();
            }
            break;
        case 2:
            Toast.makeText(details, "检查结果为：" + message.obj, 0).show();
        }

    }
}
