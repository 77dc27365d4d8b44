/*
 * Shows a paged feed of Pai posts fetched through PaiApi, together with the current user's locally
 * stored unsent posts. On start, and again on each new intent or pull-to-refresh, the local rows
 * are converted into pai_publishFailed_list and getData(0) loads the first page. Scrolling to the
 * bottom calls getData with the id of the last item received, which acts as a cursor. Bus events
 * for upload success or failure change the local item at the index the event carries, both in the
 * list and in the adapter. A successful upload remembers the new server id so the next first page
 * can drop the duplicate of that post. The shared flags isloadingmore, isAddUploadItemToAdapter
 * and hasRemoveDuplicateItem control when paging may run, when the adapter is cleared and when
 * local items are added.
 */
package com.galbetra.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.Pai.adapter.Pai_NewForumSquareAdapter;
import com.galbetra.forum.api.PaiApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.AttachesEntity;
import com.galbetra.forum.entity.pai.PaiRecommendEntity;
import com.galbetra.forum.entity.pai.Pai_NewForumSquareEntity;
import com.galbetra.forum.entity.pai.Pai_PublishEntity;
import com.galbetra.forum.event.PaiDeleteEvent;
import com.galbetra.forum.event.PaiLikeEvent;
import com.galbetra.forum.event.upload.UploadPaiFailedEvent;
import com.galbetra.forum.event.upload.UploadPaiSuccessEvent;
import com.galbetra.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Pai_NewForumSquareActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.rl_pai)
    RelativeLayout rl_pai;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    private Pai_NewForumSquareAdapter adapter;
    /**
     * Paging cursor. The value 0 asks for the first page, and after each non-empty page it becomes
     * the id of the last item received.
     */
    private int id = 0;
    /**
     * Starts as true so that scrolling cannot request a page before the first response. Only a
     * page that has items sets it back to false.
     */
    private boolean isloadingmore = true;
    private LinearLayoutManager linearLayoutManager;
    private PaiApi<Pai_NewForumSquareEntity> api;
    private PaiRecommendEntity.DataEntity.ListEntity bean;
    /**
     * Read from the intent extra. When true, getTotalPublishFailurePai marks the local item at
     * publishSendingItemIndex as sending (state 1) instead of failed (state 2).
     */
    private boolean enterAfterPaiPublish = false;
    /**
     * Becomes true once pai_publishFailed_list has been handed to the adapter. While it is true, a
     * first-page response keeps the adapter's contents, and the upload events update adapter items
     * in place instead of adding the list again.
     */
    boolean isAddUploadItemToAdapter = false;
    private int publishSendingItemIndex = 0;
    /**
     * Local unsent posts, newest first. The upload events use one index both for this list and for
     * adapter.getItem, so the two must stay in the same order.
     */
    List<PaiRecommendEntity.DataEntity.ListEntity> pai_publishFailed_list = new ArrayList<>();

    @Override
    protected void setAppTheme() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        this.enterAfterPaiPublish = this.getIntent().getBooleanExtra("enter_after_pai_publish", false);
        isAddUploadItemToAdapter = false;
        bean = new PaiRecommendEntity.DataEntity.ListEntity();
        initView();
        initListener();
        mLoadingView.showLoading(true);
        //每次进入新秀场默认重新获取最新的数据
        id = 0;
        getData(id);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_newforumsquare);
        ButterKnife.bind(this);
        setSlidrCanBack();

        MyApplication.getBus().register(this);

        this.enterAfterPaiPublish = this.getIntent().getBooleanExtra("enter_after_pai_publish", false);
        bean = new PaiRecommendEntity.DataEntity.ListEntity();
        initView();
        initListener();
        mLoadingView.showLoading(true);
        getData(id);
    }


    /**
     * Builds a new PaiApi and a new adapter each time it runs. It finishes by loading the local
     * unsent posts, so the list is ready before the callers run getData.
     */
    private void initView() {
        toolbar.setContentInsetsAbsolute(0,0);
        api = new PaiApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // On refresh, clearing the flag and reloading the local rows before getData(0)
                // makes the first page clear the adapter and add the local items again.
                isAddUploadItemToAdapter = false;
                getTotalPublishFailurePai();//先获取最新的pai数据
                id = 0;
                getData(id);
            }
        });
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Records the last visible position on every scroll, so the check made when
                // scrolling stops uses the latest value.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Loads more only when scrolling stops on the last adapter position and no request
                // is pending. For example, with 21 items and last visible position 20, 20 + 1 ==
                // 21, so it fires. Setting isloadingmore before the request blocks duplicate calls
                // until a response with items clears it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 1 == adapter.getItemCount() && !isloadingmore) {
                    isloadingmore = true;

                    getData(id);
                    LogUtils.e("onScrollStateChanged==》", "到底啦");
                }

                super.onScrollStateChanged(recyclerView, newState);
            }

        });
        // The adapter receives the handler, so it can send TRYAGAIN to request the page at the
        // current cursor again.
        adapter = new Pai_NewForumSquareAdapter(Pai_NewForumSquareActivity.this, handler, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
        // Keeps the local list in step when the adapter deletes an unsent item. An index out of
        // range throws, and the exception is caught and printed.
        adapter.addOnDeletePublishFailedItem(new Pai_NewForumSquareAdapter.OnDeletePublishFailedItem() {
            @Override
            public void onDelete(int index) {
                try {
                    if (pai_publishFailed_list != null && pai_publishFailed_list.size() != 0) {
                        pai_publishFailed_list.remove(index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getTotalPublishFailurePai();

    }

    private void initListener() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in user reaches the publish screen; everyone else is sent to the
                // login screen.
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(Pai_NewForumSquareActivity.this, PaiPublishActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Pai_NewForumSquareActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        rl_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    // The long press opens the same publish screen with long_click_publish_text
                    // set to true and need_start_photo_select_activity set to false.
                    Intent intent = new Intent(mContext, PaiPublishActivity.class);
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    LogUtils.e("onLongClick_Pai", "longClick pai publish text...");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                // Returns true, so the click listener does not also fire after the long click.
                return true;
            }
        });
    }

    /**
     * nowid is the cursor to request, where 0 means the first page. The callback stops the refresh
     * spinner, shows errors, merges the results into the adapter and moves the cursor forward.
     */
    private void getData(final int nowid) {
        // This lets duplicate filtering happen at most once per upload: after one response has
        // removed the item, the next request forgets the remembered id.
        if (hasRemoveDuplicateItem) {//防止接收新发Pai成功后出现不能重新请求数据的惨淡
            newUploadPaiId = -1;
            hasRemoveDuplicateItem = false;
        }
        api.getNewForumSquareList(nowid, new QfResultCallback<Pai_NewForumSquareEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter turns off the pull-to-refresh spinner whether the request succeeded or
                // failed.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                // Only a failed first page replaces the screen with the failure view, whose click
                // loads that page again. A failed later page only shows the toast.
                if (nowid == 0) {
                    mLoadingView.showFailed(true);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showLoading(true);
                            getData(nowid);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Pai_NewForumSquareEntity response) {
                super.onResponse(response);
                try {
                    // A ret of 0 marks success. Any other value shows the server's text and sets
                    // footer state 3.
                    if (response.getRet() == 0) {

                        LogUtils.e("Publish_Pai_Success", "Pai_NewForumSquareActivity===>>>request data successfully...");
                        List<PaiRecommendEntity.DataEntity.ListEntity> data = response.getData();

                        int size = data.size();
                        if (nowid == 0) {
                            // A first page clears the adapter unless the local items were already
                            // added. In that case they stay and the new page is added after them.
                            if (isAddUploadItemToAdapter == false) {
                                adapter.clear();
                            }
                            // Removes the post whose id matches newUploadPaiId and recounts. For
                            // example, with newUploadPaiId 57 and page ids [57, 55, 54], data
                            // becomes [55, 54] and size becomes 2.
                            if (newUploadPaiId > 0) {//说明在最近的时间里有发送一个新的Pai成功，防止出现列表中出现重复Pai项
                                Iterator<PaiRecommendEntity.DataEntity.ListEntity> iterator = data.iterator();
                                while (iterator.hasNext()) {
                                    int id = iterator.next().getId();
                                    LogUtils.e("PainewforumSquare", "paiId===>" + id);
                                    if (id == newUploadPaiId) {
                                        iterator.remove();
                                        hasRemoveDuplicateItem = true;
                                        LogUtils.e("PainewforumSquare", "removeDuplicate success");
                                    }
                                }
                                size = data.size();
                            }
                            // The local list is passed to the adapter before the page's items, and
                            // only once until the flag is cleared again.
                            if (isAddUploadItemToAdapter == false && pai_publishFailed_list != null && pai_publishFailed_list.size() != 0) {
                                isAddUploadItemToAdapter = true;
                                LogUtils.e("Publish_Pai_Success", "onResponse_success===>>add pai_publishFailed_list success");
                                adapter.addPaiPublishFailedList(pai_publishFailed_list);
                            } else {
                                LogUtils.e("Publish_Pai_Success", "onResponse_success===>>add pai_publishFailed_list fail; isAddUploadItemToAdapter: " + isAddUploadItemToAdapter);
                            }
                            // size counts only server items after duplicate removal, so the empty
                            // view can appear even when local items were added.
                            if (size == 0)
                                mLoadingView.showEmpty(true);
                        }

                        // A page with items allows more paging. An empty page leaves isloadingmore
                        // true, so scrolling stops sending requests.
                        if (size > 0) {
                            isloadingmore = false;
                            adapter.setFooterState(1);
                        } else {
                            isloadingmore = true;
                            adapter.setFooterState(2);
                        }

                        adapter.addItem(data);

                        // A page shorter than 5 items replaces footer state 1 with 2, but
                        // isloadingmore stays false. For example, 3 items give state 1, then 2,
                        // and a later scroll can still request.
                        if (size < 5)
                            adapter.setFooterState(2);

                        // Moves the cursor forward. If the last item's id is 42, the next scroll
                        // request calls getData(42).
                        if (size > 0) {
                            id = response.getData().get(size - 1).getId();
                        }

                        mLoadingView.dismissLoadingView();
                    } else {
                        mLoadingView.dismissLoadingView();
                        Toast.makeText(Pai_NewForumSquareActivity.this, response.getText() + "", Toast.LENGTH_LONG).show();
                        adapter.setFooterState(3);

                        // The retry button for a failed first page calls getData with the current
                        // cursor id.
                        if (nowid == 0) {
                            mLoadingView.showFailed(true);
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mLoadingView.showLoading();
                                    getData(id);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The event's position is used directly as the adapter position for the like update and
     * redraw.
     */
    public void onEventMainThread(PaiLikeEvent event) {
        int position = event.getPosition();
        int is_like = event.getIs_like();
        adapter.updateLikeView(is_like, position);
        adapter.notifyItemChanged(position);
    }

    /**
     * The adapter removes the post at the event's position.
     */
    public void onEventMainThread(PaiDeleteEvent event) {
        int position = event.getPosition();
        adapter.deletePaiOperation(position);
    }

    /**
     * The value -1 means no recent upload. Otherwise it holds the server id of the last
     * successfully uploaded post, which getData removes from the next first page.
     */
    private int newUploadPaiId = -1;//最近重发一个Pai重新加入新秀场时所在滚动位置的id，用于处理接数据列表时，如新秀场第一项有重复得两个id相同的Pai项
    /**
     * Set to true once a first page has removed the duplicate. The next getData call then resets
     * both this flag and newUploadPaiId.
     */
    private boolean hasRemoveDuplicateItem = false;

    /**
     * The event's index selects the local item. That item gets the server id, share image and url,
     * and state 0. If the local items are already shown, the adapter item at the same position is
     * updated and redrawn; otherwise the whole list is added. The stored row is then deleted so
     * later reloads do not show it again.
     */
    public void onEvent(UploadPaiSuccessEvent event) {//如果在新秀场收到这个事件，就说明一次数据重发Pai成功
        LogUtils.e("Pai_NewForumSquareActivity", "UploadPaiSuccessEvent; event: " + event);
        try {
            int position = event.getPaiPublishAgainIndex();
            LogUtils.e("Pai_NewForumSquareActivity", "UploadPaiSuccessEvent; position: " + position);
            // An index out of range throws before newUploadPaiId is set, and the exception is
            // caught below, so nothing changes.
            PaiRecommendEntity.DataEntity.ListEntity bean = pai_publishFailed_list.get(position);
            newUploadPaiId = event.getId();
            if (bean != null) {
                bean.setId(event.getId());
                // Concatenating with an empty string always gives a non-null String; a null value
                // becomes the text "null".
                bean.setShare_img("" + event.getShare_img());
                bean.setShare_url("" + event.getShare_url());
                LogUtils.e("Pai_NewForumSquareActivity", "UploadPaiSuccessEvent===>>bean.getShare_img: " + bean.getShare_img());
                if (isAddUploadItemToAdapter) {
                    bean.setState(0);
                    adapter.getItem(position).setState(0);
                    adapter.getItem(position).setId(bean.getId());
                    adapter.getItem(position).setShare_img(bean.getShare_img());
                    adapter.getItem(position).setShare_url(bean.getShare_url());
                    adapter.notifyItemChanged(position);
                } else {
                    bean.setState(0);
                    adapter.addPaiPublishFailedList(pai_publishFailed_list);
                    isAddUploadItemToAdapter = true;
                }
                // The stored row is found through the database id kept in
                // getTotalPublishFailurePai.
                new Delete().from(Pai_PublishEntity.class)
                        .where(" Id = ? ", bean.getUploadItemDBId()).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the local item at the event's index as failed (state 2). It updates the adapter item
     * in place if the local items are shown, or otherwise adds the list. Unlike the success
     * handler, this handler does not set isAddUploadItemToAdapter.
     */
    public void onEvent(UploadPaiFailedEvent event) {
        try {
            int position = event.getPublish_index();
            LogUtils.e("Pai_NewForumSquareActivity", "UploadPaiFailedEvent; position: " + position);
            pai_publishFailed_list.get(position).setState(2);
            if (isAddUploadItemToAdapter) {
                adapter.getItem(position).setState(2);
                adapter.notifyItemChanged(position);
            } else {
                adapter.addPaiPublishFailedList(pai_publishFailed_list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register call in init, so the bus stops delivering events
        // to this activity.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Message code that the adapter can send through handler; it requests the page at the current
     * cursor again.
     */
    public final static int TRYAGAIN = 0x01;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    getData(id);
                    break;
            }

        }
    };

    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Runs only for a logged-in user; otherwise the list is left as it was. It rebuilds
     * pai_publishFailed_list from the stored unsent posts of the current uid, giving each one the
     * user's own profile data and a zero count for likes and replies.
     */
    private void getTotalPublishFailurePai() {
        if (MyApplication.getInstance().isLogin()) {
            pai_publishFailed_list.clear();
            // The index is read from the current intent on every call and defaults to 0, which is
            // the newest row in the descending order used below.
            publishSendingItemIndex = this.getIntent().getIntExtra("publish_item_sending_index", 0);
            String uid = "" + MyApplication.getInstance().getUid();
            // Rows are sorted by id, highest first. For example, with 3 rows, enterAfterPaiPublish
            // set to true and index 0, row 0 gets state 1 and rows 1 and 2 get state 2.
            List<Pai_PublishEntity> local_paiPublishFailed_list = new Select().from(Pai_PublishEntity.class).where(" uid = ? ", uid).orderBy(" id desc").execute();
            if (local_paiPublishFailed_list != null && local_paiPublishFailed_list.size() != 0) {
                LogUtils.e("Publish_Pai_Success", "getTotalPublishPai===>local_paiPublishList is get; size is ===>" + local_paiPublishFailed_list.size() + "\nenterAfterPaiPublish===>" + enterAfterPaiPublish
                        + "\npublishSendingItemIndex===>>" + publishSendingItemIndex);
                for (int i = 0; i < local_paiPublishFailed_list.size(); i++) {
                    Pai_PublishEntity pai_publishEntity = local_paiPublishFailed_list.get(i);
                    List<Pai_PublishEntity.ImagePathEntity> imagePaths = pai_publishEntity.imagePaths();
                    PaiRecommendEntity.DataEntity.ListEntity data = new PaiRecommendEntity.DataEntity.ListEntity();
                    // Keeps the database row id, so that a successful upload can delete exactly
                    // this row.
                    data.setUploadItemDBId(pai_publishEntity.getId());
                    if (enterAfterPaiPublish && i == publishSendingItemIndex) {
                        data.setState(1);//刚从发布详情页进入，说明发送的是数据库里面的最新项的位置
                    } else {
                        data.setState(2);
                    }
                    LogUtils.e("Publish_Pai_Success", "data.getState===>" + data.getState() + "; for index: " + i);
                    // Id 0 stays until an upload success event sets the server id.
                    data.setId(0);
                    // Integer.parseInt throws NumberFormatException if the level text is not an
                    // integer, and this method does not catch it.
                    data.setLv(Integer.parseInt(MyApplication.getInstance().getGoldLevelEntity().getU_level_num()));
                    data.setUser_id(MyApplication.getInstance().getUid());
                    data.setNickname("" + MyApplication.getInstance().getUserName());
                    data.setAvatar("" + MyApplication.getInstance().getUserDataEntity().getFaceurl());
                    data.setVip(0);
                    data.setGender(MyApplication.getInstance().getUserDataEntity().getGender());
                    data.setContent("" + pai_publishEntity.getContent());
                    data.setReason("");
                    data.setAddress("" + pai_publishEntity.getAddress());
                    data.setShare_url("");
                    data.setIs_liked(0);
                    // Created_at holds fixed display text instead of a server timestamp.
                    data.setCreated_at("刚刚");
                    data.setLike_num(0);
                    data.setReply_num(0);
                    data.setLikes(new ArrayList<>());
                    data.setReplies(new ArrayList<>());

                    // Each stored image path is used as both the normal and the large URL of an
                    // attachment; a post without images gets an empty list.
                    List<AttachesEntity> attaches = new ArrayList<>();
                    if (imagePaths != null && imagePaths.size() > 0) {
                        for (int j = 0; j < imagePaths.size(); j++) {
                            AttachesEntity attachesEntity = new AttachesEntity();
                            attachesEntity.setUrl(imagePaths.get(j).getPath());
                            attachesEntity.setBig_url(imagePaths.get(j).getPath());
                            LogUtils.e("getTotalPublishFailurePai", "attachesEntity index: " + j + " ; url: " + attachesEntity.getUrl());
                            attaches.add(attachesEntity);
                        }
                    }
                    data.setAttaches(attaches);
                    pai_publishFailed_list.add(data);
                }
            } else {
                LogUtils.e("Publish_Pai_Success", "getTotalPublishFailurePai=====>>> pai_publishFailed_list is null");
            }
        }
    }
}
