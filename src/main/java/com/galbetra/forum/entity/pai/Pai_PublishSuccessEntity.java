/*
 * Result wrapper for a finished post: data carries the new post's int id plus a share link and a
 * share image.
 */
package com.galbetra.forum.entity.pai;

import com.galbetra.forum.entity.BaseResultEntity;

/**
 * 发布即拍结果
 */
public class Pai_PublishSuccessEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * getData returns null until setData is called, and inside this type id stays 0 unless it is
     * set.
     */
    public static class DataEntity {
        private int id;
        private String share_url;
        private String share_img;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }
    }
}
