/*
 * Wraps a result whose data is a list of entries, each made of an int tid, an int source code, a
 * subject and a dateline string.
 */
package com.galbetra.forum.entity.my;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * 用户动态：source 0 帖子，1 即拍
 */
public class ResultUserDynamicEntity extends BaseResultEntity {
    /**
     * Null until setData runs, and returned without copying.
     */
    private List<UserDynamicEntity> data;

    public List<UserDynamicEntity> getData() {
        return data;
    }

    public void setData(List<UserDynamicEntity> data) {
        this.data = data;
    }

    public static class UserDynamicEntity {
        private int tid;
        /**
         * Any int is accepted; values other than those listed above are stored as is, and the
         * default 0 cannot be told apart from an unset field.
         */
        private int source;
        private String subject;
        private String dateline;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }
    }
}
