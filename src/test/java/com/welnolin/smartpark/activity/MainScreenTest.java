/*
 * Checks the main screen's first jobs. The launcher screen hands over to the main screen and
 * finishes. The three tabs move the pager, swap their icons and colours, and tell the web app
 * which tab is shown. The back key asks for a second press before moving the task back, and a
 * hidden tab bar sends keys to the web app instead.
 */
package com.welnolin.smartpark.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.welnolin.smartpark.AppRun;
import com.welnolin.smartpark.R;

import io.dcloud.common.DHInterface.IWebview;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-3: splash, tab bar, back key. */
public class MainScreenTest extends AppRun {

    @Test
    public void splashOpensMainScreenAndCloses() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.welnolin.smartpark");
        LoadingActivity splash = open(launcher);
        Intent[] next = new Intent[1];
        // The next started intent is caught inside the loop, because the handover need not happen
        // at once.
        idleUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(MainFragmentActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tabsMoveThePagerAndTellTheLaunchWebview() {
        MainFragmentActivity main = openMain();
        IWebview webview = main.getTopWebView();
        // Type 5 with showTab true has the web app show the tab bar before the clicks.
        js(webview, "{\"type\":5,\"showTab\":true}");
        TextView parking = (TextView) main.findViewById(R.id.tv_parking);
        TextView near = (TextView) main.findViewById(R.id.tv_near);
        TextView mine = (TextView) main.findViewById(R.id.tv_mine);

        // Near is pager page 1. Mine and parking both stay on page 0 and differ only by the index
        // sent to lanuch.showTab: 2 for mine, 0 for parking.
        near.performClick();
        assertEquals(1, page(main));
        assertTab(near, R.drawable.icon_main_near_select, R.color.guide_item_selected);
        assertTab(parking, R.drawable.icon_main_parking_unselect, R.color.guide_item_unselected);
        assertEquals("lanuch.showTab(1)", last(scripts(webview)));

        mine.performClick();
        assertEquals(0, page(main));
        assertTab(mine, R.drawable.icon_main_me_select, R.color.guide_item_selected);
        assertTab(near, R.drawable.icon_main_near_unselect, R.color.guide_item_unselected);
        assertEquals("lanuch.showTab(2)", last(scripts(webview)));

        parking.performClick();
        assertEquals(0, page(main));
        assertTab(parking, R.drawable.icon_main_parking_select, R.color.guide_item_selected);
        assertTab(mine, R.drawable.icon_main_me_unselect, R.color.guide_item_unselected);
        assertEquals("lanuch.showTab(0)", last(scripts(webview)));
    }

    @Test
    public void backTwiceMovesTaskBackAndHiddenTabBarHandsKeysToTheWebApp() {
        MainFragmentActivity main = openMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows a warning; a second press right after it
        // moves the task back.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(shadowOf(main).isTaskMovedToBack());

        IWebview webview = main.getTopWebView();
        // With the tab bar hidden by the web app, a menu key press is consumed and passed to the
        // page as lanuch.back().
        js(webview, "{\"type\":5,\"showTab\":false}");
        assertEquals(View.GONE, tabBar(main).getVisibility());
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertEquals("lanuch.back()", last(scripts(webview)));
    }

    static void assertTab(TextView tab, int drawable, int color) {
        // Index 1 of the compound drawables is the top one, where the tab icon sits; the shadow
        // records which resource it was made from.
        Drawable top = tab.getCompoundDrawables()[1];
        assertEquals(drawable, shadowOf(top).getCreatedFromResId());
        assertEquals(tab.getResources().getColor(color), tab.getCurrentTextColor());
    }

    static String last(List<String> list) {
        return list.get(list.size() - 1);
    }

    /** The tab bar (the fragments' base layouts hold an ll_bottom too). */
    static View tabBar(MainFragmentActivity main) {
        return (View) main.findViewById(R.id.tv_parking).getParent();
    }

    static int page(MainFragmentActivity main) {
        // The current item of the main pager, which the tabs move.
        return ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem();
    }
}
