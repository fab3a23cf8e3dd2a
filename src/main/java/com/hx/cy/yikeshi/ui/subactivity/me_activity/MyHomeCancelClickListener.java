/*
 * Dialog button handler whose click does nothing, so the button adds no action of its own.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import android.content.DialogInterface;

class MyHomeCancelClickListener implements DialogInterface.OnClickListener {
	final MyHome home;

	MyHomeCancelClickListener(MyHome home) {
		super();

		this.home = home;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
