/* Stand-in for the H5+ runtime's web app (outside code not served here). */
package io.dcloud.feature.internal.sdk;

import android.view.View;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IWebAppRootView;

/** A web app started by SDK.startWebApp; it is its own root view, whose main view is the main webview's. */
public class WebApp implements IApp, IWebAppRootView {
    final String appBasePath;
    final String args;
    AppWebview main;
    IAppStatusListener statusListener;

    WebApp(String appBasePath, String args) {
        this.appBasePath = appBasePath;
        this.args = args;
    }

    @Override
    public void setIAppStatusListener(IAppStatusListener listener) {
        statusListener = listener;
    }

    @Override
    public IWebAppRootView obtainWebAppRootView() {
        return this;
    }

    @Override
    public String obtainLaunchArgs() {
        return args;
    }

    @Override
    public View obtainMainView() {
        return main.view;
    }

    @Override
    public String toString() {
        return "WebApp[" + appBasePath + "]";
    }
}
