/*
 * ActiveAndroid models for the forum_publish table and its child table forum_image_path, linked
 * one-to-many. Each image row stores its parent in the forumimagepath column, which ActiveAndroid
 * writes as the parent's row id, and imagePaths() reads the children back by querying that column.
 * The parent must be saved first so that it has an id before any child points to it; otherwise the
 * link column holds no usable id.
 */
package com.galbetra.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.Column;
import com.activeandroid.Table;
import java.util.List;

/**
 * A forum thread waiting to be uploaded (or whose upload failed); its images are ForumImagePathEntity rows.
 */
@Table(name = "forum_publish")
public class Forum_PublishEntity extends Model {

    /**
     * uid is a String here, while UserDataEntity keeps uid as an int, so matching rows across the
     * two tables needs a conversion.
     */
    @Column(name = "uid")
    private String uid;
    @Column(name = "fid")
    private int fid;
    @Column(name = "fname")
    private String fname;
    @Column(name = "forumtitle")
    private String forumTitle;
    @Column(name = "forumcontent")
    private String forumContent;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getForumTitle() {
        return forumTitle;
    }

    public void setForumTitle(String forumTitle) {
        this.forumTitle = forumTitle;
    }

    public String getForumContent() {
        return forumContent;
    }

    public void setForumContent(String forumContent) {
        this.forumContent = forumContent;
    }

    public List<ForumImagePathEntity> imagePaths() {
        // getMany selects the image rows whose forumimagepath column equals this row's id. It runs
        // a fresh query on each call, so the result reflects the table rather than image objects
        // held in memory.
        return getMany(ForumImagePathEntity.class, "forumimagepath");
    }

    /**
     * A local image of the thread; aid is set once the image is uploaded.
     */
    @Table(name = "forum_image_path")
    public static class ForumImagePathEntity extends Model {

        @Column(name = "forumimagepath")
        private Forum_PublishEntity forumPublish;
        @Column(name = "localimagepath")
        private String localImagePath;
        @Column(name = "aid")
        private String aid;

        public void setForumPublish(Forum_PublishEntity forumPublish) {
            this.forumPublish = forumPublish;
        }

        public String getLocalImagePath() {
            return localImagePath;
        }

        public void setLocalImagePath(String localImagePath) {
            this.localImagePath = localImagePath;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }
}
