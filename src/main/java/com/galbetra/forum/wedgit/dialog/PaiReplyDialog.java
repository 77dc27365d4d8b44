/*
 * Shows a bottom-anchored dialog of reply actions: copy, report, cancel, and a manage entry seen
 * only by admins. init sets the content view, finds the text views in the window, sizes the
 * window, and wires cancel and manage. Callers attach copy and report handlers afterwards through
 * the setters. Manage opens the admin reply page for the constructor's id in the web view screen.
 */
package com.galbetra.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.WebviewActivity;
import com.galbetra.forum.common.AppUrls;

public class PaiReplyDialog extends Dialog {

    TextView tx_copy, tx_cancel, tx_report,tv_manager;
    Context mContext;
    /**
     * Stays 0 when the one-argument constructor is used, so manage would then request id=0.
     */
    int id;
    public PaiReplyDialog(Context context) {
        super(context, R.style.DialogTheme);
        mContext = context;
        init();
    }

    public PaiReplyDialog(Context context,int id) {
        super(context, R.style.DialogTheme);
        mContext = context;
        this.id = id;
        init();
    }
    public void init() {
        // The content view must be set first, because getView finds the text views through the
        // window's content.
        setContentView(R.layout.pai_reply_dialog);
        getView();
        setParams();
        setListener();
    }

    private void getView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.pai_reply_dialog, null);
        tx_copy = (TextView) getWindow().findViewById(R.id.copy);
        tx_cancel = (TextView) getWindow().findViewById(R.id.cancel);
        tx_report = (TextView) getWindow().findViewById(R.id.report);
        tv_manager = (TextView) getWindow().findViewById(R.id.tv_manager);
        //设置评论详情管理
        if (MyApplication.getInstance().getIsAdmin()){
            tv_manager.setVisibility(View.VISIBLE);
        }else {
            tv_manager.setVisibility(View.GONE);
        }
    }

    private void setParams() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A width of -1 is MATCH_PARENT and a height of -2 is WRAP_CONTENT, giving a full-width
        // sheet as tall as its content.
        lp.width = -1;
        lp.height = -2;
        lp.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(lp);
    }

    private void setListener() {
        tx_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For an id of 42, this builds ADMIN_REPLY + "?id=42" and passes it as the "url"
                // extra.
                String url = AppUrls.ADMIN_REPLY + "?id=" + id;
                Intent intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
                dismiss();
            }
        });
    }

    /**
     * Copy and report have no default handler, so tapping them does nothing until these setters
     * are called; the dialog closes only if the supplied listener dismisses it.
     */
    public void setOnCopyClickListener(View.OnClickListener listener) {
        tx_copy.setOnClickListener(listener);
    }

    public void setOnReportListener(View.OnClickListener listener) {
        tx_report.setOnClickListener(listener);
    }

    /**
     * Exposes the report view so callers can, for example, change its text or visibility.
     */
    public TextView getTx_report() {
        return tx_report;
    }
}
