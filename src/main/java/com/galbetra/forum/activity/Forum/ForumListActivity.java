/*
 * Shows one forum board as three swipeable tabs of thread lists, with a header that lets the user
 * follow or unfollow the board. The board id and name come either from intent extras or, for an
 * ACTION_VIEW intent, from the data URI's query parameters; without a board id the activity closes
 * at once. initViews builds a ForumListAdapter whose three tab fragments all receive the board id,
 * and initListeners wires the close, publish and toolbar double-tap actions. setHeadInfo fills the
 * header and installs the follow button, whose taps go through requestFollow; on success that call
 * updates the shared entity and posts a PlatFollowEvent on the application bus.
 */
package com.galbetra.forum.activity.Forum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.StartActivity;
import com.galbetra.forum.api.ForumApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.SimpleReplyEntity;
import com.galbetra.forum.entity.forum.ForumListActivityEntity;
import com.galbetra.forum.event.PlatFollowEvent;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.wedgit.DoubleTapRelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;


public class ForumListActivity extends BaseActivity {

    /**
     * Extra keys under which callers pass the board id and name; FNAME is read from the extras
     * bundle with an empty-string default.
     */
    public static final String FID = "fid";
    public static final String FNAME = "FNAME";
    public static final String F_FROM_SOURCE_BY_ALLPLAT = "from_source_by_allplat";//表示是否从全部板块进入该子板块
    public static final String F_CHILD_PLAT_INDEX = "f_child_plat_index";//表示点击子板块的位子
    /**
     * Read from the launching intent, and carried into the PlatFollowEvent after a successful
     * follow request; -1 stands for no child index given.
     */
    private boolean fromSourceByAllPlat = false;
    private int childPlatIndex = -1;
    @Bind(R.id.tv_forum_name)
    TextView tv_forum_name;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.imv_publish)
    ImageButton imv_publish;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.rl_toolbar)
    DoubleTapRelativeLayout rl_toolbar;
    @Bind(R.id.ll_head_forum)
    LinearLayout ll_head_forum;
    @Bind(R.id.sdv_forum_icon)
    SimpleDraweeView sdv_forum_icon;
    @Bind(R.id.tv_forum_head_name)
    TextView tv_forum_head_name;
    @Bind(R.id.tv_follow_num)
    TextView tv_follow_num;
    @Bind(R.id.btn_collect_plat)
    ImageButton btn_collect_plat;

    /**
     * Must be non-empty or the activity finishes; otherwise it is passed to every tab fragment and
     * used by the publish action.
     */
    private String fid = null;
    private String fname = null;
    private ForumListAdapter adapter;
    /**
     * Its length gives the adapter's page count, and its order must match the positions that
     * getItem and fragmentScrollToTop map to fragments.
     */
    private static String[] mTableTitle = new String[]{"最新回复", "最新发布", "本版热帖"};
    public static final int TRYAGAIN = 0x01;
    /**
     * Spinner dialog created in init, shown while a follow request is in flight and dismissed when
     * it ends.
     */
    private ProgressDialog dialog;

    private ForumApi<SimpleReplyEntity> followApi;
    private boolean enterAfterPublishForum = false;//是否从发帖送进来

    /**
     * When true, leaving through the close button or back starts StartActivity in a new task, and
     * onNewIntent also initializes ShareSDK.
     */
    private  boolean isGoToMain = false;

    @Override
    protected void setAppTheme() {

    }

    /**
     * Handles a new launch delivered to an existing instance: setIntent comes first so later
     * getIntent calls, including the one in getItem, read the new extras. Views were bound in
     * init, so only the adapter and listeners are rebuilt for the new board id.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        try {
            enterAfterPublishForum = intent.getBooleanExtra("enter_after_publish_forum", false);
            fromSourceByAllPlat = intent.getBooleanExtra(ForumListActivity.F_FROM_SOURCE_BY_ALLPLAT, false);
            childPlatIndex = intent.getIntExtra(ForumListActivity.F_CHILD_PLAT_INDEX, -1);
            //获取intent携带传过来的参数
            fid = intent.getStringExtra(FID);
            isGoToMain=getIntent().getBooleanExtra("isGoToMain",false);
            // If the intent has no extras bundle this throws and is caught; fid was already read
            // as null, so the empty check below then finishes the activity.
            fname = intent.getExtras().getString(FNAME,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(isGoToMain){
            ShareSDK.initSDK(this);
        }
        if (StringUtils.isEmpty(fid)) {
            Toast.makeText(mContext, "fid不能为空", Toast.LENGTH_SHORT).show();
            finish();
        }else {
            LogUtils.e("ForumListActivity", "onNewIntent===>fid: " + fid + " ; fname: " + fname);
            adapter = null;
            //布局管理
            initViews();
            //初始化监听事件
            initListeners();
        }
    }

    /**
     * Reads the board from a VIEW URI or from extras, then sets up views only when a board id is
     * present. The exception handler only logs, so a failure while reading leaves fid null and the
     * activity finishes.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forumlist);
        //表示是否从发帖送进来
        enterAfterPublishForum = getIntent().getBooleanExtra("enter_after_publish_forum", false);
        LogUtils.e("forumListActivity init", "enterAfterPublishForum: " + enterAfterPublishForum);
        try {
            String actionString = getIntent().getAction();
            if (Intent.ACTION_VIEW.equals(actionString)) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    fid = "" + uri.getQueryParameter("fid");
                    fname = "" + uri.getQueryParameter("fname");
                }
            } else {
                fid = getIntent().getStringExtra(FID);
                fname = getIntent().getExtras().getString(FNAME,"");
                LogUtils.e("ForumListActivity","fid: "+fid+";fname"+fname);
            }
            isGoToMain = getIntent().getBooleanExtra("isGoToMain", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(fid)) {
            Toast.makeText(mContext, "fid不能为空", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Views must be bound before initViews, which uses toolbar, tabs and pager directly.
            ButterKnife.bind(this);
            setSlidrCanBack();

            //布局管理
            initViews();
            //初始化监听事件
            initListeners();
        }

        // The dialog is built after the views; this is harmless because it is only used from click
        // handlers. The two fields read below are only consulted after a follow response, so
        // reading them here after initViews is enough.
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        fromSourceByAllPlat = getIntent().getBooleanExtra(ForumListActivity.F_FROM_SOURCE_BY_ALLPLAT, false);
        childPlatIndex = getIntent().getIntExtra(ForumListActivity.F_CHILD_PLAT_INDEX, -1);

    }

    /**
     * Creates the follow API and a fresh adapter, then links the tabs to the pager so the tab
     * labels come from getPageTitle.
     */
    private void initViews() {
        followApi = new ForumApi<>();
        toolbar.setContentInsetsAbsolute(0, 0);

        tv_forum_name.setText("" + fname);
        adapter = new ForumListAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 covers all three tabs, so every tab fragment stays alive for scroll-to-top.
        viewPager.setOffscreenPageLimit(3);
        // A user who arrives right after publishing is put on the first tab, the latest-reply
        // list.
        if (enterAfterPublishForum) {
            viewPager.setCurrentItem(0);
        }
    }

    private void initListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen; when isGoToMain is set it also starts StartActivity in a new
                // task so the user lands on the main screen.
                ForumListActivity.this.finish();
                if (isGoToMain){
                    Intent intent = new Intent(ForumListActivity.this, StartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    }
                else {
                    finish();
                }
            }
        });

        imv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing requires a logged-in user, who is sent to ForumPublishActivity with
                // this board's name and id; everyone else goes to the login screen.
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, ForumPublishActivity.class);
                    intent.putExtra("fname", "" + fname);
                    intent.putExtra("fid", "" + fid);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

        rl_toolbar.addDoubleClickListener(new DoubleTapRelativeLayout.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                // A double tap on the toolbar scrolls the visible tab to the top.
                adapter.fragmentScrollToTop(viewPager.getCurrentItem());
            }
        });

    }

    /**
     * Fills the header from the board entity; an isfavor of 0 means not followed, and any other
     * value means followed. The click handler captures the same entity that requestFollow updates
     * on success, so taps alternate: isfavor 0 sends 1 (follow), and after success isfavor becomes
     * 1, so the next tap sends 0. The name on the entity replaces the one passed in the intent
     * when they differ.
     */
    public void setHeadInfo(final ForumListActivityEntity.DataEntity.ForumEntity headForumInfo) {

        sdv_forum_icon.setImageURI(Uri.parse("" + headForumInfo.getLogo()));
        tv_forum_head_name.setText("" + headForumInfo.getName());
        if (!fname.equals("" + headForumInfo.getName())) {
            tv_forum_name.setText("" + headForumInfo.getName());
            fname = "" + headForumInfo.getName();
        }
        // The follower count is appended directly after the localized title string.
        tv_follow_num.setText(mContext.getString(R.string.plat_collect_title) + headForumInfo.getFavors());
        if (headForumInfo.getIsfavor() == 0) {
            btn_collect_plat.setBackgroundResource(R.drawable.selector_plat_collect);
        } else {
            btn_collect_plat.setBackgroundResource(R.mipmap.icon_plat_has_collected);
        }

        btn_collect_plat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress message is set before the request, because onBefore shows the
                // dialog with whatever message is current.
                if (MyApplication.getInstance().isLogin()) {
                    final int isFollow;
                    if (headForumInfo.getIsfavor() == 0) {
                        isFollow = 1;
                    } else {
                        isFollow = 0;
                    }
                    if (isFollow == 1) {
                        dialog.setMessage("正在收藏...");
                    } else {
                        dialog.setMessage("正在取消收藏...");
                    }
                    requestFollow(headForumInfo, isFollow);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });


        // Tapping the header opens the board's detail screen with its id and name.
        ll_head_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ForumDetailActivity.class);
                intent.putExtra("fid", "" + headForumInfo.getFid());
                intent.putExtra("title", "" + headForumInfo.getName());
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * Sends the follow or unfollow request for the entity's board id. onBefore disables the button
     * and shows the dialog; onAfter enables the button again and dismisses the dialog, so a second
     * tap cannot start an overlapping request. A ret of 0 counts as success; for any other ret the
     * server's text is shown and nothing changes.
     */
    private void requestFollow(final ForumListActivityEntity.DataEntity.ForumEntity headForumInfo, final int isFollow) {
        followApi.getFAVER_FORUM("" + headForumInfo.getFid(), isFollow, new QfResultCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                btn_collect_plat.setEnabled(false);
                dialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                btn_collect_plat.setEnabled(true);
                dialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                String error = getString(R.string.http_request_failed);
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                if (0 == response.getRet()) {
                    String toast;
                    // Updating the entity's isfavor is what flips the next tap's direction in
                    // setHeadInfo's listener.
                    if (isFollow == 0) {
                        toast = "取消收藏成功";
                        headForumInfo.setIsfavor(0);
                        btn_collect_plat.setBackgroundResource(R.drawable.selector_plat_collect);
                    } else {
                        toast = "收藏成功";
                        headForumInfo.setIsfavor(1);
                        btn_collect_plat.setBackgroundResource(R.mipmap.icon_plat_has_collected);
                    }

                    int subPlatFid = headForumInfo.getFid();
                    String fname = headForumInfo.getName();
                    String logo = headForumInfo.getLogo();
                    PlatFollowEvent event = new PlatFollowEvent();
                    event.setIsFollow(isFollow);
                    event.setFromSourceByAllPlat(fromSourceByAllPlat);
                    event.setFid(subPlatFid);
                    event.setFname(fname);
                    event.setFlogo(logo);
                    // The child index is only meaningful, and only set, when the board was opened
                    // from the all-boards list.
                    if (fromSourceByAllPlat) {
                        event.setChildPlatIndex(childPlatIndex);
                    }
                    // Records the new follow state in the application first, then tells bus
                    // listeners about it.
                    MyApplication.getInstance().followForumPlate("" + subPlatFid, isFollow);
                    MyApplication.getBus().post(event);
                    Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the three tab fragments on demand; the state-saving base class may destroy and
     * rebuild them, so each getItem call creates a new instance.
     */
    private class ForumListAdapter extends FragmentStatePagerAdapter {

        private Fragment fragment = null;

        public ForumListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    fragment = new ForumListLatestReplyFragment();
                    break;
                case 1:
                    fragment = new ForumListLatestPublishFragment();
                    break;
                case 2:
                    fragment = new ForumListHotFragment();
                    break;
            }
            Bundle bundle = new Bundle();
            bundle.putString("fid", fid);
            bundle.putBoolean("enter_after_publish_forum", enterAfterPublishForum);
            bundle.putLong("upload_entity_id", getIntent().getLongExtra("upload_entity_id", -1));
            fragment.setArguments(bundle);
            LogUtils.e("ForumListAdapter", "fid: " + fid);
            return fragment;
        }

        @Override
        public int getCount() {
            return mTableTitle.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTableTitle[position];
        }

        /**
         * The casts rely on getItem's position-to-class mapping; changing tab order means changing
         * both switches.
         */
        public void fragmentScrollToTop(int currentItem) {
            switch (currentItem) {
                case 0:
                    // instantiateItem gives the page's live fragment, also one restored with the
                    // activity, which did not pass through getItem.
                    ForumListLatestReplyFragment latestReplyFragment = (ForumListLatestReplyFragment)instantiateItem(viewPager, 0);
                    latestReplyFragment.scrollToTop();
                    break;
                case 1:
                    ForumListLatestPublishFragment latestPublishFragment = (ForumListLatestPublishFragment)instantiateItem(viewPager, 1);
                    latestPublishFragment.scrollToTop();
                    break;
                case 2:
                    ForumListHotFragment hotFragment = (ForumListHotFragment)instantiateItem(viewPager, 2);
                    hotFragment.scrollToTop();
                    break;
            }
        }
    }

    /**
     * Mirrors the close button: it returns to StartActivity in a new task when isGoToMain is set,
     * and otherwise just finishes.
     */
    @Override
    public void onBackPressed() {
        if (isGoToMain) {
            Intent intent = new Intent(ForumListActivity.this, StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }

    }
}
