package com.galbetra.forum.entity;

/**
 * A server reply: ret 0 is success, any other ret is an error whose text the app shows.
 * The replies that carry data extend it.
 */
public class BaseResultEntity {

    /**
     * Defaults to 0 when unset, which reads as success.
     */
    private int ret;
    private String text;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
