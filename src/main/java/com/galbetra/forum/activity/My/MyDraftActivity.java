/*
 * Lists the current user's locally saved drafts in a swipe-menu list with pull-to-refresh.
 * getAllData queries the stored Pai_PublishEntity rows for the current uid and turns each into a
 * MyDraftEntity in the list field. getData then puts that list into the adapter on page 1 and ends
 * the footer and refresh states. Init, pull-to-refresh and the clear dialog's OK button all call
 * getAllData before getData(1), because getData only reads what getAllData last built. Clearing
 * deletes both Pai_PublishEntity and Forum_PublishEntity rows for the uid.
 */
package com.galbetra.forum.activity.My;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.My.adapter.MyDraftAdapter;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.entity.forum.Forum_PublishEntity;
import com.galbetra.forum.entity.my.MyDraftEntity;
import com.galbetra.forum.entity.pai.Pai_PublishEntity;
import com.galbetra.forum.util.Utils;
import com.galbetra.forum.wedgit.Custom2btnDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的草稿箱
 */
public class MyDraftActivity extends BaseActivity {

    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.rl_clean)
    RelativeLayout rl_clean;
    @Bind(R.id.listView)
    SwipeMenuListView mListView;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    /**
     * Reset to 1 by refresh and by clearing, and raised by scrolling to the bottom; getData only
     * reloads rows when it is 1.
     */
    private int page = 1;
    private MyDraftAdapter listAdapter;
    /**
     * Rebuilt by getAllData each time it runs; getData hands it to the adapter.
     */
    private List<MyDraftEntity> list;

    public static final int TRYAGAIN = 1;
    public static final int FootView_GET_DATA_AGAIN = 1103;

    /**
     * The adapter is given this handler, so a TRYAGAIN message from it reruns getData for the
     * current page. For page 1 that rebuilds the rows from the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    getData(page);
                    break;
            }
        }
    };

    /**
     * The order matters: views are bound before initView uses them, initView creates the dialog
     * that initListener wires up, and getAllData fills list before getData hands it to the
     * adapter.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_draft);
        butterknife.ButterKnife.bind(this);
        setSlidrCanBack();
        TAG = getLocalClassName();

        initView();
        initListener();
		getAllData();
        getData(page);

    }

    private static String TAG;

    private void initView() {
        toolbar.setContentInsetsAbsolute(0, 0);
		// Created here and used by initListener and by the clean button, so initView must run
		// before either.
		dialog = new Custom2btnDialog(this, R.style.DialogTheme);
        swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swiperefreshlayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Page goes back to 1 so getData clears and refills the adapter instead of
                        // only updating the footer.
                        page = 1;
                        getAllData();
                        getData(page);
                    }
                });

        // The handler goes to the adapter so that it can post TRYAGAIN back to this screen.
        listAdapter = new MyDraftAdapter(mContext, handler);
        mListView.setAdapter(listAdapter);



        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // Width is 70dp converted to pixels for the current screen density.
                deleteItem.setWidth(Utils.dp2px(mContext, 70));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(22);
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);

        // step 2. listener item click event
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            // Returning false closes the menu after a tap; no other action is taken for the item.
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        // set SwipeListener
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            // Pull-to-refresh is turned off while a row is swiped sideways so the two gestures
            // don't both react, and onSwipeEnd turns it back on.
            @Override
            public void onSwipeStart(int position) {
                // swipe start
                swiperefreshlayout.setEnabled(false);
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
                swiperefreshlayout.setEnabled(true);
            }
        });


        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only when scrolling has stopped and the last adapter position is visible.
                // If neither the empty view nor the footer is in the empty state, it passes 11 to
                // setFooterState, bumps page and calls getData. Because page is then above 1, for
                // example 2, getData skips the reload and sets the footer to no-more.
                if (scrollState == SCROLL_STATE_IDLE
                        && mListView.getLastVisiblePosition() == listAdapter
                        .getCount() - 1) {
                    if (!mLoadingView.isShowEmpty()
                            && !listAdapter.isFootViewEmpty()) {
                        listAdapter
                                .setFooterState(11);
                        page++;
                        getData(page);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The last adapter position is not looked up; only the rows before it are.
                if (position < listAdapter.getCount() - 1) {
                    listAdapter.getItem(position);
                }
            }
        });

    }

    private Custom2btnDialog dialog;

    /**
     * OK deletes every Pai_PublishEntity and Forum_PublishEntity row whose uid matches the current
     * user's uid as a string. It then rebuilds the list, reloads page 1 and closes the dialog.
     * Cancel only closes the dialog.
     */
    public void initListener(){
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Delete().from(Pai_PublishEntity.class).where(" uid = ? ", MyApplication.getInstance().getUid() + "").execute();
                new Delete().from(Forum_PublishEntity.class).where(" uid = ? ", MyApplication.getInstance().getUid() + "").execute();
                page = 1;
                getAllData();
                getData(page);
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 读取当前用户保存的即拍草稿
     */
    public void getAllData(){
        // A fresh list on each call, so results from an earlier call never pile up in this field.
        list = new ArrayList<>();

		//存储的即拍草稿
        List<Pai_PublishEntity> publishEntityList = new Select().from(Pai_PublishEntity.class).where(" uid = ? ", MyApplication.getInstance().getUid() + "").execute();
        // A null or empty query result leaves the list empty, so page 1 shows no draft rows.
        if (publishEntityList != null && publishEntityList.size() != 0){
            for (int i = 0;i< publishEntityList.size();i++){
                MyDraftEntity entity = new MyDraftEntity();
                // The draft's first image path becomes the thumbnail; with no images the URL is an
                // empty string.
                if (publishEntityList.get(i).imagePaths() != null && publishEntityList.get(i).imagePaths().size() != 0){
                    entity.setImageUrl(publishEntityList.get(i).imagePaths().get(0).getPath());
                }
                else {
                    entity.setImageUrl("");
                }
				//有内容，没内容显示默认文字内容
                if (!publishEntityList.get(i).getContent().equals("")){

                    entity.setTitle(publishEntityList.get(i).getContent());
                }
                else {
                    entity.setTitle("暂无内容");
                }
                // The type is set to an empty string for every draft built here.
                entity.setType("");
                list.add(entity);
            }
        }



    }


    private void getData(int page) {
        // The drafts are local: the first page shows them all, so there is never a next one.
        if (page == 1) {
            // Page 1 replaces the adapter's rows with the current list. Every call then sets the
            // footer to no-more and stops the refresh spinner, so the spinner also stops after a
            // TRYAGAIN or a scroll-to-bottom call.
            listAdapter.clear();
            listAdapter.addItem(list, 1);
        }
        listAdapter.setFooterState(MyDraftAdapter.FOOTVIEW_STATE_NO_MORE);
        swiperefreshlayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setAppTheme() {

    }

    /**
     * rl_finish closes the screen. rl_clean only opens the confirmation dialog with a title and
     * two button labels; the deletion happens in the OK listener set in initListener.
     */
    @OnClick({R.id.rl_finish, R.id.rl_clean})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_clean:
                dialog.showInfo("是否清空草稿箱","确定","取消");
                break;
        }
    }

}
