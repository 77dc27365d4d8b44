/*
 * Shows the topic square as two tabbed pages, a topic ranking and the latest topics, backed by a
 * fragment pager adapter built from the same two titles. init binds the views first. initView then
 * connects the pager to the tab strip, and initListener makes the finish button close the screen.
 */
package com.galbetra.forum.activity.Pai;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.Pai.adapter.PaiTopciSquareAdapter;
import com.galbetra.forum.base.BaseActivity;

public class PaiTopicSquareActivity extends BaseActivity {
    @Bind(R.id.viewpager) ViewPager viewpager;
    @Bind(R.id.tabLayout) TabLayout tabLayout;
    @Bind(R.id.rl_finish) RelativeLayout rl_finish;
    /**
     * Tab titles in display order. The same array is handed to the adapter.
     */
    private static final String[] mTitles = new String[]{"话题排行榜", "最新话题"};
    private PaiTopciSquareAdapter mAdapter;

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_paitopicsquare);
        ButterKnife.bind(this);
        setSlidrCanBack();

        initView();
        initListener();
    }

    private void initView(){
        // A limit of 2 covers both pages, so switching tabs keeps the other page's fragment alive.
        viewpager.setOffscreenPageLimit(2);
        mAdapter=new PaiTopciSquareAdapter(getSupportFragmentManager(),mTitles);
        viewpager.setAdapter(mAdapter);

        // Unselected tabs show gray text and the selected tab shows black.
        tabLayout.setTabTextColors(Color.GRAY,Color.BLACK);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabsFromPagerAdapter(mAdapter);
        // Opens on the ranking page, the first title.
        viewpager.setCurrentItem(0);    //默认的页面
    }

    private void initListener(){
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
