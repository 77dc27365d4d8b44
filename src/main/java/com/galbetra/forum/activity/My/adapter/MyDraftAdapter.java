/*
 * Backs a swipeable list of saved drafts: one row per draft entity plus a single trailing footer
 * that shows load-more, loading, no-more or retry. Callers add pages with addItem, remove rows
 * with deleteItem and switch the footer with setFooterState, and each of these triggers
 * notifyDataSetChanged. getView picks a layout by view type, creates a holder on first inflation
 * and keeps it as the view's tag, then fills it from the draft entity or the footer state. A tap
 * on the footer's retry text is sent to the Handler given at construction.
 */
package com.galbetra.forum.activity.My.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.BaseSwipListAdapter;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.entity.my.MyDraftEntity;
import com.galbetra.forum.util.MatcherStringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MyDraftAdapter extends BaseSwipListAdapter {

    // 加载更多实现
    private int state = 1;
    /**
     * Footer states accepted by setFooterState and matched in getView. The starting state value 1
     * matches none of them, so until a state is set the footer keeps whatever visibility its views
     * already have.
     */
    public static final int FOOTVIEW_STATE_LOAD_MORE = 10;
    public static final int FOOTVIEW_STATE_LOADING = 11;
    public static final int FOOTVIEW_STATE_NO_MORE = 12;
    public static final int FOOTVIEW_STATE_AGAIN = 13;
    // 不同类型条目标记
    private static final int TYPE_ITEM = 0;
    /**
     * Draft rows use type 0 and the footer uses type 1; both must stay below the 2 returned by
     * getViewTypeCount, because the list only recycles views within that range.
     */
    private static final int TYPE_FOOTER = 1;

    List<MyDraftEntity> infos;
    Context mContext;
    ProgressDialog dialog;

    Handler mHandler;

    public MyDraftAdapter(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        this.infos = new ArrayList<>();
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public int getCount() {
        // One extra row is reserved for the footer. With 3 drafts the count is 4 and position 3 is
        // the footer; with no drafts the count is 1 and only the footer shows.
        return infos.size() + 1;
    }

    @Override
    public MyDraftEntity getItem(int position) {
        // Valid only for draft positions, since the footer position has no entry in infos.
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Unlike addItem and deleteItem this does not call notifyDataSetChanged, so the list redraws
     * only on a later change notification.
     */
    public void clear() {
        this.infos.clear();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 drafts, positions 0 to 2 are TYPE_ITEM and position 3 is TYPE_FOOTER.
        return (position < infos.size() ? TYPE_ITEM : TYPE_FOOTER);
    }

    @Override
    public boolean getSwipEnableByPosition(int position) {
        // Only draft rows can be swiped open; the footer row cannot.
        if (position < infos.size()) {
            return true;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // A view is inflated only when there is no recycled one. The holder constructor binds the
        // fields and sets itself as the tag, so the getTag casts below get the holder that matches
        // the view type.
        if (convertView == null) {
            switch (type) {
                case TYPE_ITEM:
                    convertView = LayoutInflater.from(MyApplication.getInstance().getApplicationContext()).inflate(R.layout.item_my_draft, parent, false);
                    new ViewHolder(convertView);
                    break;
                case TYPE_FOOTER:
                    convertView = LayoutInflater.from(MyApplication.getInstance().getApplicationContext()).inflate(R.layout.item_footer, parent, false);
                    new FooterViewHolder(convertView);
                    break;
            }
        }
        switch (type) {
            case TYPE_ITEM:
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                if (position < infos.size()) {
                    MyDraftEntity info = infos.get(position);
                    // An empty image URL hides the image with GONE so the row collapses; any other
                    // value is loaded through setImageURI.
                    if (!"".equals(info.getImageUrl())) {
                        viewHolder.draft_image.setVisibility(View.VISIBLE);
                        viewHolder.draft_image.setImageURI(info.getImageUrl());
                    } else {
                        viewHolder.draft_image.setVisibility(View.GONE);
                    }
                    viewHolder.draft_title.setText(MatcherStringUtils.getWeiboContent(mContext, viewHolder.draft_title, info.getTitle()));
                    viewHolder.draft_type.setText(info.getType());
                    viewHolder.draft_topic.setText(info.getTopic());
                    viewHolder.draft_time.setText(info.getTime());
                    // Status 0 hides the resend button and tip with INVISIBLE, which keeps their
                    // space so the row layout does not shift; any other status shows both.
                    if (info.getStauts() == 0) {
                        viewHolder.btn_draft_resend.setVisibility(View.INVISIBLE);
                        viewHolder.draft_tip.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.btn_draft_resend.setVisibility(View.VISIBLE);
                        viewHolder.draft_tip.setVisibility(View.VISIBLE);
                    }
                    viewHolder.btn_draft_resend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                break;
            case TYPE_FOOTER:
                FooterViewHolder footerViewHolder = (FooterViewHolder) convertView.getTag();
                // Each state makes exactly one of the four footer widgets visible. tvFooterLoadAll
                // and llFooter are left untouched here.
                switch (state) {
                    case FOOTVIEW_STATE_LOAD_MORE:
                        footerViewHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                        footerViewHolder.proFooter.setVisibility(View.GONE);
                        footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                        footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                        break;
                    case FOOTVIEW_STATE_LOADING:
                        footerViewHolder.proFooter.setVisibility(View.VISIBLE);
                        footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                        footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                        footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                        break;
                    case FOOTVIEW_STATE_NO_MORE:
                        footerViewHolder.proFooter.setVisibility(View.GONE);
                        footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                        footerViewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                        footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                        break;
                    case FOOTVIEW_STATE_AGAIN:
                        footerViewHolder.proFooter.setVisibility(View.GONE);
                        footerViewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                        footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                        footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                        break;
                }
                // The retry text sends an empty message with what set to 1 to the supplied
                // Handler. The listener is set again on every bind, replacing the one a recycled
                // footer carried.
                footerViewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHandler.sendEmptyMessage(1);
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Redraws at once so the footer shows the new state, for example FOOTVIEW_STATE_AGAIN to show
     * the retry text.
     */
    public void setFooterState(int state) {
        this.state = state;
        this.notifyDataSetChanged();
    }

    /**
     * Inserts at index size - 1 rather than appending, so size - 1 must lie between 0 and
     * infos.size(), or List.addAll throws IndexOutOfBoundsException. With 5 drafts and size 6 the
     * batch goes at index 5, the end. An empty batch changes nothing and skips the redraw.
     */
    public void addItem(List<MyDraftEntity> data, int size) {
        if (data.size() > 0) {
            infos.addAll(size - 1, data);
            notifyDataSetChanged();
        }
    }

    /**
     * The position must be a draft index; later drafts shift up by one before the redraw.
     */
    public void deleteItem(int position) {
        infos.remove(position);
        notifyDataSetChanged();
    }

    /**
     * True only while the footer is in the no-more state.
     */
    public boolean isFootViewEmpty() {
        return state == FOOTVIEW_STATE_NO_MORE;
    }

    /**
     * Draft-row holder. ButterKnife.bind fills the annotated fields from the ids, and the view's
     * tag keeps the holder so getView can reuse it for recycled rows.
     */
    static class ViewHolder {
        @Bind(R.id.draft_image)
        SimpleDraweeView draft_image;
        @Bind(R.id.draft_title)
        TextView draft_title;
        @Bind(R.id.draft_type)
        TextView draft_type;
        @Bind(R.id.draft_topic)
        TextView draft_topic;
        @Bind(R.id.draft_time)
        TextView draft_time;
        @Bind(R.id.draft_tip)
        TextView draft_tip;
        @Bind(R.id.draft_resend)
        Button btn_draft_resend;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }

    /**
     * Footer holder, bound and tagged the same way. getView switches the visibility of four of its
     * six widgets.
     */
    static class FooterViewHolder {
        @Bind(R.id.pro_footer)
        ProgressBar proFooter;
        @Bind(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @Bind(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @Bind(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;
        @Bind(R.id.tv_footer_load_all)
        TextView tvFooterLoadAll;
        @Bind(R.id.ll_footer)
        LinearLayout llFooter;

        FooterViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

    }

}
