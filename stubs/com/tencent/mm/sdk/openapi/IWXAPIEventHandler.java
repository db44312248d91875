/* Stand-in for the WeChat SDK's IWXAPIEventHandler (outside code not served here): receives requests and responses. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Gets what {@link IWXAPI#handleIntent} finds in an intent. */
public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
