/*
 * Gathers ten values in one constructor call: the ints tid, fid, authorid, isping and isfavor, and
 * Strings for the title, share link, share image, share content and replynum. Runs of same-typed
 * parameters, such as the first three ints and the last four Strings, still compile when swapped.
 * Argument order must therefore match the declaration exactly. replynum is a String, unlike the
 * int fields. There are no setters, so values stay as constructed.
 */
package com.galbetra.forum.event.post;

public class Client_get_paramsEvent {
    private int tid;
    private int fid;
    private int authorid;
    private String threadTitle;
    private int isping;
    private int isfavor;
    private String sharelink;
    private String shareimg;
    private String sharecontent;
    private String replynum;

    public Client_get_paramsEvent(int tid, int fid, int authorid, String threadTitle, int isping, int isfavor, String sharelink, String shareimg, String sharecontent, String replynum) {
        this.tid = tid;
        this.fid = fid;
        this.authorid = authorid;
        this.threadTitle = threadTitle;
        this.isping = isping;
        this.isfavor = isfavor;
        this.sharelink = sharelink;
        this.shareimg = shareimg;
        this.sharecontent = sharecontent;
        this.replynum = replynum;
    }

    public int getTid() {
        return tid;
    }

    public int getFid() {
        return fid;
    }

    public int getAuthorid() {
        return authorid;
    }

    public String getThreadTitle() {
        return threadTitle;
    }

    public int getIsping() {
        return isping;
    }

    public int getIsfavor() {
        return isfavor;
    }

    public String getSharelink() {
        return sharelink;
    }

    public String getShareimg() {
        return shareimg;
    }

    public String getSharecontent() {
        return sharecontent;
    }

    public String getReplynum() {
        return replynum;
    }
}
