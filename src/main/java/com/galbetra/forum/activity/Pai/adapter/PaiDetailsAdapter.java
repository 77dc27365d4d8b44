/*
 * Drives a RecyclerView that shows one post's detail page: a head row with the author and content,
 * an optional reward row, an optional like row, the replies and a footer. Both the row types and
 * the reply indices are derived from three things: the reply list size, the reward block flag in
 * rewardInfo, and whether headinfos has likes. Every change to those three has to be followed by a
 * notify call. Clicks become activity launches, dialogs, or Message codes sent to the handler
 * passed in by the owner. Like, follow and reply deletion requests update headinfos, rewardInfo or
 * infos locally on success and then refresh rows.
 */
package com.galbetra.forum.activity.Pai.adapter;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Chat.ChatActivity;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.My.PersonHomeActivity;
import com.galbetra.forum.activity.Pai.PaiLikeListActivity;
import com.galbetra.forum.activity.Pai.Pai_NearDynamicActivity;
import com.galbetra.forum.activity.ReportActivity;
import com.galbetra.forum.api.PaiApi;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.SimpleReplyEntity;
import com.galbetra.forum.entity.pai.PaiDetailsEntity;
import com.galbetra.forum.event.pai.PaiDetailDeleteCommentEvent;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.MatcherStringUtils;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.util.TintUtil;
import com.galbetra.forum.wedgit.AutoSudokuLinearLayout;
import com.galbetra.forum.wedgit.UserLevelLayout;
import com.galbetra.forum.wedgit.dialog.ItemLongClickDialog;
import com.galbetra.forum.wedgit.dialog.PaiReplyDialog;
import com.galbetra.forum.wedgit.dialog.RewardDialog;
import com.galbetra.forum.wedgit.dialog.RewardListDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;

public class PaiDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer state for a post with no replies. The owner can set it, and requestDeleteReply also
     * sets it when the last reply is removed.
     */
    public static final int STATE_PAI_REPLY_EMPTY = 5;
    /**
     * Codes returned by getItemViewType and switched on in onCreateViewHolder; any code not
     * matched there, TYPE_FOOTER included, gets a footer holder.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_ZAN = 3;
    private static final int TYPE_REWARD = 4;
    /**
     * Read when the footer binds: 1 shows the spinner, 2 the no-more text, 3 the retry text, 4 the
     * load-all text, and STATE_PAI_REPLY_EMPTY the empty view. It starts at 1, so the footer spins
     * until setFooterState changes it.
     */
    private int state = 1;
    private LayoutInflater mInflater;//获取布局
    private Context mContext;
    /**
     * Kept by reference, so addItem, addReply, clear and the removal on delete also change the
     * list the caller passed in.
     */
    private List<PaiDetailsEntity.DataEntity.RepliesEntity> infos;
    private PaiDetailsEntity.DataEntity.SideEntity headinfos;
    private Handler handler;
    private RewardDialog rewardDialog;
    private RewardListDialog rewardListDialog;
    private FragmentManager fm;
    /**
     * Starts as a runnable that does nothing. Each finished like request replaces it with one
     * posted to handler after 1000 ms.
     */
    private Runnable mDelayRun;
    private boolean isZanOperating = false;
    private PaiApi<SimpleReplyEntity> paiApi;
    OnLikeClickListener onLikeClickListener;
    private UserApi<SimpleReplyEntity> folllowApi;
    /**
     * Spinner dialog shown by requestFollowUser while a follow request runs; its message comes
     * from the pai_user_following string.
     */
    private ProgressDialog dialog;
    private PaiDetailsEntity.DataEntity.RewardEntity rewardInfo;


    /**
     * rewardInfo and headinfos must not be null, because getItemCount and getItemViewType read
     * them on every layout pass.
     */
    public PaiDetailsAdapter(Context mContext, FragmentManager fm, PaiDetailsEntity.DataEntity.RewardEntity rewardInfo, PaiDetailsEntity.DataEntity.SideEntity headinfos  , List<PaiDetailsEntity.DataEntity.RepliesEntity> infos, Handler handler) {
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.rewardInfo = rewardInfo;
        this.headinfos = headinfos;
        this.infos = infos;
        this.handler = handler;
        this.fm = fm;
        paiApi = new PaiApi<>();
        folllowApi = new UserApi<>();
        dialog = new ProgressDialog(mContext);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(mContext.getString(R.string.pai_user_following));

        mDelayRun = new Runnable() {
            @Override
            public void run() {

            }
        };
    }

    /**
     * With the reward flag at 1, head is at 0, reward at 1, and the like row at 2 when present.
     * With any other flag, head is at 0 and the like row at 1. The last position is the footer,
     * and positions in between are replies. Example: flag 1, likes present and 5 replies give 9
     * items: 0 head, 1 reward, 2 like, 3 to 7 replies, 8 footer.
     */
    @Override
    public int getItemViewType(int position) {
        int viewtype;
        if (rewardInfo.getOpen_reword_block() == 1){
            if (position == 0) {
                viewtype = TYPE_HEAD;
            } else if(position == 1){
                viewtype = TYPE_REWARD;
            } else if (position == 2 && hasLikeRow()) {
                viewtype = TYPE_ZAN;
            } else if ((position + 1) == getItemCount()) {
                viewtype = TYPE_FOOTER;
            } else {
                viewtype = TYPE_ITEM;
            }
        }else{
            if (position == 0) {
                viewtype = TYPE_HEAD;
            } else if (position == 1 && hasLikeRow()) {
                viewtype = TYPE_ZAN;
            } else if ((position + 1) == getItemCount()) {
                viewtype = TYPE_FOOTER;
            } else {
                viewtype = TYPE_ITEM;
            }
        }
        return viewtype;
    }

    @Override
    public int getItemCount() {
        // Counts head and footer (2), the like row when hasLikeRow holds, and the reward flag used
        // directly as a count. So the flag must be 0 or 1 for the count to line up with the types
        // chosen in getItemViewType.
        return hasLikeRow() ? (infos.size() + 3 + rewardInfo.getOpen_reword_block()) : (infos.size() + 2 + rewardInfo.getOpen_reword_block());
    }

    /** The like row is shown only when there are likes to list. */
    private boolean hasLikeRow() {
        // Each of the three checks removes the row on its own: a null list, a zero like_num, or an
        // empty list. When the row goes, every reply position moves up by one.
        return headinfos.getLikes() != null && headinfos.getLike_num() != 0 && !headinfos.getLikes().isEmpty();
    }

    /**
     * Replaces the head data and refreshes positions 0 and 1: the head row, plus whatever sits at
     * 1 (the reward row, the like row or the first reply).
     */
    public void addHeadItem(PaiDetailsEntity.DataEntity.SideEntity sideEntity) {
        headinfos = sideEntity;
        notifyItemChanged(0);
        notifyItemChanged(1);
    }

    /**
     * Only position 1 is refreshed, which is the reward row when the new entity's flag is 1.
     */
    public void addRewardItem(PaiDetailsEntity.DataEntity.RewardEntity rewardEntity) {
        rewardInfo = rewardEntity;
        notifyItemChanged(1);
    }

    /**
     * The position argument is the item count before the add; the replies go in at the old
     * footer's place.
     */
    public void addItem(List<PaiDetailsEntity.DataEntity.RepliesEntity> repliesEntities, int position) {
        infos.addAll(repliesEntities);
        // Example: with 9 items before adding 3 replies, the old footer was at 8. The replies are
        // announced at 8, 9 and 10, and the footer moves to 11.
        notifyItemRangeInserted(position-1, repliesEntities.size());
    }

    public void addReply(PaiDetailsEntity.DataEntity.RepliesEntity repliesEntity) {
        infos.add(repliesEntity);
        // The new reply is appended just before the footer. After the add, getItemCount() - 1 is
        // the footer's index, so the reply is at getItemCount() - 2.
        notifyItemInserted(getItemCount()-2);
    }



    public void clear() {
        // Only infos.size() leaves the count, so the head, reward, like and footer rows remain
        // after the refresh.
        infos.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_HEAD:
                View headview = mInflater.inflate(R.layout.item_pai_detail_head, parent, false);
                holder = new HeadViewHolder(headview);
                break;
            case TYPE_ITEM:
                View repliesView = mInflater.inflate(R.layout.item_pai_details_replies, parent, false);
                holder = new RepliesViewHolder(repliesView);
                break;
            case TYPE_ZAN:
                View zanView = mInflater.inflate(R.layout.item_pai_detail_zan, parent, false);
                holder = new LikeViewHolder(zanView);
                break;

            case TYPE_REWARD:
                View rewardView = mInflater.inflate(R.layout.item_pai_detail_reward, parent, false);
                holder = new RewardViewHolder(rewardView);
                break;
            default:
                View footerView = mInflater.inflate(R.layout.item_footer, parent, false);
                holder = new FooterViewHolder(footerView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeadViewHolder) {
            final HeadViewHolder headViewHolder = (HeadViewHolder) holder;


            // Concatenating with "" turns a null avatar into the text null instead of throwing
            // inside Uri.parse.
            headViewHolder.sdv_head.setImageURI(Uri.parse("" + headinfos.getAvatar()));
            headViewHolder.sdv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    // The same empty-string concatenation sends the user id as a String extra, not
                    // an int.
                    intent.putExtra("uid", "" + headinfos.getUser_id());
                    mContext.startActivity(intent);
                }
            });
            //显示v
            if (headinfos.getVip() == 1) {
                headViewHolder.imv_vip.setVisibility(View.VISIBLE);
            } else {
                headViewHolder.imv_vip.setVisibility(View.GONE);
            }
            //名字
            headViewHolder.tv_name.setText("" + headinfos.getNickname());
            //等级
            switch (headinfos.getGender()){
                case 0:
                case 1:
                case 2:
                    headViewHolder.user_level.setVisibility(View.VISIBLE);
                    headViewHolder.user_level.setData(headinfos.getLv(), headinfos.getLv_name(), headinfos.getGender());
                    break;
                default:
                    headViewHolder.user_level.setVisibility(View.GONE);
                    break;
            }


            //关注
            if (headinfos.getIs_followed() == 0) {
                headViewHolder.btn_follow_user.setBackgroundResource(R.drawable.checkbox_follow_operation);
            } else {
                headViewHolder.btn_follow_user.setBackgroundResource(R.drawable.selector_btn_chat);
            }
            headViewHolder.tv_time.setText("" + headinfos.getCreated_at());
            // Taps lead to one of four outcomes. A logged-out user is sent to login. A followed
            // author (1) opens a chat carrying the author's uid, nickname and avatar. An
            // unfollowed author (0) triggers a follow request that is handed this button so it can
            // be disabled during the call. Any other value does nothing.
            headViewHolder.btn_follow_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyApplication.getInstance().isLogin()) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        int isFollowed = headinfos.getIs_followed();
                        if (isFollowed == 1) {
                            Intent intent = new Intent(mContext, ChatActivity.class);
                            intent.putExtra("uid", "" + headinfos.getUser_id());
                            intent.putExtra("nickname", "" + headinfos.getNickname());
                            intent.putExtra("headimagename", "" + headinfos.getAvatar());
                            mContext.startActivity(intent);
                        } else if (isFollowed == 0) {
                            requestFollowUser("" + headinfos.getUser_id(), headViewHolder.btn_follow_user);
                        }

                    }
                }
            });

                headViewHolder.tv_content.setText(MatcherStringUtils.getWeiboContent(
                        mContext, headViewHolder.tv_content, ""+headinfos.getContent()));
                // A long press hands the text as displayed, after getWeiboContent formatting, to
                // the copy dialog rather than the raw content.
                headViewHolder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final ItemLongClickDialog dialog = new ItemLongClickDialog(mContext, headViewHolder.tv_content.getText().toString());
                        dialog.show();
                        return true;
                    }
                });


            //九宫格图片
            headViewHolder.autosudoku_ll.setDatas(headinfos.getAttaches(), true, mContext);

            // The address row shows only for a non-empty address. Its click listener is set either
            // way, but a hidden row cannot be tapped.
            if (!StringUtils.isEmpty(headinfos.getAddress())) {
                headViewHolder.ll_address.setVisibility(View.VISIBLE);
                headViewHolder.tv_address.setText("" + headinfos.getAddress());
            } else {
                headViewHolder.ll_address.setVisibility(View.GONE);
            }
            headViewHolder.ll_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the nearby list with the post id as an int side_id and the address
                    // text.
                    Intent intent = new Intent(mContext, Pai_NearDynamicActivity.class);
                    intent.putExtra("side_id", headinfos.getId());
                    intent.putExtra("address", "" + headinfos.getAddress());
                    mContext.startActivity(intent);
                }
            });
            // The follow button is hidden only on the logged-in viewer's own post; otherwise it
            // shows.
            if (MyApplication.getInstance().isLogin() && MyApplication.getInstance().getUid() == headinfos.getUser_id()) {
                headViewHolder.btn_follow_user.setVisibility(View.GONE);
            } else {
                headViewHolder.btn_follow_user.setVisibility(View.VISIBLE);
            }


        } else if (holder instanceof LikeViewHolder) {
            final LikeViewHolder likeViewHolder = (LikeViewHolder) holder;
            // The like row exists only when hasLikeRow holds. Inside it, the container is still
            // hidden if like_num is not positive.
            if (headinfos.getLike_num() > 0) {
                likeViewHolder.ll_like.setVisibility(View.VISIBLE);

                likeViewHolder.ll_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PaiLikeListActivity.class);
                        // Unlike the near-dynamic launch, side_id is sent here as a String.
                        intent.putExtra("side_id", ""+headinfos.getId());
                        mContext.startActivity(intent);
                    }
                });
                // has_like is true when the current uid appears among the likers, which picks the
                // pressed icon. Example: uid 7 with liker ids 3 and 7 gives the pressed icon.
                boolean has_like = false;
                for (int i = 0; i < headinfos.getLikes().size(); i++) {
                    int id = headinfos.getLikes().get(i).getUser_id();
                    if (id == MyApplication.getInstance().getUid()) {
                        has_like = true;
                        break;
                    }
                }
                // The span text has to be set first, because addLikeViewSpan calls setText and
                // would erase names appended before it.
                addLikeViewSpan(likeViewHolder.tv_like, headinfos.getLike_num(), has_like);
                addLikeName(likeViewHolder.tv_like, headinfos.getLikes());
            } else {
                likeViewHolder.ll_like.setVisibility(View.GONE);
            }

        } else if (holder instanceof RepliesViewHolder) {
            try {
                final RepliesViewHolder repholder = (RepliesViewHolder) holder;
                // With an empty list, the holder keeps whatever it showed before. The outer catch
                // logs any index or bind failure instead of crashing the list.
                if (infos != null && !infos.isEmpty()) {
                    final PaiDetailsEntity.DataEntity.RepliesEntity info;
                    // The reply index subtracts the head row, the like row when present, and the
                    // reward flag. Example: flag 1, likes present, position 3 gives 3 - 2 - 1 = 0.
                    // Flag 0, no likes, position 1 gives 1 - 1 - 0 = 0.
                    if (hasLikeRow()) {
                        info = infos.get(position  - 2-rewardInfo.getOpen_reword_block());
                    } else {
                        info = infos.get(position  - 1-rewardInfo.getOpen_reword_block());
                    }

                    final String uid = "" + info.getUser_id();
                    repholder.sdv_head.setImageURI(Uri.parse("" + info.getAvatar()));
                    repholder.sdv_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PersonHomeActivity.class);
                            intent.putExtra("uid", uid);
                            mContext.startActivity(intent);
                        }
                    });
                    switch (info.getGender()){
                        case 0:
                        case 1:
                        case 2:
                            repholder.user_level.setVisibility(View.VISIBLE);
                            repholder.user_level.setData(info.getLv(), info.getLv_name(), info.getGender());
                            break;
                        default:
                            repholder.user_level.setVisibility(View.GONE);
                            break;
                    }

                    // Marks replies that came with a reward; is_reward must be exactly 1 to show
                    // the marker.
                    if (info.getIs_reward() == 1){
                        repholder.imv_have_reward.setVisibility(View.VISIBLE);
                    }else{
                        repholder.imv_have_reward.setVisibility(View.GONE);
                    }
                    // The VIP badge is always hidden on replies, whatever the replier's status.
                    repholder.imv_vip.setVisibility(View.GONE);
                    repholder.tv_name.setText("" + info.getNickname());
                    repholder.tv_time.setText("" + info.getCreated_at());

                    // The inner try lets a formatting failure be logged while the row still gets
                    // its click listeners below.
                    try {
                        if (StringUtils.isEmpty(info.getReply_nickname())) {
                            repholder.tv_content.setText(MatcherStringUtils.getWeiboContent(
                                    mContext, repholder.tv_content, ""+info.getContent()));
                        } else {
                            //把回复那几个字和昵称高亮
                            repholder.tv_content.setText("回复~`~" + info.getReply_nickname() + ":~`~" + info.getContent());
                            MatcherStringUtils.getToReplyTextView(mContext, repholder.tv_content,
                                    info.getUser_id(), info.getReply_user_id());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                    // A tap on the row sends what=2 with the replier's nickname under user_name
                    // and the reply id under replay_id. A logged-out user is sent to login
                    // instead. The text view's listener below builds the same message.
                    repholder.rel_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MyApplication.getInstance().isLogin()) {
                                Message msg = new Message();
                                msg.what = 2;
                                Bundle bundle = new Bundle();
                                if (hasLikeRow()) {
                                    bundle.putString("user_name", infos.get(position - 2-rewardInfo.getOpen_reword_block()).getNickname());
                                    bundle.putInt("replay_id", infos.get(position - 2-rewardInfo.getOpen_reword_block()).getId());
                                } else {
                                    bundle.putString("user_name", infos.get(position - 1-rewardInfo.getOpen_reword_block()).getNickname());
                                    bundle.putInt("replay_id", infos.get(position - 1-rewardInfo.getOpen_reword_block()).getId());
                                }
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            } else {
                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            }

                        }
                    });
                    // Set separately because the content view sits inside the row and would
                    // otherwise take the tap without any action.
                    repholder.tv_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MyApplication.getInstance().isLogin()) {
                                Message msg = new Message();
                                msg.what = 2;
                                Bundle bundle = new Bundle();
                                if (hasLikeRow()) {
                                    bundle.putString("user_name", infos.get(position - 2-rewardInfo.getOpen_reword_block()).getNickname());
                                    bundle.putInt("replay_id", infos.get(position - 2-rewardInfo.getOpen_reword_block()).getId());
                                } else {
                                    bundle.putString("user_name", infos.get(position - 1-rewardInfo.getOpen_reword_block()).getNickname());
                                    bundle.putInt("replay_id", infos.get(position - 1-rewardInfo.getOpen_reword_block()).getId());
                                }
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            } else {
                                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            }
                        }
                    });
                    // The listener keeps the layout position at bind time, which
                    // requestDeleteReply later turns back into a list index.
                    repholder.rel_container.setOnLongClickListener(new MyOnLongClickListener(info, holder.getLayoutPosition()));
                    repholder.tv_content.setOnLongClickListener(new MyOnLongClickListener(info, holder.getLayoutPosition()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof RewardViewHolder) {
            final RewardViewHolder rewardViewHolder = (RewardViewHolder) holder;
            // Prefixing "" makes a null reward_txt show as the text null.
            rewardViewHolder.tvDes.setText("" + rewardInfo.getReward_txt());

            // If reading either count throws, both labels fall back to 0.
            try{
                rewardViewHolder.pai_read_num.setText(String.valueOf(headinfos.getView_num()));
                rewardViewHolder.pai_reply_num.setText(String.valueOf(headinfos.getReply_num()));
            }
            catch (Exception e){
                rewardViewHolder.pai_read_num.setText("0");
                rewardViewHolder.pai_reply_num.setText("0");
            }


            // A total of exactly zero hides the summary line.
            if (rewardInfo.getGold_total_num()==0f){
                rewardViewHolder.tvRewardInfo.setVisibility(View.GONE);
            }else{
                rewardViewHolder.tvRewardInfo.setVisibility(View.VISIBLE);
                float num = rewardInfo.getGold_total_num();
                // Rounds to two decimals before formatting. Example: 3.456 times 100 is 345.6,
                // which rounds to 346, then divides back to 3.46.
                String reward_num = StringUtils.floatFormat(Math.round(num * 100) / 100f);
                // The line reads as the rewarder count, a fixed label, the rounded amount, then
                // the unit from rewardInfo.
                rewardViewHolder.tvRewardInfo.setText("" + rewardInfo.getRewarder_total_num() + "" + "人赏" + reward_num + rewardInfo.getReward_unit());
            }


            final List<PaiDetailsEntity.DataEntity.RewardEntity.Rewarder> rewarders = rewardInfo.getUser_list();
                // Face i shows rewarder i, and rewarders past the fifteenth get no face. Example:
                // with 3 rewarders, faces 0 to 2 are visible with avatars and faces 3 to 14 are
                // gone.
                for (int i = 0; i < rewardViewHolder.faces.size(); i++) {
                    if (i < rewarders.size() ){
                        rewardViewHolder.faces.get(i).setVisibility(View.VISIBLE);
                        rewardViewHolder.faces.get(i).setImageURI(Uri.parse("" + rewarders.get(i).getAvatar()));
                    } else{
                        rewardViewHolder.faces.get(i).setVisibility(View.GONE);
                    }
                }
            // With 1 to 4 rewarders, the top row is centered both ways and the last visible face
            // has its margins cleared; with 3 rewarders that is face 2. With 0 or 5 or more
            // rewarders, the top row is only centered vertically.
            if (rewarders.size() > 0 && rewarders.size() < 5){
                rewardViewHolder.llRewardFaceTop.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rewardViewHolder.faces.get(rewarders.size()-1).getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
                rewardViewHolder.faces.get(rewarders.size()-1).setLayoutParams(lp);
                rewardViewHolder.faces.get(rewarders.size()-1).requestLayout();
            } else{
                rewardViewHolder.llRewardFaceTop.setGravity(Gravity.CENTER_VERTICAL);
            }

            // The more icon shows once the rewarders fill all fifteen faces.
            if (rewarders.size() >= rewardViewHolder.faces.size()){
                rewardViewHolder.imvMore.setVisibility(View.VISIBLE);
            }else {
                rewardViewHolder.imvMore.setVisibility(View.GONE);
            }

            rewardViewHolder.pai_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the post itself: type 1 with the author id and the post id as
                    // belong_id. Reply reports use type 2 with an extend_id.
                    Intent intent = new Intent(mContext, ReportActivity.class);
                    intent.putExtra("user_id", headinfos.getUser_id());
                    intent.putExtra("belong_type", 2);
                    intent.putExtra("type", 1);
                    intent.putExtra("belong_id", headinfos.getId());
                    mContext.startActivity(intent);

                }
            });

            rewardViewHolder.imvReward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user goes to login, and rewarding one's own post only shows a
                    // toast. Otherwise a new RewardDialog is built for each tap.
                    if (MyApplication.getInstance().isLogin()) {
                        if (headinfos.getUser_id() == MyApplication.getInstance().getUid()) {
                            Toast.makeText(mContext, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
                        } else {


                            rewardDialog = new RewardDialog();
                            rewardDialog.setOnRewardListener(new RewardDialog.OnRewardListener() {
                                @Override
                                public void onReward(PaiDetailsEntity.DataEntity.RepliesEntity repliesEntity, float gold) {
                                    //添加一个回复
                                    addReply(repliesEntity);
                                    //添加一个打赏的人并且更新打赏头像
                                    PaiDetailsEntity.DataEntity.RewardEntity.Rewarder rewarder = new PaiDetailsEntity.DataEntity.RewardEntity.Rewarder();
                                    rewarder.setAvatar(""+repliesEntity.getAvatar());
                                    rewarder.setUser_id(repliesEntity.getUser_id());
                                    boolean hasRewarder = false;
                                    for (int i = 0; i < rewarders.size(); i++) {
                                        if (rewarders.get(i).getUser_id() == repliesEntity.getUser_id()){
                                            hasRewarder = true;
                                            break;
                                        }
                                    }
                                    if (!hasRewarder){
                                        addRewarder(rewarder);
                                    }

                                    rewardInfo.setGold_total_num(rewardInfo.getGold_total_num()+gold);
                                    if (!hasRewarder){
                                        rewardInfo.setRewarder_total_num(rewardInfo.getRewarder_total_num() + 1);
                                    }
                                    // Position 1 is the reward row here, since this listener
                                    // exists only on that row.
                                    notifyItemChanged(1);

                                    // Tells the handler with code 2050. Then, 50 ms later, it
                                    // sends code 2051 carrying the reward button view as msg.obj.
                                    handler.sendEmptyMessage(2050);

                                    //打赏效果
                                    Message msg = new Message();
                                    msg.obj = rewardViewHolder.imvReward;
                                    msg.what = 2051;
                                    handler.sendMessageDelayed(msg, 50);

                                }

                                @Override
                                public void onFailure(String reason) {
                                }

                                @Override
                                public void onDissmiss(String reason) {

                                }
                            });

                            // The dialog gets the author as recipient (touId), the post id as
                            // targetTid, and the allowed amounts converted from
                            // rewardInfo.getStep().
                            Bundle bundle = new Bundle();
                            bundle.putString("username", headinfos.getNickname());
                            bundle.putString("faceUrl", headinfos.getAvatar());
                            bundle.putString("desc", rewardInfo.getReward_txt());
                            bundle.putInt("touId", headinfos.getUser_id());
                            bundle.putString("targetLink", "");
                            bundle.putInt("targetType", 2);
                            bundle.putInt("targetTid", headinfos.getId());
                            bundle.putIntArray("goldNums", listToArray(rewardInfo.getStep()));
                            bundle.putString("default_reply", rewardInfo.getDefault_reply());
                            bundle.putInt("targetSource", 0);
                            rewardDialog.setArguments(bundle);
                            rewardDialog.show(fm, "reward");

                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }

                }

            });

            // With no rewarders the whole face block is hidden, so its click listener below cannot
            // fire.
            if(rewarders.size() == 0)
                rewardViewHolder.llRewardFaceContainer.setVisibility(View.GONE);
            else
                rewardViewHolder.llRewardFaceContainer.setVisibility(View.VISIBLE);

            rewardViewHolder.llRewardFaceContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the complete rewarder list for this post id with type 2, in a new
                    // dialog on each tap.
                    rewardListDialog = new RewardListDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", headinfos.getId());
                    bundle.putInt("type",2);
                    rewardListDialog.setArguments(bundle);
                    rewardListDialog.show(fm, "rewardList");
                }
            });


        } else {
            final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The background is reset to white on every footer bind.
            footerViewHolder.ll_footer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            // Each state shows exactly one of the five footer parts. Any other value leaves the
            // views as they were.
            switch (state) {
                case 1:
                    footerViewHolder.pro_footer.setVisibility(View.VISIBLE);
                    footerViewHolder.tv_footer_again.setVisibility(View.GONE);
                    footerViewHolder.tv_footer_nomore.setVisibility(View.GONE);
                    footerViewHolder.tv_footer_all.setVisibility(View.GONE);
                    footerViewHolder.rl_pai_reply_empty.setVisibility(View.GONE);
                    break;
                case 2:
                    footerViewHolder.pro_footer.setVisibility(View.GONE);
                    footerViewHolder.tv_footer_again.setVisibility(View.GONE);
                    footerViewHolder.tv_footer_nomore.setVisibility(View.VISIBLE);
                    footerViewHolder.tv_footer_all.setVisibility(View.GONE);
                    footerViewHolder.rl_pai_reply_empty.setVisibility(View.GONE);
                    break;
                case 3:
                    footerViewHolder.pro_footer.setVisibility(View.GONE);
                    footerViewHolder.tv_footer_again.setVisibility(View.VISIBLE);
                    footerViewHolder.tv_footer_nomore.setVisibility(View.GONE);
                    footerViewHolder.tv_footer_all.setVisibility(View.GONE);
                    footerViewHolder.rl_pai_reply_empty.setVisibility(View.GONE);
                    break;
                case 4:
                    footerViewHolder.pro_footer.setVisibility(View.GONE);
                    footerViewHolder.tv_footer_again.setVisibility(View.GONE);
                    footerViewHolder.tv_footer_nomore.setVisibility(View.GONE);
                    footerViewHolder.tv_footer_all.setVisibility(View.VISIBLE);
                    footerViewHolder.rl_pai_reply_empty.setVisibility(View.GONE);
                    // The load-all text sends code 17 to the handler.
                    footerViewHolder.tv_footer_all.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handler.sendEmptyMessage(17);
                        }
                    });
                    break;
                case STATE_PAI_REPLY_EMPTY:
                    footerViewHolder.pro_footer.setVisibility(View.GONE);
                    footerViewHolder.tv_footer_again.setVisibility(View.GONE);
                    footerViewHolder.tv_footer_nomore.setVisibility(View.GONE);
                    footerViewHolder.tv_footer_all.setVisibility(View.GONE);
                    footerViewHolder.rl_pai_reply_empty.setVisibility(View.VISIBLE);

                    // A tap on the empty-state icon sends code 2052.
                    footerViewHolder.icon_pai_reply_empty.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handler.sendEmptyMessage(2052);
                        }
                    });
                    break;
                default:
                    break;
            }

            // The retry text sends code 1 in every state, though it is only visible in state 3.
            footerViewHolder.tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * Appends to rewardInfo's list and refreshes row 1; onReward refreshes row 1 again after
     * updating the totals.
     */
    private void addRewarder(PaiDetailsEntity.DataEntity.RewardEntity.Rewarder rewarder) {
        rewardInfo.getUser_list().add(rewarder);
        notifyItemChanged(1);
    }

    private void addLikeViewSpan(TextView tv_like, int like_num, boolean has_zan) {
        // Builds the text icon followed by the count. The four letters of icon are drawn as the
        // drawable and the count is colored #999999. Example: like_num 12 gives "icon 12 ", with
        // the image span on 0 to 4 and the color span on 5 to 8.
        String strLikeNum = like_num + " ";
        int icon_id = R.mipmap.icon_like_small_normal;
        // The pressed icon marks that the current user is among the likers.
        if (has_zan) {
            icon_id = R.mipmap.icon_like_small_pressed;
        }
        MySpan imageSpan = new MySpan(mContext, icon_id);
        SpannableString spannableString = new SpannableString("icon " + strLikeNum);
        spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 5, strLikeNum.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_like.setText(spannableString);
    }

    private void addLikeName(TextView tv_like, List<PaiDetailsEntity.DataEntity.SideEntity.LikesEntity> likes) {
        // Appends each liker's name after the existing text, with a leading space and the
        // enumeration comma after every name but the last. Example: likers A and B append " A、 B".
        // An empty list appends nothing.
        String add_str = null;
        for (int i = 0; i < likes.size(); i++) {
            if (i == likes.size() - 1) {
                add_str = " " + likes.get(i).getUser_name();
            } else {
                add_str = " " + likes.get(i).getUser_name() + "、";
            }
            tv_like.append(add_str);
        }

    }

    private int[] listToArray(List<Integer> step) {
        // Unboxes each Integer. An empty list yields an empty array, and a null element throws
        // NullPointerException.
        int[] args = new int[step.size()];
        for (int i = 0; i < step.size(); i++) {
            args[i] = step.get(i);
        }
        return args;
    }

    public class MySpan extends ImageSpan {
        public MySpan(Context context, int resId) {
            super(context, resId);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                int top = drHeight / 2 - fontHeight / 2;
                int bottom = drHeight / 2 + fontHeight / 2;
                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // The drawable is tinted again on every draw with the zan tint color.
            Drawable b = TintUtil.getTintDrawable(getDrawable(), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint));
            // save and restore keep the translate from shifting whatever is drawn after this span.
            canvas.save();
            int transY = 0;
            // Centers the drawable vertically within the line. Example: with top 0, bottom 60 and
            // drawable bottom 40, the shift is (60 - 40) / 2 + 0 = 10.
            transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Looks up the footer's views once per holder and fixes the no-more text; visibility is
     * decided per state in onBindViewHolder.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tv_footer_nomore, tv_footer_again, tv_footer_all;
        ProgressBar pro_footer;
        LinearLayout ll_footer;
        RelativeLayout rl_pai_reply_empty;
        ImageView icon_pai_reply_empty;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tv_footer_nomore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            tv_footer_nomore.setText("没有更多回复");
            tv_footer_again = (TextView) itemView.findViewById(R.id.tv_footer_again);
            tv_footer_all = (TextView) itemView.findViewById(R.id.tv_footer_load_all);
            pro_footer = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            ll_footer = (LinearLayout) itemView.findViewById(R.id.ll_footer);
            rl_pai_reply_empty = (RelativeLayout) itemView.findViewById(R.id.rl_pai_reply_empty);
            icon_pai_reply_empty = (ImageView) itemView.findViewById(R.id.icon_pai_reply_empty);
        }
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_head;
        ImageView imv_vip;
        TextView tv_name;
        TextView tv_time;
        Button btn_follow_user;
        TextView tv_content;
        AutoSudokuLinearLayout autosudoku_ll;
        LinearLayout ll_address;
        TextView tv_address;

        UserLevelLayout user_level;//用户等级

        /**
         * Looks up the head row's views by id once per holder, so binding only sets content and
         * listeners.
         */
        public HeadViewHolder(View itemView) {
            super(itemView);
            sdv_head = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            imv_vip = (ImageView) itemView.findViewById(R.id.imv_vip);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            user_level = (UserLevelLayout) itemView.findViewById(R.id.user_level);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            btn_follow_user = (Button) itemView.findViewById(R.id.btn_follow_user);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            autosudoku_ll = (AutoSudokuLinearLayout) itemView.findViewById(R.id.autosudoku_ll);
            ll_address = (LinearLayout) itemView.findViewById(R.id.ll_address);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }

    static class RepliesViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_head;
        ImageView imv_vip;
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        ImageView imv_have_reward;
        LinearLayout rel_container;
        UserLevelLayout user_level;//用户等级
        public RepliesViewHolder(View itemView) {
            super(itemView);
            sdv_head = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            imv_vip = (ImageView) itemView.findViewById(R.id.imv_vip);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            user_level = (UserLevelLayout) itemView.findViewById(R.id.user_level);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            imv_have_reward = (ImageView) itemView.findViewById(R.id.imv_have_reward);
            // rel_container holds the ll_reply layout, which receives the row tap and long press.
            rel_container = (LinearLayout) itemView.findViewById(R.id.ll_reply);
        }
    }


    static class LikeViewHolder extends RecyclerView.ViewHolder {
        TextView tv_like;
        LinearLayout ll_like;

        /**
         * The like holder needs only the text and its container, whose visibility the bind sets
         * from like_num.
         */
        public LikeViewHolder(View itemView) {
            super(itemView);
            tv_like = (TextView) itemView.findViewById(R.id.tv_like);
            ll_like = (LinearLayout) itemView.findViewById(R.id.ll_like);
        }
    }

     static class RewardViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_des)
        TextView tvDes;
        @Bind(R.id.pai_read_num)
        TextView pai_read_num;
        @Bind(R.id.pai_reply_num)
        TextView pai_reply_num;
        @Bind(R.id.pai_report)
        TextView pai_report;
        @Bind(R.id.imv_reward)
        ImageView imvReward;
        @Bind(R.id.tv_reward_info)
        TextView tvRewardInfo;
        @Bind(R.id.ll_reward_face_top)
        LinearLayout llRewardFaceTop;
        @Bind(R.id.ll_reward_face_bottom)
        LinearLayout llRewardFaceBottom;
        @Bind(R.id.ll_reward_face_container)
        LinearLayout llRewardFaceContainer;
        @Bind(R.id.imv_more)
        ImageView imvMore;
        @Bind({R.id.sdv_reward_0, R.id.sdv_reward_1, R.id.sdv_reward_2, R.id.sdv_reward_3, R.id.sdv_reward_4,
                R.id.sdv_reward_5, R.id.sdv_reward_6, R.id.sdv_reward_7, R.id.sdv_reward_8, R.id.sdv_reward_9,
                R.id.sdv_reward_10, R.id.sdv_reward_11, R.id.sdv_reward_12, R.id.sdv_reward_13, R.id.sdv_reward_14})
        List<SimpleDraweeView> faces;
        /**
         * ButterKnife.bind fills the annotated fields through
         * PaiDetailsAdapter$RewardViewHolder$$ViewBinder, so every listed id must exist in the
         * reward layout.
         */
        public RewardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Holds the reply and the layout position from bind time, for use when the long press happens.
     */
    private class MyOnLongClickListener implements View.OnLongClickListener {
        PaiDetailsEntity.DataEntity.RepliesEntity info;
        int position;

        public MyOnLongClickListener(PaiDetailsEntity.DataEntity.RepliesEntity info, int layoutPosition) {
            this.info = info;
            this.position = layoutPosition;
        }

        @Override
        public boolean onLongClick(View v) {
            try {
                // Replies by others get a dialog with copy and report. The viewer's own replies
                // get copy and delete, with the report label relabeled as the delete action.
                if (info.getUser_id() != MyApplication.getInstance().getUid()) {
                    final PaiReplyDialog dialog = new PaiReplyDialog(mContext, info.getId());
                    dialog.setOnCopyClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the raw reply content, not the formatted text shown on
                            // screen, under the label reply.
                            copy.setPrimaryClip(ClipData.newPlainText("reply", info.getContent()));
                            Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnReportListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the reply: type 2, with the reply id as extend_id, the post
                            // id as belong_id and the reply's reply_user_id as user_id.
                            Intent intent = new Intent(mContext, ReportActivity.class);
                            intent.putExtra("user_id", info.getReply_user_id());
                            intent.putExtra("belong_type", 2);
                            intent.putExtra("type", 2);
                            intent.putExtra("belong_id", headinfos.getId());
                            intent.putExtra("extend_id", info.getId());
                            dialog.dismiss();
                            mContext.startActivity(intent);
                        }
                    });
                    dialog.show();
                } else {
                    final PaiReplyDialog mDialog = new PaiReplyDialog(mContext, info.getId());
                    mDialog.setOnCopyClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            copy.setPrimaryClip(ClipData.newPlainText("reply", info.getContent()));
                            Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                            mDialog.dismiss();
                        }
                    });
                    mDialog.getTx_report().setText("删除");
                    mDialog.getTx_report().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the dialog along so the delete request can dismiss it when
                            // the request finishes.
                            requestDeleteReply(info.getId(), position, mDialog);
                        }
                    });
                    mDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Uses its own PaiApi instance. On success it removes the reply locally and refreshes the
     * whole list; on error or a non-zero ret it only shows the failure toast.
     */
    private void requestDeleteReply(int reply_id, final int position, final PaiReplyDialog dialog) {
        PaiApi<com.galbetra.forum.entity.pai.SimpleReplyEntity> api = new PaiApi<>();
        api.requestDeleteReply(reply_id, new QfResultCallback<com.galbetra.forum.entity.pai.SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The dialog is dismissed here in onAfter, not in the success or error branches.
                dialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(com.galbetra.forum.entity.pai.SimpleReplyEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    // The index is recovered from the bind-time layout position the way binding
                    // computes it, with the like row counted when like_num is positive. Example:
                    // position 4 with likes and flag 1 gives 4 - 2 - 1 = 1.
                    if (headinfos.getLike_num() > 0) {
                        infos.remove(position -2-rewardInfo.getOpen_reword_block());
                    } else {
                        infos.remove(position -1-rewardInfo.getOpen_reword_block());
                    }
                    // Posts a PaiDetailDeleteCommentEvent on the application bus so other
                    // listeners learn a comment was removed.
                    MyApplication.getBus().post(new PaiDetailDeleteCommentEvent());
                    // Removing the last reply switches the footer to the empty state.
                    if(infos.size()==0){
                        state = STATE_PAI_REPLY_EMPTY;
                    }
                    // A full refresh is used because every later reply shifts up and the footer
                    // may change state.
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    public void setFooterState(int type) {
        // The footer is always the last position, so only that row is rebound.
        state = type;
        notifyItemChanged(getItemCount() - 1);
    }

    public int getState() {
        return state;
    }

    public Runnable getRunnable() {
        // Returns the runnable currently stored in mDelayRun; after a like request, this is the
        // one posted with a 1000 ms delay.
        return mDelayRun;
    }

    public void setZanOperationStatus(boolean isZanOperating) {
        this.isZanOperating = isZanOperating;
        // Refreshes the like row's position: 1 without the reward block, 2 with it.
        notifyItemChanged(rewardInfo.getOpen_reword_block()+1);
    }

    /**
     * is_like is the state before the request: 1 means the user had liked and the response removes
     * the like, 0 means a new like.
     */
    public void requestZan(final int is_like, String tid, final int position, final ImageView imb_zan) {
        LogUtils.e("requestZan", "is_like: " + is_like);
        paiApi.requestPaiLike(tid, 1, new QfResultCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The button is disabled for the duration of the request and enabled again in
                // onAfter.
                if (imb_zan != null) {
                    imb_zan.setEnabled(false);
                }
                if (onLikeClickListener != null)
                    onLikeClickListener.beforeZan();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    notifyDataSetChanged();
                    if (imb_zan != null) {
                        imb_zan.setEnabled(true);
                    }
                    if (onLikeClickListener != null)
                        onLikeClickListener.afterZan();
                    // A new runnable replaces mDelayRun on each completion, so mDelayRun refers to
                    // the latest scheduled one.
                    mDelayRun = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                setZanOperationStatus(false);
                                handler.sendEmptyMessage(2048);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // After 1000 ms the runnable clears the operating flag, which refreshes the
                    // like row, and sends code 2048 to the handler.
                    handler.postDelayed(mDelayRun, 1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    String error = mContext.getString(R.string.http_request_failed);
                    Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    if (onLikeClickListener != null)
                        onLikeClickListener.onZanError(is_like);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                try {
                    if (response.getRet() == 0) {
                        // Adjusts the local like data to match the server. Example: like_num 4 and
                        // is_like 0 become 5 with is_liked 1. An unlike brings 4 down to 3 and
                        // drops the current user's entry.
                        int likeNum = headinfos.getLike_num();
                        if (is_like == 1) {
                            headinfos.setIs_liked(0);
                            headinfos.setLike_num(likeNum - 1);
                            // Only the first entry with the current uid is removed.
                            for (int i = 0; i < headinfos.getLikes().size(); i++) {
                                if (headinfos.getLikes().get(i).getUser_id() == MyApplication.getInstance().getUid()) {
                                    headinfos.getLikes().remove(i);
                                    break;
                                }
                            }
                        } else if (is_like == 0) {
                            headinfos.setLike_num(likeNum + 1);
                            headinfos.setIs_liked(1);
                            PaiDetailsEntity.DataEntity.SideEntity.LikesEntity likesEntity = new PaiDetailsEntity.DataEntity.SideEntity.LikesEntity();
                            likesEntity.setUser_id(MyApplication.getInstance().getUid());
                            likesEntity.setUser_name("" + MyApplication.getInstance().getUserName());
                            // The new like goes at index 0, so the current user's name is listed
                            // first in the like row.
                            headinfos.getLikes().add(0,likesEntity);
                        }

                        // Passes the new is_liked value, 0 or 1, back to the owner.
                        if (onLikeClickListener != null)
                            onLikeClickListener.onZanSuccess(headinfos.getIs_liked());
                    } else {
                        // On a non-zero ret, the server's text is shown and the owner gets
                        // onZanError with the state from before the request.
                        String result = response.getText();
                        Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                        if (onLikeClickListener != null)
                            onLikeClickListener.onZanError(is_like);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lets the owner follow a like request: before it starts, after it finishes, and on success or
     * error.
     */
    public interface OnLikeClickListener {
        void beforeZan();

        void afterZan();

        void onZanSuccess(int is_like);

        void onZanError(int is_like);
    }

    public void setOnLikeClickListener(OnLikeClickListener onLikeClickListener) {
        this.onLikeClickListener = onLikeClickListener;
    }
    private void requestFollowUser(String follower_id, final Button followButton) {
            // Shows the spinner and disables the button while the request runs. Success marks the
            // author as followed and rebinds the head row, so the next tap opens a chat.
            folllowApi.followUser(follower_id, 1 , new QfResultCallback<SimpleReplyEntity>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    try {
                        if (followButton != null)
                            followButton.setEnabled(false);
                        if (dialog != null)
                            dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    try {
                        if (followButton != null)
                            followButton.setEnabled(true);
                        if (dialog != null)
                            dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    try {
                        if (dialog != null)
                            dialog.dismiss();
                        String error = mContext.getString(R.string.http_request_failed);
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }

                @Override
                public void onResponse(SimpleReplyEntity response) {
                    super.onResponse(response);
                    try {
                        if (response.getRet() == 0) {
                            // The background changes right away, and the rebind of row 0 then
                            // picks the same chat background from is_followed 1.
                            followButton.setBackgroundResource(R.drawable.selector_btn_chat);
                            headinfos.setIs_followed(1);
                            notifyItemChanged(0);
                        } else {
                            // A non-zero ret shows the server's message and leaves the follow
                            // state unchanged.
                            String result = response.getText();
                            Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }


}
