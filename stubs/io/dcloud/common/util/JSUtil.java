/* Stand-in for the H5+ runtime's JSUtil (outside code not served here): replies from native code to the page. */
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.json.JSONObject;

/** Sends plug-in results back to the page's callbacks. */
public class JSUtil {
    public static final int OK = 1;
    public static final int ERROR = 2;

    /**
     * Hands the webview the script {@code callbackFromNative("<id>",<status>,<array>,<keep>);}.
     * A null callbackId is sent as ""; a null webview is ignored.
     */
    public static void execCallback(IWebview webview, String callbackId, JSONArray message, int status,
            boolean keepCallback) {
        if (webview == null) {
            return;
        }
        webview.evalJS("callbackFromNative(" + JSONObject.quote(callbackId) + "," + status + ","
                + message + "," + keepCallback + ");");
    }
}
