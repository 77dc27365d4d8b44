package com.galbetra.forum.entity.forum;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

public class Forum_48HotActivityEntity extends BaseResultEntity {

    /**
     * The list is null until set.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * A 48-hour hot thread has the fields of a board's thread entry.
     */
    public static class DataEntity extends ResultForumPlateEntity.ForumPlateEntity {
    }
}
