/*
 * Serializable holder for a reply. It keeps its ids as strings (fid, tid, pid, touid, quoteuid),
 * along with a thread title, text content, a list of images and a list of FlashAttEntity items
 * that each wrap an aid. Java serialization of the whole object succeeds only while every list
 * implementation and element is itself serializable; the three classes here are, but the List
 * objects assigned must be too. An image can also hold its own FlashAttEntity, so the same aid may
 * appear both there and in flashatt.
 */
package com.galbetra.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

public class ForumReplyEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after compatible
     * changes to the class; changing the value makes those instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String fid;
    private String tid;
    private String pid;
    private String touid;
    private String quoteuid;
    private String threadtitle;
    private String content;
    /**
     * Both lists stay null until set, and the setters store the caller's list itself, so later
     * changes the caller makes to that list show through the getter.
     */
    private List<ReplyImageEntity> replyImageList;
    private List<FlashAttEntity> flashatt;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public String getQuoteuid() {
        return quoteuid;
    }

    public void setQuoteuid(String quoteuid) {
        this.quoteuid = quoteuid;
    }

    public String getThreadtitle() {
        return threadtitle;
    }

    public void setThreadtitle(String threadtitle) {
        this.threadtitle = threadtitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ReplyImageEntity> getReplyImageList() {
        return replyImageList;
    }

    public void setReplyImageList(List<ReplyImageEntity> replyImageList) {
        this.replyImageList = replyImageList;
    }

    public List<FlashAttEntity> getFlashatt() {
        return flashatt;
    }

    public void setFlashatt(List<FlashAttEntity> flashatt) {
        this.flashatt = flashatt;
    }

    public static class ReplyImageEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private String path;
        /**
         * binary holds the image as a String beside its path; both are plain fields, and nothing
         * keeps them in step.
         */
        private String binary;
        /**
         * Setting flashAttEntity adds nothing to the outer flashatt list, which is kept
         * separately.
         */
        private FlashAttEntity flashAttEntity;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getBinary() {
            return binary;
        }

        public void setBinary(String binary) {
            this.binary = binary;
        }

        public FlashAttEntity getFlashAttEntity() {
            return flashAttEntity;
        }

        public void setFlashAttEntity(FlashAttEntity flashAttEntity) {
            this.flashAttEntity = flashAttEntity;
        }
    }

    public static class FlashAttEntity implements Serializable {
        /**
         * Each nested class declares its own serialVersionUID, because the outer one does not
         * cover them.
         */
        private static final long serialVersionUID = 1L;

        private String aid;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }
}
