/*
 * Supplies a ViewPager with one MyForumListFragment per title, built from its page index, and
 * labels each page from the same array, so the title array alone sets how many pages exist.
 */
package com.galbetra.forum.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galbetra.forum.fragment.person.MyForumListFragment;

/**
 * 我的帖子的两页：第0页发帖，第1页回帖，标题由MyForumActivity传入
 */
public class MyForumPagerAdapter extends FragmentPagerAdapter {
    private String[] mTitle;

    public MyForumPagerAdapter(FragmentManager fm, String[] title) {
        super(fm);
        mTitle = title;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it does not already hold a fragment for the
        // page.
        return MyForumListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return mTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitle[position];
    }
}
