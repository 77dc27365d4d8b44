/*
 * Result wrapper for a list of givers. Each has an int uid, a name, an icon, a float gold amount,
 * sign text, a follow marker and a floor number.
 */
package com.galbetra.forum.entity.reward;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * 打赏列表
 */
public class RewardListEntity extends BaseResultEntity {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * This is an int here, whereas Pai_PublishEntity stores uid as a String, so matching the
         * two needs a conversion.
         */
        private int uid;
        private String username;
        private String icon;
        /**
         * A float cannot hold most decimals exactly: 0.1f is stored as about 0.100000001, so sums
         * over many entries can drift in the last digits.
         */
        private float gold;
        private String sign;
        /**
         * This is a String here, while TopicEntity's is_followed is an int, so the two follow
         * markers cannot be compared directly.
         */
        private String isfollow;
        private int floor;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public float getGold() {
            return gold;
        }

        public void setGold(float gold) {
            this.gold = gold;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getIsfollow() {
            return isfollow;
        }

        public void setIsfollow(String isfollow) {
            this.isfollow = isfollow;
        }

        public int getFloor() {
            return floor;
        }

        public void setFloor(int floor) {
            this.floor = floor;
        }
    }
}
