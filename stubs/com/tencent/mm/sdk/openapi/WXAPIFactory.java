/* Stand-in for the WeChat SDK's WXAPIFactory (outside code not served here): no WeChat is installed, so nothing is ever paid. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Makes IWXAPI handles that report no WeChat able to pay (API level 0) unless a test set another
 * level with {@link #setSupportApi}. sendReq only records the request. handleIntent reads a
 * response from the int extras {@link #EXTRA_RESP_TYPE} and {@link #EXTRA_RESP_ERRCODE}.
 */
public class WXAPIFactory {
    /** Int extra: type of the response carried by an intent (5 = pay). */
    public static final String EXTRA_RESP_TYPE = "wxapi_resp_type";
    /** Int extra: errCode of the response carried by an intent. */
    public static final String EXTRA_RESP_ERRCODE = "wxapi_resp_errcode";

    private static volatile int supportApi;
    private static volatile BaseReq lastRequest;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public int getWXAppSupportAPI() {
                return supportApi;
            }

            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_RESP_TYPE) || !intent.hasExtra(EXTRA_RESP_ERRCODE)) {
                    return false;
                }
                final int type = intent.getIntExtra(EXTRA_RESP_TYPE, 0);
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra(EXTRA_RESP_ERRCODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** For tests: the API level every handle reports from now on (default 0 = no WeChat). */
    public static void setSupportApi(int level) {
        supportApi = level;
    }

    /** For tests: the last request passed to any handle's sendReq, or null. */
    public static BaseReq getLastRequest() {
        return lastRequest;
    }
}
