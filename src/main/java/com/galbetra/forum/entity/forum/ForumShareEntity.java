/*
 * Plain holder for content to share. The constructor sets tid, title, link, content, imageUrl and
 * shareFrom. A Bitmap, an isCollect int and an authorId int are added later through setters and
 * stay null or 0 until then. It does not implement Serializable, so it cannot go into an Android
 * Intent or Bundle as a serializable extra.
 */
package com.galbetra.forum.entity.forum;

import android.graphics.Bitmap;

public class ForumShareEntity {

    private String tid;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    private int shareFrom;
    /**
     * bitmap keeps the reference it was given, not a copy, so recycling that Bitmap elsewhere
     * leaves this field pointing at an unusable image.
     */
    private Bitmap bitmap;
    private int isCollect;
    private int authorId;

    public ForumShareEntity(String tid, String title, String link, String content, String imageUrl, int shareFrom) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.shareFrom = shareFrom;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getShareFrom() {
        return shareFrom;
    }

    public void setShareFrom(int shareFrom) {
        this.shareFrom = shareFrom;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }
}
