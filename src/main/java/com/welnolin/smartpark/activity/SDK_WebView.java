package com.welnolin.smartpark.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.welnolin.smartpark.R;

/**
 * 以 SDK_WebApp 打开 WebApp 的页面；启动它的 Intent 的 extras（如 url、parkelecid、jstExtraData）成为 WebApp 的启动参数.
 */
public class SDK_WebView extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_parking);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_parking, new SDK_WebApp(), "sdk").commit();
    }
}
