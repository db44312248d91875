/* Stand-in for the H5+ runtime's webview (outside code not served here): no page is loaded. */
package io.dcloud.feature.internal.sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A webview of a web app. Its view is a plain FrameLayout; scripts handed to it are recorded, and
 * callNative plays the page calling a native plug-in.
 */
public class AppWebview implements IWebview {
    final WebApp app;
    final View view;
    private final List<String> scripts = new ArrayList<>();

    AppWebview(WebApp app, Context context) {
        this.app = app;
        this.view = new FrameLayout(context);
    }

    @Override
    public void evalJS(String js) {
        scripts.add(js);
    }

    @Override
    public IApp obtainApp() {
        return app;
    }

    /** For runs/tests: the scripts handed to evalJS, oldest first. */
    public List<String> scripts() {
        return scripts;
    }

    /**
     * Calls the public method {@code action(IWebview, JSONArray)} of the plug-in registered as
     * {@code feature} (one shared instance per class) and returns its result.
     *
     * @throws IllegalArgumentException if the feature or the action is unknown
     */
    public Object callNative(String feature, String action, JSONArray args) {
        String className = SDK.features.get(feature);
        if (className == null) {
            throw new IllegalArgumentException("unknown feature: " + feature);
        }
        try {
            Object plugin = SDK.plugins.get(className);
            if (plugin == null) {
                plugin = Class.forName(className).newInstance();
                SDK.plugins.put(className, plugin);
            }
            Method method;
            try {
                method = plugin.getClass().getMethod(action, IWebview.class, JSONArray.class);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException("unknown action: " + feature + "." + action);
            }
            return method.invoke(plugin, this, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create plug-in " + className, e);
        }
    }
}
