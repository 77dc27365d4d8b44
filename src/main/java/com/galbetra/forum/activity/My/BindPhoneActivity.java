/*
 * Lets the signed-in user bind or change the account's phone number through an SMS code. On start,
 * the activity asks the server whether an image captcha is required. The answer, kept in
 * openImageCheck, decides whether the captcha row is shown and which send-SMS path the button
 * uses. The send button follows a small state machine driven by the phone field's length and a
 * 60-second countdown. A successful bind updates the in-memory and locally stored user, clears two
 * tokens and posts a PhoneEvent. finish posts a success or failure event when the screen was
 * opened from a web page.
 */
package com.galbetra.forum.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Update;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.api.LoginApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.base.OkHttpClientManager;
import com.galbetra.forum.common.AppUrls;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.SimpleReplyEntity;
import com.galbetra.forum.entity.UserDataEntity;
import com.galbetra.forum.entity.login.VerifyCodeEntiry;
import com.galbetra.forum.event.PhoneEvent;
import com.galbetra.forum.event.webview.QfH5_JumpBindMobileEvent;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.wedgit.DialogRegistBindPhone;
import com.galbetra.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

/**
 * MyActivity: 手机绑定
 */
public class BindPhoneActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.rl_check)
    RelativeLayout rl_check;
    @Bind(R.id.edit_check)
    EditText edit_check;
    @Bind(R.id.img_check)
    ImageView img_check;

    @Bind(R.id.btn_send_sms)
    Button btn_send_sms;
    /**
     * Number of characters the trimmed phone text must have before the send button is enabled;
     * bindPhone checks the same length with a literal 11.
     */
    private final static int PHONE_DIGIT = 11;
    @Bind(R.id.edit_phone)
    EditText edit_phone;
    @Bind(R.id.warningview)
    WarningView mWarningView;

    @Bind(R.id.edit_sms_code)
    TextView edit_sms_code;

    private LoginApi<VerifyCodeEntiry> checkApi;//是否开启图片验证
    /**
     * Stays 0 until the server answers; onClick only handles 1 and 0, so any other value makes the
     * send button do nothing.
     */
    private int openImageCheck = 0;
    private LoginApi<SimpleReplyEntity> bindPhoneApi;
    private boolean webview_bind_phone = false;//是否是从H5内调起的
    private DialogRegistBindPhone hasBindPhoneDialog;

    /**
     * Reset to 0 on each bind click and set to 1 just before finish on success, so finish reports
     * only the latest attempt.
     */
    private int bindPhoneStatus = 0;        // 0:未绑定手机或绑定失败，1：绑定成功(用于通知H5绑定状态)

    @Override
    protected void init(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because the binder looks up every view
        // in it and fails on a missing one.
        setContentView(R.layout.activity_bindphone);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // The button starts disabled and is enabled only when the text watcher sees an
        // 11-character phone.
        setSmsBtnStatus(SMSBTN_STATUS_UNCLICKABLE);

        // The title wording depends on whether the account already has a phone number.
        String phone = MyApplication.getInstance().getUserDataEntity().getPhone();

        Intent intent = getIntent();
        webview_bind_phone = intent.getBooleanExtra("webview_bind_phone", false);
        if (StringUtils.isEmpty(phone)) {
            title.setText("绑定手机");
        } else {
            title.setText("更改绑定手机");
        }

        checkApi = new LoginApi<VerifyCodeEntiry>();
        bindPhoneApi = new LoginApi<SimpleReplyEntity>();

        initView();
        // The loading view stays up until the captcha setting arrives or the request fails.
        getAllowImageCheck();
    }

    private void initView() {
        hasBindPhoneDialog = new DialogRegistBindPhone(mContext);
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is measured after trimming, so " 13800000000 " with surrounding
                // spaces enables the button; 10 or 12 characters disable it. During a countdown
                // setSmsBtnStatus ignores both calls.
                if (s.toString().trim().length() == PHONE_DIGIT) {
                    setSmsBtnStatus(SMSBTN_STATUS_CLICKABLE);
                } else {
                    setSmsBtnStatus(SMSBTN_STATUS_UNCLICKABLE);
                }
            }
        });
    }

    /**
     * 用户是否开启图片验证码
     * openImageCheck 0:不开启 1开启
     */
    private void getAllowImageCheck() {
        // On a network error this shows a toast and a failed view whose retry click calls the
        // method again. A nonzero ret also leads to the failed view.
        mLoadingView.showLoading();
        checkApi.allowOpenImageVerifycode(new QfResultCallback<VerifyCodeEntiry>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                String result = getString(R.string.http_request_failed);
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                mLoadingView.showFailed();
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getAllowImageCheck();
                    }
                });
            }

            @Override
            public void onResponse(VerifyCodeEntiry response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    // open is stored before branching, so later send-button clicks use this value.
                    openImageCheck = response.getData().getOpen();
                    if (openImageCheck == 1) {// 开启
                        rl_check.setVisibility(View.VISIBLE);
                        // Tapping the captcha image loads a new one from the same URL.
                        img_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getImageCheckCode();
                            }
                        });
                        getImageCheckCode();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }

                } else {
                    mLoadingView.showFailed();
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getAllowImageCheck();
                        }
                    });
                }
                mLoadingView.dismissLoadingView();
            }
        });
    }

    /**
     * 发送手机验证码 的 当未开启图片验证码
     */
    private void sendSmsClosedImageCheck() {

        // The captcha text is sent too, even though its row is hidden in this mode.
        String phone = edit_phone.getText().toString().trim();
        final String checkEdit = edit_check.getText().toString();
        bindPhoneApi.sendTelMsg(phone, checkEdit, new QfResultCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);

                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                int retCode = response.getRet();
                if (retCode == 0) {
                    // Success starts the 60-second countdown, which locks the button.
                    setSmsBtnStatus(SMSBTN_STATUS_COUNTDOWN);
                } else {

                    String failMsg = response.getText();
                    // Any nonzero ret shows the server's text in the warning view before the
                    // ret-specific handling.
                    mWarningView.warning(failMsg);

                    if (retCode == 705) { // 该手机号已绑定
                        // An empty server message is replaced with a default so the dialog never
                        // appears blank.
                        if (StringUtils.isEmpty(failMsg)) {
                            failMsg = "该手机已被注册";
                        }
                        hasBindPhoneDialog.showOneBtn(failMsg, "确定");
                        hasBindPhoneDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing the phone triggers the text watcher, which disables the
                                // send button unless a countdown is running.
                                edit_phone.setText("");
                                hasBindPhoneDialog.dismiss();
                            }
                        });
                    } else {
                        // Any other failure re-enables the button so the user can request again.
                        setSmsBtnStatus(SMSBTN_STATUS_CLICKABLE);
                    }
                }
            }
        });
    }


    /**
     * 发送手机验证码 的 当开启图片验证码
     */
    private void sendSmsOpenImageCheck() {

        String phone = edit_phone.getText().toString().trim();
        final String checkEdit = edit_check.getText().toString();

        LogUtils.e("url==>", AppUrls.SENDTELMSG + "");

        bindPhoneApi.sendTelMsg(phone, checkEdit, new QfResultCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                LogUtils.e("Error.Response", "请求失败");
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                int retCode = response.getRet();
                if (retCode == 0) {
                    setSmsBtnStatus(SMSBTN_STATUS_COUNTDOWN);

                } else {
                    String failMsg = "" + response.getText();
                    mWarningView.warning(failMsg);
                    if (retCode == 705) { // 该手机号已绑定
                        hasBindPhoneDialog.showOneBtn(failMsg, "确定");
                        hasBindPhoneDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // On OK, a fresh captcha image is loaded and both the phone and
                                // captcha inputs are cleared before the dialog closes.
                                getImageCheckCode();
                                edit_phone.setText("");
                                edit_check.setText("");

                                hasBindPhoneDialog.dismiss();

                            }
                        });
                    } else {
                        // Any other failure also loads a new captcha and clears the typed answer
                        // before re-enabling the button.
                        getImageCheckCode();
                        edit_check.setText("");
                        setSmsBtnStatus(SMSBTN_STATUS_CLICKABLE);
                    }
                }
            }
        });
    }


    /**
     * 加载图片验证码
     */
    private void getImageCheckCode() {
        // Shows the image at AuthCode in img_check through the shared display delegate, so each
        // call fetches the image again.
        OkHttpClientManager.getDisplayImageDelegate().displayImage(img_check, AppUrls.AuthCode);
    }


    /**
     * The three button states accepted by setSmsBtnStatus; other codes match no case and change
     * nothing.
     */
    private final static int SMSBTN_STATUS_UNCLICKABLE = 0x0001;
    private final static int SMSBTN_STATUS_CLICKABLE = 0x0002;
    private final static int SMSBTN_STATUS_COUNTDOWN = 0x0003;

    /**
     * 设置发送验证码按钮的状态--->文字、显示、点击
     *
     * @param statusCode 状态码
     */
    private void setSmsBtnStatus(int statusCode) {

        // 倒计时正在进行时，不可对button进行任何操作
        if (mCountDownTimer == null) {
            // onFinish clears mCountDownTimer before asking for CLICKABLE, so that call passes
            // this check. While a countdown runs, text-watcher and server callbacks cannot change
            // the button.
            switch (statusCode) {
                case SMSBTN_STATUS_UNCLICKABLE:// 不可点击
                    btn_send_sms.setClickable(false);
                    btn_send_sms.setBackgroundResource(R.drawable.selector_btn_send_sms);
                    btn_send_sms.setText(R.string.get_sms_code);
                    break;
                case SMSBTN_STATUS_CLICKABLE:// 可点击
                    btn_send_sms.setClickable(true);
                    btn_send_sms.setBackgroundResource(R.drawable.selector_btn_send_sms);
                    btn_send_sms.setText(R.string.get_sms_code);
                    break;
                case SMSBTN_STATUS_COUNTDOWN:// 开始计时
                    btn_send_sms.setClickable(false);
                    btn_send_sms.setBackgroundResource(R.drawable.shape_btn_sending_sms);
                    // The label shows the full 60 before the first tick replaces it.
                    btn_send_sms.setText("(" + COUNTDOWNTIME + ")" + "重新发送");
                    countDown();
                    break;
            }
        }
    }

    private static final int COUNTDOWNTIME = 60;
    private CountDownTimer mCountDownTimer;

    private void countDown() {
        // Runs for 60 × 1000 = 60000 ms and ticks every 1000 ms. Integer division means 59600 ms
        // left is shown as 59.
        mCountDownTimer = new CountDownTimer(COUNTDOWNTIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_send_sms.setText("(" + millisUntilFinished / 1000 + ")" + "重新发送");
            }

            @Override
            public void onFinish() {
                // Cleared first; otherwise the guard in setSmsBtnStatus would ignore the next call
                // and the button would stay disabled.
                mCountDownTimer = null;
                setSmsBtnStatus(SMSBTN_STATUS_CLICKABLE);
            }
        };
        mCountDownTimer.start();
    }

    @OnClick({R.id.btn_finish, R.id.btn_send_sms, R.id.btn_bind})
    public void onClick(View view) {
        // One handler serves three buttons and tells them apart by view id.
        switch (view.getId()) {
            case R.id.btn_finish:
                finish();
                break;
            case R.id.btn_send_sms:
                if (openImageCheck == 1) {
                    sendSmsOpenImageCheck();
                } else if (openImageCheck == 0) {
                    // 未开启图片验证码时
                    sendSmsClosedImageCheck();
                }
                break;
            case R.id.btn_bind:
                // Resetting here makes finish report failure unless this attempt succeeds.
                bindPhoneStatus = 0;
                bindPhone();
                break;
        }
    }

    private void bindPhone() {
        final String phone_num = edit_phone.getText().toString();
        final String sms_code = edit_sms_code.getText().toString();

        // Checks run in order and stop at the first failure, which shows a warning without sending
        // a request. The order is: blank after trimming, then length not equal to 11 (untrimmed,
        // so spaces count), then an empty SMS code.
        if (StringUtils.isEmpty(phone_num.trim())) {
            mWarningView.warning(getString(R.string.input_phone));
        } else if (phone_num.length() != 11) {
            mWarningView.warning(getString(R.string.mobile_num_no_full));
        } else if (StringUtils.isEmpty(sms_code)) {
            mWarningView.warning(getString(R.string.input_sms_code));
        } else {
            bindPhoneApi.request_change_phone(phone_num, sms_code, new QfResultCallback<SimpleReplyEntity>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onError(Request request, Exception e) {
                    // A network failure shows nothing beyond what the base callback does, and the
                    // screen stays open.
                    super.onError(request, e);
                }

                @Override
                public void onResponse(SimpleReplyEntity response) {
                    super.onResponse(response);
                    if (response.getRet() == 0) {
                        // The in-memory user entity gets the new phone, and the ActiveAndroid
                        // Update writes it into the UserDataEntity table row whose uid is the
                        // current user's.
                        UserDataEntity account = MyApplication.getInstance().getUserDataEntity();
                        account.setPhone(phone_num);
                        //更新本地表
                        new Update(UserDataEntity.class).set(" phone = ? ", phone_num)
                                .where("uid = ? ", MyApplication.getInstance().getUid()).execute();

                        MyApplication.getInstance().getUserDataEntity().setPhone(phone_num);
                        // After a successful bind, both the third-party app token and the wap
                        // token held by MyApplication are cleared.
                        MyApplication.setThird_app_token(null);
                        MyApplication.setWap_token(null);

                        // Posted on the application bus so subscribers can refresh the shown phone
                        // number.
                        MyApplication.getBus().post(new PhoneEvent());
                        Toast.makeText(mContext, "绑定成功", Toast.LENGTH_SHORT).show();
                        // Set before finish so the web-page event reports success.
                        bindPhoneStatus = 1;
                        finish();
                    } else {
                        String result = response.getText();
                        // A nonzero ret shows the server's text as a toast and leaves the screen
                        // open.
                        Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    protected void setAppTheme() {
    }

    @Override
    public void finish() {
        super.finish();
        LogUtils.e("BindPhoneActivity", "finish");
        // The event is posted only when the screen was opened with the webview_bind_phone extra.
        // The back key and btn_finish both go through this method, so each of those exits reports
        // a result.
        if (webview_bind_phone) {
            QfH5_JumpBindMobileEvent event = new QfH5_JumpBindMobileEvent();
            if (bindPhoneStatus == 1) {
                event.setBindSuccess(true);
            } else if (bindPhoneStatus == 0) {
                event.setBindSuccess(false);
            }
            MyApplication.getBus().post(event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so no more ticks update the button after the activity is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the overridden finish so the web-page event is posted, instead of
        // calling super.onBackPressed.
        finish();
    }
}
