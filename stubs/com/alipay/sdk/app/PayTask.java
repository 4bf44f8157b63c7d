// Stand-in for the Alipay SDK (com.alipay.sdk), which is not served: a billing stand-in that answers as backend.Billing does.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Unpaid, as if the user left the cashier ("6001"), unless a test has set Billing.paid ("9000"). */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        boolean paid = backend.Billing.paid;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}
