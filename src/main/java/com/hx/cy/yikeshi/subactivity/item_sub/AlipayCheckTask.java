/*
 * Runnable that asks the Alipay SDK whether an Alipay account exists and posts the boolean to
 * paymentHandler as message what 2, where PaymentHandler shows it in a toast.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayCheckTask implements Runnable {
    final TrainDetails details;

    AlipayCheckTask(TrainDetails details) {
        this.details = details;
    }

    @Override
    public void run() {
        boolean exists = (new PayTask(details)).checkAccountIfExist();
        Message message = new Message();
        message.what = 2;
        message.obj = exists;
        details.paymentHandler.sendMessage(message);
    }
}
