/*
 * Result wrapper holding a list of items that add nothing to Pai24hActiveEntity.DataEntity, so
 * each carries exactly the fields of that type.
 */
package com.galbetra.forum.entity.pai;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * 话题参与者
 */
public class PaiParticipateActivityEntity extends BaseResultEntity {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity extends Pai24hActiveEntity.DataEntity {
    }
}
