/*
 * Result wrapper that pairs one page of posts with their topic: data holds a list of
 * PaiRecommendEntity items and a TopicEntity. The topic nests an owner and a list of joined users,
 * and each joined user is reduced to one avatar. Every field reads its type's default until set,
 * which is null for objects and lists and 0 for ints.
 */
package com.galbetra.forum.entity.pai;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * 话题最新列表和话题信息
 */
public class Pai_Tag_NewFragmentEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * Uses the same item type as PaiRecommendEntity's list, so items here also carry reason,
         * replies, state and uploadItemDBId.
         */
        private List<PaiRecommendEntity.DataEntity.ListEntity> list;
        /**
         * Null until setTopic is called, so check it before reading banner or owner.
         */
        private TopicEntity topic;

        public List<PaiRecommendEntity.DataEntity.ListEntity> getList() {
            return list;
        }

        public void setList(List<PaiRecommendEntity.DataEntity.ListEntity> list) {
            this.list = list;
        }

        public TopicEntity getTopic() {
            return topic;
        }

        public void setTopic(TopicEntity topic) {
            this.topic = topic;
        }

        /**
         * Topic header data. Unlike the items of the other topic lists it does not extend
         * PaiTopicRankEntity.DataEntity, so it declares id, name, banner and join_img_numStr again
         * as its own fields.
         */
        public static class TopicEntity {
            private int id;
            private String name;
            private String introduce;
            /**
             * Kept apart from introduce, so the two texts can differ and neither one is derived
             * from the other here.
             */
            private String share_introduce;
            private String share_url;
            private String banner;
            /**
             * The banner size is held as two ints that are both 0 until set. Any ratio taken from
             * them must guard against banner_w == 0. Integer maths truncates: 1080 * 300 / 750 =
             * 432 exactly, but 100 * 1 / 3 = 33.
             */
            private int banner_w;
            private int banner_h;
            /**
             * This is text, kept apart from the int join_user_count, and nothing here keeps the
             * two in step.
             */
            private String join_img_numStr;
            private int join_user_count;
            /**
             * is_followed is an int, not a boolean, so it reads 0 when unset, and the setter keeps
             * any value it is given.
             */
            private int is_followed;
            /**
             * Holds only an int id and an icon string, and is null until setOwner is called.
             */
            private OwnerEntity owner;
            /**
             * Nothing ties the size of this list to join_user_count, and each entry holds only an
             * avatar string.
             */
            private List<JoinUserEntity> join_user;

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

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public String getShare_introduce() {
                return share_introduce;
            }

            public void setShare_introduce(String share_introduce) {
                this.share_introduce = share_introduce;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getBanner() {
                return banner;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public int getBanner_w() {
                return banner_w;
            }

            public void setBanner_w(int banner_w) {
                this.banner_w = banner_w;
            }

            public int getBanner_h() {
                return banner_h;
            }

            public void setBanner_h(int banner_h) {
                this.banner_h = banner_h;
            }

            public String getJoin_img_numStr() {
                return join_img_numStr;
            }

            public void setJoin_img_numStr(String join_img_numStr) {
                this.join_img_numStr = join_img_numStr;
            }

            public int getJoin_user_count() {
                return join_user_count;
            }

            public void setJoin_user_count(int join_user_count) {
                this.join_user_count = join_user_count;
            }

            public int getIs_followed() {
                return is_followed;
            }

            public void setIs_followed(int is_followed) {
                this.is_followed = is_followed;
            }

            public OwnerEntity getOwner() {
                return owner;
            }

            public void setOwner(OwnerEntity owner) {
                this.owner = owner;
            }

            public List<JoinUserEntity> getJoin_user() {
                return join_user;
            }

            public void setJoin_user(List<JoinUserEntity> join_user) {
                this.join_user = join_user;
            }

            /**
             * The owner is reduced to its id and icon, and id reads 0 when unset.
             */
            public static class OwnerEntity {
                private int id;
                private String icon;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }
            }

            /**
             * One joined user, carried only as an avatar string.
             */
            public static class JoinUserEntity {
                private String avatar;

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }
            }
        }
    }
}
