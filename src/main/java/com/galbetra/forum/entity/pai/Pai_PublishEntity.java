/*
 * ActiveAndroid model for a locally stored Pai post. One pai_publish row holds the author uid, the
 * text and the location. Its images live as separate pai_image_path rows that point back at it.
 * imagePaths reads those rows through the PaiPublish column, so the parent must be saved before
 * its children can reference it.
 */
package com.galbetra.forum.entity.pai;

import com.activeandroid.Model;
import com.activeandroid.Column;
import com.activeandroid.Table;

import java.util.List;

/**
 * 本地保存的待发送（或发送失败）的即拍，图片路径存在 ImagePathEntity 中
 */
@Table(name = "pai_publish")
public class Pai_PublishEntity extends Model {

    @Column(name = "uid")
    private String uid;
    @Column(name = "content")
    private String content;
    /**
     * Coordinates are stored as text columns, so any numeric use needs parsing first.
     */
    @Column(name = "latitude")
    private String latitude;
    @Column(name = "longitude")
    private String longitude;
    @Column(name = "address")
    private String address;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * ActiveAndroid getMany selects the ImagePathEntity rows whose PaiPublish column holds this
     * row's id, and an unsaved entity has no id to match.
     */
    public List<ImagePathEntity> imagePaths() {
        return getMany(ImagePathEntity.class, "PaiPublish");
    }

    @Table(name = "pai_image_path")
    public static class ImagePathEntity extends Model {

        /**
         * This column name must equal the string passed to getMany in imagePaths, or lookups find
         * no images.
         */
        @Column(name = "PaiPublish")
        private Pai_PublishEntity paiPublish;
        @Column(name = "path")
        private String path;

        public void setPaiPublish(Pai_PublishEntity paiPublish) {
            this.paiPublish = paiPublish;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
