/*
 * Carries a page of threads for one forum plate. data is a list of ForumPlateEntity rows. Each row
 * has its id, subject, author, post date string, reply count and a list of image attachments. The
 * list and each row's imgs start null, so a missing page reads as null while an empty one reads as
 * an empty list.
 */
package com.galbetra.forum.entity.forum;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

public class ResultForumPlateEntity extends BaseResultEntity {

    private List<ForumPlateEntity> data;

    public List<ForumPlateEntity> getData() {
        return data;
    }

    public void setData(List<ForumPlateEntity> data) {
        this.data = data;
    }

    public static class ForumPlateEntity {

        private int tid;
        private String subject;
        private String author;
        private String postdate;
        private int replies;
        /**
         * attnum is a String while replies is an int. Nothing here ties attnum to the size of
         * imgs.
         */
        private String attnum;
        /**
         * show_ad keeps its underscore, so its accessors are getShow_ad and setShow_ad. It reads 0
         * until set.
         */
        private int show_ad;
        private List<ImgsEntity> imgs;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getPostdate() {
            return postdate;
        }

        public void setPostdate(String postdate) {
            this.postdate = postdate;
        }

        public int getReplies() {
            return replies;
        }

        public void setReplies(int replies) {
            this.replies = replies;
        }

        public String getAttnum() {
            return attnum;
        }

        public void setAttnum(String attnum) {
            this.attnum = attnum;
        }

        public int getShow_ad() {
            return show_ad;
        }

        public void setShow_ad(int show_ad) {
            this.show_ad = show_ad;
        }

        public List<ImgsEntity> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsEntity> imgs) {
            this.imgs = imgs;
        }

        /**
         * Wraps one attachurl string per image, so a row's images are read as
         * getImgs().get(i).getAttachurl().
         */
        public static class ImgsEntity {

            private String attachurl;

            public String getAttachurl() {
                return attachurl;
            }

            public void setAttachurl(String attachurl) {
                this.attachurl = attachurl;
            }
        }
    }
}
