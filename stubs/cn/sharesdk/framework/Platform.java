/*
 * Stand-in for ShareSDK's Platform (library not served; see README). The platform named (QQ, Wechat,
 * SinaWeibo...) is not in this build: showUser (sign-in with user info) and share do nothing but
 * report the action as failed, on the main thread, to the registered PlatformActionListener, with an
 * exception that says so. The SSO setting and the share parameters are kept, not used.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class Platform {
    public static final int ACTION_USER_INFO = 1;
    public static final int ACTION_SHARE = 2;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;
    private boolean mSSODisabled;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void SSOSetting(boolean disable) {
        mSSODisabled = disable;
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFO, "nobody was signed in");
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE, "nothing was shared");
    }

    private void fail(final int action, String what) {
        final Throwable error = new UnsupportedOperationException(
                "ShareSDK stand-in: platform " + mName + " is not available in this build, " + what);
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(Platform.this, action, error);
            }
        });
    }

    /** What to share: title, its link, text, link, image (by URL or as a bitmap). */
    public static class ShareParams {
        private String mTitle;
        private String mTitleUrl;
        private String mText;
        private String mUrl;
        private String mImageUrl;
        private Bitmap mImageData;

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setTitleUrl(String titleUrl) {
            mTitleUrl = titleUrl;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            mImageData = imageData;
        }
    }
}
