/*
 * Pages through the entries of the list returned by MyApplication.getmSeletedImg(). It opens at
 * the "position" extra and shows an "n/total" counter plus a delete button for the current page.
 * Deletions edit that shared list directly, so no data is passed back. The finish button, back
 * press, a finished swipe, deleting the last entry and a failed delete all just set RESULT_OK.
 * init sets the layout, then binds views, and only then do initViews and initListeners use them.
 */
package com.galbetra.forum.activity.photo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.photo.adapter.SelectPhotoAdapter;
import com.galbetra.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.galbetra.forum.base.BaseActivity;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;

/**
 * 内容：查看选中的图片.
 */

public class SeeSelectedPhotoActivity extends BaseActivity
{
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_select)
    TextView tv_select;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.btn_del)
    Button btn_del;
    @Bind(R.id.viewpager)
    MultiTouchViewPager viewpager;
    private SelectPhotoAdapter adapter;
    /**
     * Index of the page to open on, read from the "position" extra; it defaults to 0.
     */
    private int position=0;

    @Override
    protected void setAppTheme()
    {

    }

    @Override
    protected void init(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_selectphoto);
        ButterKnife.bind(this);
        setActivitySlidrCanBack();
        initViews();
        initListeners();
    }

    /**
     * 初始化相应控件
     */
    private void initViews()
    {
        position=getIntent().getIntExtra("position",0);
        setSupportActionBar(toolbar);
        //去除左右内边距
        toolbar.setContentInsetsAbsolute(0, 0);

        try
        {
            // The counter shows the 1-based start page: opening at position 2 with five entries
            // reads "3/5". An exception here is only logged.
            tv_select.setText(position+1+"/"+MyApplication.getmSeletedImg().size());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        setViewPager();
    }

    private void setViewPager()
    {
        adapter = new SelectPhotoAdapter(this, this);
        viewpager.setAdapter(adapter);
        // The adapter must be attached first, because a pager without an adapter cannot move to an
        // item.
        viewpager.setCurrentItem(position);
    }

    /**
     * 为控件设置监听
     */
    private void initListeners()
    {
        rl_finish.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // No data is attached, because the edits already live in the shared list.
                setResult(RESULT_OK);
                finish();
            }
        });

        btn_del.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Acts only while the shared list has entries. With several entries it removes
                    // the current page and stays open; with one it removes it and closes with
                    // RESULT_OK.
                    if (!MyApplication.getmSeletedImg().isEmpty()&&MyApplication.getmSeletedImg().size()>0)
                    {
                        if (MyApplication.getmSeletedImg().size()>1)
                        {
                            //执行移除操作
                            MyApplication.getmSeletedImg().remove(viewpager.getCurrentItem());
                            // The pager is told to rebuild after the removal. The counter is then
                            // recomputed from the pager's current item and the new size.
                            adapter.notifyDataSetChanged();
                            tv_select.setText(viewpager.getCurrentItem()+1+"/"+MyApplication.getmSeletedImg().size());
                        }else{
                            //移除最后一张后关闭当前页面
                            MyApplication.getmSeletedImg().remove(viewpager.getCurrentItem());
                            adapter.notifyDataSetChanged();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                } catch (Exception e)
                {
                    // Any failure during removal is logged, and the screen still closes with
                    // RESULT_OK.
                    e.printStackTrace();
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // position is 0-based and is summed before the text join, so page 0 of 4 shows
                // "1/4".
                tv_select.setText(position+1+"/"+MyApplication.getInstance().getmSeletedImg().size());
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    /**
     * 配置滑动返回的效果
     */
    public void setActivitySlidrCanBack()
    {
        // Sets up left-edge swipe-to-dismiss with a black scrim that fades from 0.8 to 0 alpha;
        // the colours come from inherited fields.
        SlidrConfig config = new SlidrConfig.Builder()
                .primaryColor(primary)
                .secondaryColor(secondary)
                .position(SlidrPosition.LEFT)
                .sensitivity(1f)
                .scrimColor(Color.BLACK)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0f)
                .velocityThreshold(2400)
                .distanceThreshold(0.5F)
                .edge(true)
                .touchSize(150)
                .listener(new SlidrListener()
                {
                    @Override
                    public void onSlideStateChanged(int state)
                    {

                    }

                    @Override
                    public void onSlideChange(float percent)
                    {

                    }

                    @Override
                    public void onSlideOpened()
                    {

                    }

                    @Override
                    public void onSlideClosed()
                    {
                        // A finished swipe reports RESULT_OK, matching the other ways out.
                        setResult(RESULT_OK);
                    }
                }).
                        build();
        Slidr.attach(this, config);
    }

    @Override
    public void onBackPressed()
    {
        // Back press also reports RESULT_OK before closing.
        setResult(RESULT_OK);
        finish();
    }
}
