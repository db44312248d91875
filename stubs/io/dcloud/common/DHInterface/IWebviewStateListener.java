/* Stand-in for the H5+ runtime's IWebviewStateListener (outside code not served here). */
package io.dcloud.common.DHInterface;

/** Told of webview state changes; type -1 hands over the app's main IWebview. */
public interface IWebviewStateListener {
    Object onCallBack(int pType, Object pArgs);
}
