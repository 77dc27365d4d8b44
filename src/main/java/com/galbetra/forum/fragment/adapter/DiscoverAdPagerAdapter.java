/*
 * Supplies the pages of an advertising banner: each page shows an entry's cover image and, when
 * tapped, opens the target described by that entry. With more than one entry the page count is
 * Integer.MAX_VALUE and positions wrap with a modulo, so the pager can keep moving forward. With
 * zero or one entry the count equals the list size. Each page view is inflated afresh in
 * instantiateItem, serves as its own key object, and is removed from the container in destroyItem.
 */
package com.galbetra.forum.fragment.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.galbetra.forum.R;
import com.galbetra.forum.entity.discover.DiscoverDetailEntity;
import com.galbetra.forum.util.Utils;
import com.galbetra.forum.wedgit.DragLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The type Discover ad pager adapter.
 */
public class DiscoverAdPagerAdapter extends PagerAdapter {
    private List<DiscoverDetailEntity> discoverDetailList;
    /**
     * Captured once in the constructor; getCount and the modulo in instantiateItem do not see
     * later changes to the list's size.
     */
    private int discoverDetailListSize;
    private Context mContext;
    private LayoutInflater inflater;
    private DragLayout dl;

    /**
     * Instantiates a new Discover ad pager adapter.
     *
     * @param mContext             the m context
     * @param discoverDetailEntity the discover detail entity
     * @param dragLayout           the drag layout
     */
    public DiscoverAdPagerAdapter(Context mContext, List<DiscoverDetailEntity> discoverDetailEntity, DragLayout dragLayout) {
        this.mContext = mContext;
        this.discoverDetailList = discoverDetailEntity;
        this.discoverDetailListSize = discoverDetailEntity.size();
        this.inflater = LayoutInflater.from(mContext);
        this.dl = dragLayout;
    }

    @Override
    public int getCount() {
        // Example: 3 entries give Integer.MAX_VALUE pages, 1 entry gives 1, and an empty list
        // gives 0, so no page is ever built.
        if (discoverDetailListSize > 1) {
            return Integer.MAX_VALUE;
        } else {
            return discoverDetailListSize;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Maps an endless-pager position back onto the list, e.g. with 3 entries position 10 gives
        // 10 % 3 = 1.
        final int index = position % discoverDetailListSize;

        View view = getView(index);
        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            ViewGroup viewGroup = (ViewGroup) viewParent;
            viewGroup.removeView(view);
        }

        ((ViewPager) container).addView(view);
        // Returning the view itself as the key is what lets isViewFromObject compare by identity
        // and destroyItem cast the key back to a View.
        return view;
    }

    /**
     * Gets view.
     *
     * @param index the index
     * @return the view
     */
    private View getView(final int index) {
        // Inflated with a null root, so the new view has no parent until it is added to the
        // container.
        View view = inflater.inflate(R.layout.item_discover_ad_pager, null);
        SimpleDraweeView AdImageView = (SimpleDraweeView) view.findViewById(R.id.advertisement_imageview);

        String cover = discoverDetailList.get(index).getCover();

        Uri uri = Uri.parse(cover);
        AdImageView.setImageURI(uri);
        AdImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read again on each tap from the captured index, and its belong id
                // is passed on as a string.
                DiscoverDetailEntity info = discoverDetailList.get(index);
                Utils.toTypeIntent(mContext, info.getBelong_type(), info.getBelong_id() + "", "", info.getUrl());
            }
        });
        return view;
    }
}
