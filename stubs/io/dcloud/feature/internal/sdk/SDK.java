/* Stand-in for the H5+ runtime's SDK entry (outside code not served here): process-wide runtime state. */
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The runtime: holds the core, the plug-in registry (feature name to class name), the plug-in
 * instances and the webviews of the running apps. Used from the main thread.
 */
public class SDK {
    static Core core;
    static final Map<String, String> features = new HashMap<>();
    static final Map<String, Object> plugins = new HashMap<>();
    static final List<IWebview> webviews = new ArrayList<>();

    public enum IntegratedMode {
        WEBAPP, WEBVIEW, RUNTIME
    }

    /** Makes the given core (from EntryProxy) the current one. */
    public static void initSDK(ICore coreHandler) {
        core = (Core) coreHandler;
    }

    /**
     * Reads the plug-in registry from the assets file data/dcloud_properties.xml, whose
     * {@code <feature name=".." value="class name"/>} elements replace the previous registry.
     *
     * @throws IllegalStateException if the file cannot be read or parsed
     */
    public static void requestAllFeature() {
        features.clear();
        try (InputStream in = core.activity.getAssets().open("data/dcloud_properties.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev == XmlPullParser.START_TAG && "feature".equals(parser.getName())) {
                    features.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalStateException("cannot read data/dcloud_properties.xml", e);
        }
    }

    /**
     * Starts a web app: creates it and its main webview, shows the splash, hands the main webview
     * to {@code listener.onCallBack(-1, webview)} and returns the app. The splash is closed later,
     * by a task posted to the main looper.
     */
    public static IApp startWebApp(Activity activity, String appBasePath, String args,
            IWebviewStateListener listener, final IOnCreateSplashView splash) {
        WebApp app = new WebApp(appBasePath, args);
        app.main = new AppWebview(app, activity);
        webviews.add(app.main);
        if (core != null) {
            core.apps.add(app);
        }
        splash.onCreateSplash(activity);
        listener.onCallBack(-1, app.main);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                splash.onCloseSplash();
            }
        });
        return app;
    }

    /** The webviews of the running apps in creation order (the last is the newest). */
    public static List<IWebview> obtainAllIWebview() {
        return webviews;
    }
}
