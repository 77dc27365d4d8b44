/*
 * Pages through a string list passed in the "list" extra, one entry per page, with an "n/total"
 * counter and a delete button for the current page. The list is edited in place. The finish
 * button, deleting the last entry, a failed delete and a completed left-edge swipe each return it
 * under "list" with RESULT_OK. init must keep its order: it sets the layout, then binds views, and
 * only then do initViews and initListeners use them.
 */
package com.galbetra.forum.activity.photo;

import android.content.Intent;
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

import com.galbetra.forum.R;
import com.galbetra.forum.activity.photo.adapter.PreviewPhotoAdapter;
import com.galbetra.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.galbetra.forum.base.BaseActivity;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;

import java.io.Serializable;
import java.util.List;

/**
 * 内容：预览图片.
 */

public class PreviewPhotoActivity extends BaseActivity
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
    private PreviewPhotoAdapter adapter;
    /**
     * The same list object is given to the adapter, edited by delete and put into every result
     * intent, so the caller receives the edited list.
     */
    private List<String> infos;

    @Override
    protected void setAppTheme()
    {

    }

    @Override
    protected void init(Bundle savedInstanceState)
    {
        // Binding below looks views up in this layout, so the layout must be set first.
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
        try
        {
            // This is an unchecked cast of the Serializable extra. A missing or empty list closes
            // the screen, and so does any exception while reading it.
            infos= (List<String>) getIntent().getSerializableExtra("list");
            if (infos==null||infos.isEmpty())
            {
                finish();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            finish();
        }
        setSupportActionBar(toolbar);
        //去除左右内边距
        toolbar.setContentInsetsAbsolute(0, 0);

        try
        {
            // The pager opens on item 0, so the counter starts at 1; with three entries it reads
            // "1/3".
            tv_select.setText("1/"+infos.size());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        setViewPager();
    }

    private void setViewPager()
    {
        adapter = new PreviewPhotoAdapter(this, this, infos);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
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
                // The finish button hands back the edited list, as removing the last photo does.
                Intent intent=new Intent();
                intent.putExtra("list", (Serializable) infos);
                setResult(RESULT_OK,intent);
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
                    // Acts only while the list has entries. With more than one entry it removes
                    // the current page and stays open; otherwise it removes the last entry and
                    // returns the now empty list.
                    if (!infos.isEmpty()&&infos.size()>0)
                    {
                        if (infos.size()>1)
                        {
                            //执行移除操作
                            infos.remove(viewpager.getCurrentItem());
                            // The pager is told to rebuild after the removal. The counter is then
                            // recomputed from the pager's current item and the new size.
                            adapter.notifyDataSetChanged();
                            tv_select.setText(viewpager.getCurrentItem()+1+"/"+infos.size());
                        }else{
                            //移除最后一张后关闭当前页面
                            infos.remove(viewpager.getCurrentItem());
                            adapter.notifyDataSetChanged();
                            Intent intent=new Intent();
                            intent.putExtra("list", (Serializable) infos);
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    }
                } catch (Exception e)
                {
                    // Any failure during removal is logged, and the list is still returned as it
                    // stands before the screen closes.
                    e.printStackTrace();
                    Intent intent=new Intent();
                    intent.putExtra("list", (Serializable) infos);
                    setResult(RESULT_OK,intent);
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
                // Addition runs left to right, so position+1 is summed before the text join:
                // selecting position 2 of 5 shows "3/5", not "21/5".
                tv_select.setText(position+1+"/"+infos.size());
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
        // Sets up swipe-to-dismiss from the left edge, with a black scrim that fades from 0.8 to 0
        // alpha. primary and secondary are inherited fields.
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
                        // A completed swipe stores the edited list as the result, just as the
                        // finish button does.
                        Intent intent=new Intent();
                        intent.putExtra("list", (Serializable) infos);
                        setResult(RESULT_OK,intent);
                    }
                }).
                        build();
        Slidr.attach(this, config);
    }

    @Override
    public void onBackPressed()
    {
        // Closes without calling setResult, so the caller gets whatever result was set earlier, if
        // any.
        finish();
    }
}
