/*
 * Stand-in for ShareSDK's PlatformDb (library not served; see README): the account a platform signed
 * in. Nobody ever signs in through the stand-in, so both values are null.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    PlatformDb() {
    }

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }
}
