/*
 * Dialog button listener that starts the payment flow by calling TrainDetails.pay when the button
 * is pressed.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.content.DialogInterface;

class PayClickListener implements DialogInterface.OnClickListener {
    final TrainDetails details;

    PayClickListener(TrainDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        details.pay();
    }
}
