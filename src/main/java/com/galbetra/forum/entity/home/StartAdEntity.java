/*
 * Describes one start ad. data carries a big_pic image link, a show_time int, an is_full_screen
 * int and a belong_type/belong_id pair. Here belong_id is a String, unlike the int belong_id in
 * HomeActivitysEntity.
 */
package com.galbetra.forum.entity.home;

import com.galbetra.forum.entity.BaseResultEntity;

public class StartAdEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private String belong_id;
        private int belong_type;
        private String big_pic;
        /**
         * show_time and is_full_screen are ints that read 0 until set, so an unset value looks the
         * same as an explicit 0.
         */
        private int show_time;
        private int is_full_screen;

        public String getBelong_id() {
            return belong_id;
        }

        public void setBelong_id(String belong_id) {
            this.belong_id = belong_id;
        }

        public int getBelong_type() {
            return belong_type;
        }

        public void setBelong_type(int belong_type) {
            this.belong_type = belong_type;
        }

        public String getBig_pic() {
            return big_pic;
        }

        public void setBig_pic(String big_pic) {
            this.big_pic = big_pic;
        }

        public int getShow_time() {
            return show_time;
        }

        public void setShow_time(int show_time) {
            this.show_time = show_time;
        }

        public int getIs_full_screen() {
            return is_full_screen;
        }

        public void setIs_full_screen(int is_full_screen) {
            this.is_full_screen = is_full_screen;
        }
    }
}
