/*
 * The share dialog for a forum thread. It takes its browser address and picture from the entity
 * and makes the refresh, jump, only-author and order buttons visible. It shows itself at the end
 * of the constructor. The two toggles keep their state in this dialog instance. Each click flips
 * the state, relabels the button with the opposite action, closes the dialog and then reports to
 * the listener, if one is set.
 */
package com.galbetra.forum.wedgit.share;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galbetra.forum.R;
import com.galbetra.forum.entity.forum.ForumShareEntity;

/**
 * 帖子页（PostActivity）的分享对话框：创建时即显示。除分享平台和复制链接外，
 * 还有浏览器打开、刷新、只看楼主/查看全部、倒序/正序查看、跳页，点击后通过OnDialogCliclListener告诉帖子页
 */
public class ForumShareDialog extends ShareDialog {

    private TextView btn_view_master;
    private TextView btn_order;
    private OnDialogCliclListener listener;
    /** 1: only the thread author's floors are shown */
    private int islz = 0;
    /** 1: replies in reverse order */
    private int isdesc = 0;

    public ForumShareDialog(Context context, ForumShareEntity entity) {
        super(context);
        // The browser address is the same link that is shared. Both fields are read only at click
        // time, so setting them before showDialog is enough.
        browserUrl = entity.getLink();
        shareBitmap = entity.getBitmap();

        View btn_refresh = findViewById(R.id.widget_share_refresh);
        View btn_jump = findViewById(R.id.widget_share_jump);
        btn_view_master = (TextView) findViewById(R.id.widget_share_view_master);
        btn_order = (TextView) findViewById(R.id.widget_share_order);
        btn_refresh.setVisibility(View.VISIBLE);
        btn_jump.setVisibility(View.VISIBLE);
        btn_view_master.setVisibility(View.VISIBLE);
        btn_order.setVisibility(View.VISIBLE);
        showOpenInBrowser();

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        btn_view_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: islz starts at 0; the first click makes it 1 and the label offers
                // "查看全部"; a second click returns it to 0. A newly made dialog starts from 0 again,
                // whatever was chosen in an earlier one.
                islz = islz == 1 ? 0 : 1;
                btn_view_master.setText(islz == 1 ? "查看全部" : "只看楼主");
                // The dialog closes before the listener runs. With no listener the click only
                // closes it.
                dismiss();
                if (listener != null) {
                    listener.onViewMaster(islz);
                }
            }
        });
        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isdesc = isdesc == 1 ? 0 : 1;
                btn_order.setText(isdesc == 1 ? "正序查看" : "倒序查看");
                dismiss();
                if (listener != null) {
                    listener.onOrderDesc(isdesc);
                }
            }
        });
        btn_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onJumpPage();
                }
            }
        });
        // The constructor itself shows the dialog, after every button is set up. The entity's link
        // serves both as the shared link and, above, as the browser address.
        showDialog(entity.getTid(), entity.getTitle(), entity.getLink(), entity.getContent(), entity.getImageUrl(), entity.getShareFrom());
    }

    /**
     * Only one listener is kept: a second call replaces the first.
     */
    public void addOnDialogCliclListener(OnDialogCliclListener listener) {
        this.listener = listener;
    }

    public interface OnDialogCliclListener {
        void onRefresh();

        void onViewMaster(int islz);

        void onOrderDesc(int isdesc);

        void onJumpPage();
    }
}
