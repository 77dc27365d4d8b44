/*
 * Stand-in for ShareSDK's SinaWeibo platform (library not served; see README): only its name, which
 * ShareSDK.getPlatform takes. The platform itself is not in this build (see Platform).
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
