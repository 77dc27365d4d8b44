/*
 * Shows chat images in the photo pager, one page per address string in list order, and closes the
 * activity on tap.
 */
package com.galbetra.forum.activity.photo.adapter;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * 查看聊天图片：列表里是图片的地址
 */
public class PhotoSeeAndSaveChatAdapter extends PhotoPagerAdapter {
    private Context mContext;
    private List<String> infos;

    public PhotoSeeAndSaveChatAdapter(Context context, List<String> infos, Activity activity) {
        super(activity, true);
        mContext = context;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    protected String getPhotoUri(int position) {
        return toUri("" + infos.get(position));
    }
}
