/*
 * Tests how the web app runtime sits in the main screen and how JsHelper answers the JSON messages
 * a webview sends, one scenario per test method. Each test opens the main screen, sends a message
 * whose numeric type picks the action, and reads the reply from the scripts the webview received.
 * The reply is either a JSON text with the same type and a data field, or a plain true or false
 * with an OK or ERROR status. Some types start another activity, which the test drives before it
 * checks the reply.
 */
package com.welnolin.smartpark.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnolin.smartpark.AppRun;
import com.welnolin.smartpark.R;
import com.welnolin.smartpark.base.GlobalApplication;
import com.welnolin.smartpark.helper.JsHelper;
import com.welnolin.smartpark.helper.PaySDK;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;
import io.dcloud.feature.internal.sdk.SDK;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 4, 5, 10-13, 16, 18: the web app runtime and the calls the web app makes into JsHelper. */
public class WebAppTest extends AppRun {
    /**
     * The data field shared by the type 2 and type 12 messages, spliced in after a comma. Both
     * points have the same longitude, and their latitudes differ by 0.01 degree.
     */
    private static final String START_END = "\"data\":{\"start\":{\"latitude\":22.5366,\"longitude\":114.0612,"
            + "\"address\":\"会展中心\"},\"end\":{\"latitude\":22.5466,\"longitude\":114.0612,\"address\":\"市民中心\"}}";

    @Test
    public void mainScreenRunsTheWebAppAndForwardsItsLifecycle() {
        // The test checks where the runtime sits in the screen, then that lifecycle calls and
        // results reach it, and that removing its page tears it down.
        MainFragmentActivity main = openMain();
        // The web app belongs to the parking page (pager page 0) that holds its frame.
        Fragment parking = main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(parking instanceof ParkingFragment);
        SDK_WebApp page = (SDK_WebApp) parking.getChildFragmentManager().findFragmentByTag("sdk");
        List<IWebview> webviews = SDK.obtainAllIWebview();
        // The newest webview in the SDK list is taken as the launch webview.
        IWebview top = webviews.get(webviews.size() - 1);
        assertSame(top, main.getTopWebView());
        // Opened from the main screen with no pay data, the launch arguments are an empty JSON
        // object, unlike in payOpensTheWebAppWithItsData.
        assertEquals("{}", top.obtainApp().obtainLaunchArgs());
        // The main view sits first in the page's frame, shown once the 加载中 splash has closed.
        View mainView = top.obtainApp().obtainWebAppRootView().obtainMainView();
        assertSame(mainView, ((ViewGroup) page.getView()).getChildAt(0));
        assertEquals(View.VISIBLE, mainView.getVisibility());
        // The splash is the latest dialog created, and it has already been dismissed.
        ProgressDialog splash = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("加载中", shadowOf(splash).getMessage());
        assertFalse(splash.isShowing());

        Intent picked = new Intent();
        // Request code 7 and RESULT_OK, which is -1, so the logged entry reads [7, -1, intent].
        page.onActivityResult(7, Activity.RESULT_OK, picked);
        List<String> events = page.mEntryProxy.events();
        assertTrue(events.contains("onResume"));
        assertEquals("onActivityResult:[7, -1, " + picked + "]", events.get(events.size() - 1));
        // commitNow removes the page at once, so the pause and stop events and the dropped webview
        // can be checked on the next lines.
        main.getSupportFragmentManager().beginTransaction().remove(parking).commitNow();
        assertTrue(events.containsAll(Arrays.asList("onPause", "onStop")));
        assertFalse(SDK.obtainAllIWebview().contains(top));
    }

    @Test
    public void tabBarVisibilityAndRedPoint() {
        MainFragmentActivity main = openMain();
        View tabBar = MainScreenTest.tabBar(main);
        // This webview is the one that type 5 records as the launch webview.
        IWebview launch = main.getTopWebView();
        js(launch, "{\"type\":5,\"showTab\":false}");
        assertEquals(View.GONE, tabBar.getVisibility());
        assertSame(launch, JsHelper.getLanuchWebview());
        js(launch, "{\"type\":5,\"showTab\":true}");
        assertEquals(View.VISIBLE, tabBar.getVisibility());

        // Type 7 toggles the bar too but keeps the recorded launch webview.
        open(new Intent(main, SDK_WebView.class));
        IWebview other = lastWebview();
        js(other, "{\"type\":7,\"showTab\":false}");
        assertEquals(View.GONE, tabBar.getVisibility());
        assertSame(launch, JsHelper.getLanuchWebview());

        TextView mine = (TextView) main.findViewById(R.id.tv_mine);
        // Type 6 with show true puts the red point on the unselected mine tab; assertTab checks
        // the top drawable and the text colour.
        js(launch, "{\"type\":6,\"show\":true}");
        MainScreenTest.assertTab(mine, R.drawable.icon_main_me_red_point_unselect, R.color.guide_item_unselected);
        mine.performClick();
        MainScreenTest.assertTab(mine, R.drawable.icon_main_me_red_point_select, R.color.guide_item_selected);
        // A translucent background swaps in the translucent red-point icon. The background is
        // reset before the point is hidden, so the last check sees the plain selected icon.
        main.changeBackground(true);
        assertEquals(R.drawable.icon_main_me_red_point_translucent,
                shadowOf(mine.getCompoundDrawables()[1]).getCreatedFromResId());
        main.changeBackground(false);
        js(launch, "{\"type\":6,\"show\":false}");
        MainScreenTest.assertTab(mine, R.drawable.icon_main_me_select, R.color.guide_item_selected);
    }

    @Test
    public void locationAndDistance() throws Exception {
        IWebview webview = openMain().getTopWebView();
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        app.setLocationLatitude(22.5466);
        app.setLocationLongtitude(114.0612);
        app.setLocationAddress("深圳市福田区福中三路");
        // Type 1 answers with the position and address held by the application object, set just
        // above.
        js(webview, "{\"type\":1}");
        // The callback arguments are a JSON array whose first element is the reply as JSON text.
        JSONObject location = new JSONObject(lastCallback(webview).getString(0));
        assertEquals(1, location.getInt("type"));
        assertEquals(22.5466, location.getJSONObject("data").getDouble("latitude"), 0);
        assertEquals(114.0612, location.getJSONObject("data").getDouble("longitude"), 0);
        assertEquals("深圳市福田区福中三路", location.getJSONObject("data").getString("address"));

        js(webview, "{\"type\":12," + START_END + "}");
        // The distance comes back as a string in data, so it is parsed as a double.
        double metres = Double.parseDouble(new JSONObject(lastCallback(webview).getString(0)).getString("data"));
        // On a sphere of radius 6371 km, 0.01 degree of latitude is about 1112 m. That lies within
        // the 5 m tolerance of 1113.
        assertEquals(1113, metres, 5);
    }

    @Test
    public void navigationNeedsAMapApp() throws Exception {
        IWebview webview = openMain().getTopWebView();
        // A one-slot array that lastCallback fills with the reply's status.
        int[] status = new int[1];
        js(webview, "{\"type\":2," + START_END + "}");
        // With no map app installed, navigation answers false with ERROR and starts nothing.
        assertEquals("[false]", lastCallback(webview, status).toString());
        assertEquals(JSUtil.ERROR, status[0]);

        installMapApp();
        js(webview, "{\"type\":2," + START_END + "}");
        assertEquals("[true]", lastCallback(webview, status).toString());
        assertEquals(JSUtil.OK, status[0]);
        String navigation = nextStarted().getDataString();
        // The navigation intent carries both points as latitude,longitude.
        assertTrue(navigation, navigation.contains("22.5366,114.0612") && navigation.contains("22.5466,114.0612"));
    }

    @Test
    public void imagePickerSendsThePickedPath() throws Exception {
        IWebview webview = openMain().getTopWebView();
        js(webview, "{\"type\":10}");
        // Type 10 opens ImagePickerActivity, which then starts an ACTION_PICK intent for the
        // gallery.
        ImagePickerActivity gallery = open(nextStarted());
        Intent pick = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The reply holds the path of the picked file Uri.
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/a.jpg"))));
        JSONObject picked = new JSONObject(lastCallback(webview).getString(0));
        assertEquals(10, picked.getInt("type"));
        assertEquals("/sdcard/a.jpg", picked.getString("data"));

        js(webview, "{\"type\":11}");
        ImagePickerActivity camera = open(nextStarted());
        Intent capture = shadowOf(camera).getNextStartedActivity();
        // Type 11 passes the photo's target Uri in the output extra, and that Uri's path is the
        // one sent back.
        Uri output = capture.getParcelableExtra("output");
        // The script count is taken before the cancelled result, to show that a cancel sends
        // nothing.
        int sent = scripts(webview).size();
        shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertEquals(sent, scripts(webview).size());
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        JSONObject photo = new JSONObject(lastCallback(webview).getString(0));
        assertEquals(11, photo.getInt("type"));
        assertEquals(output.getPath(), photo.getString("data"));
    }

    @Test
    public void signPageShowsTheUrlAndReportsBack() throws Exception {
        IWebview webview = openMain().getTopWebView();
        js(webview, "{\"type\":13,\"data\":\"https://sign.example/page\"}");
        // setup runs the activity through create, start and resume with the intent that type 13
        // started.
        ActivityController<SignPayActivity> sign = Robolectric.buildActivity(SignPayActivity.class, nextStarted()).setup();
        Intent shown = shadowOf(sign.get()).getNextStartedActivity();
        assertEquals("jst.com.paylibrary.activity.JstWebviewActivity", shown.getComponent().getClassName());
        assertEquals("https://sign.example/page", shown.getStringExtra("url"));
        // Returning to the page after the sign page sends the type 13 reply and finishes the
        // activity.
        sign.pause().resume();
        assertEquals(13, new JSONObject(lastCallback(webview).getString(0)).getInt("type"));
        assertTrue(sign.get().isFinishing());
    }

    @Test
    public void payOpensTheWebAppWithItsData() throws Exception {
        MainFragmentActivity main = openMain();
        // PaySDK.pay starts an activity that opens a new webview. Its launch arguments carry the
        // pay string unchanged under jstExtraData.
        PaySDK.pay("{\"orderId\":\"42\"}", main);
        open(shadowOf(main).getNextStartedActivity());
        JSONObject args = new JSONObject(lastWebview().obtainApp().obtainLaunchArgs());
        assertEquals("{\"orderId\":\"42\"}", args.getString("jstExtraData"));
    }

    @Test
    public void badMessagesAnswerErrorAndUnknownTypesNothing() throws Exception {
        IWebview webview = openMain().getTopWebView();
        int[] status = new int[1];
        // Each bad message gets false with ERROR: text that is not JSON, a message with no type,
        // and type 2 with no data.
        for (String bad : new String[] {"not json", "{\"data\":1}", "{\"type\":2}"}) {
            js(webview, bad);
            assertEquals("[false]", lastCallback(webview, status).toString());
            assertEquals(JSUtil.ERROR, status[0]);
        }
        int sent = scripts(webview).size();
        // An unknown type sends no script at all, so the count is unchanged.
        js(webview, "{\"type\":99}");
        assertEquals(sent, scripts(webview).size());
    }

    /**
     * Returns the newest webview in the SDK list; the list must not be empty.
     */
    private static IWebview lastWebview() {
        List<IWebview> webviews = SDK.obtainAllIWebview();
        return webviews.get(webviews.size() - 1);
    }
}
