/*
 * Runs the near page and the parking show screen against a local parking server and a fixed
 * location, and checks what they draw and send. It covers the markers, price labels and cards for
 * the parkings around the fix, the type filters, marker and card selection and the relocate
 * button. It also covers the no-parking prompt, denied permissions, card details and navigation,
 * and the list the show screen hands back to the web app. Each test reaches the server and the fix
 * through system properties set before it and cleared after it. Helpers wait for map redraws,
 * because answers come in on network threads and are drawn on the main looper.
 */
package com.welnolin.smartpark.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.model.LatLng;
import com.sun.net.httpserver.HttpServer;
import com.welnolin.smartpark.AppRun;
import com.welnolin.smartpark.R;
import com.welnolin.smartpark.base.GlobalApplication;

import io.dcloud.common.DHInterface.IWebview;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import parkingserver.ParkingServer;

/** Jobs 6-8: the near page, its parking cards and the parking show screen, against the parking server stand-in. */
public class ParkingMapTest extends AppRun {
    /**
     * Started once for the class on a free port and stopped after the last test.
     */
    private static HttpServer server;
    private static String serverUrl;
    // Near 市民中心; converted to map coordinates it has (nearest first) 001(02), 002(01, full), 004(01), 003(02),
    // 005(02, full), 006(01) within 3000 m.
    private static final String FIX = "22.5420,114.0590";
    /**
     * The three permissions the screens ask for, in the order passed to
     * onRequestPermissionsResult; answers() builds a result array of the same length.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @BeforeClass
    public static void startServer() throws Exception {
        server = ParkingServer.start(0);
        serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void point() {
        // Set before each test, so every screen a test opens queries this server and takes this
        // fix; a test may change either one partway through.
        System.setProperty("smartpark.server", serverUrl);
        System.setProperty("location.fix", FIX);
    }

    @After
    public void reset() {
        // Cleared so that later test classes do not inherit them; AppStart, for one, starts its
        // own server only when the property is unset.
        System.clearProperty("smartpark.server");
        System.clearProperty("location.fix");
    }

    @Test
    public void nearPageShowsTheParkingsAroundTheFix() {
        NearFragment near = near();
        BaiduMap map = map(near.getView());
        // The fix as drawn on the map: the map centres on it, and it is FIX after conversion, not
        // FIX itself.
        MyLocationData fix = map.getLocationData();
        assertEquals(new LatLng(fix.latitude, fix.longitude).toString(), map.getMapStatus().target.toString());
        // 22.5420,114.0590 converted to map coordinates gives about 22.5477,114.0656.
        assertEquals(22.5477, fix.latitude, 0.0001);
        assertEquals(114.0656, fix.longitude, 0.0001);
        // The city comes from geocoding the first fix and is kept on the application.
        assertEquals("深圳市", app().getLocationCity());

        // Type "": both types, nearest first; full parkings grey, the first one highlighted.
        assertEquals(6, pager(near.getView()).getAdapter().getCount());
        // The labels follow the nearest-first order 001, 002, 004, 003, 005, 006 given with FIX.
        assertEquals(asList("¥5", "¥2.5", "¥2.5", "¥5", "¥6", "¥2.5"), texts(map));
        // Marker 0 carries the highlight as the selected card; markers 1 and 4, which are 002 and
        // 005, are full and grey, and the rest show free spaces.
        assertEquals(asList(R.drawable.icon_parking_select, R.drawable.icon_parking_empty,
                R.drawable.icon_parking_enough, R.drawable.icon_parking_enough, R.drawable.icon_parking_empty,
                R.drawable.icon_parking_enough), icons(map));
        // The cards show and the no-parking prompt stays hidden when the answer has parkings.
        assertEquals(View.VISIBLE, near.getView().findViewById(R.id.layout_ll_vpager).getVisibility());
        assertEquals(View.GONE, near.getView().findViewById(R.id.layout_ll_no_parking_prompt).getVisibility());

        // Two pans of about 200 m each add up to a requery.
        LatLng here = map.getMapStatus().target;
        // Both pans are built from the same starting target, so the second lies 0.0036 degrees,
        // about 400 m, away; idling between them lets the first settle on its own.
        move(map, new LatLng(here.latitude + 0.0018, here.longitude));
        idle();
        move(map, new LatLng(here.latitude + 0.0036, here.longitude));
        // Waits for one redraw of the overlays and fails after ten seconds.
        awaitDraws(map, 1);
    }

    @Test
    public void filtersRequeryByType() {
        NearFragment near = near();
        View page = near.getView();
        MainFragmentActivity main = (MainFragmentActivity) near.getActivity();
        Button all = (Button) page.findViewById(R.id.btn_all);
        // The type button opens the type panel and turns the tab bar's background to
        // half-transparent black.
        all.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_type_parking).getVisibility());
        assertEquals(0x80000000, ((ColorDrawable) MainScreenTest.tabBar(main).getBackground()).getColor());

        // Choosing a type closes the panel, renames the button, moves the selected icon and
        // requeries; indoor gives three parkings, each drawn with the indoor icon.
        page.findViewById(R.id.iv_parking_type_indoor).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.layout_type_parking).getVisibility());
        assertEquals("车场", all.getText().toString());
        assertFilterIcons(page, R.drawable.icon_parking_all_unselect, R.drawable.icon_parking_indoor_select,
                R.drawable.icon_parking_side_unselect);
        awaitDraws(map(page), 1);
        assertEquals(asList(R.drawable.icon_in_door, R.drawable.icon_in_door, R.drawable.icon_in_door), typeIcons(page));

        // Each choice starts by reopening the panel, as the user would.
        all.performClick();
        page.findViewById(R.id.iv_parking_type_side).performClick();
        assertEquals("路边", all.getText().toString());
        assertFilterIcons(page, R.drawable.icon_parking_all_unselect, R.drawable.icon_parking_indoor_unselect,
                R.drawable.icon_parking_side_select);
        awaitDraws(map(page), 1);
        assertEquals(asList(R.drawable.icon_out_side, R.drawable.icon_out_side, R.drawable.icon_out_side), typeIcons(page));

        all.performClick();
        // Back to all types: both kinds return, six cards as on the first load.
        page.findViewById(R.id.iv_parking_type_all).performClick();
        assertEquals("全部", all.getText().toString());
        assertFilterIcons(page, R.drawable.icon_parking_all_select, R.drawable.icon_parking_indoor_unselect,
                R.drawable.icon_parking_side_unselect);
        awaitDraws(map(page), 1);
        assertEquals(6, pager(page).getAdapter().getCount());
    }

    @Test
    public void markersCardsMapClickAndRelocate() {
        View page = near().getView();
        BaiduMap map = map(page);
        ViewPager pager = pager(page);
        // Clicking a marker moves the pager to that card and the highlight to that marker; marker
        // 0 goes back to its plain icon.
        map.clickMarker(markers(map).get(1));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(asList(R.drawable.icon_parking_enough, R.drawable.icon_parking_select,
                R.drawable.icon_parking_enough, R.drawable.icon_parking_enough, R.drawable.icon_parking_empty,
                R.drawable.icon_parking_enough), icons(map));

        // Paging the cards moves the highlight the other way, here to marker 3, while the full
        // markers keep their grey icon.
        pager.setCurrentItem(3);
        assertEquals(asList(R.drawable.icon_parking_enough, R.drawable.icon_parking_empty,
                R.drawable.icon_parking_enough, R.drawable.icon_parking_select, R.drawable.icon_parking_empty,
                R.drawable.icon_parking_enough), icons(map));
        // The first and last parkings stay in view once the pager settles.
        map.clickMarker(markers(map).get(5));
        // Idling lets the pager's settle run before its position is read.
        idle();
        assertEquals(5, pager.getCurrentItem());
        pager.setCurrentItem(0);
        idle();
        assertEquals(0, pager.getCurrentItem());

        // A map click away from any marker hides the cards and shows the relocate button.
        map.clickMap(new LatLng(22.55, 114.06));
        assertEquals(View.GONE, page.findViewById(R.id.layout_ll_vpager).getVisibility());
        View relocate = page.findViewById(R.id.iv_relocation_bottom);
        assertEquals(View.VISIBLE, relocate.getVisibility());

        // The next fix is near 会展中心: the map follows it and the cards come back.
        System.setProperty("location.fix", "22.5310,114.0550");
        relocate.performClick();
        // Two redraws are awaited here, the same count as when the page first opens.
        awaitDraws(map, 2);
        MyLocationData fix = map.getLocationData();
        assertEquals(new LatLng(fix.latitude, fix.longitude).toString(), map.getMapStatus().target.toString());
        // 22.5310 converts to about 22.5367 in map coordinates.
        assertEquals(22.5367, fix.latitude, 0.0001);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_ll_vpager).getVisibility());
        assertEquals(View.GONE, relocate.getVisibility());
    }

    @Test
    public void emptyOrFailedAnswerShowsTheNoParkingPrompt() throws Exception {
        View page = near().getView();
        BaiduMap map = map(page);
        View prompt = page.findViewById(R.id.layout_ll_no_parking_prompt);
        View cards = page.findViewById(R.id.layout_ll_vpager);
        // The starting target is kept so the map can come back to it after the empty area.
        LatLng here = map.getMapStatus().target;
        // In an area with no parkings in range, the answer is empty: the prompt shows, the cards
        // hide, the pager empties and every overlay is removed.
        move(map, new LatLng(30.0, 120.0));
        idleUntil(() -> prompt.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cards.getVisibility());
        assertEquals(0, pager(page).getAdapter().getCount());
        assertEquals(0, map.getOverlays().size());

        // Returning to the start brings the parkings back and hides the prompt.
        move(map, here);
        idleUntil(() -> prompt.getVisibility() == View.GONE);
        // A server socket opened and closed at once leaves a local port with nothing listening, so
        // the next query fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("smartpark.server", "http://127.0.0.1:" + socket.getLocalPort());
        }
        // A type change forces a requery, here to that port; the failure shows the same prompt as
        // an empty answer does.
        page.findViewById(R.id.iv_parking_type_indoor).performClick();
        idleUntil(() -> prompt.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cards.getVisibility());
    }

    @Test
    public void deniedPermissionShowsAToastAndNoFix() {
        MainFragmentActivity main = openMain();
        NearFragment near = nearFragment(main);
        // The user denies all three permissions: the page shows a toast and sets no location on
        // the map.
        near.onRequestPermissionsResult(1, PERMISSIONS, answers(PackageManager.PERMISSION_DENIED));
        idle();
        assertEquals("必须同意所有权限才能使用本程序", ShadowToast.getTextOfLatestToast());
        assertNull(map(near.getView()).getLocationData());
    }

    @Test
    public void parkingCardShowsTheParkingAndOpensDetailsAndNavigation() {
        View page = near().getView();
        // Cards are found by their address field, which holds the name for an indoor parking and
        // the address for a roadside one.
        View indoor = card(page, "市民中心地下停车场");
        assertEquals(R.drawable.icon_in_door, icon(indoor, R.id.iv_vp_item_parking_type));
        assertEquals("首小时10元，之后每小时5元，24小时内最高收费60元", text(indoor, R.id.tv_parking_pay_fareruledescl));
        // 126 of 800 spaces are free, and the distance under 1000 m is shown in whole metres.
        assertEquals("126", text(indoor, R.id.tv_vp_item_available_park));
        assertEquals("共800车位", text(indoor, R.id.tv_vp_item_total_park));
        assertEquals("距您273米", text(indoor, R.id.tv_vp_item_distance));
        // Roadside cards show the address; above 1000 m the distance is in kilometres.
        View roadside = card(page, "深圳市福田区福华三路168号旁");
        assertEquals(R.drawable.icon_out_side, icon(roadside, R.id.iv_vp_item_parking_type));
        assertEquals("距您1.3公里", text(roadside, R.id.tv_vp_item_distance));

        // A card click opens SDK_WebView with the detail page's url, built from the parking id and
        // the same 273 m, and also passes the id on its own.
        indoor.performClick();
        Intent details = nextStarted();
        assertEquals(SDK_WebView.class.getName(), details.getComponent().getClassName());
        assertEquals("page/park/park_info.html?parkId=P440304001&distance=273", details.getStringExtra("url"));
        assertEquals("P440304001", details.getStringExtra("parkelecid"));

        // Without a map app that answers the navigation intent, the button shows an install prompt
        // instead.
        indoor.findViewById(R.id.iv_vp_item_navigation).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // The dialog's context wraps the page's own context.
        assertSame(page.getContext(), ((ContextWrapper) prompt.getContext()).getBaseContext());
        assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？", shadowOf(prompt).getMessage().toString());

        // With a map app installed, the same button sends an ACTION_VIEW route from the stored fix
        // to the parking's map coordinates.
        installMapApp();
        indoor.findViewById(R.id.iv_vp_item_navigation).performClick();
        Intent navigation = nextStarted();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        String route = navigation.getDataString();
        // The origin is built from the location stored on the application, so it matches whatever
        // the fix converted to.
        String origin = "origin=latlng:" + app().getLocationLatitude() + "," + app().getLocationLongtitude();
        assertTrue(route, route.contains(origin) && route.contains("destination=latlng:22.5452,114.0655"));
    }

    @Test
    public void parkingShowScreenListsOneTypeAndReportsBack() throws Exception {
        IWebview webview = openMain().getTopWebView();
        // Type 3 from the web app opens the show screen for indoor parkings; type 4, further down,
        // opens it for roadside ones.
        ParkingShowActivity indoor = show(webview, 3);
        View screen = indoor.getWindow().getDecorView();
        assertEquals("车场", text(screen, R.id.tv_parking_type));
        assertEquals(asList(R.drawable.icon_in_door, R.drawable.icon_in_door, R.drawable.icon_in_door), typeIcons(screen));
        // The map centre is kept to check the coordinates sent back.
        LatLng centre = map(screen).getMapStatus().target;
        // The last card stays in view once the pager has scrolled to it and settled.
        map(screen).clickMarker(markers(map(screen)).get(2));
        // Looper time is advanced so the pager's scroll animation can run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager(screen).computeScroll(); // as the frames drawn do: the scroll ends, then it settles
        pager(screen).computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, pager(screen).getCurrentItem());
        // The list button sends a type 3 message with the map centre and the three indoor
        // parkings' ids, then closes the screen.
        indoor.findViewById(R.id.btn_list).performClick();
        // Index 0 of the callback's argument array holds the message as a JSON string.
        JSONObject sent = new JSONObject(lastCallback(webview).getString(0));
        assertEquals(3, sent.getInt("type"));
        // The coordinates sent are exactly the map centre, with no tolerance.
        assertEquals(centre.latitude, sent.getJSONObject("data").getDouble("latitude"), 0);
        assertEquals(centre.longitude, sent.getJSONObject("data").getDouble("longitude"), 0);
        // 001, 003 and 005 are the type 02 parkings, the ones drawn with the indoor icon, in card
        // order.
        assertEquals("[\"P440304001\",\"P440304003\",\"P440304005\"]", ids(sent));
        assertTrue(indoor.isFinishing());

        ParkingShowActivity roadside = show(webview, 4);
        screen = roadside.getWindow().getDecorView();
        assertEquals("路边", text(screen, R.id.tv_parking_type));
        assertEquals(asList(R.drawable.icon_out_side, R.drawable.icon_out_side, R.drawable.icon_out_side), typeIcons(screen));
        // The back arrow reports the same way as the list button: the three roadside ids are sent,
        // then the screen closes.
        roadside.findViewById(R.id.iv_back).performClick();
        assertEquals("[\"P440304002\",\"P440304004\",\"P440304006\"]", ids(new JSONObject(lastCallback(webview).getString(0))));
        assertTrue(roadside.isFinishing());
    }

    /**
     * Queries held until the user has left the near page and the parking show screen: the near page's
     * answer crashes no network thread, and the show screen's leaves its destroyed map as it was.
     */
    @Test
    public void answersThatLandAfterTheUserLeftAreDropped() throws Exception {
        // Uncaught exceptions on any thread, including the client's network threads, are collected
        // here so the test can check them.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // open holds every request until both screens are gone; answered counts the two answers,
        // one for each screen.
        CountDownLatch open = new CountDownLatch(1);
        CountDownLatch answered = new CountDownLatch(2);
        HttpServer held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request blocks here until open is released, then gets an empty JSON object.
        held.createContext("/", exchange -> {
            try {
                open.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // The length 2 matches the two bytes of "{}".
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
            answered.countDown();
        });
        held.start();
        try {
            NearFragment near = near();
            ParkingShowActivity show = show(openMain().getTopWebView(), 3);
            BaiduMap showMap = map(show.getWindow().getDecorView());
            // A copy of the show screen's overlays from before the held query, to compare with
            // once its answer lands.
            List<Overlay> drawn = new ArrayList<>(showMap.getOverlays());
            // Only queries made from here on go to the held server; both screens were already
            // drawn from the shared one.
            System.setProperty("smartpark.server", "http://127.0.0.1:" + held.getAddress().getPort());
            // Moving both maps to 22.56,114.06 starts one held query for each screen.
            move(map(near.getView()), new LatLng(22.56, 114.06));
            move(showMap, new LatLng(22.56, 114.06));
            idle();
            // Both screens are destroyed while their queries wait.
            leave(near.getActivity());
            leave(show);
            // Only now are the two answers sent.
            open.countDown();
            assertTrue(answered.await(10, TimeUnit.SECONDS));
            Thread.sleep(300); // the callbacks run on the client's threads
            idle();
            // The destroyed show screen's map still holds the overlays it had before.
            assertEquals(drawn, showMap.getOverlays());
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            // Restored in finally, so a failed assertion does not leave later tests with their
            // crashes swallowed.
            Thread.setDefaultUncaughtExceptionHandler(handler);
            held.stop(0);
        }
    }

    /** The near page after the user grants the permissions it asks for, once both first replies are drawn. */
    private NearFragment near() {
        MainFragmentActivity main = openMain();
        // The near tab shows pager page 1, where the NearFragment lives.
        main.findViewById(R.id.tv_near).performClick();
        NearFragment near = nearFragment(main);
        // The permissions are granted in the shadow first, so any check the page makes after the
        // result sees them.
        grant();
        near.onRequestPermissionsResult(1, PERMISSIONS, answers(PackageManager.PERMISSION_GRANTED));
        // The first fix geocodes, and so does the first settle of the map: two queries.
        awaitDraws(map(near.getView()), 2);
        return near;
    }

    /**
     * The parking show screen that the web app's call opens, after the user grants the permissions it asks
     * for (revoked first, so each screen asks) and both first replies are drawn.
     */
    private ParkingShowActivity show(IWebview webview, int type) {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        js(webview, "{\"type\":" + type + "}");
        // The web app's call starts the show screen, and the recorded intent is opened as Android
        // would open it.
        ParkingShowActivity screen = open(nextStarted());
        grant();
        screen.onRequestPermissionsResult(1, PERMISSIONS, answers(PackageManager.PERMISSION_GRANTED));
        awaitDraws(map(screen.getWindow().getDecorView()), 2);
        return screen;
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    private static int[] answers(int answer) {
        // One result for each requested permission, all with the same answer.
        int[] answers = new int[PERMISSIONS.length];
        Arrays.fill(answers, answer);
        return answers;
    }

    /**
     * Runs the main looper task by task until the map has been redrawn n times (each reply with parkings
     * replaces every overlay), so that no reply still in flight lands later.
     */
    private static void awaitDraws(BaiduMap map, int n) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A draw is counted when the first overlay is a new object; an emptied map gives null and
        // is not counted, so an empty answer never ends the wait.
        Overlay seen = first(map);
        long end = System.currentTimeMillis() + 10000;
        for (int draws = 0; draws < n; ) {
            if (System.currentTimeMillis() > end) {
                fail("timed out after " + draws + " draws");
            }
            // With nothing queued, the answer is still on a network thread, so sleeping 10 ms
            // gives it time to post.
            if (looper.isIdle()) {
                sleep();
                continue;
            }
            // Tasks run one at a time, so a draw is noticed right after it happens, before later
            // tasks run.
            looper.runOneTask();
            Overlay now = first(map);
            if (now != null && now != seen) {
                draws++;
                seen = now;
            }
        }
        // Drains whatever is left once the count is reached.
        idle();
    }

    private static Overlay first(BaiduMap map) {
        List<Overlay> overlays = map.getOverlays();
        // null when the map has no overlays.
        return overlays.isEmpty() ? null : overlays.get(0);
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void move(BaiduMap map, LatLng target) {
        // The zoom is fixed at 17, so only the target changes.
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(target).zoom(17).build()));
    }

    private static GlobalApplication app() {
        return (GlobalApplication) RuntimeEnvironment.getApplication();
    }

    private static BaiduMap map(View root) {
        return ((MapView) root.findViewById(R.id.bmapView)).getMap();
    }

    private static ViewPager pager(View root) {
        return (ViewPager) root.findViewById(R.id.vp_parking_detail);
    }

    private static List<Marker> markers(BaiduMap map) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            // Markers only; the price labels are Text overlays, which texts() reads.
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    private static List<Integer> icons(BaiduMap map) {
        List<Integer> icons = new ArrayList<>();
        for (Marker marker : markers(map)) {
            // Icons are compared by resource id.
            icons.add(marker.getIcon().getResourceId());
        }
        return icons;
    }

    private static List<String> texts(BaiduMap map) {
        List<String> texts = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Text) {
                texts.add(((Text) overlay).getText());
            }
        }
        return texts;
    }

    /** The type icons of the cards in the pager (every card is kept as a child). */
    private static List<Integer> typeIcons(View root) {
        ViewPager pager = pager(root);
        // Fails unless the pager keeps every card as a child, because the icons are read from its
        // children in order.
        assertEquals(pager.getAdapter().getCount(), pager.getChildCount());
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            icons.add(icon(pager.getChildAt(i), R.id.iv_vp_item_parking_type));
        }
        return icons;
    }

    private static View card(View root, String title) {
        ViewPager pager = pager(root);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (title.equals(text(pager.getChildAt(i), R.id.tv_vp_item_parking_address))) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + title);
    }

    private static void assertFilterIcons(View page, int all, int indoor, int side) {
        assertEquals(asList(all, indoor, side), asList(icon(page, R.id.iv_parking_type_all),
                icon(page, R.id.iv_parking_type_indoor), icon(page, R.id.iv_parking_type_side)));
    }

    private static int icon(View root, int id) {
        // The shadow drawable records the resource it was made from, which is used here to tell
        // icons apart.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The parkelecid of each parking in the sent list, as a JSON array string in the order sent.
     */
    private static String ids(JSONObject sent) throws Exception {
        JSONArray parkings = sent.getJSONObject("data").getJSONArray("parklist");
        JSONArray ids = new JSONArray();
        for (int i = 0; i < parkings.length(); i++) {
            ids.put(parkings.getJSONObject(i).getString("parkelecid"));
        }
        return ids.toString();
    }

    @SafeVarargs
    private static <T> List<T> asList(T... values) {
        return Arrays.asList(values);
    }
}
