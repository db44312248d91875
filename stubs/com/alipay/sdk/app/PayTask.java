/* Stand-in for Alipay's PayTask (outside code not served here): no payment is made; it answers "not paid". */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers every payV2 with resultStatus "6001" (not paid) unless a test set another status with
 * {@link #setResultStatus}. Returns at once; callers already run it off the main thread.
 */
public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Returns resultStatus, result ("") and memo; orderInfo is not sent anywhere. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "stand-in: no payment was made");
        return result;
    }

    /** For tests: the resultStatus later payV2 calls return (default "6001"). */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }
}
