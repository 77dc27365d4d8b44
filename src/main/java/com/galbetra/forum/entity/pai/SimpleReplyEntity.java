/*
 * Result wrapper with two int ids in data, id and reply_id, kept as separate fields so both can be
 * read from one result.
 */
package com.galbetra.forum.entity.pai;

import com.galbetra.forum.entity.BaseResultEntity;

/**
 * 即拍回复、打赏、删除回复的结果
 */
public class SimpleReplyEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Both ids read 0 when unset, so an id of 0 cannot be told apart from a value that was never
     * set.
     */
    public static class DataEntity {
        private int id;
        private int reply_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getReply_id() {
            return reply_id;
        }

        public void setReply_id(int reply_id) {
            this.reply_id = reply_id;
        }
    }
}
