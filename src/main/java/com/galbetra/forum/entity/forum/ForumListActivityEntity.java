/*
 * Result type whose data holds one forum header and a list of thread entries of type
 * ResultForumPlateEntity.ForumPlateEntity. The header carries fid, name, logo, favors and an
 * isfavor int. It is a different class from ForumResultEntity.ForumThreadEntity.ForumEntity, which
 * has description in place of isfavor, so the two are not interchangeable even though their names
 * match. The header and the list both stay null until they are set.
 */
package com.galbetra.forum.entity.forum;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

public class ForumListActivityEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private ForumEntity forum;
        private List<ResultForumPlateEntity.ForumPlateEntity> list;

        public ForumEntity getForum() {
            return forum;
        }

        public void setForum(ForumEntity forum) {
            this.forum = forum;
        }

        public List<ResultForumPlateEntity.ForumPlateEntity> getList() {
            return list;
        }

        public void setList(List<ResultForumPlateEntity.ForumPlateEntity> list) {
            this.list = list;
        }

        public static class ForumEntity {

            private int fid;
            private String name;
            private String logo;
            /**
             * favors is a count and isfavor an int flag, each with its own setter, so setting
             * isfavor leaves favors as it was.
             */
            private int favors;
            private int isfavor;

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public int getFavors() {
                return favors;
            }

            public void setFavors(int favors) {
                this.favors = favors;
            }

            public int getIsfavor() {
                return isfavor;
            }

            public void setIsfavor(int isfavor) {
                this.isfavor = isfavor;
            }
        }
    }
}
