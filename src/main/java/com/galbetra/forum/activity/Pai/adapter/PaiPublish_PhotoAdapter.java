/*
 * Grid adapter for the photos of a post being written. It shares infos with its owner, showing
 * each path as a resized local or remote image and the ADD marker as the add button. getCount
 * returns a cached count refreshed only inside notifyDataSetChanged, so direct changes to the
 * shared list appear only after a notify. clear and addEditImageItems both rewrite the list and
 * notify; clear also posts a second notify through handler so contents refilled right after it are
 * shown.
 */
package com.galbetra.forum.activity.Pai.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbetra.forum.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

/**
 * 发布即拍的图片九宫格：infos与发布页共用，元素为已选图片的本地路径，
 * 值为"add"的一项显示为添加图片的按钮
 */
public class PaiPublish_PhotoAdapter extends BaseAdapter {

    private static final String ADD = "add";
    /**
     * 最多可选的图片数，选满时不再显示添加按钮
     */
    private static final int MAX_PHOTO = 9;

    private Context mContext;
    private List<String> infos;
    /**
     * 列表最近一次通知GridView时的项数；发布页清空后会直接往共用的infos里重新放数据，
     * GridView在下一次通知前看到的仍是这个数
     */
    private int count;
    /**
     * Created with the adapter, so it runs on the looper of the thread that built it; clear posts
     * its second notify here.
     */
    private Handler handler = new Handler();

    public PaiPublish_PhotoAdapter(Context context, List<String> infos) {
        this.mContext = context;
        this.infos = infos;
        this.count = infos.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void notifyDataSetChanged() {
        // The cached count is refreshed before the base class tells the grid to reload, so the
        // reload sees the new size.
        count = infos.size();
        super.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell reuses its inflated view and the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pai_publish_photo, parent, false);
            holder = new ViewHolder();
            holder.sdv_photo = (SimpleDraweeView) convertView.findViewById(R.id.sdv_photo);
            holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String path = infos.get(position);
        // Each branch sets both visibilities because a recycled cell may have shown the other
        // kind.
        if (ADD.equals(path)) {
            holder.tv_add.setVisibility(View.VISIBLE);
            holder.sdv_photo.setVisibility(View.GONE);
        } else {
            holder.tv_add.setVisibility(View.GONE);
            holder.sdv_photo.setVisibility(View.VISIBLE);
            Uri uri = path.startsWith("file://") || path.startsWith("http") ? Uri.parse(path) : Uri.parse("file://" + path);
            // 本地原图较大，按格子大小解码
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(200, 200))
                    .build();
            holder.sdv_photo.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(holder.sdv_photo.getController())
                    .build());
        }
        return convertView;
    }

    /**
     * 清空后发布页会往infos里重新放入已选图片，稍后再通知一次以显示新的内容
     */
    public void clear() {
        infos.clear();
        notifyDataSetChanged();
        // The first notify shows the empty grid at once; the posted one runs after the current
        // message, picking up whatever the caller put into infos in the meantime.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 编辑发送失败的即拍时放入它原来的图片
     */
    public void addEditImageItems(List<String> paths) {
        infos.clear();
        infos.addAll(paths);
        // The marker is added only below MAX_PHOTO: 4 paths give 5 cells ending in the button,
        // while 9 paths give 9 cells and no button.
        if (infos.size() < MAX_PHOTO) {
            infos.add(ADD);
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        SimpleDraweeView sdv_photo;
        TextView tv_add;
    }
}
