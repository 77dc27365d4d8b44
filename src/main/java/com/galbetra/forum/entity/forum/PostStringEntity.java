/*
 * Holds a response whose only payload is one string, nested as data.data: getData() returns the
 * wrapper and getData().getData() the string, and either level is null until its setter runs.
 */
package com.galbetra.forum.entity.forum;

import com.galbetra.forum.entity.BaseResultEntity;

public class PostStringEntity extends BaseResultEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
