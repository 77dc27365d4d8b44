/*
 * Feeds a RecyclerView in which every row uses one layout and one view holder. Positions 0 to 2
 * show the three notification conversations, looked up by name in the chat SDK at bind time.
 * Position 3 summarises the unfollowed conversations, and each later position maps to infos at
 * position minus FIXED_COUNT. setData and clear replace both lists and notify the view. Each bind
 * rebuilds the row's text, time and unread badge from the last message and installs fresh
 * listeners, and a confirmed long press deletes a conversation from both the SDK and infos.
 */
package com.galbetra.forum.fragment.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Chat.ChatActivity;
import com.galbetra.forum.activity.Chat.MessageCommentActivity;
import com.galbetra.forum.activity.Chat.MessageLikeActivity;
import com.galbetra.forum.activity.Chat.UnfollowMessageActivity;
import com.galbetra.forum.activity.Chat.WalletDetailActivity;
import com.galbetra.forum.activity.Forum.HomeHotActivity;
import com.galbetra.forum.event.chat.UpdateUnreadLabelEvent;
import com.galbetra.forum.util.SmileUtils;
import com.galbetra.forum.util.StaticUtil;
import com.galbetra.forum.util.StringUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天页的会话列表。前四行固定：评论、赞、钱包（系统发来这三种通知的会话 "comment"、"like"、
 * "qianfan_gold_pocket"，分别打开各自的消息列表）和"未关注人消息"（未关注的人的会话合为一行，
 * 打开 UnfollowMessageActivity）；其后是其余会话，按最后一条消息的时间从新到旧，点击进入聊天
 * （每日头条 "qianfan_daily_topic" 打开头条页），长按删除会话。
 */
public class ChatAllHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are public so the fragment can filter these names out of the normal list; they also
     * make up SPECIAL_USERS.
     */
    public static final String USER_COMMENT = "comment";
    public static final String USER_LIKE = "like";
    public static final String USER_GOLD_POCKET = "qianfan_gold_pocket";
    private static final String USER_DAILY_TOPIC = "qianfan_daily_topic";
    private static final String USER_NOTICE = "notice";

    /**
     * The four SPECIAL_ arrays are parallel: index i gives the name, title, icon and target
     * activity of fixed row i. They must therefore keep the same length and order.
     */
    private static final String[] SPECIAL_USERS = {USER_COMMENT, USER_LIKE, USER_GOLD_POCKET};
    private static final String[] SPECIAL_TITLES = {"评论", "赞", "钱包"};
    private static final int[] SPECIAL_ICONS = {R.drawable.c_head_comment, R.drawable.c_head_like, R.drawable.c_head_wallet};
    private static final Class<?>[] SPECIAL_ACTIVITIES = {MessageCommentActivity.class, MessageLikeActivity.class, WalletDetailActivity.class};
    /**
     * 固定行的数目：三种通知和"未关注人消息"。
     */
    private static final int FIXED_COUNT = SPECIAL_USERS.length + 1;

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Both lists belong to the adapter and are refilled in place by setData; they are never
     * replaced.
     */
    private List<EMConversation> infos = new ArrayList<>();
    /**
     * This list is only summarised in the fixed row and adds no rows to getItemCount.
     */
    private List<EMConversation> unfollowInfos = new ArrayList<>();

    public ChatAllHistoryAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * @param conversations         会话列表中显示的会话（已排序，不含三种通知）
     * @param unfollowConversations 未关注的人的会话（已排序），合为一行显示
     */
    public void setData(List<EMConversation> conversations, List<EMConversation> unfollowConversations) {
        // Copies the caller's lists, so later changes to them do not reach the adapter until
        // setData runs again.
        infos.clear();
        infos.addAll(conversations);
        unfollowInfos.clear();
        unfollowInfos.addAll(unfollowConversations);
        // Uses a full refresh, because the list and the text of the fixed rows may both change.
        notifyDataSetChanged();
    }

    /**
     * The four fixed rows remain after this, still reading the notification conversations from the
     * SDK while the unfollowed row falls back to its placeholder.
     */
    public void clear() {
        infos.clear();
        unfollowInfos.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row, so there is no view-type override and all holders are
        // interchangeable.
        return new ConversationViewHolder(inflater.inflate(R.layout.item_chat_all_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConversationViewHolder viewHolder = (ConversationViewHolder) holder;
        // Clears any long-press listener left from a previous binding, because holders are
        // recycled and only normal conversation rows install one. Click listeners need no reset,
        // since every branch sets its own.
        viewHolder.rl_item.setOnLongClickListener(null);
        // Example with four infos: positions 0 to 2 are the special rows, 3 is the unfollowed row,
        // and positions 4 to 7 map to infos 0 to 3.
        if (position < SPECIAL_USERS.length) {
            bindSpecial(viewHolder, position);
        } else if (position == SPECIAL_USERS.length) {
            bindUnfollow(viewHolder);
        } else {
            bindConversation(viewHolder, infos.get(position - FIXED_COUNT));
        }
    }

    @Override
    public int getItemCount() {
        // There are always at least 4 rows, even with no data; for example, 10 conversations give
        // 14 rows.
        return FIXED_COUNT + infos.size();
    }

    private void bindSpecial(ConversationViewHolder holder, final int index) {
        holder.sdv_head.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + SPECIAL_ICONS[index]));
        holder.tv_name.setText(SPECIAL_TITLES[index]);
        // The conversation is read from the SDK by name rather than from setData, so these rows
        // follow the SDK's store even after clear.
        EMConversation conversation = EMChatManager.getInstance().getAllConversations().get(SPECIAL_USERS[index]);
        // A missing conversation, or one with no last message, falls back to the placeholder text
        // with an empty time and no badge.
        if (conversation != null && conversation.getLastMessage() != null) {
            EMMessage lastMessage = conversation.getLastMessage();
            // The text is set as SPANNABLE so that any spans in the text returned by
            // SmileUtils.getSmiledText are kept.
            holder.tv_content.setText(SmileUtils.getSmiledText(mContext, getMessageDigest(lastMessage)), TextView.BufferType.SPANNABLE);
            holder.tv_time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
            setUnread(holder, conversation.getUnreadMsgCount());
        } else {
            holder.tv_content.setText("暂无新消息");
            holder.tv_time.setText("");
            setUnread(holder, 0);
        }
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is final, so the listener captures this row's position at bind time and
                // opens the matching activity.
                mContext.startActivity(new Intent(mContext, SPECIAL_ACTIVITIES[index]));
            }
        });
    }

    private void bindUnfollow(ConversationViewHolder holder) {
        holder.sdv_head.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.c_head_unfollow));
        holder.tv_name.setText("未关注人消息");
        // An empty bucket shows the same placeholder as the notification rows.
        if (unfollowInfos.isEmpty()) {
            holder.tv_content.setText("暂无新消息");
            holder.tv_time.setText("");
            setUnread(holder, 0);
        } else {
            // Element 0 is the newest unfollowed conversation because the fragment passes the list
            // sorted newest first. The row text is the sender name, a full-width colon, then the
            // digest.
            EMMessage lastMessage = unfollowInfos.get(0).getLastMessage();
            holder.tv_content.setText(SmileUtils.getSmiledText(mContext, getName(lastMessage) + "：" + getMessageDigest(lastMessage)), TextView.BufferType.SPANNABLE);
            holder.tv_time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
            // The badge sums unread counts across every unfollowed conversation: for example, 2
            // plus 5 shows 7, and setUnread caps the display at 99+.
            int unread = 0;
            for (EMConversation conversation : unfollowInfos) {
                unread += conversation.getUnreadMsgCount();
            }
            setUnread(holder, unread);
        }
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, UnfollowMessageActivity.class));
            }
        });
    }

    private void bindConversation(ConversationViewHolder holder, final EMConversation conversation) {
        // These values are final so the listeners below can capture them, which fixes each row's
        // data at bind time.
        final EMMessage lastMessage = conversation.getLastMessage();
        final String userName = conversation.getUserName();
        final String name = getName(lastMessage);
        // Picks the other party's avatar: when the last message is ours it is stored as theadimg,
        // otherwise under the sender-head attribute, with an empty string when absent.
        final String headImg = isSentByMe(lastMessage) ? lastMessage.getStringAttribute("theadimg", "")
                : lastMessage.getStringAttribute(StaticUtil.Chat.ATTRIBUTE_FROM_HEAD_IMG, "");
        holder.sdv_head.setImageURI(Uri.parse("" + headImg));
        holder.tv_name.setText(name);
        holder.tv_content.setText(SmileUtils.getSmiledText(mContext, getMessageDigest(lastMessage)), TextView.BufferType.SPANNABLE);
        holder.tv_time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
        setUnread(holder, conversation.getUnreadMsgCount());
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The daily-topic conversation opens HomeHotActivity with no extras instead of a
                // chat.
                if (USER_DAILY_TOPIC.equals(userName)) {
                    intent = new Intent(mContext, HomeHotActivity.class);
                } else {
                    intent = new Intent(mContext, ChatActivity.class);
                    // ChatActivity receives the conversation name, the display name and the avatar
                    // under StaticUtil keys.
                    intent.putExtra(StaticUtil.ChatActivity.UID, userName);
                    intent.putExtra(StaticUtil.ChatActivity.USERNAME, name);
                    intent.putExtra(StaticUtil.ChatActivity.ToHeadImageName, headImg);
                }
                mContext.startActivity(intent);
            }
        });
        // Only normal conversation rows get a long-press handler. Returning true consumes the long
        // press, so no click fires after it.
        holder.rl_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setTitle("提示").setMessage("是否删除该会话？")
                        .setPositiveButton("好", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes from the SDK first, then removes the same object from
                                // infos. The view position is shifted by FIXED_COUNT, so infos
                                // index 2 is row 6.
                                EMChatManager.getInstance().deleteConversation(userName);
                                int index = infos.indexOf(conversation);
                                // indexOf returns -1 if setData has refilled the list since this
                                // row was bound; in that case only the SDK delete takes effect.
                                if (index >= 0) {
                                    infos.remove(index);
                                    notifyItemRemoved(index + FIXED_COUNT);
                                }
                                // Posts UpdateUnreadLabelEvent on the shared bus so that
                                // subscribers can recount unread messages now that the
                                // conversation is gone.
                                MyApplication.getBus().post(new UpdateUnreadLabelEvent());
                            }
                        }).setNegativeButton("取消", null)
                        .show();
                return true;
            }
        });
    }

    /**
     * Zero or negative counts hide the badge; counts from 1 to 99 show the number, and 100 or more
     * show 99+.
     */
    private void setUnread(ConversationViewHolder holder, int count) {
        if (count > 0) {
            holder.tv_unread.setText(count > 99 ? "99+" : String.valueOf(count));
            holder.tv_unread.setVisibility(View.VISIBLE);
        } else {
            holder.tv_unread.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the message's public direct field; SEND marks a message that this side sent.
     */
    private static boolean isSentByMe(EMMessage message) {
        return message.direct == EMMessage.Direct.SEND;
    }

    /**
     * 会话对方的昵称：取自最后一条消息的属性（自己发的取 "to"，收到的取 "from"），没有时用会话名
     * （头条、通知用中文名）。
     */
    private static String getName(EMMessage message) {
        String name = isSentByMe(message) ? message.getStringAttribute("to", "")
                : message.getStringAttribute(StaticUtil.Chat.ATTRIBUTE_FROM_USERNAME, "");
        if (!StringUtils.isEmpty(name)) {
            return name;
        }
        // Falls back to the conversation name, so "qianfan_daily_topic" shows as 头条, "notice"
        // shows as 通知, and any other name is shown as it is.
        String userName = message.getUserName();
        if (USER_DAILY_TOPIC.equals(userName)) {
            return "头条";
        } else if (USER_NOTICE.equals(userName)) {
            return "通知";
        }
        // Concatenating with an empty string turns a null name into the text "null".
        return "" + userName;
    }

    /**
     * 一条消息的摘要：文字消息为其文字，其他类型为"[图片]"之类的说明。
     */
    private String getMessageDigest(EMMessage message) {
        switch (message.getType()) {
            case LOCATION:
                // A received location fills the sender's name into a format string, while a sent
                // one uses a fixed prefix.
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    return String.format(mContext.getString(R.string.location_recv), getName(message));
                }
                return mContext.getString(R.string.location_prefix);
            case IMAGE:
                return mContext.getString(R.string.picture);
            case VOICE:
                return mContext.getString(R.string.voice);
            case VIDEO:
                return mContext.getString(R.string.video);
            case FILE:
                return mContext.getString(R.string.file);
            case TXT:
                // The cast assumes that every TXT message carries a TextMessageBody.
                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                // Text messages flagged is_voice_call get the voice-call label in front of their
                // text.
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    return mContext.getString(R.string.voice_call) + txtBody.getMessage();
                }
                return txtBody.getMessage();
            // Any message type not listed above yields an empty digest.
            default:
                return "";
        }
    }

    /**
     * Holds the six views looked up once per inflated row, so binding does not repeat
     * findViewById.
     */
    static class ConversationViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        SimpleDraweeView sdv_head;
        TextView tv_unread;
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            // These casts assume that item_chat_all_history uses these view types for these ids.
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            sdv_head = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            tv_unread = (TextView) itemView.findViewById(R.id.tv_unread);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
