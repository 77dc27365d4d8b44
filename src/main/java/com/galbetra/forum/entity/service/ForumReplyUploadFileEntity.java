/*
 * Mutable holder for one step of a reply's image uploads: the reply entity, a boxed map key with a
 * list index, and a local compressed-image path. It has the shape of ForumPublishUploadFileEntity
 * without the database id or the publish index.
 */
package com.galbetra.forum.entity.service;

import com.galbetra.forum.entity.forum.ForumReplyEntity;

/**
 * 回帖时逐个上传图片的进度
 */
public class ForumReplyUploadFileEntity {
    private ForumReplyEntity forumReplyEntity;
    /**
     * Null until set, and unboxing it to a long before then throws NullPointerException.
     */
    private Long forumReplyPathMapKey;
    /**
     * Reads 0 when unset, so an unset value looks the same as index 0.
     */
    private int forumReplyPathListIndex;
    private String localCompressionPath;

    public ForumReplyEntity getForumReplyEntity() {
        return forumReplyEntity;
    }

    public void setForumReplyEntity(ForumReplyEntity forumReplyEntity) {
        this.forumReplyEntity = forumReplyEntity;
    }

    public Long getForumReplyPathMapKey() {
        return forumReplyPathMapKey;
    }

    public void setForumReplyPathMapKey(Long forumReplyPathMapKey) {
        this.forumReplyPathMapKey = forumReplyPathMapKey;
    }

    public int getForumReplyPathListIndex() {
        return forumReplyPathListIndex;
    }

    public void setForumReplyPathListIndex(int forumReplyPathListIndex) {
        this.forumReplyPathListIndex = forumReplyPathListIndex;
    }

    public String getLocalCompressionPath() {
        return localCompressionPath;
    }

    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }
}
