/*
 * Feeds a ViewPager with the given fragments. As a FragmentStatePagerAdapter, it may destroy pages
 * that scroll away and rebuild them through getItem.
 */
package com.welvolor.bbwtt.adapter.lj;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the home tab: one fragment per channel, count pages.
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragmentsList;
    private int count;

    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList, int count) {
        super(fm);
        this.fragmentsList = fragmentsList;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentsList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the constructor, not from the list, so the list needs a
        // fragment at every index below count.
        return count;
    }
}
