/*
 * Handles the answer to one chat poll. If the first element has code "1", the parsed list goes to
 * the owner's handler. Any other code blocks this callback's thread for a fixed wait and then asks
 * the owner to start polling again. An empty parsed list does neither, so polling stops there.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.os.Message;
import android.util.Log;

import http.ResponseCallback;
import app.json.ResponseParser2;

import java.util.List;
import java.util.Map;

class PollResponseCallback extends ResponseCallback {
    final ChatPollTask task;

    PollResponseCallback(ChatPollTask chatPollTask) {
        this.task = chatPollTask;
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
        Log.d("liao", "ttt:" + response);
        List list = ResponseParser2.parseContentList(response);
        if (list.size() > 0) {
            // Code "1" hands the whole list to the owner's handler. No
            // further poll starts from this path.
            if (((String) ((Map) list.get(0)).get("code")).equals("1")) {
                Message message = new Message();
                message.obj = list;
                task.owner.handler.sendMessage(message);
            } else {

                // wait before polling again; an interrupt ends the waiting
                for (int counter = 0; counter < 3; counter++) {
                    try {
                        for (int i = 0; i < 5; i++) {
                            // Each outer round sleeps six times for 52000 ms, which is 312000 ms.
                            // Three rounds make 936000 ms before the next poll.
                            Thread.sleep(52000);
                        }
                        Thread.sleep(52000);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                // This is reached after all three rounds, or after an interrupt breaks out early.
                // An interrupt shortens the wait but still restarts polling.
                task.owner.startPolling();
            }
        }

    }
}
