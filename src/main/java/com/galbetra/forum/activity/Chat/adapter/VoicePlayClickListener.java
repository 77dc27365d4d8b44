/*
 * Plays the local file of a voice message when its view is tapped. At most one plays at a time
 * because state is static: isPlaying and currentPlayListener point at the instance that owns the
 * MediaPlayer, and ChatActivity.playMsgId names its message. onClick stops any playback through
 * that owner and starts its own only if a different message was playing. playVoice sets all shared
 * state only after prepare succeeds. stopPlayVoice runs on a tap or on completion, undoes that
 * state and rebinds the whole list.
 */
package com.galbetra.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.Chat.ChatActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;

/**
 * 点击语音消息：播放（再点同一条则停止），同一时间只放一条；播放时图标显示动画，并把消息 id 记在
 * ChatActivity.playMsgId 上。收到的语音放过后标为已听（隐藏未读标记）并发送已读回执。
 * 按聊天设置用扬声器或听筒播放。
 */
public class VoicePlayClickListener implements View.OnClickListener {

    /**
     * Shared by all instances: true from a successful start until stopPlayVoice runs on the owning
     * listener.
     */
    public static boolean isPlaying = false;
    /**
     * Only this instance holds the playing MediaPlayer, so other listeners must stop playback
     * through it.
     */
    public static VoicePlayClickListener currentPlayListener = null;

    private EMMessage message;
    private VoiceMessageBody voiceBody;
    private ImageView voiceIconView;
    private ImageView iv_read_status;
    private ChatActivityAdapter adapter;
    private Activity activity;
    private String username;
    private MediaPlayer mediaPlayer;
    private AnimationDrawable voiceAnimation;

    /**
     * @param iv_read_status 收到的语音的未读标记（发出的语音传入的是发送状态图标，不会改动）
     * @param username       会话对方，收到的语音向他发送已读回执
     */
    public VoicePlayClickListener(EMMessage message, ImageView v, ImageView iv_read_status, ChatActivityAdapter adapter, Activity activity, String username) {
        this.message = message;
        this.voiceBody = (VoiceMessageBody) message.getBody();
        this.voiceIconView = v;
        this.iv_read_status = iv_read_status;
        this.adapter = adapter;
        this.activity = activity;
        this.username = username;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying && currentPlayListener != null) {
            // Read before stopping, because stopPlayVoice clears playMsgId; when it matches, this
            // tap only stops playback.
            boolean same = activity instanceof ChatActivity && message.getMsgId().equals(((ChatActivity) activity).playMsgId);
            currentPlayListener.stopPlayVoice();
            if (same) {
                return;
            }
        }
        playVoice(voiceBody.getLocalUrl());
    }

    public void stopPlayVoice() {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
        // Replaces the AnimationDrawable set by showAnimation with the still icon for the
        // message's direction.
        voiceIconView.setImageResource(message.direct == EMMessage.Direct.RECEIVE ? R.mipmap.chatfrom_voice_playing : R.mipmap.chatto_voice_playing);
        // Nulling the player after release stops a second stopPlayVoice call from touching a
        // released player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        currentPlayListener = null;
        if (activity instanceof ChatActivity) {
            ((ChatActivity) activity).playMsgId = null;
        }
        // Rebinds every row after playMsgId has been cleared.
        adapter.notifyDataSetChanged();
    }

    private void playVoice(String filePath) {
        // A null or missing file only shows a toast; nothing shared is set.
        if (filePath == null || !new File(filePath).exists()) {
            Toast.makeText(activity, "语音文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        // Speaker: normal mode, speakerphone on and the music stream. Otherwise in-communication
        // mode and the voice-call stream send sound to the earpiece.
        if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
        try {
            mediaPlayer.setDataSource(filePath);
            // Synchronous prepare: a bad file throws here, before any shared state is set, and the
            // exception is only printed.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                }
            });
            // Set after prepare succeeds, so a file that fails to load never leaves isPlaying
            // true.
            isPlaying = true;
            currentPlayListener = this;
            if (activity instanceof ChatActivity) {
                ((ChatActivity) activity).playMsgId = message.getMsgId();
            }
            mediaPlayer.start();
            showAnimation();

            if (message.direct == EMMessage.Direct.RECEIVE) {
                if (!message.isListened()) {
                    message.setListened(true);
                    if (iv_read_status != null) {
                        iv_read_status.setVisibility(View.INVISIBLE);
                    }
                }
                // isAcked keeps the read receipt to one send per message, even when the message is
                // replayed.
                if (!message.isAcked) {
                    message.isAcked = true;
                    EMChatManager.getInstance().ackMessageRead(username, message.getMsgId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAnimation() {
        voiceIconView.setImageDrawable(ContextCompat.getDrawable(activity,
                message.direct == EMMessage.Direct.RECEIVE ? R.drawable.voice_from_icon : R.drawable.voice_to_icon));
        // The cast requires voice_from_icon and voice_to_icon to be AnimationDrawables; the field
        // keeps it so stopPlayVoice can stop it.
        voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
        voiceAnimation.start();
    }
}
