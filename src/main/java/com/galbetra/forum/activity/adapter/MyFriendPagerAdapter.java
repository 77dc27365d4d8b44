/*
 * Supplies a ViewPager with one MyFriendListFragment per page; the title array passed in sets both
 * the page count and each tab's title.
 */
package com.galbetra.forum.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galbetra.forum.fragment.person.MyFriendListFragment;

/**
 * 我的好友的两页：第0页关注，第1页粉丝，标题由MyFriendActivity传入
 */
public class MyFriendPagerAdapter extends FragmentPagerAdapter {
    private String[] mTitle;

    public MyFriendPagerAdapter(FragmentManager fm, String[] title) {
        super(fm);
        mTitle = title;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built from the page index. FragmentPagerAdapter calls getItem only
        // when it holds no fragment for that position yet, so the index is the fragment's only
        // input.
        return MyFriendListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Each title adds one page, and that page's index is what newInstance receives.
        return mTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitle[position];
    }
}
