package com.galbetra.forum.entity;

import java.util.List;

/**
 * A user as the lists of users send one (nearby people, active ranks): name, icon, vip, gender,
 * level and the images of their newest posts. The lists' own fields are in their DataEntity.
 */
public class BaseUserEntity {

    /**
     * Int fields read 0 when the reply omits them, so 0 can mean either absent or a real value.
     */
    private int user_id;
    private String user_name;
    private String user_icon;
    private int user_vip;
    private int user_gender;
    private int lv;
    private String lv_name;
    /**
     * Null unless set; a user without images may have no list at all.
     */
    private List<String> img;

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

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }
}
