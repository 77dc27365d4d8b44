/*
 * Plain holder for one draft list item: four display strings, a time kept as text and an int
 * stauts, set and read through paired accessors with no checks. It extends nothing, unlike the
 * result wrappers beside it.
 */
package com.galbetra.forum.entity.my;

/**
 * 草稿箱列表项
 */
public class MyDraftEntity {
    private String imageUrl;
    private String title;
    private String type;
    private String topic;
    /**
     * Stored as text with no parsing or format check, so ordering drafts by time needs the caller
     * to parse it first.
     */
    private String time;
    /**
     * Defaults to 0 when setStauts is never called, so 0 cannot be told apart from an unset value.
     */
    private int stauts;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStauts() {
        return stauts;
    }

    public void setStauts(int stauts) {
        this.stauts = stauts;
    }
}
