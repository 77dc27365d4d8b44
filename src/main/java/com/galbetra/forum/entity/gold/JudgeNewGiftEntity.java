/*
 * Wraps the result of a new-gift check. data carries an is_alert int, a mall_url and two text
 * pieces, gift_front_str and gift_back_str.
 */
package com.galbetra.forum.entity.gold;

import com.galbetra.forum.entity.BaseResultEntity;

public class JudgeNewGiftEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * is_alert reads 0 when it was never set, the same value an explicit 0 gives, so callers
         * cannot tell the two apart.
         */
        private int is_alert;
        private String mall_url;
        /**
         * The front and back strings are stored separately. Nothing here joins them or adds any
         * text between them.
         */
        private String gift_front_str;
        private String gift_back_str;

        public int getIs_alert() {
            return is_alert;
        }

        public void setIs_alert(int is_alert) {
            this.is_alert = is_alert;
        }

        public String getMall_url() {
            return mall_url;
        }

        public void setMall_url(String mall_url) {
            this.mall_url = mall_url;
        }

        public String getGift_front_str() {
            return gift_front_str;
        }

        public void setGift_front_str(String gift_front_str) {
            this.gift_front_str = gift_front_str;
        }

        public String getGift_back_str() {
            return gift_back_str;
        }

        public void setGift_back_str(String gift_back_str) {
            this.gift_back_str = gift_back_str;
        }
    }
}
