/*
 * Feeds a swipe-enabled ListView with collected posts followed by one footer row whose look
 * depends on a load state. Callers add pages with addItem and set the footer with setFooterState.
 * A tap on the footer's retry text sends message 1 to the caller's handler. deleteCollection asks
 * the server to remove a post, shows a progress dialog while the request runs, and removes the row
 * only when the server answers ret 0. The entries list, the footer state and the dialog are shared
 * by these methods and getView.
 */
package com.galbetra.forum.activity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.BaseSwipListAdapter;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.api.CollectionApi;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.SimpleReplyEntity;
import com.galbetra.forum.entity.collection.CollectionEntity;
import com.galbetra.forum.util.MatcherStringUtils;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectionListAdapter extends BaseSwipListAdapter {
    Context mContext;
    List<CollectionEntity.DataEntity> infos;
    Handler mHandler;
    CollectionApi<SimpleReplyEntity> api;
    /**
     * Created once in the constructor and reused for every delete request.
     */
    ProgressDialog dialog;

    /**
     * Footer states passed to setFooterState; for each one, getView makes exactly one of the four
     * footer elements visible.
     */
    public static final int FOOTVIEW_STATE_LOAD_MORE = 10;
    public static final int FOOTVIEW_STATE_LOADING = 11;
    public static final int FOOTVIEW_STATE_NO_MORE = 12;
    public static final int FOOTVIEW_STATE_AGAIN = 13;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 0;
    /**
     * Starts at 1, which matches none of the footer states, so until setFooterState is called the
     * footer keeps the visibilities its layout defines.
     */
    private int state = 1;

    public CollectionListAdapter(Context mContext,Handler mHandler) {
        this.mContext=mContext;
        this.mHandler=mHandler;
        infos=new ArrayList<>();
        api=new CollectionApi<>();
        dialog = new ProgressDialog(mContext);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }
    @Override
    public int getCount() {
        // One extra position for the footer, so an empty list still yields one row.
        return infos.size() + 1;
    }

    @Override
    public CollectionEntity.DataEntity getItem(int position) {
        // Valid only for entry positions below infos.size().
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when rows are inserted or
        // deleted before it.
        return position;
    }

    /**
     * Does not notify the list, so the shown rows change only at the next notify, for example from
     * addItem or setFooterState.
     */
    public void clear(){
        infos.clear();
    }
    @Override
    public int getViewTypeCount() {
        // Two types let the ListView recycle entry rows and the footer row separately, so a
        // convertView always carries the holder type that matches its position.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position from infos.size() on is the footer; with 4 entries, positions 0 to 3 are
        // entries and position 4 is the footer.
        return position<infos.size()?TYPE_ITEM:TYPE_FOOTER;
    }

    @Override
    public boolean getSwipEnableByPosition(int position) {
        // Only entry rows can be swiped; the footer cannot.
        if(position < infos.size()){
            return true;
        }
        return false;
    }

    public void setFooterState(int type){
        // Redraws every row, which is how the footer picks up the new state.
        state = type;
        notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder viewHolder = null;
        FooterViewHolder footerViewHolder = null;
        // Both holder constructors store themselves as the view's tag, so the code below reads the
        // holder from the tag whether the view was just inflated or recycled.
        if (convertView == null) {
            switch (type) {
                case TYPE_ITEM:
                    // Inflates with the application context rather than mContext; the parent is
                    // used only for layout parameters, and attachToRoot false keeps the view
                    // unattached.
                    convertView = LayoutInflater.from(MyApplication.getInstance().getApplicationContext()).inflate(R.layout.item_collectionactivity_adapter, parent, false);
                    viewHolder = new ViewHolder(convertView);
                    break;
                case TYPE_FOOTER:
                    convertView = LayoutInflater.from(MyApplication.getInstance().getApplicationContext()).inflate(R.layout.item_footer, parent, false);
                    footerViewHolder = new FooterViewHolder(convertView);
                    break;
            }
        }
        switch (type){
            case TYPE_ITEM:
                viewHolder = (ViewHolder) convertView.getTag();
                if(position<infos.size()){
                    CollectionEntity.DataEntity info=infos.get(position);
                    // The first row hides its divider so the list starts without a line above it.
                    if (position == 0) {
                        viewHolder.divider.setVisibility(View.GONE);
                    } else {
                        viewHolder.divider.setVisibility(View.VISIBLE);
                    }
                    viewHolder.tvReadNum.setText(info.getHits());
                    viewHolder.tvTitle.setText(MatcherStringUtils.getWeiboContent(mContext,viewHolder.tvTitle,info.getSubject()));
                    viewHolder.tvUsername.setText(info.getAuthor());
                }
                break;
            case TYPE_FOOTER:
                footerViewHolder = (FooterViewHolder) convertView.getTag();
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
                // A new listener is set each time the footer is drawn; of the four footer states,
                // only AGAIN shows the retry text that can be tapped.
                footerViewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Sends only what value 1 with no data; the handler decides what to do
                        // with it.
                        mHandler.sendEmptyMessage(1);

                    }
                });
                break;
        }

        return convertView;
    }

    /**
     * itemCount is one more than the insert index, so passing getCount(), which is infos.size() +
     * 1, appends after the last entry and before the footer. An empty list changes nothing and
     * skips the refresh.
     */
    public void addItem(List<CollectionEntity.DataEntity> data,int itemCount){
        if(data.size()>0){
            infos.addAll(itemCount -1,data);
            notifyDataSetChanged();
        }
    }

    public void deleteItem(int position) {
        infos.remove(position);
        notifyDataSetChanged();
    }

    public void deleteCollection(final int position){
            // position is read from infos here, so it must point to the entry being deleted when
            // the call is made.
            api.deleteCollectionList(infos.get(position).getTid(), infos.get(position).getSource(), new QfResultCallback<SimpleReplyEntity>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The dialog is shown before the request and dismissed in onError or
                    // onResponse, whatever the ret.
                    dialog.setMessage("正在删除");
                    dialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    dialog.dismiss();
                }

                @Override
                public void onResponse(SimpleReplyEntity response) {
                    super.onResponse(response);
                    // Only ret 0 removes the row; any other ret just closes the dialog with no
                    // message.
                    if(response.getRet() ==0){
                        Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                        deleteItem(position);
                    }
                    dialog.dismiss();
                }
            });
    }

    public boolean isFootViewEmpty() {
        // True only when the footer is in the no-more state.
        return state == FOOTVIEW_STATE_NO_MORE;
    }

    static class ViewHolder {
        @Bind(R.id.tv_title)TextView tvTitle;
        @Bind(R.id.tv_username)
        TextView tvUsername;
        @Bind(R.id.tv_read_num)
        TextView tvReadNum;
        @Bind(R.id.all_container)
        AutoLinearLayout all_container;
        @Bind(R.id.divider)
        View divider;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }

    class FooterViewHolder{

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
