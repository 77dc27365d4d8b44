/*
 * One titled section: an int type plus a val list of DiscoverDetailEntity items, which stays null
 * until setVal assigns it. DiscoverResponseResultEntity holds a list of these sections.
 */
package com.galbetra.forum.entity.discover;

import java.util.List;

public class DiscoverItemEntity {

    private int type;
    private String title;
    private List<DiscoverDetailEntity> val;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DiscoverDetailEntity> getVal() {
        return val;
    }

    public void setVal(List<DiscoverDetailEntity> val) {
        this.val = val;
    }
}
