/*
 * Shows a blacklist in a RecyclerView as one row per blocked user, plus a trailing footer whose
 * look follows a load state. The owning screen appends pages through addInfo and drives the footer
 * through setFootState. The footer's retry label reports back by sending a message on the Handler
 * that screen supplied. Pressing a row's remove button calls the chat API and shows a progress
 * dialog during the request; on success it drops the row and removes the user from the EaseMob
 * contact blacklist.
 */
package com.galbetra.forum.activity.My.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.My.BlackListActivity;
import com.galbetra.forum.api.ChatApi;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.chat.Chat_BadManEntity;
import com.galbetra.forum.entity.my.BlackListEntity;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class BlackListAdapter extends RecyclerView.Adapter {

    private static final int TYPE_ITEM = 0;//普通Item View
    private static final int TYPE_FOOTER = 1;//底部FootView
    /**
     * Starts in the progress state; the public constants 5 to 8 are the values setFootState
     * accepts and bindFootView switches on.
     */
    private int footState = 5;
    public static final int FOOTVIEW_STATE_SHOW_PRO = 5;
    public static final int FOOTVIEW_STATE_GET_MORE = 6;
    public static final int FOOTVIEW_STATE_NO_DATA = 7;
    public static final int FOOTVIEW_STATE_RE_GET_DATA = 8;
    Context mContext;
    Handler mHandler;

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer: with 3 users getItemCount is 4, so position 3 gives 3 +
        // 1 == 4 and returns TYPE_FOOTER, while positions 0 to 2 are items.
        int datasize = position + 1;
        return datasize == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Blocked users in display order; adapter position i shows infos.get(i).
     */
    List<BlackListEntity.BadMan> infos;

    /**
     * The progress dialog is built once here and reused by every removal request, so context must
     * be able to host a dialog.
     */
    public BlackListAdapter(Context context, Handler handler) {
        mHandler = handler;
        mContext = context;
        infos = new ArrayList<>();
        blackapi = new ChatApi<>();
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在移出黑名单...");
    }

    /**
     * An empty page is ignored, and a null list would throw on size(). When the list was empty the
     * whole adapter refreshes; otherwise only the inserted range is announced. For example, 10
     * rows plus 5 new gives notifyItemRangeInserted(10, 5), which moves the footer from position
     * 10 to 15.
     */
    public void addInfo(List<BlackListEntity.BadMan> new_infos) {
        if (new_infos.size() > 0) {
            int temp = infos.size();
            if (temp == 0) {
                infos.addAll(new_infos);
                notifyDataSetChanged();
            } else {
                infos.addAll(infos.size(), new_infos);
                notifyItemRangeInserted(temp, new_infos.size());
            }

        }
    }

    public void setFootState(int state) {
        this.footState = state;
        // The footer sits at getItemCount() - 1, so only that row is rebound to show the new
        // state.
        notifyItemChanged(getItemCount() - 1);
    }

    public int getFootState() {
        return footState;
    }

    private void removeItem(int positon) {
        infos.remove(positon);
        // A full refresh rebinds the visible rows, so their remove listeners pick up their shifted
        // positions.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still yields a single footer row.
        return infos.size() + 1;
    }

    public void clear() {
        infos.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_black_list, parent, false);
            // Item rows are scaled by AutoUtils; the footer layout below is inflated without it.
            AutoUtils.autoSize(view);
            RecyclerView.ViewHolder itemHolder = new ItemViewHolder(view);
            return itemHolder;
        } else {
            viewHolder = new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_footer,
                    parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            // position is below infos.size() here because only the last slot is given a footer
            // holder.
            final BlackListEntity.BadMan info = infos.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.head.setImageURI(Uri.parse(info.getAvatar()));
            itemViewHolder.txNickname.setText(info.getNickname());
            // The listener captures this bind's position, which requestRemove later removes from
            // infos.
            itemViewHolder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestRemove(info.getUser_id(), position);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            bindFootView(footerViewHolder);
        }
    }

    /**
     * A state outside 5 to 8 matches no case and leaves the footer views as they were.
     */
    private void bindFootView(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        switch (footState) {
            case FOOTVIEW_STATE_SHOW_PRO: //显示ProgressBar
                footerViewHolder.proFooter.setVisibility(View.VISIBLE);
                footerViewHolder.tvFooterLoadMore.setVisibility(View.GONE);
                footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTVIEW_STATE_GET_MORE:
                //显示加载更多
                footerViewHolder.proFooter.setVisibility(View.GONE);
                footerViewHolder.tvFooterLoadMore.setVisibility(View.VISIBLE);
                footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTVIEW_STATE_NO_DATA:
                //显示没有更多数据项
                footerViewHolder.proFooter.setVisibility(View.GONE);
                footerViewHolder.tvFooterLoadMore.setVisibility(View.GONE);
                footerViewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTVIEW_STATE_RE_GET_DATA:
                footerViewHolder.proFooter.setVisibility(View.GONE);
                footerViewHolder.tvFooterLoadMore.setVisibility(View.GONE);
                footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footerViewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                // Retry asks the owner through the Handler instead of reloading here; the
                // message's what value is BlackListActivity.FootView_GET_DATA_AGAIN.
                footerViewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //再次请求数据
                        mHandler.sendEmptyMessage(BlackListActivity.FootView_GET_DATA_AGAIN);
                    }
                });
                break;
        }
    }

    private ChatApi<Chat_BadManEntity> blackapi;
    private ProgressDialog dialog;

    /**
     * Sends the removal with the user id as a string. The local list and the chat SDK blacklist
     * change only when the server returns ret 0.
     */
    private void requestRemove(int user_id, final int position) {
        blackapi.requestBADMAN("1", user_id + "", new QfResultCallback<Chat_BadManEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Dismissing first restarts a dialog left open by an earlier request rather than
                // calling show on one already showing.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // On a request failure the row stays and only a generic error toast appears.
                Toast.makeText(mContext, "出错啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Chat_BadManEntity response) {
                // The dialog closes before ret is checked, so it goes away both on success and on
                // a server-side refusal.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                super.onResponse(response);
                if (response.getRet() == 0) {
                    Toast.makeText(mContext, "移出成功", Toast.LENGTH_SHORT).show();
                    removeItem(position);
                    try {
                        // The SDK blacklist is updated after the row is already gone; if it
                        // throws, the exception is only printed and the row stays removed.
                        EMContactManager.getInstance().deleteUserFromBlackList(user_id + "");
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-zero ret shows the server's text; appending "" turns a null text into
                    // the string "null" rather than passing null to makeText.
                    String result = response.getText();
                    Toast.makeText(mContext, result + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Holds one blocked user's row views; ButterKnife fills the fields through the matching
     * ViewBinder.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.head)
        SimpleDraweeView head;
        @Bind(R.id.tx_nickname)
        TextView txNickname;
        @Bind(R.id.btn_remove)
        Button btnRemove;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the footer views; bindFootView makes exactly one of the progress bar and the three
     * labels visible for each known state.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.pro_footer)
        ProgressBar proFooter;
        @Bind(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @Bind(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @Bind(R.id.ll_footer)
        LinearLayout llFooter;
        @Bind(R.id.tv_footer_loadmore)
        TextView tvFooterLoadMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
