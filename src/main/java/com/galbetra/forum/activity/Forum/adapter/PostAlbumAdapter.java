/*
 * Feeds a RecyclerView with the local picture paths chosen for a post, plus one extra row that is
 * either a tile opening PhotoActivity or hidden. The path list datas is the only model, and
 * getItemCount always reports one row more than it holds. Tapping a picture opens
 * SeeSelectedPhotoActivity at its index. The delete icon or a long press calls removeImage, which
 * drops the path from datas and from the application-wide selection. Both activities return their
 * results to the Activity given to the constructor.
 */
package com.galbetra.forum.activity.Forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.photo.PhotoActivity;
import com.galbetra.forum.activity.photo.SeeSelectedPhotoActivity;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StaticUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PostAlbumAdapter extends RecyclerView.Adapter {
    Context mContext;
    Activity mActivity;
    List<String> datas = new ArrayList<>();
    /**
     * Once datas holds 9 paths, the add tile is no longer shown.
     */
    private static final int IMG_MAX_NUM = 9;

    /**
     * The activity is kept twice: once as the context for inflating and intents, and once as the
     * receiver of startActivityForResult.
     */
    public PostAlbumAdapter(Activity activity) {
        mContext = activity;
        mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_forum_publish_recyclerview, null);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // With n paths the count is n+1. Up to 8 paths the count stays within 9, so the last row
        // is the add tile; for example, 3 paths give picture rows 0 to 2 and the tile at row 3.
        // From 9 paths on, rows 0 to 8 show pictures and later rows are hidden; for example, 9
        // paths leave row 9 hidden.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        /**
         * 图片超过9张禁止添加图片
         */
        if (getItemCount() <= IMG_MAX_NUM) {
            viewHolder.image.setVisibility(View.VISIBLE);
            // A recycled holder may have been a picture row before, so the tile hides the delete
            // icon and drops the long-press listener.
            if (position + 1 == getItemCount()) {
                viewHolder.icon_pic_del.setVisibility(View.GONE);
                viewHolder.image.setOnLongClickListener(null);
                viewHolder.image.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2130903209"));
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker's result comes back to mActivity with request code 520.
                        mActivity.startActivityForResult(new Intent(mContext, PhotoActivity.class), 520);
                    }
                });
                LogUtils.d("ycc", "position:" + position + "add");

            } else {
                viewHolder.image.setImageURI(Uri.parse("file://" + datas.get(position)));
                // The listeners keep the position from this bind. removeImage calls
                // notifyDataSetChanged, so every row is rebound with current positions.
                viewHolder.image.setOnClickListener(new ImageOnClickListener(position));
                viewHolder.image.setOnLongClickListener(new ImageOnLongClickListener(position));
                LogUtils.d("ycc", "position:" + position + datas.get(position));
                viewHolder.icon_pic_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeImage(position);
                    }
                });
                viewHolder.icon_pic_del.setVisibility(View.VISIBLE);
            }
        } else { //禁止添加图片
            // Only reached with 9 or more paths. Rows below the cap show pictures, and any later
            // row is hidden.
            if (position < IMG_MAX_NUM) {
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.icon_pic_del.setVisibility(View.VISIBLE);

                viewHolder.image.setImageURI(Uri.parse("file://" + datas.get(position)));
                viewHolder.image.setOnClickListener(new ImageOnClickListener(position));
                viewHolder.image.setOnLongClickListener(new ImageOnLongClickListener(position));
                viewHolder.icon_pic_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeImage(position);
                    }
                });
            } else {//表示都不存在
                viewHolder.image.setVisibility(View.GONE);
                viewHolder.icon_pic_del.setVisibility(View.GONE);
            }

        }


    }

    @Override
    public int getItemCount() {
        return datas.size() + 1;
    }

    /**
     * Replaces the contents instead of appending, because the list is cleared first.
     */
    public void addData(List<String> datas) {
        this.datas.clear();
        this.datas.addAll(0, datas);
        notifyDataSetChanged();
    }

    public void clearData() {
        this.datas.clear();
        notifyDataSetChanged();
    }

    public List<String> getDatas() {
        return datas;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_image)
        SimpleDraweeView image;
        @Bind(R.id.icon_pic_del)
        SimpleDraweeView icon_pic_del;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Reads the path before removing it by index, so the same path can also be dropped from the
     * application's selected-image collection.
     */
    private void removeImage(int position) {
        String imageLocalPath = datas.get(position);
        datas.remove(position);
        notifyDataSetChanged();
        MyApplication.getInstance().getmSeletedImg().remove(imageLocalPath);
    }

    class ImageOnClickListener implements View.OnClickListener {
        private int position;

        public ImageOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only the index is passed, and the result comes back under
            // REQUEST_SEE_SELECTED_PHOTO.
            Intent intent = new Intent(mContext, SeeSelectedPhotoActivity.class);
            intent.putExtra("position", position);
            mActivity.startActivityForResult(intent, StaticUtil.SeeSelectedPhotoActivity.REQUEST_SEE_SELECTED_PHOTO);
        }
    }

    class ImageOnLongClickListener implements View.OnLongClickListener {
        private int position;

        public ImageOnLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press deletes the picture at once, with no confirmation.
            removeImage(position);
            // Returning true marks the long press as consumed, so no click follows it.
            return true;
        }
    }
}
