/*
 * Result type whose data is a list of DiscoverItemEntity sections, giving two levels: sections,
 * then the items within each.
 */
package com.galbetra.forum.entity.discover;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

public class DiscoverResponseResultEntity extends BaseResultEntity {

    private List<DiscoverItemEntity> data;

    public List<DiscoverItemEntity> getData() {
        return data;
    }

    public void setData(List<DiscoverItemEntity> data) {
        this.data = data;
    }
}
