/*
 * Persists search keywords through ActiveAndroid. Each instance is one row of the search_history
 * table, with uid and keyword columns, so stored keywords can be filtered by user id.
 */
package com.galbetra.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.Column;
import com.activeandroid.Table;

/**
 * One keyword of the local forum search history.
 */
@Table(name = "search_history")
public class SearchHistoryItemEntity extends Model {

    @Column(name = "uid")
    private int uid;
    @Column(name = "keyword")
    private String keyword;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
