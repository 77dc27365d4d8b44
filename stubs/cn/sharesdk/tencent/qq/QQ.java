/*
 * Stand-in for ShareSDK's QQ platform (library not served; see README): only its name, which
 * ShareSDK.getPlatform takes. The platform itself is not in this build (see Platform).
 */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
