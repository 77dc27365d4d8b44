/*
 * Result wrapper whose data holds one int, allow. data is null until set, and allow reads 0 when
 * unset.
 */
package com.galbetra.forum.entity.webview;

import com.galbetra.forum.entity.BaseResultEntity;

/**
 * 域名白名单查询：allow 1 在白名单中
 */
public class DomainEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * The default 0 is not the allowed value.
         */
        private int allow;

        public int getAllow() {
            return allow;
        }

        public void setAllow(int allow) {
            this.allow = allow;
        }
    }
}
