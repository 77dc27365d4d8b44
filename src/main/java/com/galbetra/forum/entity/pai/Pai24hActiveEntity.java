/*
 * Wraps a result whose data is a list of user rows. Each row inherits its user fields from
 * BaseUserEntity and adds an int is_followed and a display string num_str.
 */
package com.galbetra.forum.entity.pai;

import com.galbetra.forum.entity.BaseResultEntity;
import com.galbetra.forum.entity.BaseUserEntity;
import java.util.List;

/**
 * 24小时活跃用户
 */
public class Pai24hActiveEntity extends BaseResultEntity {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity extends BaseUserEntity {
        private int is_followed;
        /**
         * num_str is text, not a count, so it must be parsed before any arithmetic.
         */
        private String num_str;

        public int getIs_followed() {
            return is_followed;
        }

        public void setIs_followed(int is_followed) {
            this.is_followed = is_followed;
        }

        public String getNum_str() {
            return num_str;
        }

        public void setNum_str(String num_str) {
            this.num_str = num_str;
        }
    }
}
