/*
 * Result type whose data groups contacts in two ways: fixed is a flat list of contact details, and
 * list holds letter groups, each with a letter string and its own list of details. The same
 * ContactsDetailEntity class, with uid, nickname and avatar, serves both, so one contact may sit
 * in fixed and in a letter group at once. The outer lists begin non-null, but each letter group's
 * inner list is null until setList is called on that group.
 */
package com.galbetra.forum.entity.chat;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.ArrayList;
import java.util.List;

public class ResultContactsEntity extends BaseResultEntity {

    private ContactsDataEntity data;

    public ContactsDataEntity getData() {
        return data;
    }

    public void setData(ContactsDataEntity data) {
        this.data = data;
    }

    /**
     * The lists start empty, so MyApplication can refill a fresh entity.
     */
    public static class ContactsDataEntity {

        /**
         * setFixed and setList replace these lists by reference, so passing null undoes the empty
         * start and the getters then return null.
         */
        private List<ContactsEntity.ContactsDetailEntity> fixed = new ArrayList<>();
        private List<ContactsEntity> list = new ArrayList<>();

        public List<ContactsEntity.ContactsDetailEntity> getFixed() {
            return fixed;
        }

        public void setFixed(List<ContactsEntity.ContactsDetailEntity> fixed) {
            this.fixed = fixed;
        }

        public List<ContactsEntity> getList() {
            return list;
        }

        public void setList(List<ContactsEntity> list) {
            this.list = list;
        }

        public static class ContactsEntity {

            /**
             * letter is free text; nothing checks that it is one character, that groups are
             * sorted, or that no letter repeats.
             */
            private String letter;
            private List<ContactsDetailEntity> list;

            public String getLetter() {
                return letter;
            }

            public void setLetter(String letter) {
                this.letter = letter;
            }

            public List<ContactsDetailEntity> getList() {
                return list;
            }

            public void setList(List<ContactsDetailEntity> list) {
                this.list = list;
            }

            public static class ContactsDetailEntity {

                private int uid;
                private String nickname;
                private String avatar;

                public int getUid() {
                    return uid;
                }

                public void setUid(int uid) {
                    this.uid = uid;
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
            }
        }
    }
}
