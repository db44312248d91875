/* Stand-in for the WeChat SDK's IWXAPI (outside code not served here): the app's handle on WeChat. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Made by {@link WXAPIFactory#createWXAPI}. */
public interface IWXAPI {
    /** API level of the installed WeChat; 0 when none. */
    int getWXAppSupportAPI();

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /** Hands a response carried by the intent to handler.onResp; false when it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
