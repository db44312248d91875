/*
 * A ViewPager whose swipe gestures can be switched off. With noScroll set, both touch hooks return
 * false before the pager sees the event, so a swipe neither moves the page nor is consumed. Code
 * can still change the page.
 */
package com.welnolin.smartpark.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势滑动的 ViewPager；setCurrentItem 仍可切换页面.
 */
public class NoSlideViewPager extends ViewPager {
    private boolean noScroll = false;

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSetNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
