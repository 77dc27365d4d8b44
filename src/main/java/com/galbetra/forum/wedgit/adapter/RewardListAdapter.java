/*
 * Feeds a RecyclerView with a ranked list of reward entries followed by one footer row that
 * reports paging state. Each entry row shows avatar, name, rank and reward text, and opens the
 * user's home page on tap. Each row also offers a follow button that calls UserApi and, once the
 * user is followed, turns into a chat shortcut. The caller owns both the list and the Handler:
 * addItem and clear change the list in place, setFootviewState changes what the footer shows, and
 * tapping the footer's again text sends a message back through the Handler.
 */
package com.galbetra.forum.wedgit.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Chat.ChatActivity;
import com.galbetra.forum.activity.My.PersonHomeActivity;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.SimpleReplyEntity;
import com.galbetra.forum.entity.reward.RewardListEntity;
import com.galbetra.forum.wedgit.VerticalImageSpan;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class RewardListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The caller's list itself, not a copy; addItem and clear modify it, so the caller sees those
     * changes.
     */
    private List<RewardListEntity.DataEntity> infos;
    private UserApi<SimpleReplyEntity> followApi;
    private ProgressDialog dialog;
    /**
     * Supplied by the caller. The footer's again text sends it what=3, and nothing else in this
     * class posts to it.
     */
    private Handler mHandler;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    public final static int FOOTVIEW_STATE_LOAD_MORE = 10;
    public final static int FOOTVIEW_STATE_LOADING = 11;
    public final static int FOOTVIEW_STATE_NO_MORE = 12;
    public final static int FOOTVIEW_STATE_AGAIN = 13;

    /**
     * Current footer mode, one of the FOOTVIEW_STATE_ values; onBindViewHolder reads it whenever
     * the footer row is bound.
     */
    int state = FOOTVIEW_STATE_LOAD_MORE;

    public RewardListAdapter(Context mContext, List<RewardListEntity.DataEntity> infos, Handler mHandler) {
        this.mContext = mContext;
        this.infos = infos;
        this.mHandler = mHandler;
        followApi = new UserApi<>();

        // One progress dialog is shared by every follow request; it is shown in onBefore and
        // dismissed in onAfter.
        dialog = new ProgressDialog(mContext);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("" + mContext.getString(R.string.dialog_following));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View convertView;
        if (viewType == TYPE_ITEM) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_reward_rank, parent, false);
            // Only item rows are scaled by AutoUtils; the footer is inflated as laid out.
            AutoUtils.autoSize(convertView);
            holder = new ItemViewHolder(convertView);
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(convertView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final RewardListEntity.DataEntity info = infos.get(position);
            itemViewHolder.dvHead.setImageURI(Uri.parse("" + info.getIcon()));
            itemViewHolder.tvNickname.setText("" + info.getUsername());

            // Positions 0, 1 and 2 show the gold amount before the signature; from the fourth row
            // on, only the signature is shown.
            if (position < 3) {
                itemViewHolder.tvRewardContent.setText("已赏 ");
                addSpan(itemViewHolder.tvRewardContent, info.getGold());
                itemViewHolder.tvRewardContent.append("  " + info.getSign());
            } else {
                itemViewHolder.tvRewardContent.setText(info.getSign());
            }

            //自己和自己的不显示
            if (MyApplication.getInstance().isLogin() && info.getUid() == (MyApplication.getInstance().getUid())) {
                // INVISIBLE rather than GONE keeps the row's layout the same whether or not the
                // button shows.
                itemViewHolder.imvFocus.setVisibility(View.INVISIBLE);
                itemViewHolder.tvFocus.setVisibility(View.INVISIBLE);
            } else {
                itemViewHolder.imvFocus.setVisibility(View.VISIBLE);
                itemViewHolder.tvFocus.setVisibility(View.VISIBLE);
            }


            // parseInt throws NumberFormatException if isfollow is null or not a decimal number. A
            // value of 0 draws the follow button and 1 draws the chat button.
            switch (Integer.parseInt(info.getIsfollow())) {
                case 0://未关注
                    itemViewHolder.imvFocus.setImageResource(R.mipmap.icon_follow);
                    itemViewHolder.tvFocus.setTextColor(Color.parseColor("#50d165"));
                    itemViewHolder.tvFocus.setText("关注");
                    break;
                case 1://已关注
                    itemViewHolder.imvFocus.setImageResource(R.mipmap.icon_chat);
                    itemViewHolder.tvFocus.setTextColor(Color.parseColor("#f4a317"));
                    itemViewHolder.tvFocus.setText("聊天");
                    break;
            }

            itemViewHolder.llItemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + info.getUid());
                    mContext.startActivity(intent);
                }
            });

            itemViewHolder.tvRank.setText("" + info.getFloor());


            itemViewHolder.llFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reads isfollow at tap time, so an entry marked followed by an earlier
                    // successful request opens chat instead of following again.
                    if (Integer.parseInt(info.getIsfollow()) == 1) {
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        intent.putExtra("uid", "" + info.getUid());
                        intent.putExtra("nickname", "" + info.getUsername());
                        intent.putExtra("headimagename", "" + info.getIcon());
                        mContext.startActivity(intent);
                    } else {
                        // The second argument 1 is passed to followUser as given. The callback
                        // drives the dialog and updates this row.
                        followApi.followUser("" + info.getUid(), 1, new QfResultCallback<SimpleReplyEntity>() {
                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                dialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                super.onError(request, e);
                                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(SimpleReplyEntity response) {
                                super.onResponse(response);
                                int retCode = response.getRet();
                                if (retCode == 0) {
                                    // Updates the entity so that a later rebind shows chat, and
                                    // updates the current holder's views directly, since no notify
                                    // call is made.
                                    info.setIsfollow("1");
                                    itemViewHolder.imvFocus.setImageResource(R.mipmap.icon_chat);
                                    itemViewHolder.tvFocus.setTextColor(Color.parseColor("#f4a317"));
                                    itemViewHolder.tvFocus.setText("聊天");
                                } else {
                                    // A nonzero ret shows the server's text and leaves the entity
                                    // unfollowed.
                                    Toast.makeText(mContext, response.getText(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            });

        } else {
            final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Each state shows exactly one of the progress bar and the three texts; the load-all
            // text and the footer container are not touched here. A state outside the four
            // constants changes no visibility.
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

            footerViewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only sends what=3 to the caller's handler; the receiver decides what happens
                    // next.
                    mHandler.sendEmptyMessage(3);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }


    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With 5 entries, getItemCount is 6, positions 0
        // to 4 are items and position 5 is the footer.
        return position == (getItemCount() - 1) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0, so neither entries nor the footer are shown until data arrives.
        return infos.size() > 0 ? (infos.size() + 1) : 0;
    }


    /**
     * ButterKnife.bind fills the annotated fields from the row view, through
     * RewardListAdapter$ItemViewHolder$$ViewBinder.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_rank)
        TextView tvRank;
        @Bind(R.id.dv_head)
        SimpleDraweeView dvHead;
        @Bind(R.id.tv_nickname)
        TextView tvNickname;
        @Bind(R.id.tv_reward_content)
        TextView tvRewardContent;
        @Bind(R.id.imv_focus)
        ImageView imvFocus;
        @Bind(R.id.tv_focus)
        TextView tvFocus;
        @Bind(R.id.ll_focus)
        LinearLayout llFocus;
        @Bind(R.id.ll_item_container)
        LinearLayout llItemContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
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

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Appends gold followed by a grey gold icon. For example, gold 100 gives str_gold "100.0 "
     * (length 6) and the text "100.0icon". The blue color then covers 0 to 5, which is "100.0",
     * and the image span covers 5 to 9, the word icon.
     */
    private void addSpan(TextView tvRewardContent, float gold) {
        String str_gold = gold + " ";
        String str_icon = "icon";
        VerticalImageSpan imageSpan = new VerticalImageSpan(mContext, R.mipmap.icon_gold_grey);
        SpannableString spannable = new SpannableString(gold + str_icon);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#15bfff")), 0, str_gold.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(imageSpan, str_gold.length() - 1, str_gold.length() + str_icon.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRewardContent.append(spannable);
    }

    /**
     * Ignores an empty batch. Otherwise it inserts after the last entry: with 5 entries and 3 new
     * ones, rows 5 to 7 are inserted and the footer moves from 5 to 8.
     */
    public void addItem(List<RewardListEntity.DataEntity> data) {
        if (data.size() > 0) {
            int count = infos.size();
            infos.addAll(data);
            notifyItemRangeInserted(count, data.size());
        }
    }

    /**
     * Rebinds only the last row, the footer, so the new state shows without redrawing the entries.
     */
    public void setFootviewState(int state) {
        this.state = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * After clearing, getItemCount is 0, so the footer disappears too.
     */
    public void clear() {
        infos.clear();
        notifyDataSetChanged();
    }

    public int getFootViewState() {
        return state;
    }
}
