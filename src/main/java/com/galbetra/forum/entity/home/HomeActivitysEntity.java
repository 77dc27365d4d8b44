/*
 * Lists activities for the home screen. data is a list of DataEntity rows. Each row has a name, a
 * time string, a cover image, a category name and colour, a like count, a status int, a
 * belong_type/belong_id pair and a link url. Like counts and times are Strings, so sorting or
 * arithmetic on them needs parsing first.
 */
package com.galbetra.forum.entity.home;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

public class HomeActivitysEntity extends BaseResultEntity {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {

        private String name;
        private String time_str;
        private String cover;
        private String category_name;
        /**
         * category_color is a String, and turning it into a colour value is left to the caller.
         * Android's Color.parseColor, for example, throws IllegalArgumentException on text it
         * cannot read, so a malformed value fails at that call, not here.
         */
        private String category_color;
        private String like_num;
        private int status;
        /**
         * belong_type and belong_id are both ints here, while StartAdEntity keeps belong_id as a
         * String. Code that handles both must convert between them.
         */
        private int belong_type;
        private int belong_id;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime_str() {
            return time_str;
        }

        public void setTime_str(String time_str) {
            this.time_str = time_str;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getCategory_color() {
            return category_color;
        }

        public void setCategory_color(String category_color) {
            this.category_color = category_color;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getBelong_type() {
            return belong_type;
        }

        public void setBelong_type(int belong_type) {
            this.belong_type = belong_type;
        }

        public int getBelong_id() {
            return belong_id;
        }

        public void setBelong_id(int belong_id) {
            this.belong_id = belong_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
