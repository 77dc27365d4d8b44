/*
 * Takes authorid before pid, the reverse of Client_comment_userEvent's pid-first order. Both are
 * Strings, so a swap compiles without error.
 */
package com.galbetra.forum.event.post;

public class Client_report_userpingEvent {
    private String authorid;
    private String pid;

    public Client_report_userpingEvent(String authorid, String pid) {
        this.authorid = authorid;
        this.pid = pid;
    }

    public String getAuthorid() {
        return authorid;
    }

    public String getPid() {
        return pid;
    }
}
