/*
 * Stand-in for ShareSDK's Wechat platform (library not served; see README): only its name, which
 * ShareSDK.getPlatform takes. The platform itself is not in this build (see Platform).
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
