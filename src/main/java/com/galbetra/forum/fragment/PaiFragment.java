/*
 * Hosts a three-page pager under a tab strip and a toolbar that holds a user avatar and a publish
 * button. init wires all views and listeners first, then loads the avatar, and the pager opens on
 * the middle page. The fragment registers itself on the application bus in initViews and
 * unregisters in onDestroy; its bus methods switch pages or reset the avatar. The pages reach back
 * through the handler that is passed to the pager adapter, asking for the third page. Both the
 * avatar tap and a swipe past the first page call showshawdon on the hosting MainTabActivity.
 */
package com.galbetra.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.galbetra.forum.MainTabActivity;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.Pai.PaiPublishActivity;
import com.galbetra.forum.base.BaseFragment;
import com.galbetra.forum.event.LoginOutEvent;
import com.galbetra.forum.event.To24hFragmentEvent;
import com.galbetra.forum.event.pai.PaiToTopicEntity;
import com.galbetra.forum.fragment.adapter.PaiPagerAdapter;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.wedgit.PaiViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

public class PaiFragment extends BaseFragment {

    /**
     * Tab titles; their count of three sets the number of pages, so index 2 in mHandler is the
     * last page.
     */
    private static final String[] mTitles = new String[]{"话题", "推荐", "达人"};
    @Bind(R.id.sdv_icon_pai)
    SimpleDraweeView sdv_icon_pai;
    @Bind(R.id.imv_pai)
    SimpleDraweeView imv_pai;
    @Bind(R.id.pai_tabLayout)
    TabLayout pai_tabLayout;
    @Bind(R.id.pai_viewpager)
    PaiViewPager pai_viewpager;
    @Bind(R.id.tool_bar)
    Toolbar tool_bar;

    private PaiPagerAdapter mAdapter;
    /**
     * The only message code that mHandler acts on; it is public so the pages that post to the
     * handler can use it.
     */
    public static final int TO_Active_FRAGMENT = 1;
    /**
     * Last selected page, updated by onPageSelected and read when a scroll comes to rest.
     */
    private int nowPosition = 0;

    /**
     * Cleared when a scroll starts settling, so only a drag that ends without any settling
     * animation leaves it true.
     */
    private boolean isLast = true;

    /**
     * The pager adapter receives this handler; on TO_Active_FRAGMENT it moves to page 2 and then
     * posts a To24hFragmentEvent. Any other message code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TO_Active_FRAGMENT:
                    pai_viewpager.setCurrentItem(2);
                    MyApplication.getBus().post(new To24hFragmentEvent());
                    break;
            }
        }
    };

    @Override
    public int getLayoutID() {
        return R.layout.fragment_pai;
    }

    @Override
    protected void init() {
        // initViews must run first because it registers on the bus and builds the adapter that
        // scrollToTop relies on.
        initViews();
        setIcon();
    }

    private void initViews() {
        MyApplication.getBus().register(this);
        // Removes the toolbar's default start and end content insets, so its custom content
        // reaches both edges.
        tool_bar.setContentInsetsAbsolute(0, 0);

        // A tap opens the publisher when a user is logged in; otherwise it opens the login screen.
        imv_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(mcontext, PaiPublishActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mcontext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        /**
         * 长按直接跳转文字发布页面
         */
        imv_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(mcontext, PaiPublishActivity.class);
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    LogUtils.e("onLongClick_Pai", "longClick pai publish text...");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mcontext, LoginActivity.class);
                    startActivity(intent);
                }
                // Returning true consumes the long press, so no click follows on release.
                return true;
            }
        });

        // With three pages, a limit of 3 keeps every page alive while the user swipes between
        // them.
        pai_viewpager.setOffscreenPageLimit(3);
        mAdapter = new PaiPagerAdapter(getChildFragmentManager(), mTitles, mHandler);
        pai_viewpager.setAdapter(mAdapter);
        pai_tabLayout.setupWithViewPager(pai_viewpager);
        pai_tabLayout.setTabsFromPagerAdapter(mAdapter);

        pai_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                nowPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    isLast = false;
                } else if (state == ViewPager.SCROLL_STATE_IDLE && isLast && (nowPosition == 0)) {
                    MainTabActivity mainActivity = (MainTabActivity) getActivity();
                    mainActivity.showshawdon();
                } else isLast = true;
            }
        });
        // Opens on the middle tab rather than the first.
        pai_viewpager.setCurrentItem(1);


        sdv_icon_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException if the fragment is hosted by any other
                // activity.
                final MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
                mainTabActivity.showshawdon();
            }
        });
    }


    private void setIcon() {
        if (MyApplication.getInstance().isLogin()) {
            if (sdv_icon_pai == null) {
                LogUtils.e("PaiFragment_setIcon", "setIcon is null");
            } else {
                LogUtils.e("PaiFragment_setIcon", "setIcon not null");
                try {
                    sdv_icon_pai.setImageURI(Uri.parse("" + MyApplication.getInstance().getUserDataEntity().getFaceurl()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (sdv_icon_pai != null)
                sdv_icon_pai.setImageURI(Uri.parse("res:///2130903242"));
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a login or logout made in another screen shows up on return.
        setIcon();
    }

    public void onEventMainThread(LoginOutEvent events) {
        // Resets the avatar to the same resource id as setIcon, but with the package name as the
        // URI authority.
        String uri = "res://" + getActivity().getPackageName() + "/2130903242";
        sdv_icon_pai.setImageURI(Uri.parse(uri));
    }


    public void onEvent(PaiToTopicEntity event) {
        // Selects the first page when the bus delivers a PaiToTopicEntity.
        pai_viewpager.setCurrentItem(0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }


    public void scrollToTop() {
        if (mAdapter != null) {
            // The adapter is told which page is showing; before initViews creates the adapter this
            // call does nothing.
            mAdapter.scrollToTop(pai_viewpager.getCurrentItem());
        }
    }
}
