/*
 * Checks SearchParkingActivity, whose history rows are ParkingDetailInfo records stored with
 * LitePal under a user id. Typing replaces the history list with results limited to the location
 * city. A picked place is saved once for the current user and goes back as an activity result, or
 * as a type 14 callback when the web app opened the search. Clearing deletes only this user's
 * rows. The last test feeds the result into NearFragment and checks that the map recentres there.
 */
package com.welnolin.smartpark.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.welnolin.smartpark.AppRun;
import com.welnolin.smartpark.R;
import com.welnolin.smartpark.base.GlobalApplication;
import com.welnolin.smartpark.bean.ParkingDetailInfo;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;

/** Job 9: place search with per-user history, returned to the web app or to the calling screen. */
public class SearchParkingTest extends AppRun {
    /**
     * Holds the location city and the login user id that history rows are tagged with.
     */
    private GlobalApplication app;

    @Before
    public void inShenzhen() {
        app = (GlobalApplication) RuntimeEnvironment.getApplication();
        // Search results depend on this city, as the later 广州塔 search shows.
        app.setLocationCity("深圳市");
    }

    @Test
    public void historyIsPerUserAndSearchResultsReplaceIt() {
        save("会展中心", "深圳市福田区福华三路", 22.5366, 114.0612, app.getLoginUserId());
        // Saved under another user id, so it must not appear in this user's history.
        save("广州塔", "广州市海珠区阅江西路", 23.1125, 113.3310, "other");
        SearchParkingActivity search = openSearch();
        assertEquals(View.VISIBLE, view(search, R.id.lv_search_history).getVisibility());
        assertEquals(View.VISIBLE, view(search, R.id.tv_delete_all_history).getVisibility());
        assertEquals(list("会展中心"), names(search, R.id.lv_search_history));

        type(search, "福田");
        assertEquals(list("市民中心", "会展中心", "华强北"), names(search, R.id.lv_search_result));
        assertEquals(View.VISIBLE, view(search, R.id.lv_search_result).getVisibility());
        assertEquals(View.GONE, view(search, R.id.lv_search_history).getVisibility());
        assertEquals(View.GONE, view(search, R.id.tv_delete_all_history).getVisibility());
        // The clear-text icon shows only while there is text, as its state after the click below
        // confirms.
        assertEquals(View.VISIBLE, view(search, R.id.iv_del_all).getVisibility());

        type(search, "广州塔"); // another city's place is not found
        assertEquals(View.VISIBLE, view(search, R.id.layout_search_no_result).getVisibility());

        // Clearing the text brings the history back in place of the results.
        view(search, R.id.iv_del_all).performClick();
        assertEquals("", input(search).getText().toString());
        assertEquals(View.VISIBLE, view(search, R.id.lv_search_history).getVisibility());
        assertEquals(View.GONE, view(search, R.id.lv_search_result).getVisibility());
        assertEquals(View.GONE, view(search, R.id.iv_del_all).getVisibility());
    }

    @Test
    public void pickedPlaceIsSavedOnceAndReturnedAsActivityResult() {
        // This place equals the one picked later but belongs to another user, so the current user
        // starts with no history.
        save("市民中心", "深圳市福田区福中三路", 22.5485, 114.0661, "other");
        SearchParkingActivity search = openSearch();
        assertEquals(View.GONE, view(search, R.id.lv_search_history).getVisibility());
        assertEquals(View.GONE, view(search, R.id.tv_delete_all_history).getVisibility());
        type(search, "市民");
        click(search, R.id.lv_search_result, 0);
        assertPicked(search);
        // Picking from the results stored exactly one row for the current user.
        assertEquals(1, rows(app.getLoginUserId())); // another user's equal place does not count

        search = openSearch(); // from the history: returned, not saved again
        assertEquals(list("市民中心"), names(search, R.id.lv_search_history));
        click(search, R.id.lv_search_history, 0);
        assertPicked(search);

        search = openSearch(); // the same place from the results: already in the history
        type(search, "市民");
        click(search, R.id.lv_search_result, 0);
        assertPicked(search);
        // Still one row each: picking an already-saved place adds none, and the other user's row
        // is untouched.
        assertEquals(1, rows(app.getLoginUserId()));
        assertEquals(1, rows("other"));
    }

    @Test
    public void webAppSearchAnswersWithType14Callback() throws Exception {
        IWebview webview = openMain().getTopWebView();
        js(webview, "{\"type\":14}");
        SearchParkingActivity search = open(nextStarted());
        type(search, "会展");
        click(search, R.id.lv_search_result, 0);
        int[] status = new int[1];
        JSONObject info = new JSONObject(lastCallback(webview, status).getString(0));
        assertEquals(JSUtil.OK, status[0]);
        assertEquals(14, info.getInt("type"));
        JSONObject data = info.getJSONObject("data");
        assertEquals(22.5366, data.getDouble("latitude"), 0);
        assertEquals(114.0612, data.getDouble("longitude"), 0);
        assertEquals("深圳市福田区福华三路", data.getString("address"));
        assertEquals("会展中心", data.getString("name"));
        assertTrue(search.isFinishing());
        // On the web app path the answer goes only through the callback, so the activity result
        // stays RESULT_CANCELED while the place is still saved once.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
        assertEquals(1, rows(app.getLoginUserId()));
    }

    @Test
    public void clearAllDeletesThisUsersPlacesAndBackArrowFinishes() {
        save("会展中心", "深圳市福田区福华三路", 22.5366, 114.0612, app.getLoginUserId());
        save("华强北", "深圳市福田区华强北路", 22.5478, 114.0943, "other");
        SearchParkingActivity search = openSearch();
        // Only the current user's rows are deleted, the history adapter empties and the button
        // text becomes a confirmation.
        view(search, R.id.tv_delete_all_history).performClick();
        assertEquals(0, rows(app.getLoginUserId()));
        assertEquals(1, rows("other"));
        assertEquals(0, ((ListView) view(search, R.id.lv_search_history)).getAdapter().getCount());
        assertEquals("已清空所有搜索历史记录", ((Button) view(search, R.id.tv_delete_all_history)).getText().toString());

        view(search, R.id.iv_back).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void nearPageRecentresOnThePickedPlace() {
        MainFragmentActivity main = openMain();
        NearFragment near = nearFragment(main);
        SearchParkingActivity search = openSearch();
        type(search, "科技园");
        click(search, R.id.lv_search_result, 0);
        System.setProperty("smartpark.server", "http://127.0.0.1:9"); // nothing listens: the re-query fails
        try {
            // Passes the search's result code and Intent straight to NearFragment as the answer to
            // request 16.
            near.onActivityResult(16, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
            MapStatus status = ((MapView) main.findViewById(R.id.bmapView)).getMap().getMapStatus();
            // The map target must equal the picked place's coordinates exactly, since the delta is
            // 0.
            assertEquals(22.5465, status.target.latitude, 0);
            assertEquals(113.9535, status.target.longitude, 0);
            View prompt = main.findViewById(R.id.layout_ll_no_parking_prompt);
            // The failed re-query shows the no-parking prompt asynchronously, hence idleUntil.
            idleUntil(() -> prompt.getVisibility() == View.VISIBLE);
        } finally {
            // Cleared even on failure, so the unreachable address does not leak into later tests.
            System.clearProperty("smartpark.server");
        }
    }

    private SearchParkingActivity openSearch() {
        return open(new Intent(app, SearchParkingActivity.class));
    }

    private static void assertPicked(SearchParkingActivity search) {
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals(22.5485, result.getDoubleExtra("latitude", 0), 0);
        // Longitude is read under the extra key longtitude.
        assertEquals(114.0661, result.getDoubleExtra("longtitude", 0), 0);
        assertEquals("市民中心", result.getStringExtra("name"));
        assertEquals("深圳市福田区福中三路", result.getStringExtra("address"));
    }

    private static void save(String name, String address, double lat, double lng, String userId) {
        ParkingDetailInfo place = new ParkingDetailInfo();
        place.setName(name);
        place.setAddress(address);
        place.setLatitude(lat);
        place.setLongtitude(lng);
        place.setUserId(userId);
        // LitePal's save() returns false when the row is not stored, which fails the test at the
        // setup step.
        assertTrue(place.save());
    }

    private static int rows(String userId) {
        // Counts the rows for one user id; the history, clear-all and save-once checks all rely on
        // it.
        return DataSupport.where("userId = ?", userId).find(ParkingDetailInfo.class).size();
    }

    private static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static EditText input(Activity activity) {
        return (EditText) view(activity, R.id.et_search_parking);
    }

    private static void type(Activity activity, String text) {
        input(activity).setText(text);
        // Runs pending tasks so that the lists reflect the new text before any assertion.
        idle();
    }

    private static void click(Activity activity, int list, int position) {
        ListView lv = (ListView) view(activity, list);
        // performItemClick with a null view fires the list's item listener for that position and
        // its adapter id.
        lv.performItemClick(null, position, lv.getAdapter().getItemId(position));
    }

    private static List<String> names(Activity activity, int list) {
        ListView lv = (ListView) view(activity, list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Both list adapters hold ParkingDetailInfo items, and only their names are compared.
            names.add(((ParkingDetailInfo) lv.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static List<String> list(String... names) {
        return Arrays.asList(names);
    }
}
