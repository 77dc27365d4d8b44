/*
 * Result wrapper whose data is a bare list of PaiRecommendEntity items, the same shape as
 * Pai_NewForumSquareEntity.
 */
package com.galbetra.forum.entity.pai;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * 话题最热列表
 */
public class Pai_Tag_HotFragmentEntity extends BaseResultEntity {
    private List<PaiRecommendEntity.DataEntity.ListEntity> data;

    public List<PaiRecommendEntity.DataEntity.ListEntity> getData() {
        return data;
    }

    public void setData(List<PaiRecommendEntity.DataEntity.ListEntity> data) {
        this.data = data;
    }
}
