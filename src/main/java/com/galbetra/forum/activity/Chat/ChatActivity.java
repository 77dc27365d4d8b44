/*
 * Runs a one-to-one chat screen. init checks the peer id and the login state, loads the
 * conversation and wires the listeners. Text, picture, camera, location and voice input each build
 * an EMMessage and pass it to sendMessage, which tags it, adds it to the conversation and
 * refreshes the adapter. Voice recording shares the recorder, voiceFile and recordStartTime
 * between startRecording and stopRecording. From onResume to onStop the screen is registered for
 * new-message events and pushed on EaseHXSDKHelper's activity list.
 */
package com.galbetra.forum.activity.Chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.EaseHXSDKHelper;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Chat.adapter.ChatActivityAdapter;
import com.galbetra.forum.activity.Chat.adapter.VoicePlayClickListener;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.photo.PhotoActivity;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.easemob.applib.controller.HXSDKHelper;
import com.galbetra.forum.event.chat.UpdateUnreadLabelEvent;
import com.galbetra.forum.util.FileUtils;
import com.galbetra.forum.util.StaticUtil;
import com.galbetra.forum.util.StringUtils;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面：与一个用户的会话（extras "uid"、"nickname"、"headimagename"）。消息由 ChatActivityAdapter
 * 显示；新消息（状态 CREATE）加入会话后，adapter 显示它时经 EMChatManager 发出。可发送文字、图片
 * （相册 PhotoActivity 或相机）、位置（BaiduMapActivity）和语音；顶栏"详情"打开 ChatDetailActivity。
 */
public class ChatActivity extends BaseActivity implements EMEventListener {

    /**
     * These are distinct request codes, so onActivityResult and onRequestPermissionsResult can
     * tell which request a reply belongs to.
     */
    private static final int REQUEST_CODE_SELECT_PHOTO = 0x301;
    private static final int REQUEST_CODE_CAMERA = 0x302;
    private static final int REQUEST_CODE_LOCATION = 0x303;
    private static final int REQUEST_CODE_RECORD_AUDIO = 0x304;

    @Bind(R.id.tool_bar)
    Toolbar tool_bar;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.rl_chat_detail)
    RelativeLayout rl_chat_detail;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.tv_recording_hint)
    TextView tv_recording_hint;
    @Bind(R.id.tv_voice_mode)
    TextView tv_voice_mode;
    @Bind(R.id.et_sendmessage)
    EditText et_sendmessage;
    @Bind(R.id.btn_press_to_speak)
    TextView btn_press_to_speak;
    @Bind(R.id.tv_more)
    TextView tv_more;
    @Bind(R.id.btn_send)
    Button btn_send;
    @Bind(R.id.ll_more)
    LinearLayout ll_more;
    @Bind(R.id.tv_picture)
    TextView tv_picture;
    @Bind(R.id.tv_camera)
    TextView tv_camera;
    @Bind(R.id.tv_location)
    TextView tv_location;

    /**
     * 正在播放的语音消息的 id（没有播放时为 null），由 VoicePlayClickListener 设置，adapter 据此显示播放动画。
     */
    public String playMsgId;

    /**
     * The peer's id from the extras. It is the recipient of every sent message, the sender
     * compared in onEvent, and part of each voice file name.
     */
    private String uid;
    private String nickname;
    private String headimg;
    private String myHeadimg;
    private EMConversation conversation;
    private ChatActivityAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private InputMethodManager inputMethodManager;
    /**
     * Set just before the camera is launched and read back in onActivityResult.
     */
    private String cameraFilePath;
    /**
     * Non-null only between a successful start and stopRecording or releaseRecorder. Both
     * stopRecording and onPause use it to tell whether a recording is in progress.
     */
    private MediaRecorder recorder;
    private File voiceFile;
    /**
     * The millisecond clock reading taken when recording actually started. stopRecording subtracts
     * it to get the length.
     */
    private long recordStartTime;

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        setSlidrCanBack();
        uid = getIntent().getStringExtra(StaticUtil.ChatActivity.UID);
        nickname = getIntent().getStringExtra(StaticUtil.ChatActivity.USERNAME);
        headimg = getIntent().getStringExtra(StaticUtil.ChatActivity.ToHeadImageName);
        // Without a peer id there is no conversation to open. Returning here skips all setup,
        // which leaves adapter null; onResume and onPause check for that.
        if (StringUtils.isEmpty(uid)) {
            finish();
            return;
        }
        // Logged-out users are sent to LoginActivity, and this screen closes with the same early
        // return.
        if (!MyApplication.getInstance().isLogin()) {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
            return;
        }
        myHeadimg = "" + MyApplication.getInstance().getUserDataEntity().getFaceurl();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Removes the toolbar's default start and end insets, so the custom bar content reaches
        // both edges.
        tool_bar.setContentInsetsAbsolute(0, 0);
        tv_title.setText("" + nickname);

        conversation = EMChatManager.getInstance().getConversation(uid);
        // Opening the chat marks every message in it as read. The unread count is then refreshed
        // elsewhere through the event posted in onPause.
        conversation.markAllMessagesAsRead();

        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ChatActivityAdapter(this, uid, headimg, myHeadimg);
        recyclerView.setAdapter(adapter);
        // Same call that sendMessage and onEvent make after the conversation changes.
        adapter.refreshSelectLast();

        initListener();
    }

    /**
     * 聊天列表的 LayoutManager，adapter 用它滚动到最后一条或指定的消息。
     */
    public LinearLayoutManager getListView() {
        return linearLayoutManager;
    }

    private void initListener() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_chat_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChatDetailActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("headimg", "" + headimg);
                startActivity(intent);
            }
        });
        // Any touch on the list hides the keyboard and the more panel. Returning false lets the
        // list still handle the touch, so scrolling works.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                ll_more.setVisibility(View.GONE);
                return false;
            }
        });
        et_sendmessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 有文字时显示发送按钮，否则显示"更多"
                if (StringUtils.isEmpty(s.toString().trim())) {
                    btn_send.setVisibility(View.GONE);
                    tv_more.setVisibility(View.VISIBLE);
                } else {
                    btn_send.setVisibility(View.VISIBLE);
                    tv_more.setVisibility(View.GONE);
                }
            }
        });
        et_sendmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_more.setVisibility(View.GONE);
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_sendmessage.getText().toString();
                // The emptiness check uses the trimmed text, but the untrimmed content is what
                // gets sent, so leading and trailing spaces are kept.
                if (!StringUtils.isEmpty(content.trim())) {
                    sendText(content);
                    et_sendmessage.setText("");
                }
            }
        });
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Toggles the more panel. The keyboard is hidden first so the two do not share the
                // screen.
                ll_more.setVisibility(ll_more.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        tv_voice_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_more.setVisibility(View.GONE);
                // Switches between the text box and the hold-to-talk button. Hiding the keyboard
                // only on the way into voice mode keeps it from covering the talk button.
                if (btn_press_to_speak.getVisibility() == View.VISIBLE) {
                    btn_press_to_speak.setVisibility(View.GONE);
                    et_sendmessage.setVisibility(View.VISIBLE);
                    tv_voice_mode.setText("语音");
                } else {
                    hideKeyboard();
                    et_sendmessage.setVisibility(View.GONE);
                    btn_press_to_speak.setVisibility(View.VISIBLE);
                    tv_voice_mode.setText("键盘");
                }
            }
        });
        btn_press_to_speak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // If the permission is missing, the request is made and false is returned.
                        // The view then receives no more events from this gesture, so the user
                        // must press again once permission is granted.
                        if (!checkRecordPermission()) {
                            return false;
                        }
                        startRecording();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // 手指移出按钮上方即松开取消
                        tv_recording_hint.setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Releasing above the button cancels the recording; releasing on or below
                        // it sends the voice message.
                        stopRecording(event.getY() < 0);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture always discards the recording.
                        stopRecording(true);
                        return true;
                    default:
                        return false;
                }
            }
        });
        tv_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选图界面把选中的路径放在 MyApplication 的已选图片中，先清空旧的选择
                MyApplication.removemSeletedImg();
                startActivityForResult(new Intent(mContext, PhotoActivity.class), REQUEST_CODE_SELECT_PHOTO);
            }
        });
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicFromCamera();
            }
        });
        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, BaiduMapActivity.class), REQUEST_CODE_LOCATION);
            }
        });
    }

    private void selectPicFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture, so there is
        // nothing to launch.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(mContext, "没有系统相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // The path is kept in a field because, with EXTRA_OUTPUT set, the camera's result intent
        // need not carry the image. The result handler needs this path to find the photo.
        cameraFilePath = FileUtils.createTmpFile(this).getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFilePath)));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return here, leaving the more panel as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        ll_more.setVisibility(View.GONE);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_PHOTO:
                // The selection is copied before being cleared, so the loop runs over a snapshot.
                // Three chosen paths become three separate image messages, in selection order.
                List<String> paths = new ArrayList<>(MyApplication.getmSeletedImg());
                MyApplication.removemSeletedImg();
                for (String path : paths) {
                    sendPicture(path);
                }
                break;
            case REQUEST_CODE_CAMERA:
                // Sends nothing if no capture path was recorded.
                if (cameraFilePath != null) {
                    sendPicture(cameraFilePath);
                }
                break;
            case REQUEST_CODE_LOCATION:
                if (data != null) {
                    String address = data.getStringExtra("address");
                    if (StringUtils.isEmpty(address)) {
                        Toast.makeText(mContext, "无法获取到您的位置信息", Toast.LENGTH_SHORT).show();
                    } else {
                        // Missing coordinate extras default to 0. A result without an address
                        // shows a toast instead of sending.
                        sendLocation(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0), address);
                    }
                }
                break;
        }
    }

    private void sendText(String content) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(content));
        sendMessage(message);
    }

    private void sendPicture(String filePath) {
        File file = new File(filePath);
        // A missing file shows a toast and creates no message, so the other selected pictures are
        // still sent.
        if (!file.exists()) {
            Toast.makeText(mContext, "图片不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        message.addBody(new ImageMessageBody(file));
        sendMessage(message);
    }

    private void sendLocation(double latitude, double longitude, String address) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
        message.addBody(new LocationMessageBody(address, latitude, longitude));
        sendMessage(message);
    }

    private void sendVoice(File file, int length) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        message.addBody(new VoiceMessageBody(file, length));
        sendMessage(message);
    }

    /**
     * 新消息带上双方的昵称和头像（会话列表据此显示），加入会话后刷新列表；adapter 显示这条状态为 CREATE
     * 的消息时把它发出。
     */
    private void sendMessage(EMMessage message) {
        // Each message is addressed to uid. The sender's name and head image and the peer's
        // nickname and head image travel as message attributes.
        message.setReceipt(uid);
        message.setAttribute(StaticUtil.Chat.ATTRIBUTE_FROM_USERNAME, "" + MyApplication.getInstance().getUserName());
        message.setAttribute(StaticUtil.Chat.ATTRIBUTE_FROM_HEAD_IMG, myHeadimg);
        message.setAttribute("to", "" + nickname);
        message.setAttribute("theadimg", "" + headimg);
        conversation.addMessage(message);
        adapter.refreshSelectLast();
    }

    private boolean checkRecordPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous; its answer arrives in onRequestPermissionsResult. That
        // handler only reports a denial and does not start recording.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_RECORD_AUDIO);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_RECORD_AUDIO
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
        }
    }

    private void startRecording() {
        // Voice files go under the app's private files directory. mkdirs returning false when the
        // folder already exists is harmless.
        File dir = new File(getFilesDir(), "voice");
        dir.mkdirs();
        // The file name is the peer id, an underscore, the current millisecond time and .amr, so
        // each recording gets its own file.
        voiceFile = new File(dir, uid + "_" + System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            // prepare must come before start. If any step throws, the recorder is released and set
            // to null, so a later stopRecording returns at once.
            recorder.prepare();
            recorder.start();
            // The timer starts only after start() succeeds, so a failed start never leaves a stale
            // time.
            recordStartTime = System.currentTimeMillis();
            btn_press_to_speak.setText("松开 结束");
            tv_recording_hint.setText("手指上滑，取消发送");
            tv_recording_hint.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            Toast.makeText(mContext, "录音失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 结束录音：取消或不足 1 秒时删除录音，否则作为语音消息发出（长度以秒计）。
     */
    private void stopRecording(boolean cancel) {
        // Returns when no recording is running, such as after a failed start or a second stop, so
        // a repeated call is harmless.
        if (recorder == null) {
            return;
        }
        btn_press_to_speak.setText("按住 说话");
        tv_recording_hint.setVisibility(View.GONE);
        // Integer division truncates: 1999 ms gives 1 second and is sent, while 999 ms gives 0 and
        // is discarded below.
        int length = (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音过短时 stop() 失败，文件里没有有效数据
            recorded = false;
        }
        releaseRecorder();
        // The file is deleted whenever the recording is cancelled, stop() failed, the length is
        // under one second, or the file is missing.
        if (cancel || !recorded || length < 1 || !voiceFile.exists()) {
            voiceFile.delete();
            // A deliberate cancel is silent; only the other discard cases show the "too short"
            // toast.
            if (!cancel) {
                Toast.makeText(mContext, "录音时间太短", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        sendVoice(voiceFile, length);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // After release the recorder cannot be reused, so the field is cleared and the next
            // recording builds a new one.
            recorder.release();
            recorder = null;
        }
    }

    private void hideKeyboard() {
        // Nothing is hidden when no view has focus.
        if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 收到新消息：是本会话的就刷新列表（显示时标为已读），其他会话的交给 notifier 提醒。
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        // Only EventNewMessage is registered in onResume, but the type is checked anyway before
        // the data is cast to EMMessage.
        if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
            EMMessage message = (EMMessage) event.getData();
            // Messages from this peer refresh the list. Messages from anyone else are passed to
            // the notifier, since this screen only shows one conversation.
            if (uid.equals(message.getFrom())) {
                adapter.refreshSelectLast();
            } else {
                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is null when init returned early, so registration is skipped for a screen that
        // is about to close.
        if (adapter != null) {
            // 从聊天详情回来时记录可能已被清空
            adapter.refresh();
            // This registration is undone by unregisterEventListener in onStop.
            EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage});
            ((EaseHXSDKHelper) EaseHXSDKHelper.getInstance()).pushActivity(this);
            HXSDKHelper.getInstance().getNotifier().reset();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The currently playing voice message is tracked in static fields of
        // VoicePlayClickListener, so playback is stopped when the screen leaves the front.
        if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }
        if (recorder != null) {
            // A recording still in progress when the screen pauses is discarded as cancelled,
            // never sent.
            stopRecording(true);
        }
        if (adapter != null) {
            // Posts on the app bus so subscribers can refresh the unread-message label after
            // messages here were read.
            MyApplication.getBus().post(new UpdateUnreadLabelEvent());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Undoes the listener registration and the activity push made in onResume.
        EMChatManager.getInstance().unregisterEventListener(this);
        ((EaseHXSDKHelper) EaseHXSDKHelper.getInstance()).popActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open more panel first, and only a second press leaves the chat.
        if (ll_more.getVisibility() == View.VISIBLE) {
            ll_more.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
}
