/*
 * Wraps a result whose data is one user profile record holding identity, avatar images, counters,
 * level, relation flags and sharing texts. The inner record implements Serializable on its own, so
 * it can be written out and read back with Java serialization apart from the wrapper.
 */
package com.galbetra.forum.entity.my;

import com.galbetra.forum.entity.BaseResultEntity;
import java.io.Serializable;

/**
 * 用户主页信息
 */
public class ResultUserInformationEntity extends BaseResultEntity {
    /**
     * Null until setData runs; getData returns the stored reference, so edits made through it
     * change this result too.
     */
    private UserInformationEntity data;

    public UserInformationEntity getData() {
        return data;
    }

    public void setData(UserInformationEntity data) {
        this.data = data;
    }

    /**
     * Every field is a primitive int or a String, and both are serializable, so default Java
     * serialization handles the whole record without custom writeObject or readObject methods.
     */
    public static class UserInformationEntity implements Serializable {
        /**
         * Fixing serialVersionUID at 1L keeps serialized copies readable after compatible field
         * changes; changing the value makes earlier streams fail with InvalidClassException when
         * read.
         */
        private static final long serialVersionUID = 1L;

        private int uid;
        private String username;
        /**
         * faceurl and avatar are two separate strings with nothing linking them, so setting one
         * leaves the other unchanged.
         */
        private String faceurl;
        private String avatar;
        private int gender;
        private int vipid;
        private String sign;
        /**
         * fans, follows and likes are stored as int with no lower-bound check and default to 0
         * when unset; values above 2147483647 cannot be held.
         */
        private int fans;
        private int follows;
        private int likes;
        private String cover;
        /**
         * u_level_name and u_level_num are both Strings, so comparing levels needs u_level_num
         * parsed first, with null handled.
         */
        private String u_level_name;
        private String u_level_num;
        /**
         * isattention and in_blacklist are separate ints set independently, and nothing here stops
         * both from being nonzero at once.
         */
        private int isattention;
        private int in_blacklist;
        /**
         * The four share_ strings default to null and are not checked, so code that builds a share
         * action must handle any of them being missing.
         */
        private String share_title;
        private String share_content;
        private String share_url;
        private String share_pic;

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

        public String getFaceurl() {
            return faceurl;
        }

        public void setFaceurl(String faceurl) {
            this.faceurl = faceurl;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getVipid() {
            return vipid;
        }

        public void setVipid(int vipid) {
            this.vipid = vipid;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public int getFollows() {
            return follows;
        }

        public void setFollows(int follows) {
            this.follows = follows;
        }

        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getU_level_name() {
            return u_level_name;
        }

        public void setU_level_name(String u_level_name) {
            this.u_level_name = u_level_name;
        }

        public String getU_level_num() {
            return u_level_num;
        }

        public void setU_level_num(String u_level_num) {
            this.u_level_num = u_level_num;
        }

        public int getIsattention() {
            return isattention;
        }

        public void setIsattention(int isattention) {
            this.isattention = isattention;
        }

        public int getIn_blacklist() {
            return in_blacklist;
        }

        public void setIn_blacklist(int in_blacklist) {
            this.in_blacklist = in_blacklist;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_pic() {
            return share_pic;
        }

        public void setShare_pic(String share_pic) {
            this.share_pic = share_pic;
        }
    }
}
