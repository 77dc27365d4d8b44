/*
 * Wraps a result whose data is a list of conversation rows. Each row holds two int ids, plid and
 * touid, plus tousername, avatar, message and dateline strings.
 */
package com.galbetra.forum.entity.my;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * 私信会话列表
 */
public class ResultPrivateMsgEntity extends BaseResultEntity {
    /**
     * Null until setData runs, and the stored list is returned as is, so an empty list and a
     * missing one are different states that callers must both handle.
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
         * plid and touid are plain ints that default to 0 when never set, so a 0 here may mean the
         * value was never assigned.
         */
        private int plid;
        private int touid;
        private String tousername;
        private String avatar;
        private String message;
        private String dateline;

        public int getPlid() {
            return plid;
        }

        public void setPlid(int plid) {
            this.plid = plid;
        }

        public int getTouid() {
            return touid;
        }

        public void setTouid(int touid) {
            this.touid = touid;
        }

        public String getTousername() {
            return tousername;
        }

        public void setTousername(String tousername) {
            this.tousername = tousername;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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
