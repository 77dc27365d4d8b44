/*
 * Previews the locally checked photos from the picker, one page per path. Tapping does not close
 * the screen.
 */
package com.galbetra.forum.activity.photo.adapter;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * 预览选择界面中已勾选的本地图片
 */
public class PreviewPhotoAdapter extends PhotoPagerAdapter {
    private Context mContext;
    private List<String> infos;

    public PreviewPhotoAdapter(Context context, Activity activity, List<String> infos) {
        super(activity, false);
        mContext = context;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager shows nothing instead of failing.
        return infos == null ? 0 : infos.size();
    }

    @Override
    protected String getPhotoUri(int position) {
        return toUri(infos.get(position));
    }
}
