/*
 * Wraps a result whose data is a list of notice rows, each holding the ints mid and tid plus
 * author, avatar, note and dateline strings, all stored and returned without change.
 */
package com.galbetra.forum.entity.my;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * 帖子消息提醒
 */
public class ResultTipMessageEntity extends BaseResultEntity {
    /**
     * Null until setData runs, and the getter returns the stored list itself, not a copy.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * mid and tid default to 0 and carry no range check, so zero or negative values pass
         * through unchanged.
         */
        private int mid;
        private int tid;
        private String author;
        private String avatar;
        /**
         * note is stored raw; any markup it holds is neither stripped nor escaped by this class.
         */
        private String note;
        private String dateline;

        public int getMid() {
            return mid;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }
    }
}
