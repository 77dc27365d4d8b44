/*
 * Supplies the pages of a full-screen photo pager. Each subclass gives only a page count and a
 * photo address per position. This base class inflates one page per position and loads the address
 * through Fresco, decoded no larger than the screen, with animated images playing on their own.
 * When finishOnTap is set, tapping a page closes the activity. ViewPager calls instantiateItem and
 * destroyItem as pages enter and leave its window, and getItemPosition makes every page rebuild
 * after notifyDataSetChanged.
 */
package com.galbetra.forum.activity.photo.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbetra.forum.R;
import com.galbetra.forum.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 大图查看的共同部分：每页一张图片，按屏幕大小解码，gif自动播放。
 */
abstract class PhotoPagerAdapter extends PagerAdapter {
    /**
     * Used both to read the screen size for decoding and to finish the page on tap.
     */
    protected Activity mActivity;
    private LayoutInflater inflater;
    /**
     * 为true时点击图片关闭页面
     */
    private boolean finishOnTap;

    PhotoPagerAdapter(Activity activity, boolean finishOnTap) {
        mActivity = activity;
        this.finishOnTap = finishOnTap;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * 第position页图片的地址（http、file或res）
     */
    protected abstract String getPhotoUri(int position);

    /**
     * 本地路径补上file://，网络地址原样返回
     */
    protected static String toUri(String path) {
        if (path.startsWith("/")) {
            return "file://" + path;
        }
        return path;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_photo_viewpager, container, false);
        SimpleDraweeView sdv_photo = (SimpleDraweeView) view.findViewById(R.id.sdv_photo);
        // ResizeOptions lets Fresco decode a large photo down to roughly screen width by screen
        // height instead of full resolution, which keeps memory per page bounded.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(getPhotoUri(position)))
                .setResizeOptions(new ResizeOptions(Utils.screenWidth(mActivity), Utils.screenHeight(mActivity)))
                .build();
        // Auto-play makes a GIF start animating as soon as it is loaded, without a tap.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .build();
        sdv_photo.setController(controller);
        // The see-and-save adapters pass true and the preview adapters pass false, so only the
        // viewing screens close on tap.
        if (finishOnTap) {
            sdv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
        }
        // Under the PagerAdapter contract the adapter adds the page to the container itself; the
        // returned view is what isViewFromObject and destroyItem receive back.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem added and returned for this position.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 删除图片后notifyDataSetChanged要重建所有页面
        return POSITION_NONE;
    }
}
