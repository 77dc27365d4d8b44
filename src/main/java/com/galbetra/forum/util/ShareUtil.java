/*
 * Shares one item (title, link, text, image url and an optional bitmap) to one of five ShareSDK
 * platforms and reports the outcome. Each share2X call records the platform number and passes the
 * parameters to ShareSDK, with this object as the listener. The callbacks build a success or
 * failure event and send it through report. report shows a toast on the main thread and posts the
 * event on the app bus only when the share came from the webview. The platform number is kept per
 * instance, so a second share started before the first callback arrives overwrites the number the
 * success event carries.
 */
package com.galbetra.forum.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.event.webview.QfH5_ShareFailedEvent;
import com.galbetra.forum.event.webview.QfH5_ShareSuccessEvent;

import java.util.HashMap;

/**
 * 分享到第三方平台（ShareSDK）：标题、链接、内容、图片地址，以及可选的截图。
 * 结果以 Toast 提示；分享来自网页（from 为 FROM_WEBVIEW）时，再以 QfH5_ShareSuccessEvent /
 * QfH5_ShareFailedEvent 通知网页，平台编号与网页的分享平台一致（1 朋友圈 2 微信 3 微博 4 QQ 5 QQ空间）
 */
public class ShareUtil implements PlatformActionListener {

    /**
     * Only this from value makes report post events on the bus; any other value just shows the
     * toast.
     */
    public static final int FROM_WEBVIEW = 3;

    private Context mContext;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    private int from;
    /**
     * Sent as image data together with the image url, if it is set before a share call.
     */
    private Bitmap image_bitMap;
    /**
     * The number of the latest share call's platform, read by onComplete; 0 until a share starts.
     */
    private int platType;

    /**
     * @param id 被分享内容的 id（帖子、拍拍、用户），本版本分享时不用
     */
    public ShareUtil(Context context, String id, String title, String link, String content, String imageUrl, int from) {
        this.mContext = context;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
    }

    public void setImage_bitMap(Bitmap image_bitMap) {
        this.image_bitMap = image_bitMap;
    }

    public void share2WechatMoment() {
        share(WechatMoments.NAME, 1);
    }

    public void share2Wechat() {
        share(Wechat.NAME, 2);
    }

    public void share2Weibo() {
        share(SinaWeibo.NAME, 3);
    }

    public void share2QQ() {
        share(QQ.NAME, 4);
    }

    public void share2Qzone() {
        share(QZone.NAME, 5);
    }

    private void share(String platName, int platType) {
        // Stored here because the callbacks receive the Platform but not this number.
        this.platType = platType;
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(title);
        // The link fills both the title url and the page url fields.
        shareParams.setTitleUrl(link);
        shareParams.setText(content);
        shareParams.setUrl(link);
        shareParams.setImageUrl(imageUrl);
        // Image data is added only when a bitmap was supplied, while the image url is always set,
        // even when it is null.
        if (image_bitMap != null) {
            shareParams.setImageData(image_bitMap);
        }
        Platform platform = ShareSDK.getPlatform(platName);
        platform.setPlatformActionListener(this);
        platform.share(shareParams);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        QfH5_ShareSuccessEvent event = new QfH5_ShareSuccessEvent();
        event.setPlatType(platType);
        report("分享成功", event);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        LogUtils.e("ShareUtil", "share to " + platform.getName() + " failed: " + t);
        QfH5_ShareFailedEvent event = new QfH5_ShareFailedEvent();
        // Adding to "" turns a null message into the text "null", so the event never gets a null
        // reason.
        event.setFailedReason("" + t.getMessage());
        report("分享失败", event);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        QfH5_ShareFailedEvent event = new QfH5_ShareFailedEvent();
        // The webpage receives a cancel as a failure with this fixed reason.
        event.setFailedReason("取消分享");
        report("取消分享", event);
    }

    private void report(final String message, final Object event) {
        // Posting to the main looper runs the toast and the bus post on the UI thread, whichever
        // thread the SDK calls back on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                if (from == FROM_WEBVIEW) {
                    MyApplication.getBus().post(event);
                }
            }
        });
    }
}
