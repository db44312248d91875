/* Stand-in for the Baidu map SDK's TextOptions (outside code not served here): describes a text label. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Chainable label description. Alignment and font size only affect drawing and are not kept. */
public class TextOptions extends OverlayOptions {
    private LatLng position;
    private String text;
    private int fontColor = 0xFF000000;
    private int zIndex;

    public TextOptions align(int alignX, int alignY) {
        return this;
    }

    public TextOptions fontSize(int size) {
        return this;
    }

    public TextOptions fontColor(int color) {
        fontColor = color;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Text(position, text, fontColor, zIndex);
    }
}
