/*
 * Presents a full-width bottom sheet offering to take a photo or pick one from the gallery, plus a
 * cancel button. The constructor inflates the layout, docks the window at the bottom edge with a
 * bottom animation, and then initView finds the three buttons, sets the two labels in code and
 * makes cancel dismiss. The photo and gallery buttons get no listeners here; callers fetch them
 * through the getters and attach the actions themselves.
 */
package com.galbetra.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galbetra.forum.R;
import com.galbetra.forum.util.Utils;

/**
 * 修改头像对话框
 */
public class DialogChangePersonAvatar extends Dialog{
    private final Context mContext;
    private final LinearLayout mContentView;

    private Button btn_take_picture;
    private Button btn_open_photo_gallery;
    private Button mCancel;


    public DialogChangePersonAvatar(Context context) {
        super(context,R.style.DialogTheme);
        mContext = context;
        mContentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_pai_operate,null);
        setContentView(mContentView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        // Width is the full screen width so the sheet spans edge to edge; height wraps the
        // buttons.
        window.setLayout(Utils.screenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        btn_take_picture= (Button) mContentView.findViewById(R.id.btn_take_picture);
        btn_open_photo_gallery= (Button) mContentView.findViewById(R.id.btn_open_photo_gallery);
        mCancel= (Button) mContentView.findViewById(R.id.cancel);
        // Labels are set in code, so they replace whatever text the layout gives these buttons.
        btn_take_picture.setText("拍照");
        btn_open_photo_gallery.setText("从相册选择");

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    public View getBtnOpenPhoneGallery() {
        return btn_open_photo_gallery;
    }

    public View getBtnTakePicture() {
        return btn_take_picture;
    }

    public Button getmCancel() {
        return mCancel;
    }

    /**
     * Replacing the field does not move the dismiss listener, which stays on the button found in
     * initView, and the new button is not placed in this dialog's layout.
     */
    public void setmCancel(Button mCancel) {
        this.mCancel = mCancel;
    }
}
