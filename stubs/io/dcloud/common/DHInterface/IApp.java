/* Stand-in for the H5+ runtime's IApp (outside code not served here): a running web app. */
package io.dcloud.common.DHInterface;

/** A web app started by SDK.startWebApp. */
public interface IApp {
    void setIAppStatusListener(IAppStatusListener listener);

    IWebAppRootView obtainWebAppRootView();

    /** For runs/tests: the args string the app was started with. */
    String obtainLaunchArgs();

    /** Told of the app's start, pause and stop. */
    interface IAppStatusListener {
        boolean onStop();

        void onStart();

        void onPause(IApp newApp, IApp oldApp);

        String onStoped(boolean forced, String message);
    }
}
