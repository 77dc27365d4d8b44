/*
 * Shows a two-tab screen whose pages come from MyFriendPagerAdapter, with a title bar and a back
 * control. init sets the layout and binds the views before initView, because initView uses the
 * fields that ButterKnife fills in. The tab strip takes its tabs from the same adapter that feeds
 * the pager. An intent extra can open the second tab.
 */
package com.galbetra.forum.activity.My.myFriends;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.adapter.MyFriendPagerAdapter;
import com.galbetra.forum.base.BaseActivity;

/**
 * 我的好友
 */
public class MyFriendActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.tabLayout)
    TabLayout mTabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Tab titles in page order: index 0 is "关注" and index 1 is "粉丝", the tab chosen by the toFans
     * extra.
     */
    private static String[] mTitle = {"关注", "粉丝"};

    private MyFriendPagerAdapter mAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_friend);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initView();
    }

    private void initView() {
        tv_title.setText("我的好友");

        mAdapter = new MyFriendPagerAdapter(getSupportFragmentManager(), mTitle);
        viewpager.setAdapter(mAdapter);
        // With two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either one.
        viewpager.setOffscreenPageLimit(2);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(viewpager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        // The extra defaults to false, so without it the first tab stays selected. getTabAt(1)
        // relies on the tabs having been built from the adapter just above.
        if (getIntent().getBooleanExtra("toFans", false)) {
            mTabLayout.getTabAt(1).select();
        }

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setAppTheme() {

    }

    /**
     * Closes with finish without calling super.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
