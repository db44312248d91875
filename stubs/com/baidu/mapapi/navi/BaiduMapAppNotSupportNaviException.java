/* Stand-in for the Baidu map SDK's BaiduMapAppNotSupportNaviException (outside code not served here). */
package com.baidu.mapapi.navi;

/** Thrown when no installed map app can navigate. */
public class BaiduMapAppNotSupportNaviException extends RuntimeException {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
