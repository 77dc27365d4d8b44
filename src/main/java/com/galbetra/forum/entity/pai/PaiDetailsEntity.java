/*
 * Models the data of one detail response: a DataEntity that wraps a SideEntity with user fields,
 * content, attachments, counters and share strings, a RewardEntity with reward totals, step values
 * and a rewarder list, and a list of RepliesEntity rows. All nested classes are static, so each
 * can be built on its own, and every accessor stores or returns its value without copying or
 * checking. Several counters appear both at DataEntity and at SideEntity level, and nothing here
 * keeps them equal to each other or to list sizes.
 */
package com.galbetra.forum.entity.pai;

import com.galbetra.forum.entity.AttachesEntity;
import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * 即拍详情：内容、打赏信息和回复
 */
public class PaiDetailsEntity extends BaseResultEntity {
    /**
     * Null until setData runs; code reading getData().getSide() must check each level, since every
     * nested reference defaults to null.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * side and reward_block each default to null on their own, so one may be present while the
         * other is not.
         */
        private SideEntity side;
        private RewardEntity reward_block;
        /**
         * show_reward_block is an int flag separate from RewardEntity's open_reword_block; the two
         * are set independently and neither class checks that they agree.
         */
        private int show_reward_block;
        /**
         * Stored as given, not derived from replies: calling setReplies_count(20) and setReplies
         * with a three-item list gives getReplies_count() 20 and getReplies().size() 3.
         */
        private int replies_count;
        /**
         * Null until setReplies runs; only a null list, not an empty one, makes a loop over
         * getReplies() throw NullPointerException.
         */
        private List<RepliesEntity> replies;

        public SideEntity getSide() {
            return side;
        }

        public void setSide(SideEntity side) {
            this.side = side;
        }

        public RewardEntity getReward_block() {
            return reward_block;
        }

        public void setReward_block(RewardEntity reward_block) {
            this.reward_block = reward_block;
        }

        public int getShow_reward_block() {
            return show_reward_block;
        }

        public void setShow_reward_block(int show_reward_block) {
            this.show_reward_block = show_reward_block;
        }

        public int getReplies_count() {
            return replies_count;
        }

        public void setReplies_count(int replies_count) {
            this.replies_count = replies_count;
        }

        public List<RepliesEntity> getReplies() {
            return replies;
        }

        public void setReplies(List<RepliesEntity> replies) {
            this.replies = replies;
        }

        /**
         * Holds the main item: user fields, content, attachments, address text, like and view
         * counters and share strings, all plain values set through its setters.
         */
        public static class SideEntity {
            private int id;
            /**
             * user_id is an int that defaults to 0; vip, gender, lv and is_followed are ints too,
             * taken as given with no range check.
             */
            private int user_id;
            private String nickname;
            private String avatar;
            private int vip;
            private int gender;
            private int lv;
            private String lv_name;
            private int is_followed;
            private String content;
            /**
             * Attachments use AttachesEntity; the stored list is returned as is, in whatever order
             * the setter received.
             */
            private List<AttachesEntity> attaches;
            private String address;
            /**
             * created_at is a String, so it is neither parsed nor validated here.
             */
            private String created_at;
            /**
             * like_num and the likes list are separate, so adding a LikesEntity to likes leaves
             * like_num unchanged and the two can disagree unless the caller updates both.
             */
            private int like_num;
            /**
             * is_liked is an int flag, and changing it does not touch like_num or likes, which the
             * caller must adjust.
             */
            private int is_liked;
            private List<LikesEntity> likes;
            /**
             * view_num, reply_num and replies_count are three ints with no link to each other or
             * to DataEntity's replies_count, so each holds only what its own setter received.
             */
            private int view_num;
            private int reply_num;
            private int replies_count;
            /**
             * is_collected is another int flag that defaults to 0 and has no range check.
             */
            private int is_collected;
            /**
             * share_url and share_img default to null and are not checked.
             */
            private String share_url;
            private String share_img;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getVip() {
                return vip;
            }

            public void setVip(int vip) {
                this.vip = vip;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getLv() {
                return lv;
            }

            public void setLv(int lv) {
                this.lv = lv;
            }

            public String getLv_name() {
                return lv_name;
            }

            public void setLv_name(String lv_name) {
                this.lv_name = lv_name;
            }

            public int getIs_followed() {
                return is_followed;
            }

            public void setIs_followed(int is_followed) {
                this.is_followed = is_followed;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<AttachesEntity> getAttaches() {
                return attaches;
            }

            public void setAttaches(List<AttachesEntity> attaches) {
                this.attaches = attaches;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public int getLike_num() {
                return like_num;
            }

            public void setLike_num(int like_num) {
                this.like_num = like_num;
            }

            public int getIs_liked() {
                return is_liked;
            }

            public void setIs_liked(int is_liked) {
                this.is_liked = is_liked;
            }

            public List<LikesEntity> getLikes() {
                return likes;
            }

            public void setLikes(List<LikesEntity> likes) {
                this.likes = likes;
            }

            public int getView_num() {
                return view_num;
            }

            public void setView_num(int view_num) {
                this.view_num = view_num;
            }

            public int getReply_num() {
                return reply_num;
            }

            public void setReply_num(int reply_num) {
                this.reply_num = reply_num;
            }

            public int getReplies_count() {
                return replies_count;
            }

            public void setReplies_count(int replies_count) {
                this.replies_count = replies_count;
            }

            public int getIs_collected() {
                return is_collected;
            }

            public void setIs_collected(int is_collected) {
                this.is_collected = is_collected;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getShare_img() {
                return share_img;
            }

            public void setShare_img(String share_img) {
                this.share_img = share_img;
            }

            /**
             * One like record with an int user_id and a user_name string; in the shown code only
             * SideEntity's likes list uses it.
             */
            public static class LikesEntity {
                private int user_id;
                private String user_name;

                public int getUser_id() {
                    return user_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public String getUser_name() {
                    return user_name;
                }

                public void setUser_name(String user_name) {
                    this.user_name = user_name;
                }
            }
        }

        /**
         * Groups reward data: an open flag, reward texts, a float total, an int rewarder count, a
         * unit string, a default reply, the step list and the rewarder list.
         */
        public static class RewardEntity {
            private int open_reword_block;
            private String reward_txt;
            /**
             * A float keeps about seven significant digits, so large totals round (16777217 stored
             * as a float becomes 16777216) and 0.1f is not exactly one tenth; compare with a
             * tolerance and format before display.
             */
            private float gold_total_num;
            /**
             * rewarder_total_num is independent of user_list, and nothing keeps it equal to
             * user_list.size().
             */
            private int rewarder_total_num;
            /**
             * reward_unit is only a label string; gold_total_num carries no unit of its own.
             */
            private String reward_unit;
            private String default_reply;
            /**
             * step holds boxed Integers, so a null element throws NullPointerException when
             * unboxed to int, for example in a loop that assigns each element to an int variable.
             */
            private List<Integer> step;
            /**
             * user_list is null until set; each Rewarder in it carries only a user_id and an
             * avatar.
             */
            private List<Rewarder> user_list;

            public int getOpen_reword_block() {
                return open_reword_block;
            }

            public void setOpen_reword_block(int open_reword_block) {
                this.open_reword_block = open_reword_block;
            }

            public String getReward_txt() {
                return reward_txt;
            }

            public void setReward_txt(String reward_txt) {
                this.reward_txt = reward_txt;
            }

            public float getGold_total_num() {
                return gold_total_num;
            }

            public void setGold_total_num(float gold_total_num) {
                this.gold_total_num = gold_total_num;
            }

            public int getRewarder_total_num() {
                return rewarder_total_num;
            }

            public void setRewarder_total_num(int rewarder_total_num) {
                this.rewarder_total_num = rewarder_total_num;
            }

            public String getReward_unit() {
                return reward_unit;
            }

            public void setReward_unit(String reward_unit) {
                this.reward_unit = reward_unit;
            }

            public String getDefault_reply() {
                return default_reply;
            }

            public void setDefault_reply(String default_reply) {
                this.default_reply = default_reply;
            }

            public List<Integer> getStep() {
                return step;
            }

            public void setStep(List<Integer> step) {
                this.step = step;
            }

            public List<Rewarder> getUser_list() {
                return user_list;
            }

            public void setUser_list(List<Rewarder> user_list) {
                this.user_list = user_list;
            }

            /**
             * A rewarder entry with an int user_id that defaults to 0 and an avatar string that
             * defaults to null.
             */
            public static class Rewarder {
                private int user_id;
                private String avatar;

                public int getUser_id() {
                    return user_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }
            }
        }

        /**
         * One reply row: the replier's user fields, an int is_reward flag, content, a created_at
         * string, plus reply_nickname and reply_user_id.
         */
        public static class RepliesEntity {
            private int id;
            private int user_id;
            private String nickname;
            private String avatar;
            private int gender;
            private int lv;
            private String lv_name;
            /**
             * is_reward is an int flag taken as given; it is separate from RewardEntity and does
             * not change its totals.
             */
            private int is_reward;
            /**
             * content is stored raw, with no escaping or length limit applied here.
             */
            private String content;
            private String created_at;
            /**
             * A row whose setters for these are never called reads reply_nickname as null and
             * reply_user_id as 0, and these classes check neither.
             */
            private String reply_nickname;
            private int reply_user_id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getLv() {
                return lv;
            }

            public void setLv(int lv) {
                this.lv = lv;
            }

            public String getLv_name() {
                return lv_name;
            }

            public void setLv_name(String lv_name) {
                this.lv_name = lv_name;
            }

            public int getIs_reward() {
                return is_reward;
            }

            public void setIs_reward(int is_reward) {
                this.is_reward = is_reward;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getReply_nickname() {
                return reply_nickname;
            }

            public void setReply_nickname(String reply_nickname) {
                this.reply_nickname = reply_nickname;
            }

            public int getReply_user_id() {
                return reply_user_id;
            }

            public void setReply_user_id(int reply_user_id) {
                this.reply_user_id = reply_user_id;
            }
        }
    }
}
