/*
 * Backs a ViewPager of advertisement images. Each page is inflated, shown the ad's img URL and
 * added to the container, and the view itself serves as the page key. addData appends ads and
 * clearData empties them, and because getItemPosition reports every page as gone, each
 * notifyDataSetChanged makes the pager destroy and rebuild its pages. Tapping a page opens a
 * screen chosen by the ad's to_type. For types that start an activity, the ad id and page position
 * are reported through AdvertisingStatisticsUtils first.
 */
package com.galbetra.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.ForumListActivity;
import com.galbetra.forum.activity.Forum.HomeHotActivity;
import com.galbetra.forum.activity.Forum.PostActivity;
import com.galbetra.forum.activity.Pai.PaiDetailActivity;
import com.galbetra.forum.activity.Pai.PaiTagActivity;
import com.galbetra.forum.activity.WebviewActivity;
import com.galbetra.forum.entity.home.HomeEntity;
import com.galbetra.forum.util.AdvertisingStatisticsUtils;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HomeAdPagerAdapter extends PagerAdapter {

    /**
     * Starts empty and is never assigned null; addData and clearData change it in place.
     */
    private List<HomeEntity.HomeDataEntity.TopAdEntity> topadList = new ArrayList<HomeEntity.HomeDataEntity.TopAdEntity>();
    private LayoutInflater inflater;
    private Context mContext;

    public HomeAdPagerAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages.
        int count = topadList.size();
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The inflated view has no parent when inflated; it is added to the container here and
     * returned, which lets isViewFromObject compare by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.item_home_viewpager_adapter, null);
        SimpleDraweeView image_ad = (SimpleDraweeView) view.findViewById(R.id.image_ad);
        image_ad.setImageURI(Uri.parse("" + topadList.get(position).getImg()));
        //点击
        view.setOnClickListener(new HomeTopAdClickListener(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so this undoes that addView.
        container.removeView((View) object);
    }

    public void clearData() {
        if (topadList != null) {
            topadList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as removed on each data change, so the pager calls destroyItem and
        // instantiateItem again and reads the current list.
        return POSITION_NONE;// 记得一定要加这一句，要不然无法刷新界面
    }

    public void addData(List<HomeEntity.HomeDataEntity.TopAdEntity> topadData) {
        if (topadList == null) {
            topadList = new ArrayList<HomeEntity.HomeDataEntity.TopAdEntity>();
        }
        topadList.addAll(topadData);
        // Existing ads stay in place and the new ones follow them.
        notifyDataSetChanged();
    }

    /**
     * 广场顶部广告点击
     */
    private class HomeTopAdClickListener implements View.OnClickListener {

        /**
         * Captured when the page is built, so a tap acts on that ad even if the list changes,
         * until the page is rebuilt.
         */
        private HomeEntity.HomeDataEntity.TopAdEntity topAdEntity;
        private int position = -1;

        public HomeTopAdClickListener(int position) {
            this.topAdEntity = topadList.get(position);
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Types 1 to 5 and 7 build an intent to a matching screen, with id, name or url extras
            // as each case sets. Type 6 opens the url through Utils.externalWebView and leaves
            // intent null, and any other type does nothing.
            int type = topAdEntity.getTo_type();
            LogUtils.e("homeadpagerAdapter","onClick===type ===>"+type);
            Intent intent = null;
            switch (type) {
                case 1:    //1 文章详情
                    intent = new Intent(mContext, PostActivity.class);
                    intent.putExtra("tid", "" + topAdEntity.getTo_id());
                    break;
                case 2://2话题详情
                    intent = new Intent(mContext, PaiTagActivity.class);
                    intent.putExtra("tag_id", "" + topAdEntity.getTo_id());
                    intent.putExtra("tag_name", "" + topAdEntity.getName());
                    break;
                case 3://3自定义URL跳转
                    intent = new Intent(mContext, WebviewActivity.class);
                    intent.putExtra("url", "" + topAdEntity.getUrl());
                    intent.putExtra("title", "" + topAdEntity.getName());
                    break;
                case 4://4板块详情
                    intent = new Intent(mContext, ForumListActivity.class);
                    intent.putExtra("fid", "" + topAdEntity.getTo_id());
                    //板块要传title
                    intent.putExtra("FNAME", "" + topAdEntity.getName());
                    break;
                case 5://5详情
                    intent = new Intent(mContext, PaiDetailActivity.class);
                    intent.putExtra("id", "" + topAdEntity.getTo_id());
                    break;
                case 6://6外链
                    Utils.externalWebView(mContext, "" + topAdEntity.getUrl());
                    break;
                case 7://7今日热点
                    intent = new Intent(mContext, HomeHotActivity.class);
                    break;
            }
            // Only a built intent leads to the statistics call and the screen start, so type 6 and
            // unknown types report nothing.
            if (intent != null) {
                AdvertisingStatisticsUtils.requestAdvertisingStatistics(topAdEntity.getId(), 2, position, 22);
                mContext.startActivity(intent);
            }
        }
    }

}
