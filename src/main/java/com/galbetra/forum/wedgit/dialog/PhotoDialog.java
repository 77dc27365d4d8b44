/*
 * Shows a centered dialog that offers camera, album and cancel, and forwards each tap to an
 * OnWebClickListenter. initView inflates the layout, binds the fields, sizes the window and
 * attaches three click handlers. The listener is read at tap time, so it can be set after
 * construction. None of the handlers dismisses the dialog, not even cancel, so closing is up to
 * the listener.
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
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.util.Utils;

public class PhotoDialog extends Dialog {
    Context mContext;

    @Bind(R.id.linear_cancel)
    LinearLayout linear_cancel;

    @Bind(R.id.relative_camera)
    RelativeLayout relative_camera;

    @Bind(R.id.relative_album)
    RelativeLayout relative_album;

    public OnWebClickListenter listener;

    public PhotoDialog(Context context) {
        super(context, R.style.DialogTheme);
        mContext = context;
        initView();
    }

    public PhotoDialog(Context context, int themeResId) {
        super(context, R.style.DialogTheme);
        mContext = context;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_photo,null,false);
        setContentView(view);
        // Binding must follow inflation; until then the three fields are null and initListener
        // would fail.
        ButterKnife.bind(this, view);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimBottom); //设置dialog弹出时的动画效果，从屏幕底部向上弹出
        //设置窗口的宽度
        int width = Utils.screenWidth(mContext);
        // The window is 78 percent of the screen width, truncated to an int. For example, 1080 px
        // gives 842.4, which becomes 842; height wraps the content.
        window.setLayout((int) (width * 0.78), ViewGroup.LayoutParams.WRAP_CONTENT);

        initListener();
    }

    private void initListener(){
        linear_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler checks for a listener, so taps before setOnClickListenter do
                // nothing.
                if(listener != null){
                    listener.onClickCancel(v);
                }
            }
        });
        relative_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onClickCamrea(v);
                }
            }
        });
        relative_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickAlbum(v);
                }
            }
        });
    }

    /**
     * Sets or replaces the public listener field; null makes all three rows inert.
     */
    public void setOnClickListenter(OnWebClickListenter listenter){
        this.listener = listenter;
    }

    public interface OnWebClickListenter{
        void onClickCancel(View v);
        void onClickCamrea(View v);
        void onClickAlbum(View v);
    }
}
