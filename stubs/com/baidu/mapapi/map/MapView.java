/* Stand-in for the Baidu map SDK's MapView (outside code not served here): a plain view holding one BaiduMap; nothing is drawn. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The map view; layouts inflate it. Its map keeps state but renders nothing. */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** No logo is drawn, so this does nothing. */
    public void setLogoPosition(LogoPosition position) {
    }

    /** No zoom controls are drawn, so this does nothing. */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
