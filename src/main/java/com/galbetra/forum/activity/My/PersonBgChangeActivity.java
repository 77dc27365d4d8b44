/*
 * A pager of built-in profile backgrounds that opens on the page index passed in SELECT_BG_INDEX
 * and shows its position as "n/total" in the title. Confirming sends the current page as a 1-based
 * cover id through UserApi. On success it stores the cover in the cached user data, posts
 * ChangeBgEvent on the app bus and finishes. On failure it shows a toast and lets the user try
 * again. The button is disabled while a request is running.
 */
package com.galbetra.forum.activity.My;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.SimpleReplyEntity;
import com.galbetra.forum.event.ChangeBgEvent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

/**
 * 更换个人背景界面
 */
public class PersonBgChangeActivity extends BaseActivity {

    /**
     * Intent extra key holding a 0-based page index; a missing extra means page 0.
     */
    public static final String SELECT_BG_INDEX = "select_bg_index";
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.rl_change)
    RelativeLayout rl_change;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    private ChangeBgAdapter adapter;
    private UserApi<SimpleReplyEntity>       changeBgApi;
    private int                              bg_index   = 0;
    /**
     * Page index i shows person_bg[i] and is sent to the server as cover id i + 1, so this order
     * must match the server's cover numbering.
     */
    private int[]                            person_bg   = {R.mipmap.bg_1,
            R.mipmap.bg_2,R.mipmap.bg_3,R.mipmap.bg_4,R.mipmap.bg_5,R.mipmap.bg_6,
            R.mipmap.bg_7,R.mipmap.bg_8,R.mipmap.bg_9,R.mipmap.bg_10,R.mipmap.bg_11,R.mipmap.bg_12};

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_bg_change);
        setSlidrCanBack();
        ButterKnife.bind(this);
        bg_index = getIntent().getIntExtra(SELECT_BG_INDEX, 0);
        initView();
    }

    private void initView() {
        // The title is 1-based: an index of 0 shows "1/12".
        setPagerTitle(bg_index + 1);
        changeBgApi = new UserApi<SimpleReplyEntity>();

        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        adapter = new ChangeBgAdapter(this);
        viewPager.setAdapter(adapter);
        // This is set after the adapter is attached and before the page listener is added, so the
        // listener is not relied on for the starting page; the title for it is set directly above.
        viewPager.setCurrentItem(bg_index);
        // Keeps 3 pages on each side alive; pages further away are removed by destroyItem.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title in step with swipes, for example page index 4 shows "5/12".
                setPagerTitle(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request_change_bg();
            }
        });
    }

    private void setPagerTitle(int index){
        String title = index + "/" + person_bg.length;
        tv_title.setText(title);
    }

    private void request_change_bg() {
        // The pager index becomes a 1-based id, for example the page at index 3 is sent as "4".
        final int coverId = viewPager.getCurrentItem() + 1;
        changeBgApi.request_change_bg("" + coverId, new QfResultCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Disabling the button before the request stops repeat taps from sending
                // duplicates. It is enabled again on a network error or a non-zero ret; on success
                // the screen finishes instead.
                rl_change.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                String result = getString(R.string.http_request_failed);
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                rl_change.setEnabled(true);
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                // A ret of 0 counts as success; any other value shows the server's text and lets
                // the user retry.
                if (response.getRet() == 0) {
                    // The cached user cover is updated before the event is posted, so handlers of
                    // ChangeBgEvent can read the new value.
                    MyApplication.getInstance().getUserDataEntity().setCover(coverId);
                    MyApplication.getBus().post(new ChangeBgEvent());
                    finish();
                } else {
                    String result = response.getText();
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    rl_change.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void setAppTheme() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Pager adapter with one page per entry in person_bg. Each page's own view is the key object
     * that instantiateItem returns, so isViewFromObject is an identity check and destroyItem can
     * cast the object back to a View.
     */
    private class ChangeBgAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater inflater;

        public ChangeBgAdapter(Context context) {
            mContext = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return person_bg.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.item_select_bg_detail, container, false);
            SimpleDraweeView img_bg = (SimpleDraweeView) view.findViewById(R.id.img_bg);
            img_bg.setImageURI(Uri.parse("res:///" + person_bg[position]));
            container.addView(view, 0);
            return view;
        }

        /**
         * Removes the page view from the container.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object here is the View that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }


}
