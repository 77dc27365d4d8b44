/*
 * Holds a finished reply in final fields: an image list, the content, an int hasAffair and pid.
 * The list is kept by reference, not copied, so later changes the sender makes to it are visible
 * through getReplyImageList.
 */
package com.galbetra.forum.event.post;

import com.galbetra.forum.entity.forum.ForumReplyEntity;

import java.util.List;

public class ForumReplySuccessEvent {
    private final List<ForumReplyEntity.ReplyImageEntity> replyImageList;
    private final String replyContent;
    private final int hasAffair;
    private final String pid;

    public ForumReplySuccessEvent(List<ForumReplyEntity.ReplyImageEntity> replyImageList, String replyContent, int hasAffair, String pid) {
        this.replyImageList = replyImageList;
        this.replyContent = replyContent;
        this.hasAffair = hasAffair;
        this.pid = pid;
    }

    public List<ForumReplyEntity.ReplyImageEntity> getReplyImageList() {
        return replyImageList;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public int getHasAffair() {
        return hasAffair;
    }
}
