/*
 * Receives the WeChat SDK's payment callback and passes the result to a web page. onCreate and
 * onNewIntent hand the incoming intent to the IWXAPI, which calls onResp; for pay responses onResp
 * builds a type-8 JsEvent carrying the error code, serialises it into a JSONArray and runs the
 * webview callback whose webview and ID come from JsHelper. The activity finishes after each
 * response.
 */
package com.welnolin.smartpark.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welnolin.smartpark.R;
import com.welnolin.smartpark.bean.JsEvent;
import com.welnolin.smartpark.helper.JsHelper;
import com.welnolin.smartpark.util.JsonUtils;
import com.welnolin.smartpark.util.L;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "WXPayEntryActivity";

	private IWXAPI api;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent keeps getIntent() in step with the intent just handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		L.e("TAG", "WXPayEntryActivity:onResp():resp.getType()"+resp.getType());
		// 5: WeChat pay response
		if (resp.getType() == 5) {
			int code = resp.errCode;
			L.e("TAG", "WXPayEntryActivity:onResp():code" + code);
			IWebview web = JsHelper.getPaymentWebview();
			String callBackID = JsHelper.getPaymentCallBackID();
			JSONArray jsonarray = new JSONArray();
			JsEvent jsEvent =new JsEvent();
			jsEvent.setType(8);
			// Codes other than 0, -1 and -2 leave payResult unset.
			switch (code) {
			case 0:
				jsEvent.setPayResult("0");
				break;
			case -1:
				jsEvent.setPayResult("-1");
				break;
			case -2:
				jsEvent.setPayResult("-2");
				break;
			}
			String result= JsonUtils.toJson(jsEvent);
			// The event goes in as one JSON string, so the page receives a string to parse.
			jsonarray.put(result);
			L.e("TAG", "PaymentActivity:payResult():execCallback:"+jsEvent);
			JSUtil.execCallback(web, callBackID, jsonarray,
					JSUtil.OK, false);

		}
		// Runs for every response type, so non-payment responses also close the activity.
		finish();
	}
}
