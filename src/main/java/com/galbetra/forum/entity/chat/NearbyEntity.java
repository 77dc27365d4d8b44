/*
 * Result type whose data is a list of user entries. Each entry takes the shared user fields from
 * BaseUserEntity and adds three strings: a sign message, a last time and a distance. The list is
 * null until setData assigns it.
 */
package com.galbetra.forum.entity.chat;

import com.galbetra.forum.entity.BaseResultEntity;
import com.galbetra.forum.entity.BaseUserEntity;
import java.util.List;

public class NearbyEntity extends BaseResultEntity {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity extends BaseUserEntity {

        private String user_sign_message;
        private String near_last_time;
        /**
         * near_last_time and near_distance are text, kept exactly as given; sorting entries by
         * distance would need parsing first.
         */
        private String near_distance;

        public String getUser_sign_message() {
            return user_sign_message;
        }

        public void setUser_sign_message(String user_sign_message) {
            this.user_sign_message = user_sign_message;
        }

        public String getNear_last_time() {
            return near_last_time;
        }

        public void setNear_last_time(String near_last_time) {
            this.near_last_time = near_last_time;
        }

        public String getNear_distance() {
            return near_distance;
        }

        public void setNear_distance(String near_distance) {
            this.near_distance = near_distance;
        }
    }
}
