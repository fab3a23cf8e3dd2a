/*
 * Dialog button listener whose click does nothing, so pressing that button only lets the dialog
 * dismiss itself.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final TrainDetails details;

    CancelClickListener(TrainDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
