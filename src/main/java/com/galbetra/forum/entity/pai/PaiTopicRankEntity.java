/*
 * Result wrapper holding a list of topics, each with an int id, a name, a banner and
 * join_img_numStr.
 */
package com.galbetra.forum.entity.pai;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * 话题排行
 */
public class PaiTopicRankEntity extends BaseResultEntity {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * Base item type that PaiNewTopicEntity and PaiSearchTopicEntity extend without changes, so a
     * field added here appears in all three lists.
     */
    public static class DataEntity {
        private int id;
        private String name;
        private String banner;
        /**
         * Kept as a String rather than a number, so callers get the text exactly as it was set.
         */
        private String join_img_numStr;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getJoin_img_numStr() {
            return join_img_numStr;
        }

        public void setJoin_img_numStr(String join_img_numStr) {
            this.join_img_numStr = join_img_numStr;
        }
    }
}
