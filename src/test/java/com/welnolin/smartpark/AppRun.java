package com.welnolin.smartpark;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.welnolin.smartpark.activity.MainFragmentActivity;
import com.welnolin.smartpark.activity.NearFragment;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.feature.internal.sdk.AppWebview;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Runs the app as it joins itself: screens are started from the intents the app sends, the web
 * app's calls go through the runtime stand-in's bridge, and each screen is destroyed after the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts the activity of the intent (its class from the component), as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            started.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user leaves the screen: it is paused, stopped and destroyed. */
    protected void leave(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                started.remove(controller);
                return;
            }
        }
    }

    /** The near page (pager page 1) of the main screen. */
    protected static NearFragment nearFragment(MainFragmentActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NearFragment) {
                return (NearFragment) fragment;
            }
        }
        throw new AssertionError("no near page");
    }

    /** A map app that answers the navigation intent is installed. */
    protected static void installMapApp() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("baidumap");
        ComponentName component = new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.Navi");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(component);
        pm.addIntentFilterForActivity(component, filter);
    }

    protected MainFragmentActivity openMain() {
        return open(new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class));
    }

    /** The next activity the app started from any context. */
    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network and worker threads need real time). */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The web app's call into the JsHelper plug-in, as the page makes it. */
    protected static void js(IWebview webview, String json) {
        ((AppWebview) webview).callNative("JsHelper", "PluginTestFunction", new JSONArray().put("cb").put(json));
        idle();
    }

    protected static List<String> scripts(IWebview webview) {
        return ((AppWebview) webview).scripts();
    }

    /** The array of the last callback sent to the webview; the status goes into status[0]. */
    protected static JSONArray lastCallback(IWebview webview, int... status) throws Exception {
        List<String> scripts = scripts(webview);
        String script = scripts.get(scripts.size() - 1);
        int start = script.indexOf(',') + 1;
        int array = script.indexOf(',', start) + 1;
        if (status.length > 0) {
            status[0] = Integer.parseInt(script.substring(start, array - 1));
        }
        return new JSONArray(script.substring(array, script.lastIndexOf(',')));
    }
}
