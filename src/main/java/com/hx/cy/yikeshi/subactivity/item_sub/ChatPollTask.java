/*
 * Polls for chat replies. Each run posts the stored "hid" as id, plus the session token, to the
 * reply endpoint. PollResponseCallback then decides from the answer whether the owner starts
 * polling again.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import com.android.volley.Request;
import app.config.ApiEndpoints;
import http.RequestParams;
import http.HttpClient;

class ChatPollTask implements Runnable {
    final Serviceing owner;

    ChatPollTask(Serviceing serviceing) {
        this.owner = serviceing;
    }

    @Override
    public void run() {
        RequestParams rp = new RequestParams();
        // Both values are read from the owner's preference store on every run, so a changed login
        // is used by the next poll.
        rp.put("id", owner.prefStore.getString("hid"));
        rp.put("token", owner.prefStore.getString("token"));
        new HttpClient.Builder().setMethod(Request.Method.POST).shouldCache(false).params(rp).url(ApiEndpoints.replyUrl).callback(new PollResponseCallback(this)).send();

    }

}
