/* Stand-in for the Baidu map SDK's Text overlay (outside code not served here): a label at a point. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A text label made by BaiduMap.addOverlay from TextOptions. */
public class Text extends Overlay {
    private final LatLng position;
    private final String text;
    private int fontColor;

    Text(LatLng position, String text, int fontColor, int zIndex) {
        super(zIndex);
        this.position = position;
        this.text = text;
        this.fontColor = fontColor;
    }

    public void setFontColor(int color) {
        fontColor = color;
    }

    public int getFontColor() {
        return fontColor;
    }

    public String getText() {
        return text;
    }

    public LatLng getPosition() {
        return position;
    }
}
