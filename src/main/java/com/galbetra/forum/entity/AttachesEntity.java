/*
 * Serializable holder of an attachment's url and big_url strings with an integer width and height,
 * filled and read through plain getters and setters.
 */
package com.galbetra.forum.entity;

import java.io.Serializable;

public class AttachesEntity implements Serializable {
    /**
     * A fixed version id keeps Java serialization from computing one from the class shape, so a
     * change to the class does not by itself make stored instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String url;
    private String big_url;
    /**
     * width and height default to 0 when no value has been set.
     */
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
