/*
 * Holds a single aid string, which stays null until setAid is called.
 */
package com.galbetra.forum.entity.forum;

public class ForumPublishEntity {

    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
