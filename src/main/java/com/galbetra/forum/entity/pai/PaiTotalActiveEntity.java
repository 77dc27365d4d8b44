/*
 * Result wrapper for a list of users whose item type is Pai24hActiveEntity.DataEntity with no
 * additions, as in PaiParticipateActivityEntity.
 */
package com.galbetra.forum.entity.pai;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * 总活跃用户
 */
public class PaiTotalActiveEntity extends BaseResultEntity {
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
