/*
 * Bundles a target user id, nickname, avatar, reward text, an int[] step and a default reply, all
 * set once in the constructor. The array is stored and returned by reference, so writing to
 * getStep()[0] changes the event for every holder. A null step is kept as null.
 */
package com.galbetra.forum.event.reward;

public class RewardEvent {
    private int userId;
    private String nickname;
    private String avatar;
    private String rewardText;
    private int[] step;
    private String defaultReply;

    public RewardEvent(int userId, String nickname, String avatar, String rewardText, int[] step, String defaultReply) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.rewardText = rewardText;
        this.step = step;
        this.defaultReply = defaultReply;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRewardText() {
        return rewardText;
    }

    public int[] getStep() {
        return step;
    }

    public String getDefaultReply() {
        return defaultReply;
    }
}
