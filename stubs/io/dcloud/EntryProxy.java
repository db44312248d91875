/* Stand-in for the H5+ runtime's EntryProxy (outside code not served here): the host activity's way into the runtime. */
package io.dcloud;

import android.app.Activity;
import android.os.Bundle;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.Core;
import io.dcloud.feature.internal.sdk.SDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starts the runtime core and forwards the host's lifecycle and system events to it. */
public class EntryProxy {
    private final Core core;
    private final ICore.ICoreStatusListener listener;
    private final List<String> events = new ArrayList<>();

    private EntryProxy(Activity activity, ICore.ICoreStatusListener listener) {
        this.core = new Core(activity);
        this.listener = listener;
    }

    public static EntryProxy init(Activity activity, ICore.ICoreStatusListener listener) {
        return new EntryProxy(activity, listener);
    }

    /** Brings the core up: calls the listener's onCoreReady, then onCoreInitEnd. */
    public void onCreate(Activity activity, Bundle savedInstanceState, SDK.IntegratedMode mode,
            IOnCreateSplashView splash) {
        events.add("onCreate:" + mode);
        listener.onCoreReady(core);
        listener.onCoreInitEnd(core);
    }

    public void onPause(Activity activity) {
        events.add("onPause");
    }

    public void onResume(Activity activity) {
        events.add("onResume");
    }

    /** Stops the web apps started under this proxy's core. */
    public void onStop(Activity activity) {
        events.add("onStop");
        core.stopApps();
    }

    public void onConfigurationChanged(Activity activity, int orientation) {
        events.add("onConfigurationChanged:" + orientation);
    }

    /** Records the event; returns false as no running page consumes it. */
    public boolean onActivityExecute(Activity activity, ISysEventListener.SysEventType type, Object args) {
        events.add(type + ":" + (args instanceof Object[] ? Arrays.toString((Object[]) args) : String.valueOf(args)));
        return false;
    }

    /** For runs/tests: what reached the runtime, oldest first, e.g. "onPause", "onConfigurationChanged:1". */
    public List<String> events() {
        return events;
    }
}
