/*
 * A share dialog for web pages. It shows the refresh and browser buttons. Its own showDialog
 * stores the page address and screenshot in the inherited fields, then passes the rest to
 * ShareDialog.showDialog, which keeps the content and shows the dialog. The caller wires refresh
 * through getRefreshButton.
 */
package com.galbetra.forum.wedgit.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.galbetra.forum.R;

/**
 * 网页（WebviewActivity）的分享对话框：分享平台、复制链接、浏览器打开（打开网页地址url）、刷新（点击由调用者设置）；
 * 分享时带上页面截图
 */
public class WebviewShareDialog extends ShareDialog {

    private TextView btn_refresh;

    public WebviewShareDialog(Context context) {
        super(context);
        btn_refresh = (TextView) findViewById(R.id.widget_share_refresh);
        btn_refresh.setVisibility(View.VISIBLE);
        showOpenInBrowser();
    }

    public void showDialog(String tid, String url, String title, String link, String content, String imageUrl, int shareFrom, Bitmap bitmap) {
        // The browser opens url, which can differ from the link that is shared or copied.
        browserUrl = url;
        shareBitmap = bitmap;
        showDialog(tid, title, link, content, imageUrl, shareFrom);
    }

    public TextView getRefreshButton() {
        return btn_refresh;
    }
}
