/*
 * ActiveAndroid model that maps one user onto the user_data table, with each annotated field
 * stored in the column of the same name. Saving, deleting and querying rows come from the
 * inherited Model, not from code here. Any int column never set holds 0 and any String column
 * holds null. The fields fall into profile values (names, faceurl, sign, gender, birthday, phone),
 * standing values (level, vipid, cover, has_received), and the token and cookie strings together
 * with easemob.
 */
package com.galbetra.forum.entity;

import com.activeandroid.Model;
import com.activeandroid.Column;
import com.activeandroid.Table;

/**
 * The logged-in user as the server returns it; the one stored row is the login session.
 */
@Table(name = "user_data")
public class UserDataEntity extends Model {

    /**
     * uid is a plain int column, separate from the row id that Model assigns on save, so finding a
     * user by uid needs a query on this column rather than a load by id.
     */
    @Column(name = "uid")
    private int uid;
    @Column(name = "username")
    private String username;
    @Column(name = "nickname")
    private String nickname;
    @Column(name = "faceurl")
    private String faceurl;
    @Column(name = "sign")
    private String sign;
    /**
     * gender is a bare int column, and 0 is both its unset default and a possible stored value.
     */
    @Column(name = "gender")
    private int gender;
    /**
     * birthday is kept as the text exactly as it was set; nothing here parses or validates it.
     */
    @Column(name = "birthday")
    private String birthday;
    @Column(name = "phone")
    private String phone;
    @Column(name = "level")
    private int level;
    @Column(name = "vipid")
    private int vipid;
    @Column(name = "cover")
    private int cover;
    /**
     * has_received is an int, so a row saved before it was set stores 0, the same as an explicit
     * 0.
     */
    @Column(name = "has_received")
    private int has_received;
    /**
     * login_token and the three bbs fields below are written to the table as ordinary text
     * columns, like every other field.
     */
    @Column(name = "login_token")
    private String login_token;
    @Column(name = "bbstoken")
    private String bbstoken;
    @Column(name = "bbscookiename")
    private String bbscookiename;
    /**
     * bbscookievalue pairs with bbscookiename above, but the two are set independently, so one may
     * be null while the other holds a value.
     */
    @Column(name = "bbscookievalue")
    private String bbscookievalue;
    @Column(name = "easemob")
    private String easemob;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVipid() {
        return vipid;
    }

    public void setVipid(int vipid) {
        this.vipid = vipid;
    }

    public int getCover() {
        return cover;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public int getHas_received() {
        return has_received;
    }

    public void setHas_received(int has_received) {
        this.has_received = has_received;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public String getBbstoken() {
        return bbstoken;
    }

    public void setBbstoken(String bbstoken) {
        this.bbstoken = bbstoken;
    }

    public String getBbscookiename() {
        return bbscookiename;
    }

    public void setBbscookiename(String bbscookiename) {
        this.bbscookiename = bbscookiename;
    }

    public String getBbscookievalue() {
        return bbscookievalue;
    }

    public void setBbscookievalue(String bbscookievalue) {
        this.bbscookievalue = bbscookievalue;
    }

    public String getEasemob() {
        return easemob;
    }

    public void setEasemob(String easemob) {
        this.easemob = easemob;
    }
}
