package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import android.content.DialogInterface;
import android.widget.EditText;

import http.HttpClient;

import http.RequestParams;

/**
 * Submits one edited profile field. field is the request parameter name, and the text box supplies
 * its content.
 */
class MyHomeEditClickListener implements DialogInterface.OnClickListener {
	final MyHome home;
	final EditText text;
	final String field;

	MyHomeEditClickListener(MyHome home, EditText text, String field) {
		super();

		this.home = home;
		this.text = text;
		this.field = field;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String content = text.getText().toString();
		HttpClient client = new HttpClient();
		RequestParams params = new RequestParams();
		params.put("id", home.userId);
		// The request carries only the user id and this single field.
		params.put(field, content);
		home.submitProfile(params);
	}
}
