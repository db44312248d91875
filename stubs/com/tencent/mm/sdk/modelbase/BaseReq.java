/* Stand-in for the WeChat SDK's BaseReq (outside code not served here): a request sent to WeChat. */
package com.tencent.mm.sdk.modelbase;

/** A request to WeChat; getType() tells its kind (5 = pay). */
public abstract class BaseReq {
    public abstract int getType();
}
