/*
 * Parses the reply to HelperActivity's article request and shows its "content" value as HTML in
 * that activity's web view.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import http.ResponseCallback;
import app.json.ResponseParser;

import java.util.Map;

class HelperCallback extends ResponseCallback {
	
	final HelperActivity activity;
	HelperCallback(HelperActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onStart(){
		super.onStart();
		
	}
	@Override
	public void onFailure(int code, String error){
		super.onFailure(code, error);
		
	}
	@Override
	public void onSuccess(String body){
		super.onSuccess(body);
		
		Map result = ResponseParser.parseArticleBody(body);
		// An empty map means nothing was parsed, so the web view keeps what it already shows.
		if (result.size() > 0){
			activity.webView.loadDataWithBaseURL(null, (String)result.get("content"), 
					"text/html", "UTF-8", null);
		}
	}
}
