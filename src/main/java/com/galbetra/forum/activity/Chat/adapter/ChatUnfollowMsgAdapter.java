/*
 * Shows the chat conversations held by the adapter as rows, each built from the conversation's
 * last message: avatar, a one-line digest, the send time and the other party's name. The other
 * party's name and avatar come from message attributes, picked by whether the current user sent
 * the message. Tapping the avatar opens that user's home page. Tapping the row opens the chat and
 * closes the host activity. A long press asks for confirmation, then deletes the conversation in
 * the chat SDK and removes the row; the owner fills the list through the add and clear methods.
 */
package com.galbetra.forum.activity.Chat.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Chat.ChatActivity;
import com.galbetra.forum.activity.My.PersonHomeActivity;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.SmileUtils;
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
 * Single view type: every row inflates item_unfollow_message and is bound by
 * UnfollowMsgViewHolder.
 */
public class ChatUnfollowMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Owned by the adapter and starts empty. It is changed only by addOneItem, addAllData,
     * clearData and the delete dialog, and each change is followed by the matching notify call so
     * RecyclerView positions stay in step.
     */
    private List<EMConversation> infos;
    /**
     * Host activity, finished when a row is opened so the user goes straight into the chat.
     */
    private Activity activity;

    public ChatUnfollowMsgAdapter(Context mContext, Activity activity) {
        this.mContext = mContext;
        this.activity = activity;
        inflater = LayoutInflater.from(mContext);
        infos = new ArrayList<EMConversation>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_unfollow_message, parent,false);
        UnfollowMsgViewHolder viewHolder = new UnfollowMsgViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try{
            UnfollowMsgViewHolder viewHolder = (UnfollowMsgViewHolder)holder;
            if (infos == null) {
                activity.finish();
            }else {
                final EMConversation info = infos.get(position);
                EMMessage lastMessage = info.getLastMessage();


                // The conversation's user id is taken from the last message and is passed to both
                // the profile screen and the chat screen.
                String userid = "" + lastMessage.getUserName();
                String username = null;
                String headImg = null;
                // The preview text comes from getMessageDigest and is turned into a Spannable by
                // SmileUtils before display.
                Spannable msg_content = SmileUtils.getSmiledText(mContext, getMessageDigest(lastMessage, mContext));


                // The sender id is compared as a string with the logged-in uid. If the current
                // user sent the last message, the other party is the recipient, so the "to" and
                // "theadimg" attributes are read; otherwise "from" and "fheadimg" are read.
                if (lastMessage.getFrom().equals(""+MyApplication.getInstance().getUid()+"")) {
                    try {
                        username = "" + lastMessage.getStringAttribute("to", "");
                        headImg = "" + lastMessage.getStringAttribute("theadimg", "");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    username = "" + lastMessage.getStringAttribute("from", "");
                    headImg = "" +  lastMessage.getStringAttribute("fheadimg", "");
                }


                viewHolder.img_header.setImageURI(Uri.parse(""+headImg+""));
                viewHolder.img_header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PersonHomeActivity.class);
                        intent.putExtra("uid", ""+userid);
                        mContext.startActivity(intent);
                    }
                });

                viewHolder.tv_unfollow_message_content.setText(""+msg_content, TextView.BufferType.SPANNABLE);
                // getMsgTime is in milliseconds and is wrapped in a Date for the chat SDK's
                // timestamp formatter.
                viewHolder.tv_msg_send_time.setText(""+DateUtils.getTimestampString(new Date( lastMessage.getMsgTime())));
                viewHolder.tv_unfollower_name_title.setText(""+username);


                // username and headImg are reassigned above, so they are copied into final locals
                // that the anonymous click listener can capture.
                final String  finalUsername = username;
                final String finalHeadImg = headImg;
                viewHolder.rel_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, ChatActivity.class);
                        intent.putExtra("uid", userid);
                        intent.putExtra("nickname", finalUsername);
                        intent.putExtra("headimagename", finalHeadImg);
                        mContext.startActivity(intent);
                        // Finishing after startActivity closes this list behind the newly opened
                        // chat.
                        activity.finish();
                    }
                });

                viewHolder.rel_right.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                                .setTitle("提示").setMessage("是否删除？")
                                .setPositiveButton("好", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try{
                                            // The conversation is removed from the chat SDK first,
                                            // so it also disappears from the SDK's own store and
                                            // not just from this list.
                                            EMChatManager.getInstance().deleteConversation(info.getUserName(), info.isGroup());
                                            // the bound position may be stale after earlier removals
                                            int index = infos.indexOf(info);
                                            // indexOf returns -1 when the conversation is no
                                            // longer in the list, and removing nothing then avoids
                                            // a bad notify.
                                            if (index >= 0) {
                                                infos.remove(index);
                                                notifyItemRemoved(index);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }).setNegativeButton("取消", null);
                        // Not cancelable, so the dialog closes only through its two buttons. The
                        // negative button has a null listener, so it just dismisses the dialog.
                        builder.setCancelable(false);
                        builder.create();
                        builder.show();

                        // Returning true consumes the long press, so the row's click listener does
                        // not also fire and open the chat.
                        return true;
                    }
                });

            }
        }catch (Exception e){
            // Any exception while binding is printed rather than thrown, so one malformed
            // conversation does not crash the list.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    /**
     * Appends one conversation as a new last row.
     */
    public void addOneItem(EMConversation data){
        infos.add(data);
        // The new row's index is the last one; for example, going from 3 to 4 items notifies
        // position 3.
        notifyItemInserted(infos.size() - 1);
    }

    public void clearData(){
        infos.clear();
        notifyDataSetChanged();
    }

    public void addAllData(List<EMConversation> datas){
        // The old size is read before addAll. For example, 5 existing rows plus 3 new ones notify
        // the range starting at 5 with count 3. An empty list notifies a range of 0.
        int startIndex = infos.size();
        infos.addAll(datas);
        notifyItemRangeInserted(startIndex,datas.size());
    }


    /**
     * Maps a message to short preview text by its type. A received location formats location_recv
     * with the sender and returns at once. A sent location uses location_prefix. Text is shown as
     * is, or prefixed with voice_call when the is_voice_call attribute is true. Image, voice,
     * video and file use fixed strings. Any other type logs and yields "".
     */
    private static String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
            case LOCATION: // 位置消息
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    digest = getString(context, R.string.location_recv);
                    digest = String.format(digest, message.getFrom());
                    return digest;
                } else {
                    digest = getString(context, R.string.location_prefix);
                }
                break;
            case IMAGE: // 图片消息
                digest = getString(context, R.string.picture);
                break;
            case VOICE:// 语音消息
                digest = getString(context, R.string.voice);
                break;
            case VIDEO: // 视频消息
                digest = getString(context, R.string.video);
                break;
            case TXT: // 文本消息
                if (!message.getBooleanAttribute("is_voice_call", false)) {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = txtBody.getMessage();
                } else {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = getString(context, R.string.voice_call) + txtBody.getMessage();
                }
                break;
            case FILE: // 普通文件消息
                digest = getString(context, R.string.file);
                break;
            default:
                LogUtils.e("chatUnfollowMsgAdapter","error, unknow type");
                return "";
        }

        return digest;
    }

    /**
     * Resolves a string resource through the given context; getMessageDigest uses it for every
     * fixed label.
     */
    static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Looks up each row child by id once, when the view is created, so binding does no further
     * searches.
     */
    public class UnfollowMsgViewHolder extends RecyclerView.ViewHolder{

        View mView;
        SimpleDraweeView img_header;
        TextView tv_msg_send_time;
        TextView tv_unfollower_name_title;
        TextView tv_unfollow_message_content;
        LinearLayout ll_reply;
        RelativeLayout rel_right;

        public UnfollowMsgViewHolder(View view) {
            super(view);
            mView = view;
            img_header = (SimpleDraweeView) view.findViewById(R.id.img_header);
            tv_msg_send_time = (TextView) view.findViewById(R.id.tv_msg_send_time);
            tv_unfollower_name_title = (TextView) view.findViewById(R.id.tv_unfollower_name_title);
            tv_unfollow_message_content = (TextView) view.findViewById(R.id.tv_unfollow_message_content);
            ll_reply = (LinearLayout) view.findViewById(R.id.ll_reply);
            // itemView is the same view passed to super, so this lookup matches the ones above.
            rel_right = (RelativeLayout) itemView.findViewById(R.id.rel_right);
        }

    }
}
