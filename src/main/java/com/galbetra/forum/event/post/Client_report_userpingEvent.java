package com.galbetra.forum.event.post;

public class Client_report_userpingEvent {
    private String authorid;
    private String pid;

    public String getAuthorid() {
        return authorid;
    }

    public String getPid() {
        return pid;
    }
}
