/*
 * Opens the given URL in a payment/signing window and, when the user returns to this activity,
 * reports back to the web page and closes. onCreate opens the window, and the first onResume only
 * arms the isFirst flag. Every later onResume sends a type 13 JsEvent through the callback stored
 * in JsHelper and finishes.
 */
package com.welnolin.smartpark.activity;

import android.app.Activity;
import android.os.Bundle;

import com.welnolin.smartpark.R;
import com.welnolin.smartpark.bean.JsEvent;
import com.welnolin.smartpark.helper.JsHelper;
import com.welnolin.smartpark.util.JsonUtils;
import com.welnolin.smartpark.util.L;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import jst.com.paylibrary.helper.WebviewHelper;

import org.json.JSONArray;

public class SignPayActivity extends Activity {

    /**
     * false only until the first onResume, so the resume that follows onCreate sends nothing.
     */
    private boolean isFirst = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // The "url" extra must be supplied by whoever starts this activity.
        String url = getIntent().getStringExtra("url");
        L.d("TAG", "SignPayActivity:onCreate-open:" + url);
        WebviewHelper webviewHelper = new WebviewHelper(this);
        webviewHelper.openWindow(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.e("TAG","PaymentActivity:onResume");
        // 从签约页面返回时回调JS并关闭
        if (isFirst){
            IWebview pWebview = JsHelper.getpWebview();
            String id = JsHelper.getmCallBackID();
            if (pWebview != null) {
                JSONArray array = new JSONArray();
                JsEvent jsEvent = new JsEvent();
                // Type 13 is sent as is and tags the event for the page.
                jsEvent.setType(13);
                String result = JsonUtils.toJson(jsEvent);
                array.put(result);
                L.e("TAG", "PaymentActivity:payResult():execCallback:" + jsEvent);
                JSUtil.execCallback(pWebview, id, array, JSUtil.OK, false);
            }
            // Finishes even when no web view is registered, in which case nothing is sent.
            finish();
        }
        isFirst = true;
    }
}
