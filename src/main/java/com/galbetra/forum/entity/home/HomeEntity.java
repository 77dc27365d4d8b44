/*
 * Models the home feed. HomeEntity wraps a HomeDataEntity with three lists: top_ad, site_index and
 * list. Each list item can hold its own list of attachments. The nested types implement
 * Serializable with serialVersionUID fixed at 1, so a HomeDataEntity tree can be written with Java
 * serialization. The outer HomeEntity does not implement Serializable. HomeListEntity is also the
 * base of HomeHotEntity.DataEntity, so changing its fields changes that type too.
 */
package com.galbetra.forum.entity.home;

import com.galbetra.forum.entity.BaseResultEntity;
import java.io.Serializable;
import java.util.List;

public class HomeEntity extends BaseResultEntity {

    private HomeDataEntity data;

    public HomeDataEntity getData() {
        return data;
    }

    public void setData(HomeDataEntity data) {
        this.data = data;
    }

    /**
     * Serializing this object also serializes the three lists and their elements. Every element
     * type must stay Serializable, and each List must be of a serializable class such as
     * ArrayList, or writeObject throws NotSerializableException.
     */
    public static class HomeDataEntity implements Serializable {
        /**
         * A fixed UID lets streams written before a compatible change, such as an added field,
         * still be read. Changing the type of an existing field is incompatible and fails on read,
         * whatever the UID.
         */
        private static final long serialVersionUID = 1L;

        private List<TopAdEntity> top_ad;
        private List<SiteIndexEntity> site_index;
        private List<HomeListEntity> list;

        public List<TopAdEntity> getTop_ad() {
            return top_ad;
        }

        public void setTop_ad(List<TopAdEntity> top_ad) {
            this.top_ad = top_ad;
        }

        public List<SiteIndexEntity> getSite_index() {
            return site_index;
        }

        public void setSite_index(List<SiteIndexEntity> site_index) {
            this.site_index = site_index;
        }

        public List<HomeListEntity> getList() {
            return list;
        }

        public void setList(List<HomeListEntity> list) {
            this.list = list;
        }

        /**
         * One top ad. It carries both a to_type/to_id pair and a url, and nothing in this class
         * says which one applies when both are set.
         */
        public static class TopAdEntity implements Serializable {
            private static final long serialVersionUID = 1L;

            private int id;
            private String name;
            private String img;
            private int to_type;
            private int to_id;
            private String url;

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

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getTo_type() {
                return to_type;
            }

            public void setTo_type(int to_type) {
                this.to_type = to_type;
            }

            public int getTo_id() {
                return to_id;
            }

            public void setTo_id(int to_id) {
                this.to_id = to_id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One site index entry with an id, name, desc, an int type and a url. type is a plain int
         * with no named constants here.
         */
        public static class SiteIndexEntity implements Serializable {
            private static final long serialVersionUID = 1L;

            private int id;
            private String name;
            private String desc;
            private int type;
            private String url;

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

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One feed item. HomeHotEntity.DataEntity extends it, so any field added, removed or
         * renamed here also appears on hot entries and shifts their serialized form.
         */
        public static class HomeListEntity implements Serializable {
            private static final long serialVersionUID = 1L;

            private int id;
            private String title;
            private String desc;
            private String source;
            /**
             * view_num and push_at are Strings, so ordering by views or time needs parsing. sort
             * is an int and can be compared directly.
             */
            private String view_num;
            private String push_at;
            private int sort;
            /**
             * is_ad, show_ad and show_type are independent ints with no check that they agree.
             * Each reads 0 until set.
             */
            private int is_ad;
            private int show_ad;
            private int show_type;
            /**
             * As in TopAdEntity, to_type, to_id and to_url can all be set at once, and this class
             * does not choose between them.
             */
            private int to_type;
            private int to_id;
            private String to_url;
            /**
             * attach_num is stored apart from attaches and is not derived from it. A row can hold
             * attach_num 3 while attaches has one element or is null, so code that loops should
             * use attaches and its size.
             */
            private int attach_num;
            private List<AttachEntity> attaches;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getView_num() {
                return view_num;
            }

            public void setView_num(String view_num) {
                this.view_num = view_num;
            }

            public String getPush_at() {
                return push_at;
            }

            public void setPush_at(String push_at) {
                this.push_at = push_at;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public int getIs_ad() {
                return is_ad;
            }

            public void setIs_ad(int is_ad) {
                this.is_ad = is_ad;
            }

            public int getShow_ad() {
                return show_ad;
            }

            public void setShow_ad(int show_ad) {
                this.show_ad = show_ad;
            }

            public int getShow_type() {
                return show_type;
            }

            public void setShow_type(int show_type) {
                this.show_type = show_type;
            }

            public int getTo_type() {
                return to_type;
            }

            public void setTo_type(int to_type) {
                this.to_type = to_type;
            }

            public int getTo_id() {
                return to_id;
            }

            public void setTo_id(int to_id) {
                this.to_id = to_id;
            }

            public String getTo_url() {
                return to_url;
            }

            public void setTo_url(String to_url) {
                this.to_url = to_url;
            }

            public int getAttach_num() {
                return attach_num;
            }

            public void setAttach_num(int attach_num) {
                this.attach_num = attach_num;
            }

            public List<AttachEntity> getAttaches() {
                return attaches;
            }

            public void setAttaches(List<AttachEntity> attaches) {
                this.attaches = attaches;
            }

            /**
             * Holds a single url per attachment. It must stay Serializable because
             * HomeListEntity's attaches list is serialized along with it.
             */
            public static class AttachEntity implements Serializable {
                private static final long serialVersionUID = 1L;

                private String url;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
