/*
 * Feeds the welcome ViewPager from a fixed fragment list. As a FragmentPagerAdapter, it keeps
 * created pages in the fragment manager rather than destroying them, and the page count follows
 * the list size.
 */
package com.welvolor.bbwtt.bbwtt_bootpage_module;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The welcome pages, in the order of the list.
 */
public class BootPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public BootPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
