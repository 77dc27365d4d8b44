/*
 * ActiveAndroid model for the view_history table, holding one row per saved entry, with each field
 * mapped to a same-named column. Rows are written and read only through the inherited Model
 * methods. Nothing here limits type to 0 or 1, and nothing stops two rows from having the same
 * side_id and type.
 */
package com.galbetra.forum.entity;

import com.activeandroid.Model;
import com.activeandroid.Column;
import com.activeandroid.Table;

/**
 * One viewed pai post (type 0) or forum thread (type 1) in the local view history.
 */
@Table(name = "view_history")
public class ViewHistoryItemEntity extends Model {

    @Column(name = "uid")
    private int uid;
    @Column(name = "side_id")
    private int side_id;
    @Column(name = "type")
    private int type;
    @Column(name = "content")
    private String content;
    @Column(name = "user_name")
    private String user_name;
    /**
     * time is stored as text, so ordering rows by this column compares strings character by
     * character, not instants.
     */
    @Column(name = "time")
    private String time;
    /**
     * num_like and num_replay are counts copied into the row when it is written; the stored values
     * change only when the row is saved again.
     */
    @Column(name = "num_like")
    private int num_like;
    @Column(name = "num_replay")
    private int num_replay;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getSide_id() {
        return side_id;
    }

    public void setSide_id(int side_id) {
        this.side_id = side_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getNum_like() {
        return num_like;
    }

    public void setNum_like(int num_like) {
        this.num_like = num_like;
    }

    public int getNum_replay() {
        return num_replay;
    }

    public void setNum_replay(int num_replay) {
        this.num_replay = num_replay;
    }
}
