/*
 * Dialog button listener that closes the TrainDetails screen by finishing the activity when the
 * button is pressed.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final TrainDetails details;

    FinishClickListener(TrainDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        details.finish();
    }
}
