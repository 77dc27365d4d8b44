/*
 * Mutable holder for one step of a post's image uploads. It keeps the post entity, its database
 * id, a publish index, a boxed map key with a list index, and the local path of a compressed
 * image. Fields are set one at a time, so any field left unset reads null or 0.
 */
package com.galbetra.forum.entity.service;

import com.galbetra.forum.entity.forum.Forum_PublishEntity;

/**
 * 发帖时逐个上传图片的进度
 */
public class ForumPublishUploadFileEntity {
    private Forum_PublishEntity forumPublishEntity;
    /**
     * A primitive long, so an unset id reads 0, unlike the boxed key below, which reads null.
     */
    private long entityDBId;
    private int publish_index;
    /**
     * A boxed Long, so assigning getForumImagePathMapKey to a long variable while the key is null
     * throws NullPointerException on unboxing.
     */
    private Long forumImagePathMapKey;
    private int forumImagePathListIndex;
    private String localCompressionPath;

    public Forum_PublishEntity getForumPublishEntity() {
        return forumPublishEntity;
    }

    public void setForumPublishEntity(Forum_PublishEntity forumPublishEntity) {
        this.forumPublishEntity = forumPublishEntity;
    }

    public long getEntityDBId() {
        return entityDBId;
    }

    public void setEntityDBId(long entityDBId) {
        this.entityDBId = entityDBId;
    }

    public int getPublish_index() {
        return publish_index;
    }

    public void setPublish_index(int publish_index) {
        this.publish_index = publish_index;
    }

    public Long getForumImagePathMapKey() {
        return forumImagePathMapKey;
    }

    public void setForumImagePathMapKey(Long forumImagePathMapKey) {
        this.forumImagePathMapKey = forumImagePathMapKey;
    }

    public int getForumImagePathListIndex() {
        return forumImagePathListIndex;
    }

    public void setForumImagePathListIndex(int forumImagePathListIndex) {
        this.forumImagePathListIndex = forumImagePathListIndex;
    }

    public String getLocalCompressionPath() {
        return localCompressionPath;
    }

    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }
}
