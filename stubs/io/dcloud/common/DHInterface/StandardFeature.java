/* Stand-in for the H5+ runtime's StandardFeature (outside code not served here): base of native plug-ins. */
package io.dcloud.common.DHInterface;

import android.content.Context;
import android.os.Bundle;

/**
 * Base of a native plug-in. The page's calls reach the plug-in's public methods
 * {@code name(IWebview, JSONArray)} through AppWebview.callNative.
 */
public class StandardFeature {
    public void onStart(Context pContext, Bundle pSavedInstanceState, String[] pRuntimeArgs) {
    }
}
