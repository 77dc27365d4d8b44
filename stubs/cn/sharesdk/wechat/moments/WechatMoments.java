/*
 * Stand-in for ShareSDK's WechatMoments platform (library not served; see README): only its name, which
 * ShareSDK.getPlatform takes. The platform itself is not in this build (see Platform).
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
