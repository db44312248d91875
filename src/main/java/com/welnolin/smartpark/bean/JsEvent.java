/*
 * A message passed between native screens and the web app. type says which kind of message it is,
 * and the other fields hold that kind's tab index, event name, data, pay result and visibility
 * flags. Only event, showTab and show have getters; type, tab, data and payResult are only set,
 * and reach the JSON through the fields.
 */
package com.welnolin.smartpark.bean;

/**
 * 原生与 JS 之间的消息：经 EventBus 在原生页面间传递，转成 JSON 后回调给 WebApp.
 */
public class JsEvent {
    private int type;
    private int tab;
    private String event;
    private String data;
    private String payResult;
    private boolean showTab;
    private boolean show;

    public void setType(int type) {
        this.type = type;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }

    public boolean isShowTab() {
        return showTab;
    }

    public void setShowTab(boolean showTab) {
        this.showTab = showTab;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
