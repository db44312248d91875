/* Stand-in for the WeChat SDK's BaseResp (outside code not served here): a response coming back from WeChat. */
package com.tencent.mm.sdk.modelbase;

/** A response from WeChat; errCode 0 = success, -1 = error, -2 = cancelled. */
public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
