/*
 * Models a three-level forum catalogue. The result wraps DataEntity, which holds a list of forum
 * groups. Each group has a name, a selected flag and its own list of subforums. Callers walk
 * data.forums and then each group's subforum list. Every level is null until its setter runs, so
 * each hop needs a null guard.
 */
package com.galbetra.forum.entity.forum;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

public class ResultAllForumEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private List<ForumsEntity> forums;

        public List<ForumsEntity> getForums() {
            return forums;
        }

        public void setForums(List<ForumsEntity> forums) {
            this.forums = forums;
        }

        /**
         * One group of subforums. selected is plain mutable state, and nothing here stops several
         * groups from being selected at once.
         */
        public static class ForumsEntity {

            private String name;
            private boolean selected;
            private List<SubforumEntity> subforum;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * This setter sits apart from its isSelected getter. Boolean fields default to false,
             * so a group reads as unselected until set.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public List<SubforumEntity> getSubforum() {
                return subforum;
            }

            public void setSubforum(List<SubforumEntity> subforum) {
                this.subforum = subforum;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * A single subforum. Here fid is kept as a String, while the entry in
             * ResultForumHotPlatEntity stores its fid as an int, so comparing the two needs a
             * conversion.
             */
            public static class SubforumEntity {

                private String fid;
                private String name;
                private String logo;
                /**
                 * favors and isfavor are ints that read 0 until set, so an unset count looks the
                 * same as a real zero.
                 */
                private int favors;
                private int isfavor;

                public String getFid() {
                    return fid;
                }

                public void setFid(String fid) {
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
}
