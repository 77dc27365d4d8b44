/*
 * Holds a list of forum plates plus one separate allforum entry of the same shape, so the combined
 * entry can be read without searching the list. Both fields start null. Each entry carries an int
 * fid, a name and a logo string.
 */
package com.galbetra.forum.entity.forum;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

public class ResultForumHotPlatEntity extends BaseResultEntity {

    private ForumAllPlatEntity data;

    public ForumAllPlatEntity getData() {
        return data;
    }

    public void setData(ForumAllPlatEntity data) {
        this.data = data;
    }

    public static class ForumAllPlatEntity {

        private List<ForumHotPlatEntity> forums;
        /**
         * This has the same type as the list elements but is stored apart from them. Nothing here
         * adds it to forums or checks it against them.
         */
        private ForumHotPlatEntity allforum;

        public List<ForumHotPlatEntity> getForums() {
            return forums;
        }

        public void setForums(List<ForumHotPlatEntity> forums) {
            this.forums = forums;
        }

        public ForumHotPlatEntity getAllforum() {
            return allforum;
        }

        public void setAllforum(ForumHotPlatEntity allforum) {
            this.allforum = allforum;
        }

        public static class ForumHotPlatEntity {

            /**
             * An int that reads 0 until set, so an id of 0 looks the same as an unset one.
             */
            private int fid;
            private String name;
            private String logo;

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
        }
    }
}
