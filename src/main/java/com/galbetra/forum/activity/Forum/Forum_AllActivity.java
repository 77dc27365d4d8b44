/*
 * Two-pane board browser. Publish_ParentForumSelectAdapter lists the parent forums; a tap comes
 * back through the handler, and selectParent marks that parent and hands its boards to
 * showChildForums for the right pane. The parent list and each parent's selected flag live in
 * MyApplication, so the tree is requested only while that list is empty, and on reopening the last
 * chosen parent is shown again. Subclasses replace the right pane by overriding initChildList and
 * showChildForums. This class's ChildForumAdapter opens a board or toggles its follow state
 * through requestFollow.
 */
package com.galbetra.forum.activity.Forum;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.adapter.Publish_ParentForumSelectAdapter;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.api.ForumApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.SimpleReplyEntity;
import com.galbetra.forum.entity.forum.ResultAllForumEntity;
import com.galbetra.forum.event.PlatFollowEvent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部版块: parent forums on the left, the chosen parent's boards on the right. The forum tree is
 * kept in MyApplication (getParentForumsList), so it is fetched once per login and the follow
 * state changed in ForumListActivity (followForumPlate) shows here too.
 */
public class Forum_AllActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.parent_recyclerView)
    RecyclerView parent_recyclerView;
    @Bind(R.id.child_recyclerView)
    RecyclerView child_recyclerView;

    private ForumApi<ResultAllForumEntity> forumApi;
    /**
     * A second ForumApi, typed for the simple reply that follow requests return.
     */
    private ForumApi<SimpleReplyEntity> followApi;
    private Publish_ParentForumSelectAdapter parentAdapter;
    private ChildForumAdapter childAdapter;
    /**
     * Spinner shown while a follow request runs.
     */
    private ProgressDialog dialog;

    /**
     * what 0 comes from Publish_ParentForumSelectAdapter, with the tapped parent's index in arg1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                selectParent(msg.arg1);
            }
        }
    };

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_all);
        ButterKnife.bind(this);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        // Registration lets onEventMainThread receive PlatFollowEvent.
        MyApplication.getBus().register(this);
        forumApi = new ForumApi<>();
        followApi = new ForumApi<>();
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // The handler is how the parent adapter reaches selectParent.
        parentAdapter = new Publish_ParentForumSelectAdapter(this, handler);
        parent_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        parent_recyclerView.setAdapter(parentAdapter);
        child_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Runs after the child list's layout manager is set, so overrides only need to supply an
        // adapter and the title.
        initChildList();

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // An empty shared list means no tree is held yet. If the server itself returns an empty
        // tree, showForums shows the empty state and the next open requests it again.
        if (MyApplication.getInstance().getParentForumsList().size() == 0) {
            mLoadingView.showLoading();
            getDatas();
        } else {
            showForums();
        }
    }

    /**
     * Sets up the right-hand list; ForumPublishSelectActivity puts its own adapter there.
     */
    protected void initChildList() {
        tv_title.setText("全部版块");
        childAdapter = new ChildForumAdapter(this);
        child_recyclerView.setAdapter(childAdapter);
    }

    /**
     * Shows the boards of the chosen parent.
     */
    protected void showChildForums(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforums) {
        childAdapter.setData(subforums);
    }

    private void getDatas() {
        forumApi.requestAllForum(new QfResultCallback<ResultAllForumEntity>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext, R.string.http_request_failed, Toast.LENGTH_SHORT).show();
                showRetry();
            }

            @Override
            public void onResponse(ResultAllForumEntity response) {
                super.onResponse(response);
                // Success needs ret 0 and non-null data and forums; anything else shows the server
                // text and the retry screen.
                if (response.getRet() == 0 && response.getData() != null && response.getData().getForums() != null) {
                    mLoadingView.dismissLoadingView();
                    // Stored in MyApplication first, because showForums reads the list back from
                    // there.
                    MyApplication.getInstance().addAllForumData(response.getData().getForums());
                    showForums();
                } else {
                    Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                    showRetry();
                }
            }
        });
    }

    private void showRetry() {
        mLoadingView.showFailed();
        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.showLoading();
                getDatas();
            }
        });
    }

    private void showForums() {
        List<ResultAllForumEntity.DataEntity.ForumsEntity> parents = MyApplication.getInstance().getParentForumsList();
        if (parents.size() == 0) {
            mLoadingView.showEmpty();
            return;
        }
        parentAdapter.clearData();
        parentAdapter.addAllData(parents);
        // Restores the last chosen parent: the last flagged one wins, and if none is flagged the
        // first is used. Example: flags false, true, false pick index 1.
        int selected = 0;
        for (int i = 0; i < parents.size(); i++) {
            if (parents.get(i).isSelected()) {
                selected = i;
            }
        }
        selectParent(selected);
    }

    private void selectParent(int index) {
        List<ResultAllForumEntity.DataEntity.ForumsEntity> parents = MyApplication.getInstance().getParentForumsList();
        // Indexes outside the shared list, as from a stale message, are ignored.
        if (index < 0 || index >= parents.size()) {
            return;
        }
        // Leaves exactly one parent selected. The flag lives in the shared list, so it outlasts
        // this activity.
        for (int i = 0; i < parents.size(); i++) {
            parents.get(i).setSelected(i == index);
        }
        parentAdapter.notifyDataSetChanged();
        List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforums = parents.get(index).getSubforum();
        // A parent without boards gets an empty list, so the adapters never receive null.
        showChildForums(subforums == null ? new ArrayList<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity>() : subforums);
        // Each newly chosen parent's boards start at the top.
        child_recyclerView.scrollToPosition(0);
    }

    /**
     * A board followed or unfollowed in ForumListActivity: MyApplication has already updated the
     * shared entity, so the rows only need redrawing.
     */
    public void onEventMainThread(PlatFollowEvent event) {
        // childAdapter stays null when a subclass overrides initChildList, as
        // ForumPublishSelectActivity does.
        if (childAdapter != null) {
            childAdapter.notifyDataSetChanged();
        }
    }

    private void requestFollow(final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity info, final int position) {
        // Toggle: isfavor 0 sends 1 to follow; any other value sends 0 to unfollow.
        final int isFollow = info.getIsfavor() == 0 ? 1 : 0;
        dialog.setMessage(isFollow == 1 ? "正在收藏..." : "正在取消收藏...");
        followApi.getFAVER_FORUM("" + info.getFid(), isFollow, new QfResultCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Shown here and dismissed in onAfter.
                dialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext, R.string.http_request_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    // Changed only after the server accepts. Example: favors 12 with a follow
                    // becomes 13. The entity belongs to MyApplication's list, so other screens see
                    // the change too.
                    info.setIsfavor(isFollow);
                    info.setFavors(info.getFavors() + (isFollow == 1 ? 1 : -1));
                    // Redraws only the row whose position was captured when it was bound.
                    childAdapter.notifyItemChanged(position);
                    Toast.makeText(mContext, isFollow == 1 ? "收藏成功" : "取消收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The boards of one parent, each with its follow button; a row opens the board.
     */
    private class ChildForumAdapter extends RecyclerView.Adapter<ChildForumAdapter.ChildViewHolder> {
        private List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> infos = new ArrayList<>();
        private LayoutInflater inflater;

        public ChildForumAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setData(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> data) {
            // Keeps the caller's list rather than a copy; here it is the parent's shared subforum
            // list.
            infos = data;
            notifyDataSetChanged();
        }

        @Override
        public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChildViewHolder(inflater.inflate(R.layout.item_child_forum, parent, false));
        }

        @Override
        public void onBindViewHolder(ChildViewHolder holder, final int position) {
            final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity info = infos.get(position);
            // String concatenation turns a null logo or name into the text "null" instead of
            // throwing.
            holder.img_forum.setImageURI(Uri.parse("" + info.getLogo()));
            holder.child_forum_title.setText("" + info.getName());
            holder.tv_forum_num.setText(mContext.getString(R.string.plat_collect_title) + info.getFavors());
            // isfavor 0 shows the collect selector; any other value shows the collected icon.
            if (info.getIsfavor() == 0) {
                holder.img_btn_follow.setBackgroundResource(R.drawable.selector_plat_collect);
            } else {
                holder.img_btn_follow.setBackgroundResource(R.mipmap.icon_plat_has_collected);
            }
            holder.img_btn_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Following needs a login; without one, LoginActivity opens and no request is
                    // sent.
                    if (MyApplication.getInstance().isLogin()) {
                        requestFollow(info, position);
                    } else {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ForumListActivity.class);
                    intent.putExtra(ForumListActivity.FID, "" + info.getFid());
                    intent.putExtra(ForumListActivity.FNAME, "" + info.getName());
                    intent.putExtra(ForumListActivity.F_FROM_SOURCE_BY_ALLPLAT, true);
                    // The row's index within the chosen parent's boards.
                    intent.putExtra(ForumListActivity.F_CHILD_PLAT_INDEX, position);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return infos.size();
        }

        class ChildViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView img_forum;
            TextView child_forum_title;
            TextView tv_forum_num;
            ImageButton img_btn_follow;

            public ChildViewHolder(View view) {
                super(view);
                img_forum = (SimpleDraweeView) view.findViewById(R.id.img_forum);
                child_forum_title = (TextView) view.findViewById(R.id.child_forum_title);
                tv_forum_num = (TextView) view.findViewById(R.id.tv_forum_num);
                img_btn_follow = (ImageButton) view.findViewById(R.id.img_btn_follow);
            }
        }
    }
}
