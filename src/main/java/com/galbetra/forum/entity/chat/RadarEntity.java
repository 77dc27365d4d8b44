package com.galbetra.forum.entity.chat;

/**
 * Plain holder, not a result type, for a uid, a name, an image url, an int for sex and an int
 * level. It declares no constructor, so every field starts at 0 or null.
 */
public class RadarEntity {

    private int uid;
    private String name;
    private String img_url;
    private int type_sex;
    private int lv;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getType_sex() {
        return type_sex;
    }

    public void setType_sex(int type_sex) {
        this.type_sex = type_sex;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }
}
