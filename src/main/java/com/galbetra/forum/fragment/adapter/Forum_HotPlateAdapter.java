/*
 * Lays the hot boards out as ViewPager pages. Each page is built fresh as a vertical stack of
 * horizontal rows whose cells share the width equally. getCount rounds the board count up to whole
 * pages of PAGE_SIZE, and instantiateItem builds rows for the slice of infos that belongs to one
 * page. getPlateView inflates one cell with its logo, name and click target. Because
 * getItemPosition returns POSITION_NONE, each addAllData or clearData makes the pager drop and
 * rebuild every page from infos.
 */
package com.galbetra.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.ForumListActivity;
import com.galbetra.forum.activity.Forum.Forum_AllActivity;
import com.galbetra.forum.entity.forum.ResultForumHotPlatEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot boards at the top of the forum home: pages of two rows of four (ForumFragment puts the
 * all-boards entry after every seven boards, so it closes each page). A board opens its list; the
 * all-boards entry, which has no board of its own (fid 0), opens Forum_AllActivity.
 */
public class Forum_HotPlateAdapter extends PagerAdapter {

    /**
     * Cells per row. With PAGE_SIZE at 8, a full page has two rows.
     */
    private static final int COLUMNS = 4;
    private static final int PAGE_SIZE = 8;

    private Context mContext;
    private LayoutInflater inflater;
    private List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> infos = new ArrayList<>();

    public Forum_HotPlateAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Ceiling division. 15 boards give (15 + 7) / 8 = 2 pages, 16 give 2, 17 give 3, and an
        // empty list gives no pages.
        return (infos.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(mContext);
        page.setOrientation(LinearLayout.VERTICAL);
        // A page covers indices from position * 8 up to end. With 15 boards, page 1 runs from 8 to
        // 14, which is seven cells.
        int end = Math.min(infos.size(), (position + 1) * PAGE_SIZE);
        LinearLayout row = null;
        for (int i = position * PAGE_SIZE; i < end; i++) {
            // A new row starts at the page's first cell and whenever the current row already holds
            // four. So on page 1 of the 15-board example, cells 8 to 11 fill the first row and 12
            // to 14 the second.
            if (row == null || row.getChildCount() == COLUMNS) {
                row = new LinearLayout(mContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Width 0 with weight 1 makes the row split its width equally among its children.
            row.addView(getPlateView(infos.get(i), row), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // An unfilled last row keeps its cells the width of the full rows'.
        while (row != null && row.getChildCount() < COLUMNS) {
            // In the 15-board example the second row has three plates, so one blank view one pixel
            // high is added. row is null only for a page with no boards, and then nothing is
            // padded.
            row.addView(new View(mContext), new LinearLayout.LayoutParams(0, 1, 1));
        }
        // The page must be added to the container here. The returned object is what
        // isViewFromObject compares with and what destroyItem later removes.
        container.addView(page);
        return page;
    }

    private View getPlateView(final ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity info, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_forum_hot_plate, parent, false);
        SimpleDraweeView sdv_logo = (SimpleDraweeView) view.findViewById(R.id.sdv_plate_logo);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_plate_name);
        sdv_logo.setImageURI(Uri.parse("" + info.getLogo()));
        tv_name.setText("" + info.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (info.getFid() == 0) {
                    intent = new Intent(mContext, Forum_AllActivity.class);
                } else {
                    intent = new Intent(mContext, ForumListActivity.class);
                    // The board id and name go to ForumListActivity as strings.
                    intent.putExtra(ForumListActivity.FID, "" + info.getFid());
                    intent.putExtra(ForumListActivity.FNAME, "" + info.getName());
                }
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the LinearLayout page that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt whenever the data changes.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Appends only. With POSITION_NONE, the following notifyDataSetChanged rebuilds every page
     * rather than just the last one.
     */
    public void addAllData(List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> data) {
        infos.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        infos.clear();
        notifyDataSetChanged();
    }
}
