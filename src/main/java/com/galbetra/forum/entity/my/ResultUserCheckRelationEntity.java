/*
 * Wraps a result whose data is a bare int that defaults to 0 if never set, with no check that it
 * stays in any range.
 */
package com.galbetra.forum.entity.my;

import com.galbetra.forum.entity.BaseResultEntity;

/**
 * 与某用户的关系：0 无关系，1 已关注，2 已拉黑
 */
public class ResultUserCheckRelationEntity extends BaseResultEntity {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
