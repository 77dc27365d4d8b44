/*
 * Replacement of the EaseMob 2.x chat SDK (com.easemob): a local chat store inside the app's
 * process, not a cloud service. EMChatOptions keeps the chat settings that are set (speaker for
 * voice messages, notification by sound and by vibration); EMChatManager holds the current one.
 * The store itself plays no sound: the getters are read by whoever alerts the user (the app's
 * notifier) or plays voice messages.
 */
package com.easemob.chat;

public class EMChatOptions {

    private boolean useSpeaker = true;
    private boolean noticedByVibrate = true;
    private boolean noticeBySound = true;

    public void setUseSpeaker(boolean useSpeaker) {
        this.useSpeaker = useSpeaker;
    }

    public boolean getUseSpeaker() {
        return useSpeaker;
    }

    public void setNoticedByVibrate(boolean noticedByVibrate) {
        this.noticedByVibrate = noticedByVibrate;
    }

    public boolean getNoticedByVibrate() {
        return noticedByVibrate;
    }

    public void setNoticeBySound(boolean noticeBySound) {
        this.noticeBySound = noticeBySound;
    }

    public boolean getNoticedBySound() {
        return noticeBySound;
    }
}
