/*
 * Result type whose data is a list of entries, each with a tid, a source int, a subject, an author
 * and a hits string. The list is null until setData assigns it.
 */
package com.galbetra.forum.entity.collection;

import com.galbetra.forum.entity.BaseResultEntity;
import java.util.List;

public class CollectionEntity extends BaseResultEntity {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * tid is an int here, while ForumReplyEntity keeps tid as a String, so passing it between
         * them needs a conversion.
         */
        private int tid;
        private int source;
        private String subject;
        private String author;
        /**
         * hits is a string, not an int, so comparing or summing counts needs Integer.parseInt,
         * which throws NumberFormatException on non-numeric text.
         */
        private String hits;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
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

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }
    }
}
