/*
 * Stand-in for ShareSDK's QZone platform (library not served; see README): only its name, which
 * ShareSDK.getPlatform takes. The platform itself is not in this build (see Platform).
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
