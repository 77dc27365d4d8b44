package com.galbetra.forum.entity.home;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

public class HomeHotEntity extends BaseResultEntity {

    /**
     * data is the list itself and stays null until set. Its entries carry HomeListEntity's fields.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * A hot entry has the fields of a home list entry.
     */
    public static class DataEntity extends HomeEntity.HomeDataEntity.HomeListEntity {
    }
}
