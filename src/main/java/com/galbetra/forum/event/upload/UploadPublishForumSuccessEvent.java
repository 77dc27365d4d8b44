/*
 * Event whose tid and publish index are fixed at construction. The image list, fid and forum title
 * are filled in afterwards through setters, so a subscriber sees only what the poster chose to
 * set.
 */
package com.galbetra.forum.event.upload;

import com.galbetra.forum.entity.forum.ForumPublishEntity;

import java.util.List;

public class UploadPublishForumSuccessEvent {
    private final String tid;
    private final int publish_index;
    private List<ForumPublishEntity> uploadImageSuccessList;
    /**
     * fid and forumTitle stay null until their setters run, so readers must allow for null.
     */
    private String fid;
    private String forumTitle;

    public UploadPublishForumSuccessEvent(String tid, int publish_index) {
        this.tid = tid;
        this.publish_index = publish_index;
    }

    public String getTid() {
        return tid;
    }

    public void setUploadImageSuccessList(List<ForumPublishEntity> uploadImageSuccessList) {
        this.uploadImageSuccessList = uploadImageSuccessList;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getForumTitle() {
        return forumTitle;
    }

    public void setForumTitle(String forumTitle) {
        this.forumTitle = forumTitle;
    }
}
