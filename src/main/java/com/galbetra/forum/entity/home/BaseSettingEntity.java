/*
 * Holds app-wide settings from one result. data carries two compression rates, forum_compress_rate
 * and side_compress_rate, an is_admin int and a search link. It also has two token strings, a
 * default forum and a default feedback forum (each an id plus a name), an open_reward int, and
 * mall and invite links. Ints read 0 and Strings read null until set, so a consumer cannot tell an
 * unset default_fid from forum 0.
 */
package com.galbetra.forum.entity.home;

import com.galbetra.forum.entity.BaseResultEntity;

public class BaseSettingEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * Both rates are plain ints with no range check here. Any clamping to a valid compression
         * quality is left to the code that applies them.
         */
        private int forum_compress_rate;
        private int side_compress_rate;
        private int is_admin;
        private String search_url;
        /**
         * third_app_token and wap_token are stored exactly as given. This class has no expiry or
         * refresh logic for them.
         */
        private String third_app_token;
        private String wap_token;
        /**
         * default_fid and default_fname are separate fields, so updating one without the other
         * leaves them out of step. The feedback pair below has the same shape.
         */
        private int default_fid;
        private String default_fname;
        private int default_feedback_fid;
        private String default_feedback_fname;
        /**
         * open_reward, like is_admin, is an int with no boolean accessor, and it reads 0 until
         * set.
         */
        private int open_reward;
        /**
         * A mall_url field also exists in JudgeNewGiftEntity.DataEntity. The two are separate
         * fields, and nothing links them.
         */
        private String mall_url;
        private String invite_url;

        public int getForum_compress_rate() {
            return forum_compress_rate;
        }

        public void setForum_compress_rate(int forum_compress_rate) {
            this.forum_compress_rate = forum_compress_rate;
        }

        public int getSide_compress_rate() {
            return side_compress_rate;
        }

        public void setSide_compress_rate(int side_compress_rate) {
            this.side_compress_rate = side_compress_rate;
        }

        public int getIs_admin() {
            return is_admin;
        }

        public void setIs_admin(int is_admin) {
            this.is_admin = is_admin;
        }

        public String getSearch_url() {
            return search_url;
        }

        public void setSearch_url(String search_url) {
            this.search_url = search_url;
        }

        public String getThird_app_token() {
            return third_app_token;
        }

        public void setThird_app_token(String third_app_token) {
            this.third_app_token = third_app_token;
        }

        public String getWap_token() {
            return wap_token;
        }

        public void setWap_token(String wap_token) {
            this.wap_token = wap_token;
        }

        public int getDefault_fid() {
            return default_fid;
        }

        public void setDefault_fid(int default_fid) {
            this.default_fid = default_fid;
        }

        public String getDefault_fname() {
            return default_fname;
        }

        public void setDefault_fname(String default_fname) {
            this.default_fname = default_fname;
        }

        public int getDefault_feedback_fid() {
            return default_feedback_fid;
        }

        public void setDefault_feedback_fid(int default_feedback_fid) {
            this.default_feedback_fid = default_feedback_fid;
        }

        public String getDefault_feedback_fname() {
            return default_feedback_fname;
        }

        public void setDefault_feedback_fname(String default_feedback_fname) {
            this.default_feedback_fname = default_feedback_fname;
        }

        public int getOpen_reward() {
            return open_reward;
        }

        public void setOpen_reward(int open_reward) {
            this.open_reward = open_reward;
        }

        public String getMall_url() {
            return mall_url;
        }

        public void setMall_url(String mall_url) {
            this.mall_url = mall_url;
        }

        public String getInvite_url() {
            return invite_url;
        }

        public void setInvite_url(String invite_url) {
            this.invite_url = invite_url;
        }
    }
}
