/*
 * Result type wrapping one UserDataEntity, the same class that is stored in user_data.
 */
package com.galbetra.forum.entity;

public class UsersEntity extends BaseResultEntity {

    private UserDataEntity data;

    public UserDataEntity getData() {
        return data;
    }

    public void setData(UserDataEntity data) {
        this.data = data;
    }
}
