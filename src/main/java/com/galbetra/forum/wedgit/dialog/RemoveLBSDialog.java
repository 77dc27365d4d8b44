/*
 * Shows a dialog with a single confirm button; its layout is inflated and bound in the
 * constructor. It sets no click handler itself, so callers fetch the button with getBtnSure and
 * attach their own.
 */
package com.galbetra.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.R;

public class RemoveLBSDialog extends Dialog {
    @Bind(R.id.btn_sure)
    Button btnSure;

    Context mContext;

    public RemoveLBSDialog(Context context) {
        super(context, R.style.DialogTheme);
        mContext = context;
        initView();
    }

    public RemoveLBSDialog(Context context, int themeResId) {
        super(context, R.style.DialogTheme);
        mContext = context;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_remove_lbs,null,false);
        setContentView(view);
        // Binding follows setContentView; btnSure stays null until this runs.
        ButterKnife.bind(this, view);
    }

    public Button getBtnSure() {
        return btnSure;
    }
}
