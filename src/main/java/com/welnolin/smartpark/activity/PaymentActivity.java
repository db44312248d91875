/*
 * Runs one payment and reports its result to a web page. onCreate hands the chargeJson extra to
 * PayHelper with this activity as callback. payResult wraps the result in a type 8 JsEvent, sends
 * it to the webview and callback id kept by JsHelper, and closes. onResume closes the activity
 * when it is resumed again after the first time.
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

import jst.com.paylibrary.callback.PayResultCallBack;
import jst.com.paylibrary.helper.PayHelper;

import org.json.JSONArray;

public class PaymentActivity extends Activity implements PayResultCallBack {

    /**
     * False until the first onResume; from then on any resume is taken as a return from the
     * payment screen.
     */
    private boolean isFirst = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        String chargeJson = this.getIntent().getStringExtra("chargeJson");

        PayHelper payHelper=new PayHelper(this);
        payHelper.doPay(chargeJson);

    }
    @Override
    protected void onResume() {
        super.onResume();
        L.e("TAG", "PaymentActivity:onResume");
        // 从支付界面返回时关闭
        if (isFirst) {
            finish();
        }
        isFirst = true;

    }

    @Override
    public void payResult(String result) {

        L.e("TAG", "PaymentActivity:payResult():"+result);
        IWebview paymentWebview = JsHelper.getPaymentWebview();
        String paymentCallbackID = JsHelper.getPaymentCallBackID();
        if(paymentWebview!=null){
            JSONArray newArray = new JSONArray();
            JsEvent event = new JsEvent();
            String params;

            event.setType(8);
            event.setPayResult(result);
            params = JsonUtils.toJson(event);
            newArray.put(params);
            L.e("TAG", "PaymentActivity:payResult():execCallback:"+event);
            // The result travels as a JSON string inside a one-element array, with success status,
            // and false asks the runtime not to keep the callback id for later calls.
            JSUtil.execCallback(paymentWebview,
                    paymentCallbackID, newArray, JSUtil.OK, false);

        }

        // Finishes even when no payment webview is set, in which case the result reaches no page.
        finish();
    }
}
