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
    public void onFailure(int i, String s) {
        super.onFailure(i, s);
    }

    @Override
    public void onSuccess(String s) {
        // On success the sent text is added as a disabled entry in messages. On error nothing is
        // added and the input keeps its text.
        super.onSuccess(s);
        Option evaluation = new Option();
        evaluation.setLabel("我");
        evaluation.setValue(service.currentTime());
        evaluation.setHint(nickname);
        evaluation.setEnabled(false);
        service.messages.add(evaluation);
        service.adapter.notifyDataSetChanged();
        service.messageInput.setText("");
        service.listView.setSelection(service.listView.getCount() - 1);
        service.startPolling();
    }
}
