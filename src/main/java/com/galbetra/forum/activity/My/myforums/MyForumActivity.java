/*
 * Shows a two-tab screen backed by MyForumPagerAdapter, with a title and a back control. init sets
 * the layout and binds the views before initView uses them. The pager and the tab strip share one
 * adapter, so the tabs follow the adapter's pages.
 */
package com.galbetra.forum.activity.My.myforums;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.adapter.MyForumPagerAdapter;
import com.galbetra.forum.base.BaseActivity;

/**
 * 我的帖子
 */
public class MyForumActivity extends BaseActivity {

    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tabLayout)
    TabLayout mTabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Titles in page order, "发帖" first and "回帖" second, handed to the adapter.
     */
    private static String[] mTitle = {"发帖", "回帖"};

    private MyForumPagerAdapter mAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_forum);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initView();
    }

    private void initView() {
        tv_title.setText("我的帖子");

        mAdapter = new MyForumPagerAdapter(getSupportFragmentManager(), mTitle);
        viewpager.setAdapter(mAdapter);
        // With two pages, a limit of 2 keeps both in memory, so switching tabs does not rebuild
        // either fragment.
        viewpager.setOffscreenPageLimit(2);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(viewpager);
        // Tabs are read from the adapter after setupWithViewPager has linked the strip to the
        // pager.
        mTabLayout.setTabsFromPagerAdapter(mAdapter);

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
