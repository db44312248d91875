/*
 * Feeds a ViewPager from a fixed list of fragments: page i is fragment i of the list, and the page
 * count is the list's size.
 */
package com.welnolin.smartpark.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welnolin.smartpark.base.BaseFragment;

import java.util.List;

/**
 * 主页面各导航页的 Fragment 适配器.
 */
public class FmtPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held as given, so the pager sees whatever the list holds when it asks.
     */
    private List<BaseFragment> mFragments;

    public FmtPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
