/*
 * A Custom2btnDialog fixed to the DialogTheme style and shown through showInfo or showOneBtn.
 */
package com.galbetra.forum.wedgit;

import android.content.Context;

import com.galbetra.forum.R;

/**
 * 注册、绑定手机时"该手机号已被注册/绑定"的提示对话框（一个或两个按钮，同Custom2btnDialog）
 */
public class DialogRegistBindPhone extends Custom2btnDialog {

    public DialogRegistBindPhone(Context context) {
        super(context, R.style.DialogTheme);
    }
}
