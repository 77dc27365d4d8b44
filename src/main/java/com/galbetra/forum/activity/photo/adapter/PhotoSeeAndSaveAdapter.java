/*
 * Shows a post's attachments in the photo pager, one page per AttachesEntity in list order,
 * loading each entry's big_url. A tap closes the activity.
 */
package com.galbetra.forum.activity.photo.adapter;

import android.app.Activity;
import android.content.Context;

import com.galbetra.forum.entity.AttachesEntity;

import java.util.List;

/**
 * 查看帖子图片：显示每张图片的大图
 */
public class PhotoSeeAndSaveAdapter extends PhotoPagerAdapter {
    private Context mContext;
    private List<AttachesEntity> infos;

    public PhotoSeeAndSaveAdapter(Context context, List<AttachesEntity> infos, Activity activity) {
        super(activity, true);
        mContext = context;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so its current size is read on every call.
        return infos.size();
    }

    @Override
    protected String getPhotoUri(int position) {
        // 与保存时ImageRequest.fromUri(big_url)用同一个地址，保存才能在磁盘缓存里找到图片
        return toUri("" + infos.get(position).getBig_url());
    }
}
