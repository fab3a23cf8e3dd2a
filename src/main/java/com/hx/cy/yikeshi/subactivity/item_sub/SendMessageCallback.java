/*
 * Runs once a sent chat message is accepted. It appends the message to the owner's list as an
 * Option labelled "我", with the current time as value and the sender's nickname as hint. It then
 * refreshes the list, clears the input box, scrolls to the last row and resumes polling.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import http.ResponseCallback;
import app.model.option.Option;

class SendMessageCallback extends ResponseCallback {
    final Serviceing service;
    final String nickname;

    SendMessageCallback(Serviceing service, String nickname) {
        this.service = service;
        this.nickname = nickname;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(int code, String msg) {
        super.onFailure(code, msg);
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        Option option = new Option();
        option.setLabel("我");
        option.setValue(service.currentTime());
        option.setHint(nickname);
        option.setEnabled(false);
        service.messages.add(option);
        service.adapter.notifyDataSetChanged();
        service.messageInput.setText("");
        // Count minus one is the index of the last row, where the new message was just added.
        service.listView.setSelection(service.listView.getCount() - 1);
        service.startPolling();
    }
}
