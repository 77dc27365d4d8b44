/*
 * Feeds a RecyclerView with one row per activity entry, followed by a single trailing footer row
 * that shows the paging state. Each row binds a title, a time, a cover image resized through the
 * Fresco pipeline, a colored category label, a like count and a status badge. Tapping a row hands
 * the entry's belong type, id and url to Utils.toTypeIntent. The footer's look follows the state
 * field, which callers set through setFooterState, and tapping its retry text posts message 1 to
 * the handler passed in. The constructor keeps the caller's list, and the add, remove and clear
 * methods change that same list in place.
 */
package com.galbetra.forum.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbetra.forum.R;
import com.galbetra.forum.entity.home.HomeActivitysEntity;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

/**
 * 广场主页上的活动
 */
public class HomeActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter position i maps to infos index i for items; position infos.size() is the footer.
     */
    private List<HomeActivitysEntity.DataEntity> infos;
    private Context mContext;
    /**
     * Receives an empty message with what set to 1 when the footer retry text is tapped.
     */
    private Handler handler;
    /**
     * Footer mode read at bind time: 1 shows progress, 2 shows no more, 3 shows retry; it starts
     * at 1 so a fresh list shows the progress bar.
     */
    private int state = 1;
    private LayoutInflater mInflater;


    //item类型
    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;

    public HomeActivityAdapter(Context context, List<HomeActivitysEntity.DataEntity> infos, Handler handler) {
        mContext = context;
        this.infos = infos;
        this.handler = handler;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * getItemCount adds one to the list size, so the footer is always last: with 3 entries,
     * positions 0 to 2 are items and position 3 (3 + 1 == 4) is the footer, while an empty list
     * yields only the footer at 0.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Any view type other than TYPE_ITEM gets the footer layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View viewOne = mInflater.inflate(R.layout.item_homeactivity_adapter, parent, false);
            return new ItemViewHolder(viewOne);
        } else {
            View viewFoot = mInflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(viewFoot);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Item holders index straight into infos, while the footer branch never touches the list.
        if (holder instanceof ItemViewHolder) {
            // If binding throws, for example when Color.parseColor rejects a malformed category
            // color, the exception is printed and the remaining steps for this row are skipped, so
            // those views keep whatever the recycled holder last showed.
            try {
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                final HomeActivitysEntity.DataEntity info = infos.get(position);
                // Concatenating with "" always passes a String to setText, so a null field shows
                // as the text null.
                itemViewHolder.tv_title.setText("" + info.getName());
                itemViewHolder.tv_time.setText("" + info.getTime_str());

                // Holders are recycled, so visibility is set in both branches; otherwise a holder
                // reused at position 0 could keep an old visible divider.
                if (position == 0) {
                    //如果是第一个下面的线隐藏
                    itemViewHolder.divider.setVisibility(View.GONE);
                } else {
                    itemViewHolder.divider.setVisibility(View.VISIBLE);
                }

                // The 400 by 400 resize decodes the cover at reduced size, and passing the
                // holder's current controller as the old one lets Fresco reuse it on rebinding.
                Uri uri = Uri.parse("" + info.getCover());
                //进行缩放
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(400, 400))
                        .build();
                PipelineDraweeController controller = (PipelineDraweeController)
                        ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                                .setOldController(itemViewHolder.simpleDraweeView.getController()))
                                .setImageRequest(request)
                                .build();
                itemViewHolder.simpleDraweeView.setController(controller);

                itemViewHolder.tv_category_name.setText("" + info.getCategory_name());
                // With an empty color the background is left as it was.
                if (!StringUtils.isEmpty(info.getCategory_color())) {
                    itemViewHolder.tv_category_name.setBackgroundColor(Color.parseColor("#" + info.getCategory_color()));
                }

                // The like count goes through Html.fromHtml, so any markup in the value is
                // rendered as styled text.
                itemViewHolder.tv_interest_num.setText(Html.fromHtml("" + info.getLike_num()));

                // Status 1 shows the running label with its arrow, and 2, 3 and 4 show the other
                // label with their own text; any other status leaves all three views as they were.
                switch (info.getStatus()) {
                    case 1:
                        itemViewHolder.tv_state_running.setText("立即参加");
                        itemViewHolder.tv_state_running.setVisibility(View.VISIBLE);
                        itemViewHolder.imv_jiantou.setVisibility(View.VISIBLE);
                        itemViewHolder.tv_state_not_running.setVisibility(View.GONE);
                        break;
                    case 2:
                        itemViewHolder.tv_state_not_running.setText("尚未开始");
                        itemViewHolder.tv_state_not_running.setVisibility(View.VISIBLE);
                        itemViewHolder.tv_state_running.setVisibility(View.GONE);
                        itemViewHolder.imv_jiantou.setVisibility(View.GONE);
                        break;
                    case 3:
                        itemViewHolder.tv_state_not_running.setText("已结束");
                        itemViewHolder.tv_state_not_running.setVisibility(View.VISIBLE);
                        itemViewHolder.tv_state_running.setVisibility(View.GONE);
                        itemViewHolder.imv_jiantou.setVisibility(View.GONE);
                        break;
                    case 4:
                        itemViewHolder.tv_state_not_running.setText("截止报名");
                        itemViewHolder.tv_state_not_running.setVisibility(View.VISIBLE);
                        itemViewHolder.tv_state_running.setVisibility(View.GONE);
                        itemViewHolder.imv_jiantou.setVisibility(View.GONE);
                        break;
                }

                // A new listener is set on every bind, so a tap uses the entry captured here
                // rather than one from the holder's earlier position.
                itemViewHolder.ll_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.toTypeIntent(mContext, info.getBelong_type(), "" + info.getBelong_id(), "", info.getUrl());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // State 1 shows the progress bar, 2 shows the no-more text, 3 shows the retry text;
            // any other value changes nothing.
            switch (state) {
                case 1:
                    ((FooterViewHolder) holder).tv_footer_again.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).pro_footer.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).tv_footer_again.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).tv_footer_nomore.setVisibility(View.GONE);
                    break;
                case 2:
                    ((FooterViewHolder) holder).pro_footer.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).tv_footer_again.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).tv_footer_nomore.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ((FooterViewHolder) holder).pro_footer.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).tv_footer_again.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).tv_footer_nomore.setVisibility(View.GONE);
                    break;
            }
            ((FooterViewHolder) holder).tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so the count is never below 1.
        return infos.size() + 1;
    }

    /**
     * Looks up the row's views once per inflation so that each bind reuses them.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title, tv_time, tv_category_name, tv_state_running, tv_state_not_running, tv_interest_num;
        SimpleDraweeView simpleDraweeView;
        ImageView imv_jiantou;
        LinearLayout ll_layout;
        View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_category_name = (TextView) itemView.findViewById(R.id.category_name);
            tv_state_running = (TextView) itemView.findViewById(R.id.activity_state_running);
            imv_jiantou = (ImageView) itemView.findViewById(R.id.imv_jiantou);
            tv_state_not_running = (TextView) itemView.findViewById(R.id.activity_state_not_running);
            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            ll_layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
            tv_interest_num = (TextView) itemView.findViewById(R.id.tv_interest_num);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Holds the three footer views whose visibility the state switch toggles.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView tv_footer_nomore;
        TextView tv_footer_again;
        ProgressBar pro_footer;

        public FooterViewHolder(View itemView) {
            super(itemView);

            tv_footer_nomore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            tv_footer_again = (TextView) itemView.findViewById(R.id.tv_footer_again);
            pro_footer = (ProgressBar) itemView.findViewById(R.id.pro_footer);
        }
    }


    /**
     * 增加元素
     *
     * @param newInfos
     * @param position
     */
    public void addItem(List<HomeActivitysEntity.DataEntity> newInfos, int position) {
        // The list index is position - 1: position 3 inserts before the third entry at index 2.
        // position must lie between 1 and infos.size() + 1, or addAll throws
        // IndexOutOfBoundsException.
        int pos = position - 1;
        infos.addAll(pos, newInfos);
        // Item adapter positions equal list indices, so the inserted range starts at pos and the
        // footer moves down by newInfos.size().
        notifyItemRangeInserted(pos, newInfos.size());
    }

    /**
     * 删除元素
     */
    public void removeItem(int position) {
        // position is both the list index and the adapter position, so it must name an item, not
        // the footer at infos.size().
        infos.remove(position);    //删除数据源,移除集合中当前下标的数据
        notifyItemRemoved(position);//刷新被删除的地方
    }

    /**
     * 加载更多
     *
     * @param newInfos
     */
    public void addData(List<HomeActivitysEntity.DataEntity> newInfos) {
        infos.addAll(newInfos);
        // Rebinds every row, including the footer, which shows its current state again below the
        // new entries.
        notifyDataSetChanged();
    }

    /**
     * 清除所有元素
     */
    public void clear() {
        // After clearing, getItemCount returns 1 and only the footer remains.
        infos.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置底部加载状态
     */
    public void setFooterState(int type) {
        state = type;
        // getItemCount() - 1 is the footer's position, so only the footer is rebound; a value
        // outside 1 to 3 leaves its views as they were.
        notifyItemChanged(getItemCount() - 1);
    }

}
