/*
 * Lists the sub-forums to choose from when publishing, followed by one footer row for loading
 * more. getItemCount adds one row to the list, and getItemViewType marks that last position as the
 * footer, so every other row gets a ChildForumViewHolder. Tapping a sub-forum passes its fid and
 * name to the SelectPublishForum callback. Tapping the footer button sends message 2 to the
 * constructor's Handler and then hands the button to the LoadMoreForum callback. setShowextra
 * decides whether the footer shows.
 */
package com.galbetra.forum.activity.Forum.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galbetra.forum.R;
import com.galbetra.forum.entity.forum.ResultAllForumEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class Publish_ChildForumSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_NORMAL = 0;
    private static final int ITEM_LOAD_MORE = 1;
    private Context mContext;
    /**
     * Used without a null check when the footer button is clicked.
     */
    private Handler mHandler;
    private List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforumList;
    private LayoutInflater inflater;
    /**
     * 1 shows and wires the footer, and 0 hides it. Any other value leaves the footer as it was
     * last bound.
     */
    private int mShowExtra = 0;

    public Publish_ChildForumSelectAdapter(Context mContext, Handler mHandler) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        subforumList = new ArrayList<>();
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for an unknown viewType, but getItemViewType returns only the two constants.
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        if (viewType == ITEM_NORMAL) {
            view = inflater.inflate(R.layout.item_child_forum, parent, false);
            viewHolder = new ChildForumViewHolder(view);
        } else if (viewType == ITEM_LOAD_MORE) {
            view = inflater.inflate(R.layout.item_load_more_forum, parent, false);
            viewHolder = new LoadMoreForumViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Any exception while binding is caught and printed, so the row may be left partly bound.
        try {
            if (viewHolder instanceof ChildForumViewHolder) {
                final ChildForumViewHolder holder = (ChildForumViewHolder) viewHolder;
                //获取数据
                final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subForumInfo = subforumList.get(position);

                //设置图标
                holder.img_forum.setImageURI(Uri.parse("" + subForumInfo.getLogo()));
                //设置名称
                holder.child_forum_title.setText("" + subForumInfo.getName());
                //设置关注数
                holder.tv_forum_num.setText("" + subForumInfo.getFavors());
                // The texts above are concatenated with an empty string, so a null name or favor
                // count shows as the text null. The click reads fid and name from the captured
                // entity rather than a position, so it survives later inserts and removals.
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String fid = subForumInfo.getFid();
                        String fname = subForumInfo.getName();
                        if (mSelectPublishForum != null) {
                            mSelectPublishForum.onSelect(fid, fname);
                        }
                    }
                });


            } else if (viewHolder instanceof LoadMoreForumViewHolder) {

                final LoadMoreForumViewHolder holder = (LoadMoreForumViewHolder) viewHolder;
                // The footer holder is recycled, so both flag values set visibility explicitly.
                if (mShowExtra == 1) {
                    holder.mView.setVisibility(View.VISIBLE);
                    holder.btn_load_more_forum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The handler gets a bare message with what set to 2 and no arguments.
                            // mLoadMoreForum receives the button only after this message is
                            // queued.
                            Message msg = new Message();
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                            if (mLoadMoreForum != null) {
                                mLoadMoreForum.setLoadButton(holder.btn_load_more_forum);
                            }
                        }
                    });
                } else if (mShowExtra == 0) {
                    holder.mView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect on the next bind, and notifyDataSetChanged forces that for every row, the
     * footer included.
     */
    public void setShowextra(int showextra) {

        mShowExtra = showextra;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return subforumList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // ITEM_LOAD_MORE is 1, so this tests for the last position. With 3 sub-forums the count is
        // 4, and only position 3 is the footer.
        if (position + ITEM_LOAD_MORE == getItemCount()) {
            return ITEM_LOAD_MORE;
        } else {
            return ITEM_NORMAL;
        }
    }


    /**
     * Appends to the current list; call clearData first to replace its contents.
     */
    public void addAllData(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforumList) {
        this.subforumList.addAll(subforumList);
        notifyDataSetChanged();
    }

    public void clearData() {
        subforumList.clear();
        notifyDataSetChanged();
    }

    /**
     * A sub-forum index equals its row index, because the footer comes after every sub-forum.
     */
    public void removeItem(int position) {
        subforumList.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity data, int position) {
        subforumList.add(position, data);
        notifyItemInserted(position);
    }

    //添加数据到末尾
    public void addItem(ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity data) {
        //添加数据到List的末尾
        subforumList.add(data);

        //获得这个data在adapter中的position
        int position = subforumList.indexOf(data);

        // indexOf returns the first equal element. If an equal entity was already present, the
        // notified position is that earlier index.
        notifyItemInserted(position);
    }

    /**
     * 选中子版块时回调版块id和名称
     */
    public interface SelectPublishForum {
        void onSelect(String fid, String name);
    }

    private SelectPublishForum mSelectPublishForum;

    public void setSelectPublishForum(SelectPublishForum mSelectPublishForum) {
        this.mSelectPublishForum = mSelectPublishForum;
    }

    /**
     * 加载更多的ViewHolder
     */
    public class LoadMoreForumViewHolder extends RecyclerView.ViewHolder {
        View mView;//填充的View
        Button btn_load_more_forum;//加载更多的按钮

        public LoadMoreForumViewHolder(View view) {
            super(view);
            mView = view;
            btn_load_more_forum = (Button) view.findViewById(R.id.btn_load_more_forum);
        }
    }


    public class ChildForumViewHolder extends RecyclerView.ViewHolder {

        View mView;//填充的View
        SimpleDraweeView img_forum;//头像
        TextView child_forum_title;//子版块名称
        TextView tv_forum_num;//子版块关注数量
        ImageButton img_btn_follow;//关注按钮


        public ChildForumViewHolder(View view) {

            super(view);

            mView = view;

            img_forum = (SimpleDraweeView) view.findViewById(R.id.img_forum);
            child_forum_title = (TextView) view.findViewById(R.id.child_forum_title);
            tv_forum_num = (TextView) view.findViewById(R.id.tv_forum_num);
            img_btn_follow = (ImageButton) view.findViewById(R.id.img_btn_follow);

            // Rows in this picker never show the follow button.
            img_btn_follow.setVisibility(View.GONE);//隐藏关注按钮


        }
    }

    /*
     * 点击加载更多时回调该按钮
     * */
    public interface LoadMoreForum {
        void setLoadButton(Button button);
    }

    private LoadMoreForum mLoadMoreForum;

    public void setLoadMoreButtonStatus(LoadMoreForum mLoadMoreForum) {
        this.mLoadMoreForum = mLoadMoreForum;
    }
}
