// Stand-in for the Alipay SDK's PayTask (not served by any registry): only the members this app calls.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Billing is not available here: every payment ends unpaid, as if the user cancelled, in the
 * SDK's result form.
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
