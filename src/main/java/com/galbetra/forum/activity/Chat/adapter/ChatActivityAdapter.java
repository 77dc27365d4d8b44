/*
 * Shows the messages of one chat conversation, looked up by the partner uid, as rows of a
 * RecyclerView, picking a row layout for each message kind and direction and filling it with
 * avatar, timestamp, content and delivery state. Messages move from the EMConversation into the
 * messages array only through the handler's refresh step, which the public refresh methods queue;
 * getItemViewType, onCreateViewHolder and onBindViewHolder then read that array by position.
 * Binding a row also does work: it starts the send for outgoing messages not yet sent, starts 500
 * ms polling timers (kept in the shared timers map) for uploads in progress, and sends read
 * receipts for several received kinds. A long press opens a popup that copies, saves or deletes,
 * and a delete goes back through the handler to rebuild the array and scroll.
 */
package com.galbetra.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbetra.forum.EaseHXSDKHelper;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Chat.BaiduMapActivity;
import com.galbetra.forum.activity.Chat.ChatActivity;
import com.galbetra.forum.activity.Chat.ShowNormalFileActivity;
import com.galbetra.forum.activity.Chat.ShowVideoActivity;
import com.galbetra.forum.activity.My.PersonHomeActivity;
import com.galbetra.forum.activity.Setting.SettingEMChatActivity;
import com.galbetra.forum.activity.photo.PhotoSeeAndSaveChatActivity;
import com.galbetra.forum.common.AppConfig;
import com.galbetra.forum.easemob.applib.controller.HXSDKHelper;
import com.galbetra.forum.easemob.task.LoadVideoImageTask;
import com.galbetra.forum.easemob.utils.ImageCache;
import com.galbetra.forum.util.ImageUtils;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.SmileUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.easemob.util.FileUtils;
import com.easemob.util.LatLng;
import com.easemob.util.TextFormater;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Must be built with an Activity as its context: the constructor casts the context to Activity,
 * and voice rows cast it further to ChatActivity to read the id of the message being played.
 * Scrolling through the handler also needs a ChatActivity, because that is where the
 * LinearLayoutManager comes from.
 */
public class ChatActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * What codes for the handler at the end of the class: refresh rebuilds the array, select-last
     * scrolls to the final row, and seek-to scrolls to the position carried in arg1. The delete
     * action in showPopWindow posts the literal values 0 and 2, so these numbers have to stay in
     * step with it.
     */
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder, one sent and
     * one received value per message kind. Robot-menu types inflate the plain text rows, and the
     * video-call types reuse the voice-call holder classes with their own layouts.
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 3;
    private static final int MESSAGE_TYPE_SENT_LOCATION = 4;
    private static final int MESSAGE_TYPE_RECV_LOCATION = 5;
    private static final int MESSAGE_TYPE_SENT_VOICE = 6;
    private static final int MESSAGE_TYPE_RECV_VOICE = 7;
    private static final int MESSAGE_TYPE_SENT_VIDEO = 8;
    private static final int MESSAGE_TYPE_RECV_VIDEO = 9;
    private static final int MESSAGE_TYPE_SENT_FILE = 10;
    private static final int MESSAGE_TYPE_RECV_FILE = 11;
    private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 12;
    private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 13;
    private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 14;
    private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 15;
    private static final int MESSAGE_TYPE_SENT_ROBOT_MENU = 16;
    private static final int MESSAGE_TYPE_RECV_ROBOT_MENU = 17;

    /**
     * Polling timers for messages whose upload is in progress, keyed by message id. A key that is
     * present means a timer has already been scheduled for that message, and the INPROGRESS
     * branches check it so that rebinding the same row does not schedule a second timer.
     */
    private Map<String, Timer> timers = new Hashtable<String, Timer>();
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Conversation with the partner uid; refreshList copies its messages, and the popup reads a
     * message from it by id (copy) or removes one (delete).
     */
    private EMConversation conversation;
    /**
     * Snapshot of the conversation's messages taken by refreshList. It stays null until the first
     * refresh runs, which makes getItemCount return 0. Positions in the RecyclerView index this
     * array, not the conversation, so new or removed messages appear only after a refresh has
     * rebuilt it.
     */
    private EMMessage[] messages = null;
    private ClipboardManager clipboardManager;
    /**
     * Partner uid; avatar taps on received rows open this profile.
     */
    private String fuid;
    /**
     * Partner avatar URI, shown on received rows.
     */
    private String fheadimg;
    /**
     * Own avatar URI, shown on sent rows; taps on it open the profile of MyApplication's current
     * uid.
     */
    private String mheadimg;
    /**
     * Same object as mContext cast to Activity; used for runOnUiThread, toasts and starting the
     * video, map and player screens.
     */
    private Activity activity;

    /**
     * uid picks the conversation and is the partner id; headimg and mheadimg are the avatar URIs
     * for received and sent rows. No messages are loaded here, so the caller must call one of the
     * refresh methods before any row shows.
     */
    public ChatActivityAdapter(Context context, String uid, String headimg, String mheadimg) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.activity = (Activity) context;
        this.fuid = uid;
        this.fheadimg = headimg;
        this.mheadimg = mheadimg;
        conversation = EMChatManager.getInstance().getConversation(uid);
        clipboardManager = ((ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE));
    }

    /**
     * Queues a list rebuild on the handler and merges bursts: if a rebuild is already waiting in
     * the queue, the call returns without adding another, so ten calls made before the handler
     * runs lead to a single rebuild.
     */
    public void refresh() {
        if (handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            return;
        }
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
        handler.sendMessage(msg);
    }

    /**
     * Queues a rebuild and then a scroll to the last row. Both go into the same handler queue in
     * that order, so the scroll reads the length of the rebuilt array. Unlike refresh it does not
     * check for a rebuild already waiting, so two rebuilds may run.
     */
    public void refreshSelectLast() {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_SELECT_LAST));
    }


    /**
     * Same pattern with a chosen target: the rebuild runs first, then the handler scrolls to the
     * position stored in arg1 of the second message.
     */
    public void refreshSeekTo(int position) {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    @Override
    public int getItemViewType(int position) {
        // Turns a message's type and direction into one of the view-type constants. The result is
        // -1 when there is no message at the position, and stays -1 for a message type the switch
        // does not list; onCreateViewHolder has no case for -1.
        int type = -1;
        EMMessage message = getItem(position);
        if (message == null) {
            return -1;
        }
        EMMessage.Type messageType = message.getType();
        EMMessage.Direct direct = message.direct;
        switch (messageType) {
            case IMAGE:
                type = direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE :
                        MESSAGE_TYPE_SENT_IMAGE;
                break;

            case TXT:
                // Text messages are split further by their attributes: a true is_voice_call wins
                // over is_video_call, which wins over the robot-menu test, and any other text is a
                // plain text row. A missing attribute reads as false.
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    type = direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE_CALL :
                            MESSAGE_TYPE_SENT_VOICE_CALL;
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    type = direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO_CALL :
                            MESSAGE_TYPE_SENT_VIDEO_CALL;
                } else if (((EaseHXSDKHelper) HXSDKHelper.getInstance()).isRobotMenuMessage(message)) {
                    type = direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_ROBOT_MENU :
                            MESSAGE_TYPE_SENT_ROBOT_MENU;
                } else {
                    type = direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT :
                            MESSAGE_TYPE_SENT_TXT;
                }
                break;

            case LOCATION:
                type = direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_LOCATION :
                        MESSAGE_TYPE_SENT_LOCATION;
                break;

            case VOICE:
                type = direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE :
                        MESSAGE_TYPE_SENT_VOICE;
                break;

            case VIDEO:
                type = direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO :
                        MESSAGE_TYPE_SENT_VIDEO;
                break;

            case FILE: //file
                type = direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_FILE :
                        MESSAGE_TYPE_SENT_FILE;
                break;
            default:
                break;
        }

        return type;
    }

    @Override
    public int getItemCount() {
        // Counts the snapshot array, not the conversation, so the count changes only after
        // refreshList runs.
        return messages == null ? 0 : messages.length;
    }

    public EMMessage getItem(int position) {
        // Gives null when the array is not built yet or the position is past its end; the
        // timestamp logic relies on this when it looks at position - 1, treating a missing
        // previous message as a reason to show the time.
        return messages != null && position < messages.length ? messages[position] : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the layout for the view type with attachToRoot false, because the RecyclerView
        // attaches the row itself.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case MESSAGE_TYPE_RECV_TXT:
            // Robot-menu rows share the text holders and layouts, so onBindViewHolder binds them
            // through the text branches.
            case MESSAGE_TYPE_RECV_ROBOT_MENU:
                holder = new ItemTxt_ReceivedViewHolder(inflater.inflate(R.layout.row_received_message, parent, false));
                break;
            case MESSAGE_TYPE_SENT_TXT:
            case MESSAGE_TYPE_SENT_ROBOT_MENU:
                holder = new ItemTxt_SendViewHolder(inflater.inflate(R.layout.row_sent_message, parent, false));
                break;
            case MESSAGE_TYPE_SENT_IMAGE:
                holder = new ItemImage_SendViewHolder(inflater.inflate(R.layout.row_sent_picture, parent, false));
                break;
            case MESSAGE_TYPE_RECV_IMAGE:
                holder = new ItemImage_ReceivedViewHolder(inflater.inflate(R.layout.row_received_picture, parent, false));
                break;
            case MESSAGE_TYPE_SENT_LOCATION:
                holder = new ItemLocation_SendViewHolder(inflater.inflate(R.layout.row_sent_location, parent, false));
                break;
            case MESSAGE_TYPE_RECV_LOCATION:
                holder = new ItemLocation_ReceivedViewHolder(inflater.inflate(R.layout.row_received_location, parent, false));
                break;
            case MESSAGE_TYPE_SENT_VOICE:
                holder = new ItemVoice_SendViewHolder(inflater.inflate(R.layout.row_sent_voice, parent, false));
                break;
            case MESSAGE_TYPE_RECV_VOICE:
                holder = new ItemVoice_ReceivedViewHolder(inflater.inflate(R.layout.row_received_voice, parent, false));
                break;
            case MESSAGE_TYPE_SENT_VIDEO:
                holder = new ItemVideo_SendViewHolder(inflater.inflate(R.layout.row_sent_video, parent, false));
                break;
            case MESSAGE_TYPE_RECV_VIDEO:
                holder = new ItemVideo_ReceivedViewHolder(inflater.inflate(R.layout.row_received_video, parent, false));
                break;
            case MESSAGE_TYPE_SENT_FILE:
                holder = new ItemFile_SendViewHolder(inflater.inflate(R.layout.row_sent_file, parent, false));
                break;
            case MESSAGE_TYPE_RECV_FILE:
                holder = new ItemFile_ReceivedViewHolder(inflater.inflate(R.layout.row_received_file, parent, false));
                break;
            case MESSAGE_TYPE_SENT_VOICE_CALL:
                holder = new ItemVoice_Call_SendViewHolder(inflater.inflate(R.layout.row_sent_voice_call, parent, false));
                break;
            case MESSAGE_TYPE_RECV_VOICE_CALL:
                holder = new ItemVoice_Call_ReceivedViewHolder(inflater.inflate(R.layout.row_received_voice_call, parent, false));
                break;
            // Video-call rows are built with the voice-call holder classes, so onBindViewHolder
            // binds them in the voice-call branches; their layouts need the same view ids
            // (timestamp, avatar, content and, for sent rows, status and read label) that those
            // holders look up.
            case MESSAGE_TYPE_SENT_VIDEO_CALL:
                holder = new ItemVoice_Call_SendViewHolder(inflater.inflate(R.layout.row_sent_video_call, parent, false));
                break;
            case MESSAGE_TYPE_RECV_VIDEO_CALL:
                holder = new ItemVoice_Call_ReceivedViewHolder(inflater.inflate(R.layout.row_received_video_call, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        // Chooses the binding by the holder's class rather than by the view type, and the first
        // matching instanceof branch fills the row. The message comes from the snapshot array at
        // bind time; the listeners and callbacks created below capture that message and this
        // position as they were at this bind.
        final EMMessage message = getItem(position);
        // Read only by the received-text branch, which sends read receipts just for chats that are
        // neither group chats nor chat rooms.
        EMMessage.ChatType chatType = message.getChatType();


        if (viewholder instanceof ItemImage_ReceivedViewHolder) {
            final ItemImage_ReceivedViewHolder holder = (ItemImage_ReceivedViewHolder) viewholder;
            try {
                // The first row shows its time. Later rows show it only when
                // DateUtils.isCloseEnough says the gap to the previous message is not close, or
                // when there is no previous message; otherwise the label is hidden. The same rule
                // is repeated in each branch below.
                if (position == 0) {
                    holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    holder.timestamp.setVisibility(View.VISIBLE);
                } else {
                    // show time stamp if interval with last message is not close enough
                    EMMessage prevMessage = getItem(position - 1);
                    if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                        holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                        holder.timestamp.setVisibility(View.VISIBLE);
                    } else {
                        holder.timestamp.setVisibility(View.GONE);
                    }

                }
                //头像
                holder.iv_userhead.setImageURI(Uri.parse(fheadimg + ""));
                // Tapping the partner's avatar opens the profile screen with fuid; + "" turns a
                // null uid into the text "null" instead of throwing.
                holder.iv_userhead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PersonHomeActivity.class);
                        intent.putExtra("uid", fuid + "");
                        mContext.startActivity(intent);
                    }
                });

                // Tags the progress bar with the row position; the rest of this branch does not
                // read the tag back.
                holder.progressBar.setTag(position);
                // The cast holds because this holder is created only for the IMAGE view types.
                final ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
                /**************************************************************
                 *
                 *
                 *
                 *                防止 收到的图片过于大或者过于窄 显示不全 或者 图片过小
                 *
                 *
                **************************************************************/
                float gloableWidth = Float.valueOf(imgBody.getWidth());
                float gloableHeight = Float.valueOf(imgBody.getHeight());

                // Width over height picks the branch: below 0.5 counts as tall, above 2.0 as wide,
                // and anything between clamps each side on its own to 150..480 wide and 150..720
                // high. With a height of 0 the float division gives Infinity, which goes to the
                // wide branch; with both sides 0 it gives NaN, which fails both tests and reaches
                // the last branch, yielding 150 by 150.
                float scale = gloableWidth / gloableHeight;
                // Tall case: 300 by 1000 gives scale 0.3, raised to 0.5; the height over 720
                // becomes 720 and the width 720 * 0.5 = 360. A tall image shorter than 150, say 50
                // by 120, becomes 150 wide and 224 high.
                if (scale < 0.5f) {
                    scale = 0.5f;
                    if (gloableHeight > 720.0f) {
                        gloableHeight = 720.0f;
                        gloableWidth = gloableHeight * scale;
                        if (gloableWidth < 150.0f) {
                            gloableWidth = 150.0f;
                        }
                    } else if (gloableHeight < 150.0f) {
                        gloableHeight = 224.0f;
                        gloableWidth = 150.0f;
                    }
                    // Catches a tall image whose height stayed in range but whose width is small:
                    // 120 by 600 has scale 0.2, the height 600 is kept, and the width under 150
                    // turns the box into 150 by 224.
                    if (gloableWidth < 150.0f) {
                        gloableWidth = 150.0f;
                        gloableHeight = 224.0f;
                    }
                } else if (scale > 2.0f) {
                    scale = 2.0f;
                    if (gloableWidth > 480.0f) {
                        gloableWidth = 480.0f;
                        gloableHeight = gloableWidth / scale;
                        if (gloableHeight < 150.0f) {
                            gloableHeight = 150.0f;
                        }
                    } else if (gloableWidth < 150.0f) {
                        gloableWidth = 224.0f;
                        gloableHeight = 150.0f;
                    }
                    // Catches a wide image whose width stayed between 150 and 480 but whose height
                    // is under 150: 400 by 100 has scale 4, the width is kept, and this check sets
                    // the box to 150 wide and 224 high.
                    if (gloableHeight < 150.0f) {
                        gloableHeight = 224.0f;
                        gloableWidth = 150.0f;
                    }
                } else {
                    // Middle case, scale 0.5..2.0: each side is clamped on its own, so 600 by 500
                    // becomes 480 by 500 and the ratio of the box differs from the image's.
                    if (gloableWidth > 480.0f) {
                        gloableWidth = 480.0f;
                    } else if (gloableWidth < 150.0f) {
                        gloableWidth = 150.0f;
                    }
                    if (gloableHeight > 720.0f) {
                        gloableHeight = 720.0f;
                    } else if (gloableHeight < 150.0f) {
                        gloableHeight = 150.0f;
                    }
                }

                /**************************************************************
                 *
                 *
                 *
                 *                给图片添加预览效果
                 *
                 *
                 **************************************************************/
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) gloableWidth, (int) gloableHeight);
                // The params are RelativeLayout ones, which matches a picture view whose parent in
                // row_received_picture is a RelativeLayout.
                holder.iv_receive_Picture.setLayoutParams(params);
                // The thumbnail URL is used both for display and for the full-screen viewer; + ""
                // turns a null URL into the text "null" instead of throwing.
                final Uri uri = Uri.parse(imgBody.getThumbnailUrl() + "");
                // ResizeOptions of 400 by 400 asks Fresco to decode a downsampled bitmap near that
                // size, apart from the size of the layout box set above.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(400, 400)).build();
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                // Passing the recycled view's old controller lets Fresco reuse it rather than
                // build a fresh controller on each bind.
                PipelineDraweeController controller = (PipelineDraweeController) builder.setOldController(holder.iv_receive_Picture.getController())
                        .setImageRequest(request).build();
                holder.iv_receive_Picture.setController(controller);

                // Tapping opens the photo viewer with a one-item list holding the thumbnail URL,
                // starting at index 0, and with isNeedShowLookBtn set to "0".
                holder.iv_receive_Picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PhotoSeeAndSaveChatActivity.class);
                        List<String> temp = new ArrayList<String>();
                        temp.add(imgBody.getThumbnailUrl() + "");
                        intent.putExtra("photo_list", (Serializable) temp);
                        intent.putExtra("isNeedShowLookBtn", "0");
                        intent.putExtra("position", 0);
                        mContext.startActivity(intent);
                    }
                });
                // 长按
                holder.iv_receive_Picture.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Log.e("setOnLongClickListener", "iv_receive_Picture");
                        // Type 3 gives the popup a save action. The uri passed is the same
                        // thumbnail uri loaded above, and toSaveImage looks it up in Fresco's disk
                        // cache, so saving needs that thumbnail to have been fetched first.
                        showPopWindow(holder.iv_receive_Picture, conversation, message.getMsgId(), uri, 3);
                        return true;
                    }
                });

                // 发送已读回执
                EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                // The read receipt is sent on each bind of a received image and the message is
                // marked acked locally; unlike the received-text branch, no isAcked or chat-type
                // test guards it.
                message.isAcked = true;
            } catch (Exception e) {
                // Any exception in this branch is printed and the row is left as far as it was
                // bound.
                e.printStackTrace();
            }
        } else if (viewholder instanceof ItemImage_SendViewHolder) {
            try {
                final ItemImage_SendViewHolder holder = (ItemImage_SendViewHolder) viewholder;
                if (position == 0) {
                    holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    holder.timestamp.setVisibility(View.VISIBLE);
                } else {
                    // show time stamp if interval with last message is not close enough
                    EMMessage prevMessage = getItem(position - 1);
                    if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                        holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                        holder.timestamp.setVisibility(View.VISIBLE);
                    } else {
                        holder.timestamp.setVisibility(View.GONE);
                    }
                }
                //用户头像
                holder.sdv_picture_head.setImageURI(Uri.parse(mheadimg + ""));
                // Tapping your own avatar opens the profile of the uid held by MyApplication.
                holder.sdv_picture_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PersonHomeActivity.class);
                        intent.putExtra("uid", MyApplication.getInstance().getUid() + "");
                        mContext.startActivity(intent);
                    }
                });
                // Read outranks delivered: when the message is acked the read label shows and the
                // delivered label hides; otherwise the read label hides and the delivered label
                // shows only if isDelivered is set. tv_delivered is checked for null because the
                // row layout may not hold it.
                if (message.isAcked) {
                    if (holder.tv_delivered != null) {
                        holder.tv_delivered.setVisibility(View.INVISIBLE);
                    }
                    holder.tv_ack.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_ack.setVisibility(View.INVISIBLE);
                    if (holder.tv_delivered != null) {
                        if (message.isDelivered) {
                            holder.tv_delivered.setVisibility(View.VISIBLE);
                        } else {
                            holder.tv_delivered.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                ImageMessageBody imageMessageBody = (ImageMessageBody) message.getBody();

                // Local path of the picture being sent; the logs below print the local, thumbnail
                // and remote URLs.
                final String filePath = imageMessageBody.getLocalUrl();
                LogUtils.e("LocalUrl", "LocalUrl==>" + imageMessageBody.getLocalUrl());
                LogUtils.e("ThumbnailUrl", "ThumbnailUrl==>" + imageMessageBody.getThumbnailUrl());
                LogUtils.e("getRemoteUrl", "getRemoteUrl==>" + imageMessageBody.getRemoteUrl());
                // The first choice is the original file on disk. Its size is read with
                // inJustDecodeBounds, which fills outWidth and outHeight without allocating
                // pixels.
                if (filePath != null && new File(filePath).exists()) {
                    LogUtils.e("图片", "文件存在");
                    int bitmapWidth = 0;
                    int bitmapHeight = 0;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, options);
                    bitmapWidth = options.outWidth;
                    bitmapHeight = options.outHeight;
                    LogUtils.e("bitmap", "bitmapWidth==>" + bitmapWidth);
                    LogUtils.e("bitmap", "bitmapWidth==>" + bitmapHeight);
                    // Each side is capped on its own at 480 wide and 720 high, so a 1080 by 1920
                    // photo gets a 480 by 720 box. When the bounds cannot be decoded, outWidth is
                    // not positive and the box falls back to 200 by 200.
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        if (bitmapWidth > 480) {
                            bitmapWidth = 480;
                        }
                        if (bitmapHeight > 720) {
                            bitmapHeight = 720;
                        }
                    } else {
                        bitmapWidth = 200;
                        bitmapHeight = 200;
                    }
                    // Right gravity on the container keeps the sent picture on the sender's side
                    // of the row.
                    holder.rel_picture.setGravity(Gravity.RIGHT);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bitmapWidth, bitmapHeight);
                    holder.iv_sendPicture.setLayoutParams(params);

                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + ImageUtils.relpaceJING(filePath))).setResizeOptions(new ResizeOptions(400, 400)).build();
                    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                    PipelineDraweeController controller = (PipelineDraweeController) builder.setOldController(holder.iv_sendPicture.getController()).setImageRequest(request).build();
                    holder.iv_sendPicture.setController(controller);
                    holder.iv_sendPicture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PhotoSeeAndSaveChatActivity.class);
                            List<String> temp = new ArrayList<String>();
                            temp.add("file://" + ImageUtils.relpaceJING(filePath));
                            intent.putExtra("isNeedShowLookBtn", "0");
                            intent.putExtra("photo_list", (Serializable) temp);
                            intent.putExtra("position", 0);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    // With no original file, a thumbnail path is derived from the local path by
                    // ImageUtils.getThumbnailImagePath. When that file exists, the same bounds
                    // logic runs, but the box is set on rel_picture instead of on the picture
                    // view, and this path sets no tap handler.
                    String path = ImageUtils.getThumbnailImagePath(filePath);
                    LogUtils.e("path", "path==>" + path);
                    if (path != null && new File(path).exists()) {
                        int bitmapWidth = 0;
                        int bitmapHeight = 0;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        bitmapWidth = options.outWidth;
                        bitmapHeight = options.outHeight;
                        LogUtils.e("bitmap", "bitmapWidth==>" + bitmapWidth);
                        LogUtils.e("bitmap", "bitmapWidth==>" + bitmapHeight);
                        if (options.outWidth > 0 && options.outHeight > 0) {
                            if (bitmapWidth > 480) {
                                bitmapWidth = 480;
                            }
                            if (bitmapHeight > 720) {
                                bitmapHeight = 720;
                            }
                        } else {
                            bitmapWidth = 200;
                            bitmapHeight = 200;
                        }
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bitmapWidth, bitmapHeight);
                        holder.rel_picture.setLayoutParams(params);

                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + ImageUtils.relpaceJING(path))).setResizeOptions(new ResizeOptions(400, 400)).build();
                        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                        PipelineDraweeController controller = (PipelineDraweeController) builder.setOldController(holder.iv_sendPicture.getController()).setImageRequest(request).build();
                        holder.iv_sendPicture.setController(controller);
                    } else {

                        // When neither file exists: a fixed 200 by 200 box, a request still aimed
                        // at the thumbnail path, and a tap handler that opens that same path in
                        // the viewer, without the isNeedShowLookBtn extra.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(200, 200);
                        holder.rel_picture.setLayoutParams(params);
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + ImageUtils.relpaceJING(path))
                        ).setResizeOptions(new ResizeOptions(400, 400))
                                .build();
                        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                        PipelineDraweeController controller = (PipelineDraweeController) builder.setOldController(holder.iv_sendPicture.getController()).setImageRequest(request).build();
                        holder.iv_sendPicture.setController(controller);
                        holder.iv_sendPicture.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, PhotoSeeAndSaveChatActivity.class);
                                List<String> temp = new ArrayList<String>();
                                temp.add("file://" + ImageUtils.relpaceJING(path));
                                intent.putExtra("photo_list", (Serializable) temp);
                                intent.putExtra("position", 0);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                }
                // 长按
                holder.iv_sendPicture.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Type 2 shows only cancel and delete, so sent images offer no save
                        // action.
                        showPopWindow(holder.iv_sendPicture, conversation, message.getMsgId(), null, 2);
                        return true;
                    }
                });

                // SUCCESS and FAIL only set views, and INPROGRESS starts a poller. Any other
                // status, that is a message not yet handed to the SDK, falls into default, which
                // starts the send from here, so binding the row is what begins the upload.
                switch (message.status) {
                    case SUCCESS:
                        holder.progressBar.setVisibility(View.GONE);
                        holder.percentage.setVisibility(View.GONE);
                        holder.msg_status.setVisibility(View.GONE);
                        break;
                    case FAIL:
                        holder.progressBar.setVisibility(View.GONE);
                        holder.percentage.setVisibility(View.GONE);
                        holder.msg_status.setVisibility(View.VISIBLE);
                        break;
                    case INPROGRESS:
                        holder.msg_status.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.percentage.setVisibility(View.VISIBLE);
                        // One timer per message id: the map check keeps rebinds from scheduling
                        // duplicates. The TimerTask runs on the Timer's own thread, which is why
                        // every view change inside it goes through runOnUiThread.
                        if (!timers.containsKey(message.getMsgId())) {
                            Timer timer = new Timer();
                            timers.put(message.getMsgId(), timer);
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {

                                    activity.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            holder.progressBar.setVisibility(View.VISIBLE);
                                            holder.percentage.setVisibility(View.VISIBLE);
                                            // The percentage comes from message.progress, which
                                            // the SDK updates during the upload; the timer cancels
                                            // itself as soon as the status turns SUCCESS or FAIL,
                                            // and a failure also shows the status icon and a
                                            // toast.
                                            holder.percentage.setText(message.progress + "%");
                                            if (message.status == EMMessage.Status.SUCCESS) {
                                                holder.progressBar.setVisibility(View.GONE);
                                                holder.percentage.setVisibility(View.GONE);
                                                timer.cancel();
                                            } else if (message.status == EMMessage.Status.FAIL) {
                                                holder.progressBar.setVisibility(View.GONE);
                                                holder.percentage.setVisibility(View.GONE);
                                                holder.msg_status.setVisibility(View.VISIBLE);
                                                Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                                timer.cancel();
                                            }
                                        }
                                    });

                                }
                            };

                            // First run straight away (delay 0), then every 500 ms.
                            timer.schedule(task, 0, 500);
                        }
                        break;
                    default:
                        // Default status: shows 0% and the spinner, then calls sendMessage. Each
                        // callback goes through runOnUiThread and changes this holder's views
                        // directly instead of calling notifyItemChanged, so a recycled holder
                        // shows whatever the latest callback wrote.
                        try {
                            holder.msg_status.setVisibility(View.GONE);
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.percentage.setVisibility(View.VISIBLE);
                            holder.percentage.setText("0%");
                            EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

                                @Override
                                public void onSuccess() {
                                    Log.d("sendPicture", "send image message successfully");
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // send success
                                            holder.progressBar.setVisibility(View.GONE);
                                            holder.percentage.setVisibility(View.GONE);

                                        }
                                    });
                                }

                                @Override
                                public void onError(int code, String error) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            holder.progressBar.setVisibility(View.GONE);
                                            holder.percentage.setVisibility(View.GONE);
                                            holder.msg_status.setVisibility(View.VISIBLE);
                                            Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int progress, String status) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // progress is the callback parameter, captured by the
                                            // inner Runnable because it is effectively final.
                                            holder.percentage.setText(progress + "%");
                                        }
                                    });
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewholder instanceof ItemTxt_ReceivedViewHolder) {
            try {
                final ItemTxt_ReceivedViewHolder holder = (ItemTxt_ReceivedViewHolder) viewholder;
                if (position == 0) {
                    holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    holder.timestamp.setVisibility(View.VISIBLE);
                } else {
                    // show time stamp if interval with last message is not close enough
                    EMMessage prevMessage = getItem(position - 1);
                    if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                        holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                        holder.timestamp.setVisibility(View.VISIBLE);
                    } else {
                        holder.timestamp.setVisibility(View.GONE);
                    }
                }
                holder.iv_userhead.setImageURI(Uri.parse(fheadimg + ""));
                holder.iv_userhead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PersonHomeActivity.class);
                        intent.putExtra("uid", fuid + "");
                        mContext.startActivity(intent);
                    }
                });
                // Received text rows include robot-menu messages, whose bodies are shown here like
                // plain text.
                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                Log.e("chat", "message:from" + message.getFrom() + "message:" + message);
                Spannable span;

                // Each test uses String.matches, so the whole text has to match the pattern held
                // in the resource string. On a match, occurrences of that resource text are
                // replaced with replace_chat_error and the result goes through SmileUtils for
                // emoji spans. Five resources are tried in order: file, map, picture, voice,
                // video.
                if (txtBody.getMessage().toString().matches(mContext.getResources().getString(R.string.chat_file))) {
                    CharSequence replace = txtBody.getMessage().toString().replace(mContext.getResources().getString(R.string.chat_file), mContext.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(mContext, replace);
                } else if (txtBody.getMessage().toString().matches(mContext.getResources().getString(R.string.chat_map))) {
                    CharSequence replace = txtBody.getMessage().toString().replace(mContext.getResources().getString(R.string.chat_map), mContext.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(mContext, replace);
                } else if (txtBody.getMessage().toString().matches(mContext.getResources().getString(R.string.chat_picture))) {
                    CharSequence replace = txtBody.getMessage().toString().replace(mContext.getResources().getString(R.string.chat_picture), mContext.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(mContext, replace);
                } else if (txtBody.getMessage().toString().matches(mContext.getResources().getString(R.string.chat_voice))) {
                    CharSequence replace = txtBody.getMessage().toString().replace(mContext.getResources().getString(R.string.chat_voice), mContext.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(mContext, replace);
                } else if (txtBody.getMessage().toString().matches(mContext.getResources().getString(R.string.chat_video))) {
                    CharSequence replace = txtBody.getMessage().toString().replace(mContext.getResources().getString(R.string.chat_video), mContext.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(mContext, replace);
                } else if (message.getFrom().equals(mContext.getResources().getString(R.string.hxadmin_uid)) && txtBody.getMessage().equals("消息通知更完善，点击此处可以设置消息通知哦")) {
                    String key = "点击此处可以设置消息通知哦";
                    String example = "消息通知更完善，点击此处可以设置消息通知哦";
                    // lastIndexOf finds where the key phrase starts; the notice ends with the key,
                    // so the click and colour ranges run from that index to the end of the text.
                    int startcolor = example.lastIndexOf(key);

                    SpannableString clickableSpanText = new SpannableString(example);
                    //设置点击事件
                    clickableSpanText.setSpan(new NoLineClickSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(mContext, SettingEMChatActivity.class);
                            mContext.startActivity(intent);
                        }
                    }, startcolor, startcolor + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //设置字体颜色
                    ForegroundColorSpan cs2 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.blue_53BCF5));
                    // The colour span is EXCLUSIVE_INCLUSIVE, so text inserted at its end would
                    // take the colour, while the click span is EXCLUSIVE_EXCLUSIVE.
                    clickableSpanText.setSpan(cs2, startcolor, startcolor + key.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    // Clickable spans get taps only when the TextView has a movement method such
                    // as LinkMovementMethod; without it the phrase would be coloured but would not
                    // respond.
                    holder.tv_chatcontent.setMovementMethod(LinkMovementMethod.getInstance());
                    span = clickableSpanText;
                } else {
                    span = SmileUtils.getSmiledText(mContext, txtBody.getMessage());
                }
                // BufferType.SPANNABLE keeps the stored text spannable, so Linkify on the next
                // line can add URL spans to it.
                holder.tv_chatcontent.setText(span, TextView.BufferType.SPANNABLE);
                // 添加链接验证
                Linkify.addLinks(holder.tv_chatcontent, Patterns.WEB_URL, "http://");
                holder.tv_chatcontent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Type 1 turns the popup's top button into copy, which reads this
                        // message's text back from the conversation.
                        showPopWindow(holder.tv_chatcontent, conversation, message.getMsgId(), null, 1);
                        return true;
                    }
                });
                // Read receipts for text go out only when the message is text or location, not yet
                // acked, not in a group chat or chat room, and not a voice call; after a
                // successful ack the flag stops this from running again on rebind.
                if ((message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.LOCATION) && !message.isAcked
                        && chatType != EMMessage.ChatType.GroupChat && chatType != EMMessage.ChatType.ChatRoom
                        && !message.getBooleanAttribute("is_voice_call", false)) {
                    try {
                        EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                        // 设为已读
                        message.isAcked = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (viewholder instanceof ItemTxt_SendViewHolder) {
            try {
                final ItemTxt_SendViewHolder holder = (ItemTxt_SendViewHolder) viewholder;
                if (position == 0) {
                    holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    holder.timestamp.setVisibility(View.VISIBLE);
                } else {
                    // show time stamp if interval with last message is not close enough
                    EMMessage prevMessage = getItem(position - 1);
                    if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                        holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                        holder.timestamp.setVisibility(View.VISIBLE);
                    } else {
                        holder.timestamp.setVisibility(View.GONE);
                    }
                }
                // Sent rows show your own avatar and open your own profile.
                holder.iv_userhead.setImageURI(Uri.parse(mheadimg + ""));
                holder.iv_userhead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PersonHomeActivity.class);
                        intent.putExtra("uid", MyApplication.getInstance().getUid() + "");
                        mContext.startActivity(intent);
                    }
                });
                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                Spannable span;

                // Same replacement rules as the received text branch, but without the admin notice
                // case.
                if (txtBody.getMessage().toString().matches(mContext.getResources().getString(R.string.chat_file))) {
                    CharSequence replace = txtBody.getMessage().toString().replace(mContext.getResources().getString(R.string.chat_file), mContext.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(mContext, replace);
                } else if (txtBody.getMessage().toString().matches(mContext.getResources().getString(R.string.chat_map))) {
                    CharSequence replace = txtBody.getMessage().toString().replace(mContext.getResources().getString(R.string.chat_map), mContext.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(mContext, replace);
                } else if (txtBody.getMessage().toString().matches(mContext.getResources().getString(R.string.chat_picture))) {
                    CharSequence replace = txtBody.getMessage().toString().replace(mContext.getResources().getString(R.string.chat_picture), mContext.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(mContext, replace);
                } else if (txtBody.getMessage().toString().matches(mContext.getResources().getString(R.string.chat_voice))) {
                    CharSequence replace = txtBody.getMessage().toString().replace(mContext.getResources().getString(R.string.chat_voice), mContext.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(mContext, replace);
                } else if (txtBody.getMessage().toString().matches(mContext.getResources().getString(R.string.chat_video))) {
                    CharSequence replace = txtBody.getMessage().toString().replace(mContext.getResources().getString(R.string.chat_video), mContext.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(mContext, replace);
                } else {
                    span = SmileUtils.getSmiledText(mContext, txtBody.getMessage());
                }
                holder.tv_chatcontent.setText(span, TextView.BufferType.SPANNABLE);
                // 添加链接验证
                Linkify.addLinks(holder.tv_chatcontent, Patterns.WEB_URL, "http://");
                holder.tv_chatcontent.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        showPopWindow(holder.tv_chatcontent, conversation, message.getMsgId(), null, 1);
                        return true;
                    }
                });

                // Same read-over-delivered rule as the sent image row, with the same null check on
                // the delivered label.
                if (message.isAcked) {
                    if (holder.tv_delivered != null) {
                        holder.tv_delivered.setVisibility(View.INVISIBLE);
                    }
                    holder.tv_ack.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_ack.setVisibility(View.INVISIBLE);
                    if (holder.tv_delivered != null) {
                        if (message.isDelivered) {
                            holder.tv_delivered.setVisibility(View.VISIBLE);
                        } else {
                            holder.tv_delivered.setVisibility(View.INVISIBLE);
                        }
                    }

                }

                if (message.direct == EMMessage.Direct.SEND) {
                    // SUCCESS hides the spinner and status icon, FAIL shows the status icon,
                    // INPROGRESS shows the spinner; any other status starts the send below.
                    switch (message.status) {
                        case SUCCESS: // 发送成功
                            holder.pb_sending.setVisibility(View.GONE);
                            holder.msg_status.setVisibility(View.GONE);
                            break;
                        case FAIL: // 发送失败
                            holder.pb_sending.setVisibility(View.GONE);
                            holder.msg_status.setVisibility(View.VISIBLE);
                            break;
                        case INPROGRESS: // 发送中
                            holder.pb_sending.setVisibility(View.VISIBLE);
                            holder.msg_status.setVisibility(View.GONE);
                            break;
                        default:
                            // 发送消息
                            holder.msg_status.setVisibility(View.GONE);
                            holder.pb_sending.setVisibility(View.VISIBLE);
                            // The send callbacks do not change views themselves; they optionally
                            // toast and then ask for a rebind, and the rebind runs this status
                            // switch again with the new status.
                            EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Even onSuccess looks at status == FAIL before
                                            // toasting. Error -2001 picks the
                                            // error_send_invalid_content text, -2000 the
                                            // error_send_not_in_the_group text, and other codes
                                            // the connection failure text, each after the
                                            // send_fail prefix.
                                            if (message.status == EMMessage.Status.FAIL) {
                                                if (message.getError() == -2001) {
                                                    Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.error_send_invalid_content), Toast.LENGTH_SHORT).show();
                                                } else if (message.getError() == -2000) {
                                                    Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.error_send_not_in_the_group), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            // Rebinds the row at the position captured when this
                                            // bind ran.
                                            notifyItemChanged(position);
                                        }
                                    });
                                }

                                @Override
                                public void onError(int code, String error) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (message.status == EMMessage.Status.FAIL) {
                                                if (message.getError() == -2001) {
                                                    Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.error_send_invalid_content), Toast.LENGTH_SHORT).show();
                                                } else if (message.getError() == -2000) {
                                                    Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.error_send_not_in_the_group), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            notifyItemChanged(position);
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int progress, String status) {
                                }

                            });
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (viewholder instanceof ItemVoice_Call_ReceivedViewHolder) {
            // voice call
            final ItemVoice_Call_ReceivedViewHolder holder = (ItemVoice_Call_ReceivedViewHolder) viewholder;
            if (position == 0) {
                holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                holder.timestamp.setVisibility(View.VISIBLE);
            } else {
                // show time stamp if interval with last message is not close enough
                EMMessage prevMessage = getItem(position - 1);
                if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    holder.timestamp.setVisibility(View.VISIBLE);
                } else {
                    holder.timestamp.setVisibility(View.GONE);
                }
            }
            holder.iv_userhead.setImageURI(Uri.parse(fheadimg + ""));
            holder.iv_userhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    intent.putExtra("uid", fuid + "");
                    mContext.startActivity(intent);
                }
            });
            // Call records are text bodies. The text is shown as it is, with no emoji or link
            // handling, and "" + turns a null body text into "null".
            TextMessageBody txtBody = (TextMessageBody) message.getBody();
            holder.tv_chatcontent.setText("" + txtBody.getMessage());
            holder.tv_chatcontent.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Call rows get the cancel-and-delete popup; copying is not offered.
                    showPopWindow(holder.tv_chatcontent, conversation, message.getMsgId(), null, 2);
                    return true;
                }
            });


        } else if (viewholder instanceof ItemVoice_Call_SendViewHolder) {
            // voice call
            final ItemVoice_Call_SendViewHolder holder = (ItemVoice_Call_SendViewHolder) viewholder;
            if (position == 0) {
                holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                holder.timestamp.setVisibility(View.VISIBLE);
            } else {
                // show time stamp if interval with last message is not close enough
                EMMessage prevMessage = getItem(position - 1);
                if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    holder.timestamp.setVisibility(View.VISIBLE);
                } else {
                    holder.timestamp.setVisibility(View.GONE);
                }
            }
            holder.iv_userhead.setImageURI(Uri.parse(mheadimg + ""));
            holder.iv_userhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    intent.putExtra("uid", MyApplication.getInstance().getUid() + "");
                    mContext.startActivity(intent);
                }
            });
            TextMessageBody txtBody = (TextMessageBody) message.getBody();
            holder.tv_chatcontent.setText("" + txtBody.getMessage());
            holder.tv_chatcontent.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showPopWindow(holder.tv_chatcontent, conversation, message.getMsgId(), null, 2);
                    return true;
                }
            });

            // Sent call rows show only the read label; there is no delivered label, spinner or
            // send step in this branch.
            if (message.isAcked) {
                holder.tv_ack.setVisibility(View.VISIBLE);
            } else {
                holder.tv_ack.setVisibility(View.INVISIBLE);
            }
        } else if (viewholder instanceof ItemVideo_Call_ReceivedViewHolder) {
            // video call
            final ItemVideo_Call_ReceivedViewHolder holder = (ItemVideo_Call_ReceivedViewHolder) viewholder;
            if (position == 0) {
                holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                holder.timestamp.setVisibility(View.VISIBLE);
            } else {
                // show time stamp if interval with last message is not close enough
                EMMessage prevMessage = getItem(position - 1);
                if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    holder.timestamp.setVisibility(View.VISIBLE);
                } else {
                    holder.timestamp.setVisibility(View.GONE);
                }
            }
            holder.iv_userhead.setImageURI(Uri.parse(fheadimg + ""));
            holder.iv_userhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    intent.putExtra("uid", fuid + "");
                    mContext.startActivity(intent);
                }
            });
            TextMessageBody txtBody = (TextMessageBody) message.getBody();
            holder.tv_chatcontent.setText("" + txtBody.getMessage());
            holder.tv_chatcontent.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showPopWindow(holder.tv_chatcontent, conversation, message.getMsgId(), null, 2);
                    return true;
                }
            });

        } else if (viewholder instanceof ItemVoice_Call_SendViewHolder) {
            final ItemVoice_Call_SendViewHolder holder = (ItemVoice_Call_SendViewHolder) viewholder;
            if (position == 0) {
                holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                holder.timestamp.setVisibility(View.VISIBLE);
            } else {
                // show time stamp if interval with last message is not close enough
                EMMessage prevMessage = getItem(position - 1);
                if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    holder.timestamp.setVisibility(View.VISIBLE);
                } else {
                    holder.timestamp.setVisibility(View.GONE);
                }
            }
            holder.iv_userhead.setImageURI(Uri.parse(mheadimg + ""));
            holder.iv_userhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    intent.putExtra("uid", MyApplication.getInstance().getUid() + "");
                    mContext.startActivity(intent);
                }
            });
            TextMessageBody txtBody = (TextMessageBody) message.getBody();
            holder.tv_chatcontent.setText("" + txtBody.getMessage());
            holder.tv_chatcontent.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showPopWindow(holder.tv_chatcontent, conversation, message.getMsgId(), null, 2);
                    return true;
                }
            });

            if (message.isAcked) {
                holder.tv_ack.setVisibility(View.VISIBLE);
            } else {
                holder.tv_ack.setVisibility(View.INVISIBLE);
            }
        } else if (viewholder instanceof ItemLocation_ReceivedViewHolder) {
            final ItemLocation_ReceivedViewHolder holder = (ItemLocation_ReceivedViewHolder) viewholder;

            if (position == 0) {
                holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                holder.timestamp.setVisibility(View.VISIBLE);
            } else {
                // 两条消息时间离得如果稍长，显示时间
                EMMessage prevMessage = getItem(position - 1);
                if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    holder.timestamp.setVisibility(View.VISIBLE);
                } else {
                    holder.timestamp.setVisibility(View.GONE);
                }
            }
            // 设置头像
            holder.iv_userhead.setImageURI(Uri.parse(fheadimg + ""));
            holder.iv_userhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    intent.putExtra("uid", fuid + "");
                    mContext.startActivity(intent);
                }
            });

            // Received locations send the read receipt on each bind with no isAcked or chat-type
            // test, then mark the message acked; failures are printed.
            try {
                EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                message.isAcked = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            LocationMessageBody locBody = (LocationMessageBody) message.getBody();
            // 地址
            holder.tv_location.setText(locBody.getAddress());
            // The body's latitude and longitude are wrapped in the SDK's LatLng for the map tap
            // handler.
            LatLng loc = new LatLng(locBody.getLatitude(), locBody.getLongitude());
            // Tapping the location box opens the map screen on that point with its address.
            holder.rel_location.setOnClickListener(new MapClickListener(loc, locBody.getAddress()));
            holder.rel_location.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press is on the whole location box but the popup is anchored to the
                    // address text inside it.
                    showPopWindow(holder.tv_location, conversation, message.getMsgId(), null, 2);

                    return true;
                }
            });


        } else if (viewholder instanceof ItemLocation_SendViewHolder) {
            final ItemLocation_SendViewHolder holder = (ItemLocation_SendViewHolder) viewholder;
            if (position == 0) {
                holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                holder.timestamp.setVisibility(View.VISIBLE);
            } else {
                // 两条消息时间离得如果稍长，显示时间
                EMMessage prevMessage = getItem(position - 1);
                if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    holder.timestamp.setVisibility(View.VISIBLE);
                } else {
                    holder.timestamp.setVisibility(View.GONE);
                }
            }
            holder.iv_userhead.setImageURI(Uri.parse(mheadimg + ""));
            holder.iv_userhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    intent.putExtra("uid", MyApplication.getInstance().getUid() + "");
                    mContext.startActivity(intent);
                }
            });

            // The read and delivered labels are updated only when the layout has tv_ack.
            if (holder.tv_ack != null) {
                if (message.isAcked) {
                    holder.tv_delivered.setVisibility(View.INVISIBLE);
                    holder.tv_ack.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_ack.setVisibility(View.INVISIBLE);
                    if (message.isDelivered) {
                        holder.tv_delivered.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_delivered.setVisibility(View.INVISIBLE);
                    }
                }
            }
            LocationMessageBody locBody = (LocationMessageBody) message.getBody();
            holder.tv_location.setText(locBody.getAddress());
            LatLng loc = new LatLng(locBody.getLatitude(), locBody.getLongitude());
            holder.rel_location.setOnClickListener(new MapClickListener(loc, locBody.getAddress()));
            holder.rel_location.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopWindow(holder.tv_location, conversation, message.getMsgId(), null, 2);
                    return true;
                }
            });

            switch (message.status) {
                case SUCCESS:
                    holder.pb_sending.setVisibility(View.GONE);
                    holder.msg_status.setVisibility(View.GONE);
                    break;
                case FAIL:
                    holder.pb_sending.setVisibility(View.GONE);
                    holder.msg_status.setVisibility(View.VISIBLE);
                    break;
                // INPROGRESS shows the spinner and leaves the status icon as it already was.
                case INPROGRESS:
                    holder.pb_sending.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.msg_status.setVisibility(View.GONE);
                    holder.pb_sending.setVisibility(View.VISIBLE);
                    // Same send step and error texts as the sent text row, with a rebind at this
                    // position after either callback.
                    EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (message.status == EMMessage.Status.FAIL) {
                                        if (message.getError() == -2001) {
                                            Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.error_send_invalid_content), Toast.LENGTH_SHORT).show();
                                        } else if (message.getError() == -2000) {
                                            Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.error_send_not_in_the_group), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    notifyItemChanged(position);
                                }
                            });

                        }

                        @Override
                        public void onError(int code, String error) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (message.status == EMMessage.Status.FAIL) {
                                        if (message.getError() == -2001) {
                                            Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.error_send_invalid_content), Toast.LENGTH_SHORT).show();
                                        } else if (message.getError() == -2000) {
                                            Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.error_send_not_in_the_group), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    notifyItemChanged(position);
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }

                    });

                    break;
            }

        } else if (viewholder instanceof ItemVoice_ReceivedViewHolder) {
            final ItemVoice_ReceivedViewHolder holder = (ItemVoice_ReceivedViewHolder) viewholder;

            if (position == 0) {
                holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                holder.timestamp.setVisibility(View.VISIBLE);
            } else {
                // 两条消息时间离得如果稍长，显示时间
                EMMessage prevMessage = getItem(position - 1);
                if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    holder.timestamp.setVisibility(View.VISIBLE);
                } else {
                    holder.timestamp.setVisibility(View.GONE);
                }
            }

            holder.iv_userhead.setImageURI(Uri.parse(fheadimg + ""));
            holder.iv_userhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    intent.putExtra("uid", fuid + "");
                    mContext.startActivity(intent);
                }
            });

            VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
            // The length is shown with a trailing double quote, so 12 is shown as 12"; a length of
            // 0 or less hides the label but keeps its space.
            if (voiceBody.getLength() > 0) {
                holder.tv_length.setText(voiceBody.getLength() + "\"");
                holder.tv_length.setVisibility(View.VISIBLE);
            } else {
                holder.tv_length.setVisibility(View.INVISIBLE);
            }
            // The play handler is given the message, the icon to animate, the unread dot, this
            // adapter, the activity and the partner uid.
            holder.ll_voice.setOnClickListener(new VoicePlayClickListener(message, holder.iv_voice, holder.iv_unread_voice, this, activity, fuid));
            holder.ll_voice.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopWindow(holder.ll_voice, conversation, message.getMsgId(), null, 2);
                    return true;
                }
            });

            // Only the row whose message id equals ChatActivity.playMsgId, while
            // VoicePlayClickListener's static isPlaying flag is set, gets the animated drawable;
            // the others get the still icon, so a recycled row does not keep an old animation.
            if (((ChatActivity) activity).playMsgId != null
                    && ((ChatActivity) activity).playMsgId.equals(message.getMsgId()) && VoicePlayClickListener.isPlaying) {
                holder.iv_voice.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.voice_from_icon));
                // The cast needs voice_from_icon to be an animation-list drawable.
                AnimationDrawable draw = (AnimationDrawable) holder.iv_voice.getDrawable();
                draw.start();
            } else {
                holder.iv_voice.setImageResource(R.mipmap.chatfrom_voice_playing);
            }

            // The unread dot follows the message's listened flag at bind time.
            if (message.isListened()) {
                // 隐藏自己未播放这条语音消息的标志
                holder.iv_unread_voice.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_unread_voice.setVisibility(View.VISIBLE);
            }

            // While the voice file is still downloading, a download callback is attached to the
            // body: on success the spinner hides and the whole list rebinds, on error only the
            // spinner hides; progress is ignored.
            if (message.status == EMMessage.Status.INPROGRESS) {
                holder.pb_sending.setVisibility(View.VISIBLE);
                ((FileMessageBody) message.getBody()).setDownloadCallback(new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                holder.pb_sending.setVisibility(View.GONE);
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                holder.pb_sending.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            } else {
                holder.pb_sending.setVisibility(View.GONE);
            }
        } else if (viewholder instanceof ItemVoice_SendViewHolder) {
            final ItemVoice_SendViewHolder holder = (ItemVoice_SendViewHolder) viewholder;
            if (position == 0) {
                holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                holder.timestamp.setVisibility(View.VISIBLE);
            } else {
                // show time stamp if interval with last message is not close enough
                EMMessage prevMessage = getItem(position - 1);
                if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    holder.timestamp.setVisibility(View.VISIBLE);
                } else {
                    holder.timestamp.setVisibility(View.GONE);
                }
            }
            holder.iv_userhead.setImageURI(Uri.parse(mheadimg + ""));
            holder.iv_userhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    intent.putExtra("uid", MyApplication.getInstance().getUid() + "");
                    mContext.startActivity(intent);
                }
            });

            if (holder.tv_ack != null) {
                if (message.isAcked) {
                    if (holder.tv_delivered != null) {
                        holder.tv_delivered.setVisibility(View.INVISIBLE);
                    }
                    holder.tv_ack.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_ack.setVisibility(View.INVISIBLE);
                    if (holder.tv_delivered != null) {
                        if (message.isDelivered) {
                            holder.tv_delivered.setVisibility(View.VISIBLE);
                        } else {
                            holder.tv_delivered.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
            VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
            if (voiceBody.getLength() > 0) {
                holder.tv_length.setText(voiceBody.getLength() + "\"");
                holder.tv_length.setVisibility(View.VISIBLE);
            } else {
                holder.tv_length.setVisibility(View.INVISIBLE);
            }
            // Sent voice passes the status icon where the received row passes the unread dot.
            holder.ll_voice.setOnClickListener(new VoicePlayClickListener(message, holder.iv_voice, holder.msg_status, this, activity, fuid));
            holder.ll_voice.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopWindow(holder.ll_voice, conversation, message.getMsgId(), null, 2);
                    return true;
                }
            });
            // Same playback check as the received row, with the sent-side animation and still
            // icon.
            if (((ChatActivity) activity).playMsgId != null
                    && ((ChatActivity) activity).playMsgId.equals(message.getMsgId()) && VoicePlayClickListener.isPlaying) {
                holder.iv_voice.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.voice_to_icon));
                AnimationDrawable draw = (AnimationDrawable) holder.iv_voice.getDrawable();
                draw.start();
            } else {
                holder.iv_voice.setImageResource(R.mipmap.chatto_voice_playing);
            }

            // Same status handling as the sent text row; here onSuccess only rebinds, while
            // onError always toasts by error code and then rebinds.
            switch (message.status) {
                case SUCCESS:
                    holder.pb_sending.setVisibility(View.GONE);
                    holder.msg_status.setVisibility(View.GONE);
                    break;
                case FAIL:
                    holder.pb_sending.setVisibility(View.GONE);
                    holder.msg_status.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    holder.pb_sending.setVisibility(View.VISIBLE);
                    holder.msg_status.setVisibility(View.GONE);
                    break;
                default:
                    holder.msg_status.setVisibility(View.GONE);
                    holder.pb_sending.setVisibility(View.VISIBLE);
                    EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyItemChanged(position);
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String error) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (message.getError() == -2001) {
                                        Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.error_send_invalid_content), Toast.LENGTH_SHORT).show();
                                    } else if (message.getError() == -2000) {
                                        Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.error_send_not_in_the_group), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();

                                    }
                                    notifyItemChanged(position);
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }
                    });
                    break;
            }
        } else if (viewholder instanceof ItemVideo_ReceivedViewHolder) {
            final ItemVideo_ReceivedViewHolder holder = (ItemVideo_ReceivedViewHolder) viewholder;
            if (position == 0) {
                holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                holder.timestamp.setVisibility(View.VISIBLE);
            } else {
                // show time stamp if interval with last message is not close enough
                EMMessage prevMessage = getItem(position - 1);
                if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    holder.timestamp.setVisibility(View.VISIBLE);
                } else {
                    holder.timestamp.setVisibility(View.GONE);
                }
            }
            holder.iv_userhead.setImageURI(Uri.parse(fheadimg + ""));
            holder.iv_userhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    intent.putExtra("uid", fuid + "");
                    mContext.startActivity(intent);
                }
            });
            VideoMessageBody videoBody = (VideoMessageBody) message.getBody();

            holder.chatting_content_iv.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showPopWindow(holder.chatting_content_iv, conversation, message.getMsgId(), null, 2);
                    return true;
                }
            });
            // 显示缩略图
            String localThumb = videoBody.getLocalThumb();
            // A length above 0 is formatted by DateUtils.toTimeBySecond; otherwise the label keeps
            // whatever text it had.
            if (videoBody.getLength() > 0) {
                String time = DateUtils.toTimeBySecond(videoBody.getLength());
                holder.chatting_length_iv.setText("" + time);
            }
            // The status button is set to the download icon whatever the message state.
            holder.chatting_status_btn.setImageResource(R.drawable.video_download_btn_nor);
            // The size label is filled only when the body reports a file length above 0, formatted
            // by TextFormater.getDataSize.
            if (videoBody.getVideoFileLength() > 0) {
                String size = TextFormater.getDataSize(videoBody.getVideoFileLength());
                holder.chatting_size_iv.setText(size);
            }
            // While downloading: a placeholder preview and a download callback that rebinds the
            // row on success; errors and progress are ignored.
            if (message.status == EMMessage.Status.INPROGRESS) {
                holder.chatting_content_iv.setImageResource(R.mipmap.preview_default);

                videoBody.setDownloadCallback(new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyItemChanged(position);
                            }
                        });

                    }

                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });

            } else {
                // Otherwise the placeholder shows first, and the thumbnail is looked up in
                // ImageCache by its local path. A cache hit shows the bitmap and makes it
                // tappable; a miss hands the local path, remote thumbnail URL, view, activity,
                // message and adapter to LoadVideoImageTask. With no local thumbnail path, only
                // the placeholder shows.
                holder.chatting_content_iv.setImageResource(R.mipmap.preview_default);
                if (localThumb != null) {
                    Bitmap bitmap = ImageCache.getInstance().get(localThumb);
                    if (bitmap != null) {
                        holder.chatting_content_iv.setImageBitmap(bitmap);
                        holder.chatting_content_iv.setClickable(true);
                        holder.chatting_content_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
                                Intent intent = new Intent(activity, ShowVideoActivity.class);
                                // The player gets the local path, the secret and the remote path,
                                // so it can play a downloaded file or fetch the remote one.
                                intent.putExtra("localpath", videoBody.getLocalUrl());
                                intent.putExtra("secret", videoBody.getSecret());
                                intent.putExtra("remotepath", videoBody.getRemoteUrl());
                                // Opening a received single-chat video that is not yet acked sets
                                // isAcked before trying ackMessageRead, so the flag stays set even
                                // if the receipt call throws.
                                if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked
                                        && message.getChatType() != EMMessage.ChatType.GroupChat
                                        && message.getChatType() != EMMessage.ChatType.ChatRoom) {
                                    message.isAcked = true;
                                    try {
                                        EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                activity.startActivity(intent);

                            }
                        });

                    } else {
                        new LoadVideoImageTask().execute(localThumb, videoBody.getThumbnailUrl(), holder.chatting_content_iv, activity, message, this);
                    }
                }
            }
        } else if (viewholder instanceof ItemVideo_SendViewHolder) {
            final ItemVideo_SendViewHolder holder = (ItemVideo_SendViewHolder) viewholder;
            if (position == 0) {
                holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                holder.timestamp.setVisibility(View.VISIBLE);
            } else {
                // show time stamp if interval with last message is not close enough
                EMMessage prevMessage = getItem(position - 1);
                if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    holder.timestamp.setVisibility(View.VISIBLE);
                } else {
                    holder.timestamp.setVisibility(View.GONE);
                }
            }
            holder.iv_userhead.setImageURI(Uri.parse(mheadimg + ""));
            holder.iv_userhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    intent.putExtra("uid", MyApplication.getInstance().getUid() + "");
                    mContext.startActivity(intent);
                }
            });
            if (holder.tv_ack != null) {
                if (message.isAcked) {
                    if (holder.tv_delivered != null) {
                        holder.tv_delivered.setVisibility(View.INVISIBLE);
                    }
                    holder.tv_ack.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_ack.setVisibility(View.INVISIBLE);
                    if (holder.tv_delivered != null) {
                        if (message.isDelivered) {
                            holder.tv_delivered.setVisibility(View.VISIBLE);
                        } else {
                            holder.tv_delivered.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
            VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
            // 显示缩略图
            String localThumb = videoBody.getLocalThumb();

            holder.chatting_content_iv.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showPopWindow(holder.chatting_content_iv, conversation, message.getMsgId(), null, 2);
                    return true;
                }
            });

            // Same thumbnail lookup as the received video row; the remote URL gets + "" so a null
            // is passed as the text "null".
            if (localThumb != null) {
                Bitmap bitmap = ImageCache.getInstance().get(localThumb);
                if (bitmap != null) {
                    holder.chatting_content_iv.setImageBitmap(bitmap);
                    holder.chatting_content_iv.setClickable(true);
                    holder.chatting_content_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
                            Intent intent = new Intent(activity, ShowVideoActivity.class);
                            intent.putExtra("localpath", videoBody.getLocalUrl());
                            intent.putExtra("secret", videoBody.getSecret());
                            intent.putExtra("remotepath", videoBody.getRemoteUrl());
                            if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked
                                    && message.getChatType() != EMMessage.ChatType.GroupChat
                                    && message.getChatType() != EMMessage.ChatType.ChatRoom) {
                                message.isAcked = true;
                                try {
                                    EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            activity.startActivity(intent);

                        }
                    });
                } else {
                    new LoadVideoImageTask().execute(localThumb, videoBody.getThumbnailUrl() + "", holder.chatting_content_iv, activity, message, this);
                }
            }

            // Duration text, shown only when the body reports a length above 0.
            if (videoBody.getLength() > 0) {
                String time = DateUtils.toTimeBySecond(videoBody.getLength());
                holder.chatting_length_iv.setText(time);
            }
            holder.chatting_status_btn.setImageResource(R.drawable.video_download_btn_nor);
            // The size comes from the local file's length on disk, not from the body, and is shown
            // only when that file exists.
            if (videoBody.getLocalUrl() != null && new File(videoBody.getLocalUrl()).exists()) {
                String size = TextFormater.getDataSize(new File(videoBody.getLocalUrl()).length());
                holder.chatting_size_iv.setText(size);
            }
            // SUCCESS hides the progress views, FAIL shows the status icon, INPROGRESS polls
            // progress, and any other status starts the upload.
            switch (message.status) {
                case SUCCESS:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.msg_status.setVisibility(View.GONE);
                    holder.percentage.setVisibility(View.GONE);
                    break;
                case FAIL:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.percentage.setVisibility(View.GONE);
                    holder.msg_status.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    // Unlike the image branch, this does not show the progress views at once; the
                    // first timer tick, scheduled with no delay, shows them.
                    if (!timers.containsKey(message.getMsgId())) {
                        // set a timer
                        final Timer timer = new Timer();
                        timers.put(message.getMsgId(), timer);
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.progressBar.setVisibility(View.VISIBLE);
                                        holder.percentage.setVisibility(View.VISIBLE);
                                        holder.percentage.setText(message.progress + "%");
                                        if (message.status == EMMessage.Status.SUCCESS) {
                                            holder.progressBar.setVisibility(View.GONE);
                                            holder.percentage.setVisibility(View.GONE);
                                            timer.cancel();
                                        } else if ((message.status == EMMessage.Status.FAIL)) {
                                            holder.progressBar.setVisibility(View.GONE);
                                            holder.percentage.setVisibility(View.GONE);
                                            holder.msg_status.setVisibility(View.VISIBLE);
                                            Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                            timer.cancel();
                                        }
                                    }
                                });

                            }
                        };
                        // Polls every 500 ms until the status turns SUCCESS or FAIL, then cancels
                        // itself.
                        timer.schedule(task, 0, 500);
                    }
                    break;
                default:
                    try {
                        String to = message.getTo();
                        holder.msg_status.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.percentage.setVisibility(View.VISIBLE);
                        holder.percentage.setText("0%");
                        long fileLen = System.currentTimeMillis();
                        // The callbacks update this holder's views directly through runOnUiThread,
                        // as in the sent image branch.
                        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

                            @Override
                            public void onSuccess() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // send success
                                        holder.progressBar.setVisibility(View.GONE);
                                        holder.percentage.setVisibility(View.GONE);
                                    }
                                });
                            }

                            @Override
                            public void onError(int code, String error) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.progressBar.setVisibility(View.GONE);
                                        holder.percentage.setVisibility(View.GONE);
                                        holder.msg_status.setVisibility(View.VISIBLE);
                                        Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.percentage.setText(progress + "%");
                                    }
                                });

                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;
            }
        } else if (viewholder instanceof ItemFile_ReceivedViewHolder) {
            {
                final ItemFile_ReceivedViewHolder holder = (ItemFile_ReceivedViewHolder) viewholder;
                if (position == 0) {
                    holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    holder.timestamp.setVisibility(View.VISIBLE);
                } else {

                    EMMessage prevMessage = getItem(position - 1);
                    if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                        holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                        holder.timestamp.setVisibility(View.VISIBLE);
                    } else {
                        holder.timestamp.setVisibility(View.GONE);
                    }
                }
                holder.iv_userhead.setImageURI(Uri.parse(fheadimg + ""));
                holder.iv_userhead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PersonHomeActivity.class);
                        intent.putExtra("uid", fuid + "");
                        mContext.startActivity(intent);
                    }
                });
                NormalFileMessageBody fileMessageBody = (NormalFileMessageBody) message.getBody();
                // Local path of the received file; the GIF branch, the tap handlers and the
                // downloaded-state label all test it for existence.
                final String filePath = fileMessageBody.getLocalUrl();

                // The GIF view is made visible first, then each branch below sets the GIF view and
                // the file box to the state it needs.
                holder.sdv_gif.setVisibility(View.VISIBLE);
                //文件名
                if (fileMessageBody.getFileName().endsWith(".GIF")) {
                    holder.ll_file_container.setVisibility(View.GONE);
                    holder.sdv_gif.setVisibility(View.VISIBLE);

                    String filename = fileMessageBody.getFileName();
                    // Worked example: "{300, 200}.GIF" loses "{" to give "300, 200}.GIF", then
                    // loses "}.GIF" to give "300, 200"; splitting on the comma gives "300" and "
                    // 200", and removing the space gives a width of 300 and a height of 200.
                    filename = filename.replace("{", "");
                    filename = filename.replace("}.GIF", "");
                    int imagewidth = 0;
                    int imageheight = 0;
                    try {
                        imagewidth = Integer.parseInt(filename.split(",")[0]);
                        imageheight = Integer.parseInt(filename.split(",")[1].replace(" ", ""));
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    LogUtils.e("ItemFile_ReceivedViewHolder", "width==>" + imagewidth + "==>height==>" + imageheight);

                    // FrameLayout params, which matches a GIF view whose parent in
                    // row_received_file is a FrameLayout.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imagewidth, imageheight);
                    holder.sdv_gif.setLayoutParams(params);

                    File file = new File(filePath);
                    Uri uri;
                    // Uses the local file when it has been downloaded, otherwise loads straight
                    // from the remote URL.
                    if (file != null && file.exists()) {
                        uri = Uri.parse("file://" + ImageUtils.relpaceJING(filePath));
                    } else {
                        uri = Uri.parse(fileMessageBody.getRemoteUrl() + "");
                    }
                    // Auto-rotation is turned off and animations play as soon as the GIF loads.
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setAutoRotateEnabled(false).build();
                    PipelineDraweeControllerBuilder controllerBuilder = null;
                    controllerBuilder = Fresco.newDraweeControllerBuilder();
                    DraweeController draweeController = controllerBuilder.setImageRequest(imageRequest).setAutoPlayAnimations(true).setOldController(holder.sdv_gif.getController()).build();
                    holder.sdv_gif.setController(draweeController);

                    // Final copy of the chosen uri for the long-press handler, which passes it to
                    // save (type 3) so the saved file is the one on screen.
                    final Uri finalFile = uri;
                    holder.sdv_gif.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Log.e("setOnLongClickListener", "sdv_gif_receive");
                            showPopWindow(holder.sdv_gif, conversation, message.getMsgId(), finalFile, 3);
                            return true;
                        }
                    });
                    // The tap handler checks the file again when tapped, so a file downloaded
                    // after binding opens from disk.
                    holder.sdv_gif.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> lists = new ArrayList<>();
                            if (file != null && file.exists()) {
                                lists.add("file://" + ImageUtils.relpaceJING(filePath));
                            } else {
                                lists.add(fileMessageBody.getRemoteUrl() + "");
                            }

                            Intent intent = new Intent(mContext, PhotoSeeAndSaveChatActivity.class);
                            intent.putExtra("photo_list", (Serializable) lists);
                            intent.putExtra("position", 0);
                            mContext.startActivity(intent);

                        }
                    });
                } else {
                    // Non-GIF files show name and size in a tappable box instead of a preview.
                    holder.ll_file_container.setVisibility(View.VISIBLE);
                    holder.sdv_gif.setVisibility(View.GONE);
                    holder.tv_file_name.setText(fileMessageBody.getFileName() + "");

                    holder.tv_file_size.setText(TextFormater.getDataSize(fileMessageBody.getFileSize()) + "");
                    holder.ll_file_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            File file = new File(filePath);
                            if (file != null && file.exists()) {
                                // An existing local file is opened by the SDK's
                                // FileUtils.openFile; otherwise the body is passed to
                                // ShowNormalFileActivity under "msgbody".
                                FileUtils.openFile(file, (Activity) mContext);
                            } else {
                                mContext.startActivity(new Intent(mContext, ShowNormalFileActivity.class).putExtra("msgbody", fileMessageBody));
                            }

                            // 把mesage变成已读
                            if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked
                                    && message.getChatType() != EMMessage.ChatType.GroupChat
                                    && message.getChatType() != EMMessage.ChatType.ChatRoom) {
                                // Tapping a received single-chat file sends the read receipt and
                                // marks it acked only if ackMessageRead does not throw.
                                try {
                                    EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                                    // 设为已读
                                    message.isAcked = true;
                                } catch (EaseMobException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
                }

                // The state label says downloaded or not downloaded by whether the local file
                // exists at bind time; it is not updated until the row binds again.
                String st1 = mContext.getResources().getString(R.string.Have_downloaded);
                String st2 = mContext.getResources().getString(R.string.Did_not_download);
                File file = new File(filePath);
                if (file != null && file.exists()) {
                    // 如果文件存在，则显示已下载
                    holder.tv_file_state.setText(st1);
                } else {
                    holder.tv_file_state.setText(st2);
                }
            }
        } else if (viewholder instanceof ItemFile_SendViewHolder) {
            final ItemFile_SendViewHolder holder = (ItemFile_SendViewHolder) viewholder;
            if (position == 0) {
                holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                holder.timestamp.setVisibility(View.VISIBLE);
            } else {
                // show time stamp if interval with last message is not close enough
                EMMessage prevMessage = getItem(position - 1);
                if (prevMessage == null || !DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    holder.timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    holder.timestamp.setVisibility(View.VISIBLE);
                } else {
                    holder.timestamp.setVisibility(View.GONE);
                }
            }
            holder.iv_userhead.setImageURI(Uri.parse(mheadimg + ""));
            holder.iv_userhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    intent.putExtra("uid", MyApplication.getInstance().getUid() + "");
                    mContext.startActivity(intent);
                }
            });
            if (holder.tv_ack != null) {
                if (message.isAcked) {
                    if (holder.tv_delivered != null) {
                        holder.tv_delivered.setVisibility(View.INVISIBLE);
                    }
                    holder.tv_ack.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_ack.setVisibility(View.INVISIBLE);
                    if (holder.tv_delivered != null) {
                        if (message.isDelivered) {
                            holder.tv_delivered.setVisibility(View.VISIBLE);
                        } else {
                            holder.tv_delivered.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            // Body of the file being sent; its local path drives both the GIF preview and the open
            // action.
            final NormalFileMessageBody fileMessageBody = (NormalFileMessageBody) message.getBody();
            final String filePath = fileMessageBody.getLocalUrl();
            // Same {width,height}.GIF naming and parsing as the received file row.
            if (fileMessageBody.getFileName().endsWith(".GIF")) {
                holder.ll_file_container.setVisibility(View.GONE);
                holder.fl_gif.setVisibility(View.VISIBLE);
                String filename = fileMessageBody.getFileName();
                filename = filename.replace("{", "");
                filename = filename.replace("}.GIF", "");

                int imagewidth = 0;
                int imageheight = 0;
                try {
                    imagewidth = Integer.parseInt(filename.split(",")[0]);
                    imageheight = Integer.parseInt(filename.split(",")[1].replace(" ", ""));
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                LogUtils.e("adapter", "width==>" + imagewidth + "==>height==>" + imageheight);

                // LinearLayout params here, which matches a GIF view whose parent in row_sent_file
                // is a LinearLayout.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imagewidth, imageheight);
                holder.sdv_gif.setLayoutParams(params);

                Uri uri;
                // A sent GIF is loaded from the local path whenever the path is set, with no
                // existence test, and from the remote URL only when the path is null.
                if (filePath != null) {
                    uri = Uri.parse("file://" + ImageUtils.relpaceJING(filePath));
                } else {
                    uri = Uri.parse(fileMessageBody.getRemoteUrl() + "");
                }
                // Progressive rendering is turned on here, so a partial image can be shown while
                // the file is still being read.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setAutoRotateEnabled(false).setProgressiveRenderingEnabled(true).build();
                PipelineDraweeControllerBuilder controllerBuilder = null;
                controllerBuilder = Fresco.newDraweeControllerBuilder();
                DraweeController draweeController = controllerBuilder.setImageRequest(imageRequest).setAutoPlayAnimations(true).setOldController(holder.sdv_gif.getController()).build();
                holder.sdv_gif.setController(draweeController);
                holder.sdv_gif.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The sent GIF's popup offers cancel and delete, with no save.
                        showPopWindow(holder.sdv_gif, conversation, message.getMsgId(), null, 2);
                        return true;
                    }
                });
                holder.sdv_gif.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> lists = new ArrayList<>();
                        if (filePath != null) {
                            lists.add("file://" + ImageUtils.relpaceJING(filePath));
                        } else {
                            lists.add(fileMessageBody.getRemoteUrl() + "");
                        }

                        Intent intent = new Intent(mContext, PhotoSeeAndSaveChatActivity.class);
                        intent.putExtra("photo_list", (Serializable) lists);
                        intent.putExtra("position", 0);
                        mContext.startActivity(intent);

                    }
                });
            } else {

                // Non-GIF sent files show name and size; the size comes from the body rather than
                // from the local file.
                holder.fl_gif.setVisibility(View.GONE);
                holder.ll_file_container.setVisibility(View.VISIBLE);
                holder.tv_file_name.setText(fileMessageBody.getFileName());
                holder.tv_file_size.setText(TextFormater.getDataSize(fileMessageBody.getFileSize()));
                holder.ll_file_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        File file = new File(filePath);
                        if (file != null && file.exists()) {
                            FileUtils.openFile(file, (Activity) mContext);
                        } else {
                            mContext.startActivity(new Intent(mContext, ShowNormalFileActivity.class).putExtra("msgbody", fileMessageBody));
                        }
                        holder.ll_file_container.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                Toast.makeText(mContext, "长按了", Toast.LENGTH_SHORT).show();
                                return true;
                            }
                        });
                    }
                });
            }
            // SUCCESS and FAIL hide the percentage with INVISIBLE, so its space stays in the row.
            switch (message.status) {
                case SUCCESS:
                    holder.pb_sending.setVisibility(View.GONE);
                    holder.percentage.setVisibility(View.INVISIBLE);
                    holder.msg_status.setVisibility(View.INVISIBLE);
                    break;
                case FAIL:
                    holder.pb_sending.setVisibility(View.GONE);
                    holder.percentage.setVisibility(View.INVISIBLE);
                    holder.msg_status.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    // Same per-message polling timer as the other uploads, keyed in timers by
                    // message id.
                    if (!timers.containsKey(message.getMsgId())) {
                        // set a timer
                        final Timer timer = new Timer();
                        timers.put(message.getMsgId(), timer);
                        TimerTask task = new TimerTask() {
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.pb_sending.setVisibility(View.VISIBLE);
                                        holder.percentage.setVisibility(View.VISIBLE);
                                        holder.percentage.setText(message.progress + "%");
                                        if (message.status == EMMessage.Status.SUCCESS) {
                                            holder.pb_sending.setVisibility(View.GONE);
                                            holder.percentage.setVisibility(View.INVISIBLE);
                                            // message sent successfully
                                            timer.cancel();
                                        } else if ((message.status == EMMessage.Status.FAIL)) {
                                            holder.pb_sending.setVisibility(View.GONE);
                                            holder.percentage.setVisibility(View.INVISIBLE);
                                            holder.msg_status.setVisibility(View.VISIBLE);
                                            Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                            timer.cancel();
                                        }

                                    }
                                });
                            }
                        };
                        // 每500毫秒刷新一次
                        timer.schedule(task, 0, 500);
                    }
                    break;
                default:
                    holder.msg_status.setVisibility(View.GONE);
                    holder.pb_sending.setVisibility(View.VISIBLE);
                    // Starts the upload; onSuccess only rebinds, while onError toasts by error
                    // code and then rebinds this position.
                    EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyItemChanged(position);
                                }
                            });

                        }

                        @Override
                        public void onError(int code, String error) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (message.getError() == -2001) {
                                        Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.error_send_invalid_content), Toast.LENGTH_SHORT).show();
                                    } else if (message.getError() == -2000) {
                                        Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.error_send_not_in_the_group), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                    }
                                    notifyItemChanged(position);
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }
                    });

                    break;
            }
        }
    }

    // MESSAGE_TYPE: 1 复制文字, 2 取消, 3 保存图片
    private void showPopWindow(View view, final EMConversation conversation, final String msgid, final Uri uri, final int MESSAGE_TYPE) {
        // Builds a full-width popup over the pressed view. The top button changes with
        // MESSAGE_TYPE; values other than 1, 2 and 3 behave like 2. The bottom button deletes the
        // message with msgid from the conversation.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.chat_popwindow_choose, null);
        TextView tv_copy = (TextView) contentView.findViewById(R.id.tv_copy);
        TextView tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);
        // The last argument makes the popup focusable, so it takes the back key and taps.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置popupwindow的背景
        ColorDrawable dw = new ColorDrawable(0);
        // Setting a background drawable, here a fully transparent colour, is what lets outside
        // taps close a PopupWindow on older Android versions.
        popupWindow.setBackgroundDrawable(dw);
        // 设置要显示的位置
        int[] location = new int[2];
        // Screen coordinates of the anchor, used for placing the popup.
        view.getLocationOnScreen(location);
        switch (MESSAGE_TYPE) {
            case 1:
                tv_copy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 点击了复制按钮
                        Toast.makeText(mContext, "点击了复制按钮", Toast.LENGTH_SHORT).show();
                        if (clipboardManager != null) {
                            try {
                                // The text is read again from the conversation by id rather than
                                // from the bound row; if the message is not a text message the
                                // cast throws, the exception is printed, and the clipboard is left
                                // as it was.
                                EMMessage msg = conversation.getMessage(msgid);
                                TextMessageBody txtvody = (TextMessageBody) msg.getBody();
                                // A null label is allowed for ClipData; + "" turns a null body
                                // into "null".
                                ClipData myClip = ClipData.newPlainText(null, txtvody.getMessage() + "");
                                clipboardManager.setPrimaryClip(myClip);
                                Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        popupWindow.dismiss();
                    }
                });
                break;
            case 2:
                tv_copy.setText("取消");
                tv_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                break;
            case 3:
                tv_copy.setText("保存");
                tv_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves the uri given by the caller; only callers using type 3 pass one.
                        toSaveImage(uri);
                        popupWindow.dismiss();
                    }
                });
                break;
            default:
                tv_copy.setText("取消");
                tv_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                break;
        }
        tv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击了删除按钮
                try {
                    // 删除单个数据
                    conversation.removeMessage(msgid);
                    // 刷新
                    handler.sendEmptyMessage(0);
                    // The literal 0 and 2 are HANDLER_MESSAGE_REFRESH_LIST and
                    // HANDLER_MESSAGE_SEEK_TO: the rebuild runs first, then the scroll.
                    // getItemCount is read now, before the rebuild, so the count still includes
                    // the removed message.
                    Message msg = handler.obtainMessage(2);
                    msg.arg1 = getItemCount() - 1;
                    handler.sendMessage(msg);
                    popupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Places the popup at the anchor's left edge and offsets the y position by the popup's
        // height.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
    }

    /**
     * Clickable span drawn in the paint's link colour without an underline. Its own onClick does
     * nothing, so the code that uses it overrides onClick, as the admin notice does.
     */
    private class NoLineClickSpan extends ClickableSpan {
        public NoLineClickSpan() {
        }

        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor); //设定文本颜色
            ds.setUnderlineText(false);  //去除下划线
        }
    }

    // 保存图片
    private void toSaveImage(Uri uri) {
        // Copies an image out of Fresco's main disk cache into AppConfig.SAVE_PATH, creating the
        // folder if needed. Nothing is written unless the encoded cache key for the uri is
        // present, so the image must already have been fetched through the pipeline with that same
        // uri.
        File saveFile = new File(AppConfig.SAVE_PATH);
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        // Encoded cache key for the request, the same kind of key the pipeline uses when it writes
        // the disk cache entry.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
        if (ImagePipelineFactory.getInstance().getMainDiskStorageCache().hasKey(cacheKey) == true) {
            // The main disk cache returns its entries as file-backed resources, which gives the
            // path of the cached file.
            File sourcefile = ((FileBinaryResource) ImagePipelineFactory.getInstance().getMainDiskStorageCache().getResource(cacheKey)).getFile();

            FileInputStream fis = null;
            try {
                // fis is used only to detect the format; reading the header consumes it, so the
                // copy opens a second stream on the same file.
                fis = new FileInputStream(sourcefile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            FileInputStream fin = null;
            FileOutputStream fout = null;
            try {
                ImageFormat imageFormat = ImageFormatChecker.getImageFormat(fis);
                File targetfile;
                // The extension follows the detected format and the name is the current time in
                // milliseconds, e.g. a GIF becomes SAVE_PATH + millis + ".gif"; formats other than
                // JPEG, PNG and GIF get .png. The name is appended with no separator, so SAVE_PATH
                // needs to end with one.
                switch (imageFormat) {
                    case JPEG:
                        targetfile = new File(AppConfig.SAVE_PATH + System.currentTimeMillis() + ".jpg");
                        break;
                    case PNG:
                        targetfile = new File(AppConfig.SAVE_PATH + System.currentTimeMillis() + ".png");
                        break;
                    case GIF:
                        targetfile = new File(AppConfig.SAVE_PATH + System.currentTimeMillis() + ".gif");
                        LogUtils.e("cacheFile==>", sourcefile.toString() + "");
                        break;
                    default:
                        targetfile = new File(AppConfig.SAVE_PATH + System.currentTimeMillis() + ".png");
                        break;
                }
                // saveFile now points at the new file, so the media scan below indexes the copy
                // and not the folder.
                saveFile = targetfile;
                fout = new FileOutputStream(targetfile);
                fin = new FileInputStream(sourcefile);
                copyFile(fin, fout);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The three streams are closed one by one, each in its own try, so a failure
                // closing one does not skip the others.
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Asks the media scanner to index the new file so it shows up in gallery apps.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(saveFile);
                mediaScanIntent.setData(contentUri);
                mContext.sendBroadcast(mediaScanIntent);
                Toast.makeText(mContext, "保存成功", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void copyFile(FileInputStream source, FileOutputStream target)

            throws IOException {

        // Copies in 1024-byte chunks until read returns -1, writing only the bytes read each time;
        // closing both streams is left to the caller.
        int len = -1;

        byte[] bt = new byte[1024];

        while ((len = source.read(bt)) != -1)

            target.write(bt, 0, len);

    }


    /**
     * Tap handler for location rows: opens BaiduMapActivity on the stored point with its address
     * and the open_from_chat_histore flag set.
     */
    class MapClickListener implements View.OnClickListener {

        LatLng location;
        String address;

        public MapClickListener(LatLng loc, String address) {
            location = loc;
            this.address = address;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, BaiduMapActivity.class);
            intent.putExtra("latitude", location.latitude);
            intent.putExtra("longitude", location.longitude);
            intent.putExtra("address", address);
            intent.putExtra("open_from_chat_histore", true);
            activity.startActivity(intent);
        }
    }

    /**
     * Made by a field initializer with no Looper argument, so it uses the looper of the thread
     * that builds the adapter; refresh, select-last and seek requests are handled there in the
     * order they were sent.
     */
    Handler handler = new Handler() {
        private void refreshList() {
            // 将会话中的消息复制到数组
            try {
                // Copies the conversation's messages into a fresh array sized from the same list,
                // then notifyDataSetChanged rebinds the visible rows. If anything throws before
                // the assignment, the exception is printed and the old array stays.
                messages = (EMMessage[]) conversation.getAllMessages().toArray(new EMMessage[conversation.getAllMessages().size()]);

                for (int i = 0; i < messages.length; i++) {
                    conversation.getMessage(i);
                }
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshList();
                    break;
                case HANDLER_MESSAGE_SELECT_LAST:
                    try {
                        // Scrolling works only when the adapter's activity is a ChatActivity,
                        // whose getListView supplies the LinearLayoutManager.
                        if (activity instanceof ChatActivity) {
                            LinearLayoutManager lv = ((ChatActivity) activity).getListView();
                            // An empty array gives no scroll, since messages.length - 1 would be
                            // -1.
                            if (messages.length > 0) {
                                lv.scrollToPosition(messages.length - 1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_MESSAGE_SEEK_TO:
                    try {
                        // Scrolls to arg1 as sent; the position is not checked against the array
                        // length here.
                        int position = message.arg1;
                        if (activity instanceof ChatActivity) {
                            LinearLayoutManager lv = ((ChatActivity) activity).getListView();
                            lv.scrollToPosition(position);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                default:
                    break;
            }
        }
    };


    /**
     * Views of a received text row; received robot-menu messages use it too.
     */
    static class ItemTxt_ReceivedViewHolder extends RecyclerView.ViewHolder{
        TextView timestamp;
        SimpleDraweeView iv_userhead;
        TextView tv_chatcontent;
        RelativeLayout row_recv_pic;
        public ItemTxt_ReceivedViewHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            iv_userhead = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            tv_chatcontent = (TextView) itemView.findViewById(R.id.tv_chatcontent);
            row_recv_pic = (RelativeLayout) itemView.findViewById(R.id.row_recv_pic);
        }
    }

    /**
     * Views of a sent text row, also used for sent robot-menu messages; tv_delivered may be null
     * when the layout lacks it, and the bind checks for that.
     */
    static class ItemTxt_SendViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView iv_userhead;
        TextView tv_chatcontent;
        ImageView msg_status;
        TextView tv_ack;
        TextView tv_delivered;
        ProgressBar pb_sending;

        public ItemTxt_SendViewHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            iv_userhead = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            tv_chatcontent = (TextView) itemView.findViewById(R.id.tv_chatcontent);
            msg_status = (ImageView) itemView.findViewById(R.id.msg_status);
            tv_ack = (TextView) itemView.findViewById(R.id.tv_ack);
            tv_delivered = (TextView) itemView.findViewById(R.id.tv_delivered);
            pb_sending = (ProgressBar) itemView.findViewById(R.id.pb_sending);
        }
    }


    /**
     * Views of a received image row; the bind fills the timestamp, avatar and picture and tags the
     * progress bar.
     */
    static class ItemImage_ReceivedViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView iv_userhead;
        SimpleDraweeView iv_receive_Picture;
        ProgressBar progressBar;
        TextView percentage;

        public ItemImage_ReceivedViewHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            iv_userhead = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            iv_receive_Picture = (SimpleDraweeView) itemView.findViewById(R.id.iv_receive_Picture);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            percentage = (TextView) itemView.findViewById(R.id.percentage);
        }
    }

    /**
     * rel_picture is the LinearLayout with id rl_picture; the sent-image bind sets its gravity or
     * its size depending on which file was found.
     */
    static class ItemImage_SendViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView sdv_picture_head;
        LinearLayout rel_picture;
        SimpleDraweeView iv_sendPicture;
        ProgressBar progressBar;
        TextView percentage;
        ImageView msg_status;
        TextView tv_ack;
        TextView tv_delivered;

        public ItemImage_SendViewHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            sdv_picture_head = (SimpleDraweeView) itemView.findViewById(R.id.sdv_picture_head);
            rel_picture = (LinearLayout) itemView.findViewById(R.id.rl_picture);
            iv_sendPicture = (SimpleDraweeView) itemView.findViewById(R.id.iv_sendPicture);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            percentage = (TextView) itemView.findViewById(R.id.percentage);
            msg_status = (ImageView) itemView.findViewById(R.id.msg_status);
            tv_ack = (TextView) itemView.findViewById(R.id.tv_ack);
            tv_delivered = (TextView) itemView.findViewById(R.id.tv_delivered);
        }
    }

    /**
     * Views of a received location row; rel_location takes the tap and long press, tv_location
     * shows the address.
     */
    static class ItemLocation_ReceivedViewHolder extends RecyclerView.ViewHolder {

        TextView timestamp;
        SimpleDraweeView iv_userhead;
        TextView tv_location;
        RelativeLayout rel_location;

        public ItemLocation_ReceivedViewHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            iv_userhead = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            tv_location = (TextView) itemView.findViewById(R.id.tv_location);
            rel_location = (RelativeLayout) itemView.findViewById(R.id.rel_location);
        }
    }


    /**
     * Views of a sent location row, with status icon, spinner and the read and delivered labels.
     */
    static class ItemLocation_SendViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView iv_userhead;
        TextView tv_location;
        ImageView msg_status;
        TextView tv_ack;
        TextView tv_delivered;
        ProgressBar pb_sending;
        RelativeLayout rel_location;

        public ItemLocation_SendViewHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            iv_userhead = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            tv_location = (TextView) itemView.findViewById(R.id.tv_location);
            msg_status = (ImageView) itemView.findViewById(R.id.msg_status);
            tv_ack = (TextView) itemView.findViewById(R.id.tv_ack);
            tv_delivered = (TextView) itemView.findViewById(R.id.tv_delivered);
            pb_sending = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            rel_location = (RelativeLayout) itemView.findViewById(R.id.rel_location);
        }
    }


    /**
     * Views of a received voice row; iv_unread_voice is the dot shown until the voice message has
     * been listened to.
     */
    static class ItemVoice_ReceivedViewHolder extends RecyclerView.ViewHolder {

        TextView timestamp;
        SimpleDraweeView iv_userhead;
        RelativeLayout ll_voice;
        ImageView iv_voice;
        TextView tv_length;
        ImageView iv_unread_voice;
        ProgressBar pb_sending;

        public ItemVoice_ReceivedViewHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            iv_userhead = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            ll_voice = (RelativeLayout) itemView.findViewById(R.id.ll_voice);
            iv_voice = (ImageView) itemView.findViewById(R.id.iv_voice);
            tv_length = (TextView) itemView.findViewById(R.id.tv_length);
            iv_unread_voice = (ImageView) itemView.findViewById(R.id.iv_unread_voice);
            pb_sending = (ProgressBar) itemView.findViewById(R.id.pb_sending);
        }
    }


    /**
     * Views of a sent voice row; msg_status doubles as the status icon and the second view passed
     * to the play handler.
     */
    static class ItemVoice_SendViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView iv_userhead;
        RelativeLayout ll_voice;
        ImageView iv_voice;
        TextView tv_length;
        ImageView msg_status;
        TextView tv_ack;
        TextView tv_delivered;
        ProgressBar pb_sending;

        public ItemVoice_SendViewHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            iv_userhead = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            ll_voice = (RelativeLayout) itemView.findViewById(R.id.ll_voice);
            iv_voice = (ImageView) itemView.findViewById(R.id.iv_voice);
            tv_length = (TextView) itemView.findViewById(R.id.tv_length);
            msg_status = (ImageView) itemView.findViewById(R.id.msg_status);
            tv_ack = (TextView) itemView.findViewById(R.id.tv_ack);
            tv_delivered = (TextView) itemView.findViewById(R.id.tv_delivered);
            pb_sending = (ProgressBar) itemView.findViewById(R.id.pb_sending);
        }
    }


    /**
     * Views of a received video row; chatting_content_iv shows the thumbnail and, once it is
     * cached, starts playback on tap.
     */
    static class ItemVideo_ReceivedViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView iv_userhead;
        ImageView chatting_content_iv;
        TextView chatting_size_iv;
        TextView chatting_length_iv;
        ImageView chatting_status_btn;

        public ItemVideo_ReceivedViewHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            iv_userhead = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            chatting_content_iv = (ImageView) itemView.findViewById(R.id.chatting_content_iv);
            chatting_size_iv = (TextView) itemView.findViewById(R.id.chatting_size_iv);
            chatting_length_iv = (TextView) itemView.findViewById(R.id.chatting_length_iv);
            chatting_status_btn = (ImageView) itemView.findViewById(R.id.chatting_status_btn);
        }
    }

    /**
     * Views of a sent video row, with upload progress, percentage and the read and delivered
     * labels.
     */
    static class ItemVideo_SendViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView iv_userhead;
        ImageView chatting_content_iv;
        TextView chatting_size_iv;
        TextView chatting_length_iv;
        ImageView chatting_status_btn;
        ProgressBar progressBar;
        TextView percentage;
        ImageView msg_status;
        TextView tv_ack;
        TextView tv_delivered;

        public ItemVideo_SendViewHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            iv_userhead = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            chatting_content_iv = (ImageView) itemView.findViewById(R.id.chatting_content_iv);
            chatting_size_iv = (TextView) itemView.findViewById(R.id.chatting_size_iv);
            chatting_length_iv = (TextView) itemView.findViewById(R.id.chatting_length_iv);
            chatting_status_btn = (ImageView) itemView.findViewById(R.id.chatting_status_btn);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            percentage = (TextView) itemView.findViewById(R.id.percentage);
            msg_status = (ImageView) itemView.findViewById(R.id.msg_status);
            tv_ack = (TextView) itemView.findViewById(R.id.tv_ack);
            tv_delivered = (TextView) itemView.findViewById(R.id.tv_delivered);
        }
    }


    /**
     * Views of a received file row; sdv_gif shows GIF previews, and ll_file_container shows name,
     * size and state for other files.
     */
    static class ItemFile_ReceivedViewHolder extends RecyclerView.ViewHolder {

        TextView timestamp;
        SimpleDraweeView iv_userhead;
        LinearLayout ll_file_container;
        TextView tv_file_name;
        TextView tv_file_size;
        TextView tv_file_state;
        ProgressBar pb_sending;
        SimpleDraweeView sdv_gif;

        public ItemFile_ReceivedViewHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            iv_userhead = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            ll_file_container = (LinearLayout) itemView.findViewById(R.id.ll_file_container);
            tv_file_name = (TextView) itemView.findViewById(R.id.tv_file_name);
            tv_file_size = (TextView) itemView.findViewById(R.id.tv_file_size);
            tv_file_state = (TextView) itemView.findViewById(R.id.tv_file_state);
            pb_sending = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            sdv_gif = (SimpleDraweeView) itemView.findViewById(R.id.sdv_gif);
        }
    }

    /**
     * Views of a sent file row; fl_gif wraps the GIF preview and is hidden for other files.
     */
    static class ItemFile_SendViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView iv_userhead;
        LinearLayout ll_file_container;
        TextView tv_file_name;
        TextView tv_file_size;
        TextView tv_file_state;
        ImageView msg_status;
        TextView tv_ack;
        TextView tv_delivered;
        ProgressBar pb_sending;
        TextView percentage;
        LinearLayout fl_gif;
        SimpleDraweeView sdv_gif;

        public ItemFile_SendViewHolder(View itemView) {
            super(itemView);

            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            iv_userhead = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            ll_file_container = (LinearLayout) itemView.findViewById(R.id.ll_file_container);
            tv_file_name = (TextView) itemView.findViewById(R.id.tv_file_name);
            tv_file_size = (TextView) itemView.findViewById(R.id.tv_file_size);
            tv_file_state = (TextView) itemView.findViewById(R.id.tv_file_state);
            msg_status = (ImageView) itemView.findViewById(R.id.msg_status);
            tv_ack = (TextView) itemView.findViewById(R.id.tv_ack);
            tv_delivered = (TextView) itemView.findViewById(R.id.tv_delivered);
            pb_sending = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            percentage = (TextView) itemView.findViewById(R.id.percentage);
            fl_gif = (LinearLayout) itemView.findViewById(R.id.fl_gif);
            sdv_gif = (SimpleDraweeView) itemView.findViewById(R.id.sdv_gif);

        }
    }


    /**
     * Views of a received call record, used for both voice and video calls.
     */
    static class ItemVoice_Call_ReceivedViewHolder extends RecyclerView.ViewHolder {

        TextView timestamp;
        SimpleDraweeView iv_userhead;
        TextView tv_chatcontent;

        public ItemVoice_Call_ReceivedViewHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            iv_userhead = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            tv_chatcontent = (TextView) itemView.findViewById(R.id.tv_chatcontent);
        }
    }

    /**
     * Views of a sent call record, used for both voice and video calls; it has a read label but no
     * delivered label.
     */
    static class ItemVoice_Call_SendViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView iv_userhead;
        TextView tv_chatcontent;
        ImageView msg_status;
        TextView tv_ack;

        public ItemVoice_Call_SendViewHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            iv_userhead = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            tv_chatcontent = (TextView) itemView.findViewById(R.id.tv_chatcontent);
            msg_status = (ImageView) itemView.findViewById(R.id.msg_status);
            tv_ack = (TextView) itemView.findViewById(R.id.tv_ack);
        }
    }


    static class ItemVideo_Call_ReceivedViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView iv_userhead;
        TextView tv_chatcontent;

        public ItemVideo_Call_ReceivedViewHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            iv_userhead = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            tv_chatcontent = (TextView) itemView.findViewById(R.id.tv_chatcontent);
        }
    }

    static class ItemVideo_Call_SendViewHolder extends RecyclerView.ViewHolder {

        TextView timestamp;
        SimpleDraweeView iv_userhead;
        TextView tv_chatcontent;
        ImageView msg_status;
        TextView tv_ack;

        public ItemVideo_Call_SendViewHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            iv_userhead = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            tv_chatcontent = (TextView) itemView.findViewById(R.id.tv_chatcontent);
            msg_status = (ImageView) itemView.findViewById(R.id.msg_status);
            tv_ack = (TextView) itemView.findViewById(R.id.tv_ack);
        }
    }


}
