package com.galbetra.forum.emoji.model;

/**
 * One emoji: the code written in the text (such as "[s:3]") and its image.
 */
public class Emojicon {

    private String emoji;
    /**
     * A drawable resource id, shown in the emoji grid.
     */
    private int resId;

    public Emojicon(String emoji, int resId) {
        this.emoji = emoji;
        this.resId = resId;
    }

    public String getEmoji() {
        return emoji;
    }

    public int getResId() {
        return resId;
    }
}
