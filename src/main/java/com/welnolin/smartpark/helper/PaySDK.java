package com.welnolin.smartpark.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welnolin.smartpark.activity.SDK_WebView;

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

        // SDK_WebView hands the "jstExtraData" extra to the WebApp as its launch data. Starting from
        // the caller's Activity means no NEW_TASK flag is needed.
        Intent intent = new Intent(activity, SDK_WebView.class);
        Bundle bundle = new Bundle();
        bundle.putString("jstExtraData", json);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
