/*
 * Keeps remembered logins in the ActiveAndroid table user_login, one row per saved instance, with
 * username, userpassword and logintime columns, all Strings. Because loginTime is text, ordering
 * rows by it uses string comparison. That matches time order only if the stored format sorts that
 * way.
 */
package com.galbetra.forum.entity.login;

import com.activeandroid.Model;
import com.activeandroid.Column;
import com.activeandroid.Table;

/**
 * An account remembered on the login screen.
 */
@Table(name = "user_login")
public class UserLoginEntity extends Model {

    @Column(name = "username")
    private String userName;
    @Column(name = "userpassword")
    private String userPassword;
    @Column(name = "logintime")
    private String loginTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }
}
