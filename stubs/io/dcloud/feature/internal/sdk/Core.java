/* Stand-in for the H5+ runtime's core object (outside code not served here). */
package io.dcloud.feature.internal.sdk;

import android.app.Activity;

import io.dcloud.common.DHInterface.ICore;

import java.util.ArrayList;
import java.util.List;

/** The core created by EntryProxy.init: holds its activity and the web apps started under it. */
public class Core implements ICore {
    final Activity activity;
    final List<WebApp> apps = new ArrayList<>();

    public Core(Activity activity) {
        this.activity = activity;
    }

    /** Stops the apps started under this core: tells their status listeners and drops their webviews. */
    public void stopApps() {
        for (WebApp app : apps) {
            if (app.statusListener != null) {
                app.statusListener.onStop();
            }
            SDK.webviews.remove(app.main);
        }
        apps.clear();
    }
}
