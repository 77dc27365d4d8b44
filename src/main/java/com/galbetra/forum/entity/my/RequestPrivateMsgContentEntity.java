/*
 * Wraps a result whose data is a list of message records, each with msgfromid, msgfrom, message
 * and dateline fields, stored and returned without any checks.
 */
package com.galbetra.forum.entity.my;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * 私信对话记录
 */
public class RequestPrivateMsgContentEntity extends BaseResultEntity {
    /**
     * Null until setData runs; getData hands back the very list stored, so changes made through it
     * show in this object.
     */
    private List<PrivateMsgContentEntity> data;

    public List<PrivateMsgContentEntity> getData() {
        return data;
    }

    public void setData(List<PrivateMsgContentEntity> data) {
        this.data = data;
    }

    public static class PrivateMsgContentEntity {
        private int msgfromid;
        private String msgfrom;
        private String message;
        /**
         * dateline is held as a String with no parsing here, so its format is whatever was
         * assigned.
         */
        private String dateline;

        public int getMsgfromid() {
            return msgfromid;
        }

        public void setMsgfromid(int msgfromid) {
            this.msgfromid = msgfromid;
        }

        public String getMsgfrom() {
            return msgfrom;
        }

        public void setMsgfrom(String msgfrom) {
            this.msgfrom = msgfrom;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }
    }
}
