package com.galbetra.forum.entity.chat;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

public class NearbyEntity extends BaseResultEntity {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {

        private int user_id;
        private String user_name;
        private String user_icon;
        private int user_vip;
        private int user_gender;
        private int lv;
        private String lv_name;
        private String user_sign_message;
        private List<String> img;
        private String near_last_time;
        private String near_distance;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public int getUser_vip() {
            return user_vip;
        }

        public void setUser_vip(int user_vip) {
            this.user_vip = user_vip;
        }

        public int getUser_gender() {
            return user_gender;
        }

        public void setUser_gender(int user_gender) {
            this.user_gender = user_gender;
        }

        public int getLv() {
            return lv;
        }

        public void setLv(int lv) {
            this.lv = lv;
        }

        public String getLv_name() {
            return lv_name;
        }

        public void setLv_name(String lv_name) {
            this.lv_name = lv_name;
        }

        public String getUser_sign_message() {
            return user_sign_message;
        }

        public void setUser_sign_message(String user_sign_message) {
            this.user_sign_message = user_sign_message;
        }

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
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
