package com.welnolin.smartpark.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welnolin.smartpark.activity.SDK_WebApp;

/**
 * SDK 支付包装类
 */

public class PaySDK {
    /**
     * 支付方法
     *
     * @throws Exception
     */
    public static void pay(String json, Activity activity) throws Exception {

        // SDK_WebApp has to read the payment JSON from the "jstExtraData" extra. Starting from the
        // caller's Activity means no NEW_TASK flag is needed.
        Intent intent = new Intent(activity, SDK_WebApp.class);
        Bundle bundle = new Bundle();
        bundle.putString("jstExtraData", json);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
