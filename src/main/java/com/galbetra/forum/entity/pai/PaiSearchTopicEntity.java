/*
 * Result wrapper for a list of topics whose item type adds nothing to
 * PaiTopicRankEntity.DataEntity, so each item carries id, name, banner and join_img_numStr.
 */
package com.galbetra.forum.entity.pai;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * 话题搜索结果
 */
public class PaiSearchTopicEntity extends BaseResultEntity {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity extends PaiTopicRankEntity.DataEntity {
    }
}
