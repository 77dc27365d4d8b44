/*
 * Feeds the discover list, where each row is either a four-column grid of entries (type 0) or an
 * ad banner pager with dot indicators (type 1), chosen by the row entity's type. Binding a banner
 * row records its pager in viewPagerMap and its dots in imageViewMap, both keyed by row position.
 * A handler message with what 1000 repeats every 5 seconds, and each time changeViewPager moves
 * every recorded pager holding more than one ad forward by one page. The timer starts in the
 * constructor, is restarted when the adapter is attached to a RecyclerView or that view is
 * attached to a window, and stops on either detach. While a finger is on a banner, the host's drag
 * layout and the optional swipe-refresh layout are both disabled.
 */
package com.galbetra.forum.fragment.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbetra.forum.MainTabActivity;
import com.galbetra.forum.R;
import com.galbetra.forum.entity.discover.DiscoverDetailEntity;
import com.galbetra.forum.entity.discover.DiscoverItemEntity;
import com.galbetra.forum.wedgit.HackyViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverFragmentAdapter extends RecyclerView.Adapter<DiscoverFragmentAdapter.ViewHolder> {
    private List<DiscoverItemEntity> discoverItemEntities;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Static so that the static ViewHolder can reach the host's drag layout; it is set from the
     * context in each constructor, so the most recently built adapter decides its value.
     */
    private static MainTabActivity mainTabActivity;
    /**
     * Row position to banner pager, walked on every timer tick.
     */
    private Map<Integer, HackyViewPager> viewPagerMap = new HashMap<>();

    /**
     * Row position to that row's dot views, read by the banner's page listener.
     */
    private Map<Integer, List<ImageView>> imageViewMap = new HashMap<>();

    private SwipeRefreshLayout swipeRefreshLayout;

    private View.OnAttachStateChangeListener attachListener;

    /**
     * Each 1000 message advances the banners and queues the next one 5000 ms later, so a single
     * queued message keeps the loop running until it is removed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    changeViewPager();
                    Message msg1 = new Message();
                    msg1.what = 1000;
                    handler.sendMessageDelayed(msg1, 5000);
                    break;
            }
            return false;
        }
    });

    /**
     * Instantiates a new Discover fragment adapter.
     *
     * @param context the context
     */
    public DiscoverFragmentAdapter(Context context) {
        this.mContext = context;
        this.discoverItemEntities = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        // The cast throws ClassCastException unless the context is a MainTabActivity.
        mainTabActivity = (MainTabActivity) context;

        // The first tick is queued here, before the adapter is attached to any RecyclerView.
        Message msg = new Message();
        msg.what = 1000;
        handler.sendMessageDelayed(msg, 5000);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A view type other than 0 or 1 leaves view null, and RecyclerView.ViewHolder rejects a
        // null item view with an IllegalArgumentException.
        View view = null;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_discover_gridview, viewGroup, false);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.item_discover_ad_viewpager, viewGroup, false);
        }
        return new ViewHolder(viewType, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        DiscoverItemEntity discoverItemEntity = discoverItemEntities.get(position);

        if (type == 0) {
            // Only the first row shows the thin top line; every later row shows the full divider
            // instead.
            if (position == 0) {
                viewHolder.viewTopVividerLine.setVisibility(View.VISIBLE);
                viewHolder.viewTopDivider.setVisibility(View.GONE);
            } else {
                viewHolder.viewTopVividerLine.setVisibility(View.GONE);
                viewHolder.viewTopDivider.setVisibility(View.VISIBLE);
            }

            viewHolder.name.setText(discoverItemEntity.getTitle());

            List<DiscoverDetailEntity> discoverDetailEntities = discoverItemEntity.getVal();
            int discoverDetailEntities_size = discoverDetailEntities.size();

            // Rounds up: 7 items give 2 rows, so a partly filled last row gets a height of its
            // own.
            int rows = (discoverDetailEntities_size + 3) / 4;
            // Four spans, matching the divisor of 4 used to count the rows.
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);

            ViewGroup.LayoutParams layoutParams = viewHolder.recyclerView.getLayoutParams();
            // The first bind stores the layout's height as the height of one row; later binds
            // scale from that stored value, not from the already scaled height. Example: an XML
            // height of 80 px with 7 items gives 2 rows and 160 px, and rebinding with 3 items
            // gives 80 px, not 160.
            if (viewHolder.recyclerViewHeith == 0) {
                viewHolder.recyclerViewHeith = layoutParams.height;
            }
            layoutParams.height = viewHolder.recyclerViewHeith * rows;
            viewHolder.recyclerView.setLayoutParams(layoutParams);

            viewHolder.recyclerView.setLayoutManager(gridLayoutManager);
            // The ViewHolder constructor turns nested scrolling off, but every bind turns it back
            // on.
            viewHolder.recyclerView.setNestedScrollingEnabled(true);
            viewHolder.recyclerView.setItemAnimator(new DefaultItemAnimator());
            // A new inner adapter is built on every bind of a grid row.
            DiscoverItemAdapter adapter = new DiscoverItemAdapter(mContext);
            viewHolder.recyclerView.setAdapter(adapter);

            adapter.clearData();
            adapter.addAllData(discoverItemEntity.getVal());
        } else if (type == 1) {

            List<DiscoverDetailEntity> discoverDetailEntityList = discoverItemEntity.getVal();

            final int discoverDetailEntityListSize = discoverDetailEntityList.size();
            // A recycled pager drops the entry of the row it showed before, also when this row has no ads.
            viewPagerMap.values().removeAll(Collections.singleton(viewHolder.ADViewPager));
            // A row with no ads hides both the top line and the banner and never enters
            // viewPagerMap, so the timer leaves it alone.
            if (discoverDetailEntityListSize == 0) {
                viewHolder.ADLine.setVisibility(View.GONE);
                viewHolder.ADViewPagerLayout.setVisibility(View.GONE);

            } else {
                viewHolder.ADLine.setVisibility(View.VISIBLE);
                viewHolder.ADViewPagerLayout.setVisibility(View.VISIBLE);
                if (position == 0) {
                    viewHolder.ADLine.setVisibility(View.GONE);
                } else {
                    viewHolder.ADLine.setVisibility(View.VISIBLE);
                }
                // Touch down disables dragging of the host layout and pull-to-refresh; touch up
                // turns both back on.
                viewHolder.ADViewPager.addOnViewPagerChagneListener(new HackyViewPager.OnViewPagerChangeListener() {
                    @Override
                    public void onDown() {
                        mainTabActivity.dragLayout.setIsCanDrag(false);
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setEnabled(false);
                        }
                    }

                    @Override
                    public void onUp() {
                        mainTabActivity.dragLayout.setIsCanDrag(true);
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setEnabled(true);
                        }
                    }
                });
                DiscoverAdPagerAdapter pagerAdapter = new DiscoverAdPagerAdapter(mContext, discoverDetailEntityList, mainTabActivity.dragLayout);

                viewHolder.ADViewPager.setAdapter(pagerAdapter);
                // The dots are rebuilt before the listener that colours them is attached.
                initPoint(discoverDetailEntityListSize, viewHolder.ADPointLinearLayout, position);
                // The ad count is stored on the pager, where changeViewPager reads it to skip
                // single-ad banners.
                viewHolder.ADViewPager.setTag(discoverDetailEntityListSize);
                // Drops the page listener left by whichever row this recycled pager showed before,
                // so stale dots are not recoloured.
                viewHolder.ADViewPager.clearOnPageChangeListeners();
                if (discoverDetailEntityListSize == 1) {
                    viewHolder.ADPointLinearLayout.setVisibility(View.GONE);
                    viewHolder.ADViewPager.setCurrentItem(0);
                } else {
                    viewHolder.ADPointLinearLayout.setVisibility(View.VISIBLE);

                    // Starts at a multiple of the ad count, so the first ad and the first selected
                    // dot line up, with plenty of room to scroll either way. Example: 3 ads give
                    // (2147483647 / 27) * 3 = 79536431 * 3 = 238609293, and 238609293 % 3 = 0.
                    viewHolder.ADViewPager.setCurrentItem((Integer.MAX_VALUE / (discoverDetailEntityListSize * 9)) * discoverDetailEntityListSize);
                    viewHolder.ADViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int _position) {
                            // The page is reduced to a dot index, while position is the row
                            // captured from onBindViewHolder. Example: page 238609294 with 3 ads
                            // selects dot 1.
                            int position1 = _position % discoverDetailEntityListSize;
                            List<ImageView> imageViewList = imageViewMap.get(position);
                            if (imageViewList == null || imageViewList.size() == 0) {
                                return;
                            } else {
                                for (int i = 0; i < imageViewList.size(); i++) {
                                    if (position1 == i) {
                                        imageViewList.get(i).setBackgroundResource(R.mipmap.point_selected);
                                    } else {
                                        imageViewList.get(i).setBackgroundResource(R.mipmap.point_unselected);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }
                // The map is only filled here, after setTag, so every pager that changeViewPager
                // visits has an integer tag.
                viewPagerMap.put(position, viewHolder.ADViewPager);
            }
        }

    }

    @Override
    public int getItemCount() {
        return discoverItemEntities.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = discoverItemEntities.get(position).getType();
        return type;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Removing first leaves exactly one pending tick, replacing the one queued by the
        // constructor.
        handler.removeMessages(1000);
        handler.sendEmptyMessageDelayed(1000, 5000);
        attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.removeMessages(1000);
                handler.sendEmptyMessageDelayed(1000, 5000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stops the loop while the list is off screen; onViewAttachedToWindow starts it
                // again.
                handler.removeMessages(1000);
            }
        };
        recyclerView.addOnAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        handler.removeMessages(1000);
        if (attachListener != null) {
            recyclerView.removeOnAttachStateChangeListener(attachListener);
            attachListener = null;
        }
    }

    /**
     * Add all data.
     *
     * @param data the data
     */
    public void addAllData(List<DiscoverItemEntity> data) {
        // Appends to the existing rows; neither map is touched.
        this.discoverItemEntities.addAll(data);
        notifyDataSetChanged();

    }

    /**
     * Clear data.
     */
    public void clearData() {
        discoverItemEntities.clear();
        // Emptying viewPagerMap stops the timer from moving pagers of the old rows; imageViewMap
        // keeps its entries.
        viewPagerMap.clear();
        notifyDataSetChanged();
    }

    /**
     * Remove item.
     *
     * @param position the position
     */
    public void removeItem(int position) {
        // Only the removed position is notified; the map entries are still keyed by the old
        // positions.
        discoverItemEntities.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Add item.
     *
     * @param newItemEntity the new item entity
     * @param position      the position
     */
    public void addItem(DiscoverItemEntity newItemEntity, int position) {
        discoverItemEntities.add(position, newItemEntity);
        notifyItemInserted(position);
    }

    /**
     * Add item.
     *
     * @param entity the entity
     */
    public void addItem(DiscoverItemEntity entity) {
        discoverItemEntities.add(entity);
        // indexOf returns the first equal element, so if an equal entity is already in the list,
        // that earlier index is the one notified.
        int index = discoverItemEntities.indexOf(entity);
        notifyItemInserted(index);
    }

    /**
     * The type View holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        TextView name;

        /**
         * Zero until the first grid bind stores the single-row height.
         */
        int recyclerViewHeith;

        View viewTopVividerLine;
        View viewTopDivider;

        View ADLine;
        RelativeLayout ADViewPagerLayout;
        HackyViewPager ADViewPager;
        LinearLayout ADPointLinearLayout;


        /**
         * Instantiates a new View holder.
         *
         * @param type the type
         * @param view the view
         */
        public ViewHolder(int type, View view) {
            super(view);
            // Only the fields of the given type are looked up; the fields of the other type stay
            // null.
            if (type == 0) {
                recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                name = (TextView) view.findViewById(R.id.name);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerViewHeith = 0;

                viewTopDivider = view.findViewById(R.id.view_top_divider);
                viewTopVividerLine = view.findViewById(R.id.view_top_divider_line);
            } else if (type == 1) {
                ADLine = view.findViewById(R.id.ad_line);
                ADViewPagerLayout = (RelativeLayout) view.findViewById(R.id.discover_viewpager_layout);
                ADViewPager = (HackyViewPager) view.findViewById(R.id.viewpager);
                ADPointLinearLayout = (LinearLayout) view.findViewById(R.id.point_linearlayout);

                // The banner pager is handed the host's drag layout through the static activity
                // reference.
                ADViewPager.setDragLayout(mainTabActivity.dragLayout);
            }
        }
    }

    /**
     * A single ad gets no dots and leaves imageViewMap unchanged. Otherwise the old dots are
     * removed and one dot per ad is added with 5 px margins, the first marked selected to match
     * the starting page, and the list is stored under the row position.
     */
    private void initPoint(int size, LinearLayout linearLayout, int position1) {
        if (size == 1) {
            return;
        } else {
            List<ImageView> imageViewList = new ArrayList<>();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            params.setMargins(5, 5, 5, 5);
            linearLayout.removeAllViews();
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(mContext);
                if (i == 0) {
                    imageView.setBackgroundResource(R.mipmap.point_selected);
                } else {
                    imageView.setBackgroundResource(R.mipmap.point_unselected);
                }
                imageView.setLayoutParams(params);
                linearLayout.addView(imageView);
                imageViewList.add(imageView);

            }

            imageViewMap.put(position1, imageViewList);
        }
    }

    /**
     * Advances every recorded pager by one page when its tag shows more than one ad; the endless
     * count means it never runs out of pages in practice.
     */
    private void changeViewPager() {
        for (int position : viewPagerMap.keySet()) {
            HackyViewPager viewPager = viewPagerMap.get(position);
            int currentItemPosition = viewPager.getCurrentItem();
            int itemSize = (int) viewPager.getTag();
            if (itemSize > 1) {
                viewPager.setCurrentItem(currentItemPosition + 1);
            }
        }
    }

    /**
     * Optional; onDown and onUp skip it while it is null.
     */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}
