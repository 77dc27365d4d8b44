/*
 * Adapter for lists of posts: infos holds the rows and one footer row always follows them, drawn
 * from footerState, which owners set through setFooterState. Each row shows author, content,
 * images, address and latest replies, and wires taps to profile, detail, nearby posts, sharing,
 * liking and a long-press menu; local posts not yet on the server show only their send state. Like
 * and delete callbacks look their entity up again before updating infos. The footer's retry tap
 * sends message 1 to the owner's handler.
 */
package com.galbetra.forum.activity.Pai.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.My.PersonHomeActivity;
import com.galbetra.forum.activity.Pai.PaiDetailActivity;
import com.galbetra.forum.activity.Pai.PaiPublishActivity;
import com.galbetra.forum.activity.Pai.Pai_NearDynamicActivity;
import com.galbetra.forum.activity.ReportActivity;
import com.galbetra.forum.api.ChatApi;
import com.galbetra.forum.api.PaiApi;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.SimpleReplyEntity;
import com.galbetra.forum.entity.chat.Chat_BadManEntity;
import com.galbetra.forum.entity.pai.PaiDetailsEntity;
import com.galbetra.forum.entity.pai.PaiRecommendEntity;
import com.galbetra.forum.entity.pai.Pai_PublishEntity;
import com.galbetra.forum.util.MatcherStringUtils;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.util.TintUtil;
import com.galbetra.forum.wedgit.AutoSudokuLinearLayout;
import com.galbetra.forum.wedgit.UserLevelLayout;
import com.galbetra.forum.wedgit.dialog.PaiItemDialog;
import com.galbetra.forum.wedgit.share.ShareDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 即拍列表（新秀场、推荐、附近动态、话题下的即拍），最后一项为footer；
 * 本地未发出的即拍（state 1 发送中，2 发送失败）放在列表最前面
 */
public class Pai_NewForumSquareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The footer has its own type so it inflates item_footer; getItemViewType decides by position,
     * not by data.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * footer状态：1 加载中，2 没有更多，3 加载失败点击重试
     */
    private int footerState = 1;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The owner's handler; the footer retry tap sends it message 1, which Pai_NearDynamicActivity
     * handles as TRYAGAIN.
     */
    private Handler handler;
    /**
     * Row data only: adapter position i is infos index i, and the footer sits at infos.size().
     */
    private List<PaiRecommendEntity.DataEntity.ListEntity> infos = new ArrayList<>();
    /**
     * Used by every like request; delete builds its own PaiApi instance.
     */
    private PaiApi<SimpleReplyEntity> paiApi;
    /**
     * Optional listener told about deleted failed local posts; when null, no one is told.
     */
    private OnDeletePublishFailedItem onDeletePublishFailedItem;
    /**
     * 推荐页的列表，打开详情时告诉详情页，点赞和删除的事件据此只回到推荐页
     */
    private boolean fromHotFragment = false;

    public Pai_NewForumSquareAdapter(Context context, Handler handler, FragmentManager fm) {
        this.mContext = context;
        this.handler = handler;
        mInflater = LayoutInflater.from(context);
        paiApi = new PaiApi<>();
    }

    public void setFromHotFragment(boolean fromHotFragment) {
        this.fromHotFragment = fromHotFragment;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer: 4 posts give 5 positions and position 4 is TYPE_FOOTER;
        // an empty list shows only the footer.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return infos.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new ItemViewHolder(mInflater.inflate(R.layout.item_pai_square, parent, false));
        }
        return new FooterViewHolder(mInflater.inflate(R.layout.item_footer, parent, false));
    }

    public void addItem(List<PaiRecommendEntity.DataEntity.ListEntity> list) {
        // Passes the count before adding, which is the value the two-argument form expects.
        addItem(list, getItemCount());
    }

    /**
     * position为加入前的getItemCount()，新数据插在footer之前
     */
    public void addItem(List<PaiRecommendEntity.DataEntity.ListEntity> list, int position) {
        infos.addAll(list);
        // Subtracting one turns that count into the footer's old position, so new rows go just
        // before it: with 4 posts plus footer, position is 5, 3 new rows are announced at 4 to 6,
        // and the footer moves to 7.
        notifyItemRangeInserted(position - 1, list.size());
    }

    /**
     * 本地未发出的即拍放在最前面
     */
    public void addPaiPublishFailedList(List<PaiRecommendEntity.DataEntity.ListEntity> list) {
        infos.addAll(0, list);
        // A full reload is used because inserting at the front shifts every existing row.
        notifyDataSetChanged();
    }

    public PaiRecommendEntity.DataEntity.ListEntity getItem(int position) {
        return infos.get(position);
    }

    public void clear() {
        infos.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the footer row is rebound, and the footer is always the last position.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 详情页点赞或取消点赞后同步列表，is_like为操作后的状态
     */
    public void updateLikeView(int is_like, int position) {
        // A position from the detail page, or -1 from indexOf, may no longer fit infos after rows
        // were removed, so anything outside infos is ignored.
        if (position < 0 || position >= infos.size()) {
            return;
        }
        PaiRecommendEntity.DataEntity.ListEntity entity = infos.get(position);
        // The count changes only when the state actually differs, so a repeated event changes
        // nothing: is_liked 0, like_num 7 and is_like 1 give like_num 8 and is_liked 1. The row is
        // not rebound here; requestZan notifies after calling this.
        if (entity.getIs_liked() != is_like) {
            entity.setLike_num(is_like == 1 ? entity.getLike_num() + 1 : entity.getLike_num() - 1);
            entity.setIs_liked(is_like);
        }
    }

    /**
     * 详情页删除即拍后从列表移除
     */
    public void deletePaiOperation(int position) {
        // Same range guard as updateLikeView, so a stale or -1 position removes nothing.
        if (position < 0 || position >= infos.size()) {
            return;
        }
        infos.remove(position);
        notifyItemRemoved(position);
        // The range change rebinds every row after the removed one, up to the footer, because
        // their listeners captured their old positions.
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's type, not the position, picks the binder, matching what onCreateViewHolder
        // built.
        if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, position);
        } else {
            bindFooter((FooterViewHolder) holder);
        }
    }

    /**
     * Listeners here capture position, which stays right only until earlier rows are added or
     * removed. Visibilities and listeners are set on every branch because a recycled holder
     * carries state from its previous row.
     */
    private void bindItem(final ItemViewHolder holder, final int position) {
        final PaiRecommendEntity.DataEntity.ListEntity entity = infos.get(position);

        // The empty-string prefix keeps null fields from reaching Uri.parse or setText; a null
        // shows as the text null.
        holder.sdv_head.setImageURI(Uri.parse("" + entity.getAvatar()));
        holder.tv_name.setText("" + entity.getNickname());
        holder.imv_vip.setVisibility(entity.getVip() == 1 ? View.VISIBLE : View.GONE);
        holder.user_level.setData(entity.getLv(), entity.getLv_name(), entity.getGender());
        holder.tv_time.setText("" + entity.getCreated_at());
        holder.tv_content.setText(MatcherStringUtils.getWeiboContent(mContext, holder.tv_content, "" + entity.getContent()));
        holder.autosudoku_ll.setDatas(entity.getAttaches(), true, mContext);

        if (StringUtils.isEmpty(entity.getReason())) {
            holder.tv_reason.setVisibility(View.GONE);
        } else {
            holder.tv_reason.setVisibility(View.VISIBLE);
            holder.tv_reason.setText(entity.getReason());
        }

        if (StringUtils.isEmpty(entity.getAddress())) {
            holder.ll_address.setVisibility(View.GONE);
        } else {
            holder.ll_address.setVisibility(View.VISIBLE);
            holder.tv_address.setText(entity.getAddress());
        }

        holder.sdv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonHomeActivity.class);
                intent.putExtra("uid", "" + entity.getUser_id());
                mContext.startActivity(intent);
            }
        });

        // 本地的即拍还没有服务器id，只显示发送状态
        if (entity.getState() != 0) {
            holder.ll_operate.setVisibility(View.GONE);
            holder.tv_replies.setVisibility(View.GONE);
            holder.ll_send_state.setVisibility(View.VISIBLE);
            // Listeners left from a sent post this holder showed before are removed, so tapping a
            // local post opens nothing.
            holder.ll_item.setOnClickListener(null);
            holder.ll_item.setOnLongClickListener(null);
            holder.ll_address.setOnClickListener(null);
            // State 1 is sending with no actions; any other non-zero state gets the failed view
            // with re-edit and delete.
            if (entity.getState() == 1) {
                holder.tv_send_state.setText("正在发送...");
                holder.tv_send_state.setOnClickListener(null);
                holder.tv_delete_draft.setVisibility(View.GONE);
            } else {
                holder.tv_send_state.setText("发送失败，点击重新编辑");
                holder.tv_send_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The publish page receives the draft's local database id and this row's
                        // position, with photo selection turned off.
                        Intent intent = new Intent(mContext, PaiPublishActivity.class);
                        intent.putExtra("edit_publish_failed_pai", true);
                        intent.putExtra("edit_item_database_id", "" + entity.getUploadItemDBId());
                        intent.putExtra("publish_item_sending_index", position);
                        intent.putExtra("need_start_photo_select_activity", false);
                        mContext.startActivity(intent);
                    }
                });
                holder.tv_delete_draft.setVisibility(View.VISIBLE);
                holder.tv_delete_draft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deletePublishFailedItem(position);
                    }
                });
            }
            // Returning early skips the address, like, comment, share and reply wiring, all of
            // which use the server id.
            return;
        }

        // Reset for holders last used by a local post, which hid these rows.
        holder.ll_send_state.setVisibility(View.GONE);
        holder.ll_operate.setVisibility(View.VISIBLE);

        holder.ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Pai_NearDynamicActivity.class);
                // side_id carries this post's id; Pai_NearDynamicActivity requests the posts near
                // it.
                intent.putExtra("side_id", entity.getId());
                intent.putExtra("address", "" + entity.getAddress());
                mContext.startActivity(intent);
            }
        });

        // 点赞
        if (entity.getIs_liked() == 1) {
            holder.imv_zan.setImageDrawable(TintUtil.getTintDrawable(ContextCompat.getDrawable(mContext,
                    R.mipmap.icon_like_small_pressed), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
        } else {
            holder.imv_zan.setImageResource(R.mipmap.icon_pai_zan_normal);
        }
        // Zero likes shows the label 赞 instead of 0; the comment count below works the same way.
        holder.tv_zan_num.setText(entity.getLike_num() > 0 ? "" + entity.getLike_num() : "赞");
        // Enabled again on every bind because a like request in flight disables this view, and the
        // holder may be recycled.
        holder.ll_zan.setEnabled(true);
        holder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login instead of liking.
                if (MyApplication.getInstance().isLogin()) {
                    requestZan(entity, holder.ll_zan);
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

        holder.tv_comment_num.setText(entity.getReply_num() > 0 ? "" + entity.getReply_num() : "评论");
        holder.ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPaiDetail(entity, position);
            }
        });

        holder.imv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String titleName = "来自" + entity.getNickname() + "的" + mContext.getString(R.string.pai_name);
                ShareDialog dialog = new ShareDialog(mContext);
                dialog.showDialog("" + entity.getId(), titleName, entity.getShare_url(), entity.getContent(), entity.getShare_img(), 1);
            }
        });

        // 最新的几条回复
        List<PaiDetailsEntity.DataEntity.RepliesEntity> replies = entity.getReplies();
        // Up to three replies, one per line, each as nickname, an optional 回复 target, then ： and
        // content; replies from A to B and from C give "A 回复 B：x" and "C：y" on two lines.
        if (replies == null || replies.isEmpty()) {
            holder.tv_replies.setVisibility(View.GONE);
        } else {
            holder.tv_replies.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < replies.size() && i < 3; i++) {
                if (i > 0) {
                    builder.append("\n");
                }
                PaiDetailsEntity.DataEntity.RepliesEntity reply = replies.get(i);
                builder.append(reply.getNickname());
                if (!StringUtils.isEmpty(reply.getReply_nickname())) {
                    builder.append(" 回复 ").append(reply.getReply_nickname());
                }
                builder.append("：").append(reply.getContent());
            }
            // The joined replies go through the same formatter as the post content.
            holder.tv_replies.setText(MatcherStringUtils.getWeiboContent(mContext, holder.tv_replies, builder.toString()));
        }

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPaiDetail(entity, position);
            }
        });
        holder.ll_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showItemDialog(entity, position);
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });
    }

    /**
     * The position is sent with the id so a later updateLikeView or deletePaiOperation call can
     * target this row; both reject positions outside infos.
     */
    private void startPaiDetail(PaiRecommendEntity.DataEntity.ListEntity entity, int position) {
        Intent intent = new Intent(mContext, PaiDetailActivity.class);
        intent.putExtra("id", "" + entity.getId());
        intent.putExtra("position", position);
        intent.putExtra("source_from_hot_fragment", fromHotFragment);
        mContext.startActivity(intent);
    }

    /**
     * 长按即拍：复制、举报、拉黑，自己的即拍可删除
     */
    private void showItemDialog(final PaiRecommendEntity.DataEntity.ListEntity entity, final int position) {
        // isSelf needs both login and a matching uid, so a logged-out user is never treated as the
        // author.
        boolean isSelf = MyApplication.getInstance().isLogin() && MyApplication.getInstance().getUid() == entity.getUser_id();
        final PaiItemDialog dialog = new PaiItemDialog(mContext);
        dialog.setOnDialogClickListener(isSelf, false, new PaiItemDialog.onDialogClickListener() {
            @Override
            public void onClickManager() {
                dialog.dismiss();
            }

            @Override
            public void onClickCopy() {
                ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is labelled pai; null content is copied as the text null.
                copy.setPrimaryClip(ClipData.newPlainText("pai", "" + entity.getContent()));
                Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void onClickBlackList() {
                // The dialog is closed before the login check so it is gone either way.
                dialog.dismiss();
                if (MyApplication.getInstance().isLogin()) {
                    requestJoinBlackList(entity.getUser_id());
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }

            @Override
            public void onClickDelete() {
                dialog.dismiss();
                requestPaiDelete(entity);
            }

            @Override
            public void onClickReport() {
                dialog.dismiss();
                Intent intent = new Intent(mContext, ReportActivity.class);
                // The report page gets the author and this post's id, with belong_type and type
                // passed as fixed values.
                intent.putExtra("user_id", entity.getUser_id());
                intent.putExtra("belong_type", 2);
                intent.putExtra("type", 1);
                intent.putExtra("belong_id", entity.getId());
                mContext.startActivity(intent);
            }
        });
        dialog.show();
    }

    private void requestZan(final PaiRecommendEntity.DataEntity.ListEntity entity, final View zanView) {
        // The request always sends 1 whatever the current state; a successful reply flips the
        // local state.
        paiApi.requestPaiLike("" + entity.getId(), 1, new QfResultCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Disabling the view while the request runs stops repeated taps from sending
                // duplicate requests; onAfter enables it again.
                zanView.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                zanView.setEnabled(true);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext, mContext.getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    // The entity is looked up again because rows may have moved or been removed
                    // while the request ran; -1 means it is gone, and updateLikeView then does
                    // nothing.
                    int index = infos.indexOf(entity);
                    // The new state is the opposite of the current one: liked 1 becomes 0 and the
                    // count drops by one.
                    updateLikeView(entity.getIs_liked() == 1 ? 0 : 1, index);
                    if (index >= 0) {
                        notifyItemChanged(index);
                    }
                } else {
                    Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void requestPaiDelete(final PaiRecommendEntity.DataEntity.ListEntity entity) {
        new PaiApi<SimpleReplyEntity>().requestPaiDelete(entity.getId(), new QfResultCallback<SimpleReplyEntity>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext, mContext.getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    // indexOf finds the row's current position; if it is already gone,
                    // deletePaiOperation ignores the -1.
                    deletePaiOperation(infos.indexOf(entity));
                } else {
                    Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only toasts the result of success, server refusal or network failure; the list itself is not
     * changed.
     */
    private void requestJoinBlackList(int uid) {
        new ChatApi<Chat_BadManEntity>().requestBADMAN("0", "" + uid, new QfResultCallback<Chat_BadManEntity>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext, mContext.getString(R.string.Move_into_blacklist_failure), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Chat_BadManEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    Toast.makeText(mContext, mContext.getString(R.string.Move_into_blacklist_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 删除本地发送失败的即拍：数据库记录和列表项一起删除，并告诉页面
     */
    private void deletePublishFailedItem(int position) {
        // position comes from the listener bound earlier; each deletion rebinds the rows after it,
        // which keeps it current.
        PaiRecommendEntity.DataEntity.ListEntity entity = infos.get(position);
        // Image rows go before the draft row, both matched on the draft's local database id.
        new Delete().from(Pai_PublishEntity.ImagePathEntity.class).where(" PaiPublish = ? ", entity.getUploadItemDBId()).execute();
        new Delete().from(Pai_PublishEntity.class).where(" Id = ? ", entity.getUploadItemDBId()).execute();
        infos.remove(position);
        notifyItemRemoved(position);
        // Rebinds the following rows so their captured positions shift down: deleting row 0 of 3
        // makes the old row 1 bind as 0.
        notifyItemRangeChanged(position, getItemCount() - position);
        if (onDeletePublishFailedItem != null) {
            // The listener gets the removed position after infos has already changed.
            onDeletePublishFailedItem.onDelete(position);
        }
    }

    private void bindFooter(FooterViewHolder holder) {
        // An unknown state leaves the footer views as they were.
        switch (footerState) {
            case 1:
                holder.pro_footer.setVisibility(View.VISIBLE);
                holder.tv_footer_nomore.setVisibility(View.GONE);
                holder.tv_footer_again.setVisibility(View.GONE);
                break;
            case 2:
                holder.pro_footer.setVisibility(View.GONE);
                holder.tv_footer_nomore.setVisibility(View.VISIBLE);
                holder.tv_footer_again.setVisibility(View.GONE);
                break;
            case 3:
                holder.pro_footer.setVisibility(View.GONE);
                holder.tv_footer_nomore.setVisibility(View.GONE);
                holder.tv_footer_again.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // The retry listener is set in every state, but the retry text is visible only in state 3.
        holder.tv_footer_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner shows at once, then message 1 asks the owner to reload.
                setFooterState(1);
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * index is the position the deleted row had before removal.
     */
    public interface OnDeletePublishFailedItem {
        void onDelete(int index);
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void addOnDeletePublishFailedItem(OnDeletePublishFailedItem onDeletePublishFailedItem) {
        this.onDeletePublishFailedItem = onDeletePublishFailedItem;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        SimpleDraweeView sdv_head;
        TextView tv_name;
        ImageView imv_vip;
        UserLevelLayout user_level;
        TextView tv_time;
        TextView tv_reason;
        TextView tv_content;
        AutoSudokuLinearLayout autosudoku_ll;
        LinearLayout ll_address;
        TextView tv_address;
        LinearLayout ll_send_state;
        TextView tv_send_state;
        TextView tv_delete_draft;
        LinearLayout ll_operate;
        LinearLayout ll_zan;
        ImageView imv_zan;
        TextView tv_zan_num;
        LinearLayout ll_comment;
        TextView tv_comment_num;
        ImageView imv_share;
        TextView tv_replies;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            sdv_head = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            imv_vip = (ImageView) itemView.findViewById(R.id.imv_vip);
            user_level = (UserLevelLayout) itemView.findViewById(R.id.user_level);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            autosudoku_ll = (AutoSudokuLinearLayout) itemView.findViewById(R.id.autosudoku_ll);
            ll_address = (LinearLayout) itemView.findViewById(R.id.ll_address);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            ll_send_state = (LinearLayout) itemView.findViewById(R.id.ll_send_state);
            tv_send_state = (TextView) itemView.findViewById(R.id.tv_send_state);
            tv_delete_draft = (TextView) itemView.findViewById(R.id.tv_delete_draft);
            ll_operate = (LinearLayout) itemView.findViewById(R.id.ll_operate);
            ll_zan = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            imv_zan = (ImageView) itemView.findViewById(R.id.imv_zan);
            tv_zan_num = (TextView) itemView.findViewById(R.id.tv_zan_num);
            ll_comment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            tv_comment_num = (TextView) itemView.findViewById(R.id.tv_comment_num);
            imv_share = (ImageView) itemView.findViewById(R.id.imv_share);
            tv_replies = (TextView) itemView.findViewById(R.id.tv_replies);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pro_footer;
        TextView tv_footer_nomore;
        TextView tv_footer_again;

        public FooterViewHolder(View itemView) {
            super(itemView);
            pro_footer = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            tv_footer_nomore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            tv_footer_again = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
