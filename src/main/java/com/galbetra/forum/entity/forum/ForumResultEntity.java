/*
 * Result type whose data describes one forum through a header (fid, name, logo, description,
 * favors), a list of masters and a list of active users. Masters and active users each carry a
 * uid, a username and an avatar. Because ActiveuserEntity subclasses MasterEntity, a method that
 * takes a MasterEntity also accepts an active user, but a List<ActiveuserEntity> is not a
 * List<MasterEntity>. All three parts stay null until their setters run.
 */
package com.galbetra.forum.entity.forum;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

public class ForumResultEntity extends BaseResultEntity {

    private ForumThreadEntity data;

    public ForumThreadEntity getData() {
        return data;
    }

    public void setData(ForumThreadEntity data) {
        this.data = data;
    }

    public static class ForumThreadEntity {

        private ForumEntity forum;
        private List<MasterEntity> master;
        private List<ActiveuserEntity> activeuser;

        public ForumEntity getForum() {
            return forum;
        }

        public void setForum(ForumEntity forum) {
            this.forum = forum;
        }

        public List<MasterEntity> getMaster() {
            return master;
        }

        public void setMaster(List<MasterEntity> master) {
            this.master = master;
        }

        public List<ActiveuserEntity> getActiveuser() {
            return activeuser;
        }

        public void setActiveuser(List<ActiveuserEntity> activeuser) {
            this.activeuser = activeuser;
        }

        /**
         * This ForumEntity is a separate class from
         * ForumListActivityEntity.DataEntity.ForumEntity: it has description where that one has
         * isfavor, so values must be copied field by field between them.
         */
        public static class ForumEntity {

            private int fid;
            private String name;
            private String logo;
            /**
             * description, like the other strings, is null rather than empty when unset.
             */
            private String description;
            private int favors;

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

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getFavors() {
                return favors;
            }

            public void setFavors(int favors) {
                this.favors = favors;
            }
        }

        /**
         * MasterEntity is neither final nor abstract and serves as the base of ActiveuserEntity,
         * so a field added here reaches both lists.
         */
        public static class MasterEntity {

            private int uid;
            private String username;
            private String avatar;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }

        /**
         * An active user has the same fields as a moderator.
         */
        public static class ActiveuserEntity extends MasterEntity {
        }
    }
}
