/*
 * Plain value, not a result wrapper: an image url with its int width w and height h, which both
 * read 0 until set.
 */
package com.galbetra.forum.entity.pai;

/**
 * 发布即拍时提交的一张已上传图片
 */
public class Pai_Publish_ImagesEntity {
    private String url;
    private int w;
    private int h;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
