/*
 * Pages through the photos already chosen for a new post. Both count and addresses are read live
 * from MyApplication's shared selection list.
 */
package com.galbetra.forum.activity.photo.adapter;

import android.app.Activity;
import android.content.Context;

import com.galbetra.forum.MyApplication;

/**
 * 查看发布界面已选的图片，图片来自MyApplication的已选列表
 */
public class SelectPhotoAdapter extends PhotoPagerAdapter {
    private Context mContext;

    public SelectPhotoAdapter(Context context, Activity activity) {
        super(activity, false);
        mContext = context;
    }

    @Override
    public int getCount() {
        // Reading the shared list on each call means a removal shows up after
        // notifyDataSetChanged, when POSITION_NONE rebuilds every page.
        return MyApplication.getmSeletedImg().size();
    }

    @Override
    protected String getPhotoUri(int position) {
        return toUri(MyApplication.getmSeletedImg().get(position));
    }
}
