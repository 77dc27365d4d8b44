/*
 * Lets the user edit the signature passed in the "signature" extra, with a live "length/30"
 * counter. Save sends the trimmed text through UserApi with type 3. While the request runs, the
 * button is disabled and a spinner dialog shows. A ret of 0 updates the in-memory account and its
 * UserDataEntity row, clears the app's third-party and wap tokens, posts SignatureEvent on the bus
 * and closes the screen. Any other ret shows the server's text and keeps the screen open.
 */
package com.galbetra.forum.activity.My;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Update;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.UserDataEntity;
import com.galbetra.forum.entity.my.ProfileEntity;
import com.galbetra.forum.event.SignatureEvent;
import com.squareup.okhttp.Request;

/**
 * 修改个性签名：原签名由"signature"传入，保存成功后更新本地用户并发出SignatureEvent
 */
public class SignatureActivity extends BaseActivity {
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.btn_save)
    Button btn_save;
    @Bind(R.id.et_signature)
    EditText et_signature;
    @Bind(R.id.tv_num)
    TextView tv_num;

    /**
     * 与布局中EditText的maxLength一致
     */
    private static final int MAX_LENGTH = 30;
    /**
     * 修改用户资料的类型：3为签名
     */
    private static final int TYPE_SIGNATURE = 3;

    /**
     * One API object serves the whole screen; it is created in init before any save can run.
     */
    private UserApi<ProfileEntity> updateUserinfoApi;
    private ProgressDialog dialog;

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_signature);
        ButterKnife.bind(this);
        setSlidrCanBack();
        updateUserinfoApi = new UserApi<>();
        // Built once here; each request's callbacks show and dismiss it.
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在保存...");

        String signature = getIntent().getStringExtra("signature");
        if (signature != null) {
            et_signature.setText(signature);
            // Places the cursor after the old text so typing continues from the end.
            et_signature.setSelection(et_signature.getText().length());
        }
        // Sets the counter for the prefilled text, and afterTextChanged keeps it current. For
        // example, "hello" shows 5/30.
        setNum();
        et_signature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setNum();
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before sending, so the counter, which counts untrimmed text,
                // can be higher than the saved length.
                saveSignature(et_signature.getText().toString().trim());
            }
        });
    }

    private void setNum() {
        tv_num.setText(et_signature.getText().length() + "/" + MAX_LENGTH);
    }

    private void saveSignature(final String signature) {
        updateUserinfoApi.request_update_userinfo(TYPE_SIGNATURE, signature, new QfResultCallback<ProfileEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The button is disabled while a request is pending, so a second tap cannot send
                // another save.
                btn_save.setEnabled(false);
                dialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                btn_save.setEnabled(true);
                dialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ProfileEntity response) {
                super.onResponse(response);
                // Both the in-memory account and the database row for this uid are updated, so
                // they hold the same sign.
                if (response.getRet() == 0) {
                    UserDataEntity account = MyApplication.getInstance().getUserDataEntity();
                    account.setSign(signature);
                    new Update(UserDataEntity.class)
                            .set("sign = ? ", signature)
                            .where("uid = ? ", account.getUid())
                            .execute();
                    MyApplication.getInstance().setThird_app_token(null);
                    MyApplication.setWap_token(null);
                    MyApplication.getBus().post(new SignatureEvent());
                    Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // On a non-zero ret the screen stays open and shows the server's text.
                    Toast.makeText(mContext, response.getText() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without saving, like the close area.
        finish();
    }
}
