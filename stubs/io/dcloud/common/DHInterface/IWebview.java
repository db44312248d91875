/* Stand-in for the H5+ runtime's IWebview (outside code not served here): a page of a web app. */
package io.dcloud.common.DHInterface;

/** A webview of a running web app. */
public interface IWebview {
    /** Runs the script in the page. */
    void evalJS(String js);

    IApp obtainApp();
}
