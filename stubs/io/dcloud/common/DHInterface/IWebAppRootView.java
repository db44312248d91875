/* Stand-in for the H5+ runtime's IWebAppRootView (outside code not served here). */
package io.dcloud.common.DHInterface;

import android.view.View;

/** Root view holder of a web app. */
public interface IWebAppRootView {
    /** The app's main view (the main webview's view). */
    View obtainMainView();
}
