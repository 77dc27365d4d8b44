/*
 * Shows a bottom sheet of actions for a list item and forwards each tap to a single
 * onDialogClickListener. The constructor inflates the layout, pins the window to the bottom at
 * full screen width with a slide-up animation, and wires all six rows to this class's onClick.
 * setOnDialogClickListener then hides rows depending on who the viewer is and stores the callback.
 * Until a listener is set, every row except cancel does nothing. Only cancel dismisses the dialog
 * itself; the other actions leave closing to the callback.
 */
package com.galbetra.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.galbetra.forum.R;
import com.galbetra.forum.util.Utils;

/**
 * 点击条目弹出对话框
 */
public class PaiItemDialog extends Dialog implements View.OnClickListener{
    private LinearLayout linear_manager;   //管理

    private LinearLayout linear_copy;   //复制

    private LinearLayout linear_blacklist;   //拉黑

    private LinearLayout linear_delete;   //删除

    private LinearLayout linear_report;   //举报

    private LinearLayout linear_cancel;   //取消

    private Context mContext;

    /**
     * Null until setOnDialogClickListener runs; onClick checks it before each call.
     */
    public onDialogClickListener listener;

    /**
     * Root of the inflated layout, kept so initView can look up the rows inside it.
     */
    private LinearLayout contentView;
    public PaiItemDialog(Context context) {
        super(context, R.style.DialogTheme);
        mContext = context;

        // The layout is inflated without a parent and cast to LinearLayout, so the layout's root
        // must be a LinearLayout; the window size is set separately below.
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_pai_item, null);
        setContentView(contentView);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom); //设置dialog弹出时的动画效果，从屏幕底部向上弹出
        // Width is the full screen width from Utils.screenWidth; height wraps the visible rows.
        window.setLayout(Utils.screenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(true); //设置点击dialog外取消dialog
        // Runs after contentView is inflated, because the row lookups search inside it.
        initView();
    }

    private void initView(){
        linear_manager = (LinearLayout) contentView.findViewById(R.id.pai_item_manager);
        linear_copy = (LinearLayout) contentView.findViewById(R.id.pai_item_copy);
        linear_blacklist = (LinearLayout) contentView.findViewById(R.id.pai_item_blacklist);
        linear_delete = (LinearLayout) contentView.findViewById(R.id.pai_item_delete);
        linear_report = (LinearLayout) contentView.findViewById(R.id.pai_item_report);
        linear_cancel = (LinearLayout) contentView.findViewById(R.id.pai_item_cancel);
        // All six rows share this dialog as their listener; onClick tells them apart by view id.
        linear_manager.setOnClickListener(this);
        linear_copy.setOnClickListener(this);
        linear_blacklist.setOnClickListener(this);
        linear_delete.setOnClickListener(this);
        linear_report.setOnClickListener(this);
        linear_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the tapped row's id; each action case skips the callback when no listener
        // is set.
        switch (v.getId()){
            case R.id.pai_item_manager:     //管理
                if(listener != null){
                    listener.onClickManager();
                }
                break;
            case R.id.pai_item_copy:     //复制
                if(listener != null){
                    listener.onClickCopy();
                }
                break;
            case R.id.pai_item_blacklist:     //加入黑名单
                if(listener != null){
                    listener.onClickBlackList();
                }
                break;
            case R.id.pai_item_delete:     //删除
                if(listener != null){
                    listener.onClickDelete();
                }
                break;
            case R.id.pai_item_report:     //举报
                if(listener != null){
                    listener.onClickReport();
                }
                break;
            case R.id.pai_item_cancel:     //取消
                // Cancel closes the dialog directly and never reaches the listener.
                dismiss();
                break;
        }
    }

    public void setContent(){

    }

    /**
     *
     * @param isSelf             是否是自己
     * @param isManager          是否管理员
     * @param listener
     */
    public void setOnDialogClickListener(boolean isSelf,boolean isManager,onDialogClickListener listener){
        // When the item is the viewer's own, blacklist and report are hidden and delete stays;
        // otherwise delete is hidden. For example, isSelf=false with isManager=true leaves
        // manager, copy, blacklist, report and cancel. Rows are only ever hidden here, so a second
        // call cannot bring back a row that an earlier call hid.
        if(isSelf){
            linear_blacklist.setVisibility(View.GONE);
            linear_report.setVisibility(View.GONE);
        }else{
            linear_delete.setVisibility(View.GONE);
        }
        if(!isManager){
            linear_manager.setVisibility(View.GONE);
        }
        // Replaces any earlier listener; passing null turns the action rows into no-ops.
        this.listener = listener;
    }

    /**
     * Has one callback per action row; cancel has none because the dialog handles it itself.
     */
    public interface onDialogClickListener{
        void onClickManager();
        void onClickCopy();
        void onClickBlackList();
        void onClickDelete();
        void onClickReport();
    }
}
