/*
 * A bottom-sheet Dialog. The constructor inflates the layout, pins the window to the bottom at
 * full screen width, and shows or hides each share platform from config. It routes the platform,
 * copy, browser and cancel clicks to onClick. showDialog stores the content to share and shows the
 * dialog. onClick then copies the link, opens browserUrl, dismisses, or hands the id to share,
 * which builds a ShareUtil from the stored content. The other action buttons get no listener here;
 * callers reach them through the getters and visibility setters. Subclasses fill browserUrl and
 * shareBitmap before showing.
 */
package com.galbetra.forum.wedgit.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.galbetra.forum.R;
import com.galbetra.forum.util.ShareUtil;
import com.galbetra.forum.util.Utils;

/**
 * 底部分享对话框：上面一行是分享平台（微信好友、朋友圈、QQ好友、QQ空间、新浪微博，按配置显示），
 * 点击后通过ShareUtil分享showDialog给的内容；下面一行是操作：复制链接默认显示，
 * 关注、收藏、举报、删除、拉黑、取消拉黑、备注默认隐藏，由调用者设置可见性和点击。
 * ForumShareDialog和WebviewShareDialog在此基础上显示各自的操作。
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * The context given to the constructor. Clipboard, toast, external browser and ShareUtil all
     * use it.
     */
    protected Context mContext;

    private View sharePlat;
    private TextView btn_copy;
    private TextView btn_browser;
    private TextView btn_follow;
    private TextView btn_collect;
    private TextView btn_report;
    private TextView btn_delete;
    private TextView btn_pull_into_blacklist;
    private TextView btn_pull_out_blacklist;
    private TextView btn_remark;

    /**
     * These six are written only by showDialog. Until then they hold null and 0, and copy and
     * share use whatever they hold at click time.
     */
    private String tid;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    private int shareFrom;
    /** picture shared together with the content, when there is one */
    protected Bitmap shareBitmap;
    /** the address "open in browser" opens */
    protected String browserUrl;

    public ShareDialog(Context context) {
        super(context, R.style.DialogTheme);
        mContext = context;
        // Inflated without a parent, so the window size comes from setLayout below rather than the
        // root's layout parameters.
        View contentView = LayoutInflater.from(context).inflate(R.layout.widget_share_dialog, null);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        // Full screen width in pixels and the content's own height; with Gravity.BOTTOM the sheet
        // rests on the bottom edge.
        window.setLayout(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        sharePlat = findViewById(R.id.widget_share_plat);
        btn_copy = (TextView) findViewById(R.id.widget_share_copy);
        btn_browser = (TextView) findViewById(R.id.widget_share_browser);
        btn_follow = (TextView) findViewById(R.id.widget_share_follow);
        btn_collect = (TextView) findViewById(R.id.widget_share_collect);
        btn_report = (TextView) findViewById(R.id.widget_share_report);
        btn_delete = (TextView) findViewById(R.id.widget_share_delete);
        btn_pull_into_blacklist = (TextView) findViewById(R.id.widget_share_pull_into_blacklist);
        btn_pull_out_blacklist = (TextView) findViewById(R.id.widget_share_pull_out_blacklist);
        btn_remark = (TextView) findViewById(R.id.widget_share_remark);

        // WeChat friend and moments read one config flag, QQ and Qzone another, so each pair is
        // shown or hidden together.
        setPlatform(R.id.widget_share_wechat, Utils.getBooleanFromConfig(R.string.has_weixin));
        setPlatform(R.id.widget_share_moments, Utils.getBooleanFromConfig(R.string.has_weixin));
        setPlatform(R.id.widget_share_qq, Utils.getBooleanFromConfig(R.string.has_qq));
        setPlatform(R.id.widget_share_qzone, Utils.getBooleanFromConfig(R.string.has_qq));
        setPlatform(R.id.widget_share_weibo, Utils.getBooleanFromConfig(R.string.has_weibo));
        // Only copy, browser, cancel and the platforms are wired here. Follow, collect, report,
        // delete, blacklist and remark do nothing until a caller sets listeners through the
        // getters.
        btn_copy.setOnClickListener(this);
        btn_browser.setOnClickListener(this);
        findViewById(R.id.widget_share_cancel).setOnClickListener(this);
    }

    /**
     * The id has to exist in the inflated layout, otherwise findViewById gives null and
     * setVisibility throws. A GONE platform keeps its listener but can't be tapped.
     */
    private void setPlatform(int id, boolean enabled) {
        View view = findViewById(id);
        view.setVisibility(enabled ? View.VISIBLE : View.GONE);
        view.setOnClickListener(this);
    }

    /** keeps what the platforms share and shows the dialog */
    public void showDialog(String tid, String title, String link, String content, String imageUrl, int shareFrom) {
        // Calling showDialog again replaces all six values before showing.
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.shareFrom = shareFrom;
        show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.widget_share_cancel) {
            dismiss();
        } else if (id == R.id.widget_share_copy) {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // The title becomes the clip's label and the link its text.
            clipboard.setPrimaryClip(ClipData.newPlainText(title, link));
            Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
            dismiss();
        } else if (id == R.id.widget_share_browser) {
            // This class never sets browserUrl, so it stays null unless a subclass or caller fills
            // it.
            Utils.externalWebView(mContext, browserUrl);
            dismiss();
        } else {
            share(id);
        }
    }

    private void share(int id) {
        // Each click gets a new ShareUtil built from the stored content. The bitmap is added only
        // when there is one; otherwise none is set on it.
        ShareUtil shareUtil = new ShareUtil(mContext, tid, title, link, content, imageUrl, shareFrom);
        if (shareBitmap != null) {
            shareUtil.setImage_bitMap(shareBitmap);
        }
        if (id == R.id.widget_share_wechat) {
            shareUtil.share2Wechat();
        } else if (id == R.id.widget_share_moments) {
            shareUtil.share2WechatMoment();
        } else if (id == R.id.widget_share_qq) {
            shareUtil.share2QQ();
        } else if (id == R.id.widget_share_qzone) {
            shareUtil.share2Qzone();
        } else if (id == R.id.widget_share_weibo) {
            shareUtil.share2Weibo();
        }
        // The dialog closes whatever the id was, even if none of the five platforms matched.
        dismiss();
    }

    public void hideSharePlat() {
        sharePlat.setVisibility(View.GONE);
    }

    public void showSharePalt() {
        sharePlat.setVisibility(View.VISIBLE);
    }

    public void hideOpenInBrowser() {
        btn_browser.setVisibility(View.GONE);
    }

    public void showOpenInBrowser() {
        btn_browser.setVisibility(View.VISIBLE);
    }

    public View getSharePlat() {
        return sharePlat;
    }

    public TextView getCopyButton() {
        return btn_copy;
    }

    /** 1: following, the button offers to unfollow; otherwise it offers to follow */
    public void setFollowStatus(int isFollowed) {
        btn_follow.setText(isFollowed == 1 ? "取消关注" : "关注");
    }

    public TextView getFollowButton() {
        return btn_follow;
    }

    /** 1: collected, the button offers to uncollect; otherwise it offers to collect */
    public void setCollectStatus(int isCollected) {
        btn_collect.setText(isCollected == 1 ? "取消收藏" : "收藏");
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; the other visibility setters below work the same way.
     */
    public void setCollectVisibility(int visibility) {
        btn_collect.setVisibility(visibility);
    }

    public TextView getCollectButton() {
        return btn_collect;
    }

    public void setReportVisibility(int visibility) {
        btn_report.setVisibility(visibility);
    }

    public TextView getReportButton() {
        return btn_report;
    }

    public void setDeleteVisibility(int visibility) {
        btn_delete.setVisibility(visibility);
    }

    public TextView getDeleteButton() {
        return btn_delete;
    }

    public void setPullIntoBlacklistVisibility(int visibility) {
        btn_pull_into_blacklist.setVisibility(visibility);
    }

    public TextView getPullIntoBlacklist() {
        return btn_pull_into_blacklist;
    }

    public void setPullOutBlacklistVisibility(int visibility) {
        btn_pull_out_blacklist.setVisibility(visibility);
    }

    public TextView getPullOutBlacklist() {
        return btn_pull_out_blacklist;
    }

    public void setRemarkVisibility(int visibility) {
        btn_remark.setVisibility(visibility);
    }

    public TextView getRemarkButton() {
        return btn_remark;
    }
}
