// Stand-in for Alipay's PayTask (billing SDK), written from this app's calls: no payment service
// is reachable here, so every payment answers unpaid (user cancelled) unless a test sets the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

public class PayTask {

    /** The SDK's answer for a payment the user cancelled. */
    public static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";

    private static final AtomicReference<String> nextResult = new AtomicReference<String>();

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the next {@link #pay} call answers result instead of {@link #UNPAID}
     * (used once, then cleared). The app never calls this.
     */
    public static void setNextResultForTest(String result) {
        nextResult.set(result);
    }

    /** Answers in the SDK's "resultStatus={..};memo={..};result={..}" form; unpaid by default. */
    public String pay(String orderInfo) {
        // Unlike Alipay's PayTask, which opens Alipay's payment flow and waits for it to end, this
        // answers at once and no payment takes place.
        String result = nextResult.getAndSet(null);
        return result != null ? result : UNPAID;
    }

    public String getVersion() {
        return "15.0.0-stand-in";
    }

    /** No Alipay account is present on this device. */
    public boolean checkAccountIfExist() {
        return false;
    }
}
