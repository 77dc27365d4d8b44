/*
 * Result wrapper whose data holds one list of items. Each item extends
 * PaiDetailsEntity.DataEntity.SideEntity and adds a reason, replies, a send state and an optional
 * local id. The same item type backs Pai_NewForumSquareEntity, Pai_Tag_HotFragmentEntity and
 * Pai_Tag_NewFragmentEntity.
 */
package com.galbetra.forum.entity.pai;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * 即拍列表；列表项即即拍内容加回复，state 0 已发送，1 发送中，2 发送失败，uploadItemDBId 为本地草稿的数据库id
 */
public class PaiRecommendEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public static class ListEntity extends PaiDetailsEntity.DataEntity.SideEntity {
            private String reason;
            /**
             * Replies use PaiDetailsEntity's reply type, so items here and in a detail result
             * share one reply model.
             */
            private List<PaiDetailsEntity.DataEntity.RepliesEntity> replies;
            /**
             * An item never passed to setState reads 0, which is the first state in the class
             * comment.
             */
            private int state;
            /**
             * This is a boxed Long, so unlike state it can be null, and an item built without a
             * draft id keeps null here.
             */
            private Long uploadItemDBId;

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public List<PaiDetailsEntity.DataEntity.RepliesEntity> getReplies() {
                return replies;
            }

            public void setReplies(List<PaiDetailsEntity.DataEntity.RepliesEntity> replies) {
                this.replies = replies;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public Long getUploadItemDBId() {
                return uploadItemDBId;
            }

            public void setUploadItemDBId(Long uploadItemDBId) {
                this.uploadItemDBId = uploadItemDBId;
            }
        }
    }
}
