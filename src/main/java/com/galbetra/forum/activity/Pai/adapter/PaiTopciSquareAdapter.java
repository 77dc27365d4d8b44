/*
 * Pager adapter for the topic square: position 0 creates a PaiTopicFragment and every other
 * position a PaiNewTopicFragment, while the page count and titles come from the titles array.
 */
package com.galbetra.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galbetra.forum.fragment.pai.PaiNewTopicFragment;
import com.galbetra.forum.fragment.pai.PaiTopicFragment;

/**
 * 话题广场的两页，顺序与标题一致：0 话题排行榜，1 最新话题
 */
public class PaiTopciSquareAdapter extends FragmentPagerAdapter {

    private String[] mTitles;

    public PaiTopciSquareAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new PaiTopicFragment() : new PaiNewTopicFragment();
    }

    @Override
    public int getCount() {
        // The array length sets the page count, so each position past 0 gets the second fragment
        // type.
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
