/*
 * Plain holder for one item in a DiscoverItemEntity's val list, with a title, a cover string, a
 * url, and the ints belong_type and belong_id.
 */
package com.galbetra.forum.entity.discover;

public class DiscoverDetailEntity {

    private String title;
    private String cover;
    private String url;
    /**
     * belong_type and belong_id default to 0, so an item never given them looks the same as one
     * given 0.
     */
    private int belong_type;
    private int belong_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getBelong_type() {
        return belong_type;
    }

    public void setBelong_type(int belong_type) {
        this.belong_type = belong_type;
    }

    public int getBelong_id() {
        return belong_id;
    }

    public void setBelong_id(int belong_id) {
        this.belong_id = belong_id;
    }
}
