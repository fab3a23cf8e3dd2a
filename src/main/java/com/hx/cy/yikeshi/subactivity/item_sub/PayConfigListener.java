/*
 * Volley listener for the pay order request. It parses the reply into a map and, on code "1",
 * copies the Alipay partner, seller and key fields into static TrainDetails fields, and the order
 * subject, body, total, notify URL and trade number into instance fields, before showing the order
 * dialog. Code "11002" shows the server's msg as a toast. Any other code, and an empty map, are
 * ignored.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import com.android.volley.Response;
import com.app.yikeshi.tools.AppUtils;

import app.json.ResponseParser;

import java.util.Map;

class PayConfigListener implements Response.Listener {
    final TrainDetails details;

    PayConfigListener(TrainDetails details) {
        this.details = details;
    }

    public void loadPayConfig(String response) {
        Map map = ResponseParser.parseOrderDetail(response);
        if (map.size() > 0) {
            switch((String)map.get("code")) {
            case "1":
                // These four fields are static, so every TrainDetails instance sees the values
                // from the latest successful reply.
                TrainDetails.partnerId = (String)map.get("pid");
                TrainDetails.sellerId = (String)map.get("partner");
                TrainDetails.privateKey = (String)map.get("sa_private");
                TrainDetails.publicKey = (String)map.get("rsa_public");
                details.subject = (String)map.get("title");
                details.body = (String)map.get("description");
                details.totalFee = (String)map.get("total");
                details.notifyUrl = (String)map.get("notify");
                details.outTradeNo = (String)map.get("id");
                details.showOrderDialog(map);
                break;
            case "11002":
                AppUtils.showToast(details, (String)map.get("msg"));
                break;
            default:
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        this.loadPayConfig((String)response);
    }
}
