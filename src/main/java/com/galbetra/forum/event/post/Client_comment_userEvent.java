/*
 * Holds three Strings, pid, r_authorid and r_author, with getters and no setters. All three share
 * one type, so swapping constructor arguments still compiles but stores the wrong values.
 */
package com.galbetra.forum.event.post;

public class Client_comment_userEvent {
    private String pid;
    private String r_authorid;
    private String r_author;

    public Client_comment_userEvent(String pid, String r_authorid, String r_author) {
        this.pid = pid;
        this.r_authorid = r_authorid;
        this.r_author = r_author;
    }

    public String getPid() {
        return pid;
    }

    public String getR_authorid() {
        return r_authorid;
    }

    public String getR_author() {
        return r_author;
    }
}
