/*
 * Runnable that hands the order string to the Alipay SDK's pay call and posts the raw result
 * string to paymentHandler as message what 1, where PaymentHandler parses it into a status.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayTask implements Runnable {
    final TrainDetails details;
    final String orderInfo;

    AlipayPayTask(TrainDetails details, String orderInfo) {
        this.details = details;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        String result = (new PayTask(details)).pay(orderInfo);
        Message message = new Message();
        message.what = 1;
        message.obj = result;
        details.paymentHandler.sendMessage(message);
    }
}
