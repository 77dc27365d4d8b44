/*
 * Runs the first registration step: the user enters a phone number, optionally solves a picture
 * code, requests an SMS code and submits it for checking. On start, getAllowOpenImageVerify asks
 * the server whether the picture code is on and stores the answer in openImageVerify, which
 * decides which SMS request method the sms button uses. The sms button's state follows
 * setSmsBtnStatus, driven by the phone field's length and by a 60-second countdown that starts
 * only after the server accepts a send. A successful check opens RegistUserInfoActivity; a 705
 * reply offers a way to LoginActivity.
 */
package com.galbetra.forum.activity.login;

import android.content.Intent;
import android.content.res.Resources;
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

import com.galbetra.forum.R;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.api.LoginApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.base.OkHttpClientManager;
import com.galbetra.forum.common.AppUrls;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.SimpleReplyEntity;
import com.galbetra.forum.entity.login.VerifyCodeEntiry;
import com.galbetra.forum.util.ActivityStackUtils;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.wedgit.DialogRegistBindPhone;
import com.galbetra.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

public class RegistIdentifyPhoneActivity extends BaseActivity {
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_TYPE = "type";
    public static final String KEY_UNIONID = "unionid";
    @Bind(R.id.title)
    TextView mTitleTextView;
    @Bind(R.id.phone)
    EditText mPhoneEditText;
    @Bind(R.id.sms_code)
    EditText mSmsEditText;
    @Bind(R.id.sms)
    Button mSmsButton;
    /**
     * Non-null from the start of a countdown until its onFinish; while it is set, setSmsBtnStatus
     * ignores every request, so typing cannot re-enable the button mid-countdown.
     */
    private CountDownTimer mCountDownTimer;
    private LoginApi<SimpleReplyEntity> registApi; // 注册接口
    @Bind(R.id.warningview)
    WarningView mWarningView; // 网络请求出错控件

    private static final int PHONE_DIGIT = 11; // 手机号码的位数
    private static final int CODE_DIGIT = 6; // 验证码码的位数
    private DialogRegistBindPhone hasBindPhoneDialog;// 手机号已注册提示框
    private static final int SMSBTN_STATUS_UNCLICKABLE = 1; // 短信验证按钮状态：不可点击
    private static final int SMSBTN_STATUS_CLICKABLE = 2; // 短信验证按钮状态：可以点击
    private static final int SMSBTN_STATUS_COUNTDOWN = 3; // 短信验证按钮状态：倒计时过程中
    private static final int COUNTDOWNTIME = 60; // 60s倒计时
    @Bind(R.id.et_check) EditText et_check;
    @Bind(R.id.imv_check) ImageView imv_check;
    @Bind(R.id.view_check) View checkView;
    @Bind(R.id.rl_check)  RelativeLayout rl_check;//验证码所在的父布局
    /**
     * 1 means the server requires the picture code and 0 means it does not; it stays 0 until the
     * first query answers, and any other value makes the sms button do nothing.
     */
    private int openImageVerify = 0;// 网络接口判断是否要输入验证码
    private LoginApi<VerifyCodeEntiry> api;// 网络接口

    /**
     * Order matters here: views must be bound before mTitleTextView and the sms button are
     * touched, and setSmsBtnStatus(UNCLICKABLE) runs after binding because attaching the click
     * listener during binding makes the button clickable.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_identify_phone);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // 把当前activity放进堆
        ActivityStackUtils.getInstance().pushActivity(this);
        mTitleTextView.setText(R.string.regist);
        setSmsBtnStatus(SMSBTN_STATUS_UNCLICKABLE);
        // 手机号
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed length decides the button: exactly 11 characters enables it, so
                // typing the eleventh digit switches it on and deleting one switches it off;
                // during a countdown these calls are ignored.
                String phone = s.toString().trim();
                if (phone.length() == PHONE_DIGIT)
                    setSmsBtnStatus(SMSBTN_STATUS_CLICKABLE);
                else
                    setSmsBtnStatus(SMSBTN_STATUS_UNCLICKABLE);
            }
        });
        // api serves only the picture-code query, while registApi handles the SMS send and the
        // code check.
        api = new LoginApi<>();
        registApi = new LoginApi<>();
        hasBindPhoneDialog = new DialogRegistBindPhone(mContext);
        // Until this query answers, openImageVerify keeps its default 0, so a tap on sms in the
        // meantime uses the no-picture path.
        getAllowOpenImageVerify();
    }

    /**
     * 网络请求是否需要验证
     */
    private void getAllowOpenImageVerify() {
        // Covers the screen with the loading view until the answer arrives; on a failed request
        // the view shows its failed state, and a tap on it repeats this whole query.
        mLoadingView.showLoading();
        api.allowOpenImageVerifycode(new QfResultCallback<VerifyCodeEntiry>() {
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
                try {
                    if (mLoadingView != null) {
                        mLoadingView.showFailed();
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getAllowOpenImageVerify();
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(VerifyCodeEntiry response) {
                super.onResponse(response);
                try {
                    // open == 1 shows the picture row and its divider, makes a tap on the picture
                    // request it again, and loads the first one; any other value hides both views.
                    openImageVerify = response.getData().getOpen();
                    if (openImageVerify == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        checkView.setVisibility(View.VISIBLE);
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getCheckImage();
                            }
                        });
                        getCheckImage();
                    } else {
                        rl_check.setVisibility(View.GONE);
                        checkView.setVisibility(View.GONE);
                    }
                    // Dismissed only after the branch above completes; if reading the response
                    // throws, the exception is printed and the loading view stays.
                    mLoadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获得checkImage
     */
    private void getCheckImage() {
        // Requests the picture at AppUrls.AuthCode into imv_check; every refresh, after a tap or a
        // failed send, calls this same address.
        OkHttpClientManager.getDisplayImageDelegate().displayImage(imv_check,
                AppUrls.AuthCode);
    }

    /**
     * 请求短信验证码 关闭验证码验证
     */
    private void getSmsCodeClosedImageVerify() {
        // Used when the server reported no picture code; the picture field is still read and sent
        // as it stands, though the user cannot edit it while its row is hidden.
        final String phone = mPhoneEditText.getText().toString().trim();
        String vcode = et_check.getText().toString();
        registApi.sendTelMsg(phone, vcode, new QfResultCallback<SimpleReplyEntity>() {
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
                try {
                    Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                } catch (Exception e_error) {
                    e_error.printStackTrace();
                }
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                try {
                    int error = response.getRet();
                    // ret 0 means the SMS was sent, so the button enters its countdown; any other
                    // ret shows the server text in the warning bar.
                    if (error == 0) {
                        setSmsBtnStatus(SMSBTN_STATUS_COUNTDOWN);
                    } else {
                        String msg = response.getText(); // 错误原因
                        mWarningView.warning(msg);
                        // 705为手机号已经注册
                        if (705 == error) {
                            if (StringUtils.isEmpty(msg))
                                msg = "该手机已被注册";
                            hasBindPhoneDialog.showInfo(msg, "前去登录", "取消");
                            hasBindPhoneDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    mPhoneEditText.setText("");
                                    hasBindPhoneDialog.dismiss();
                                }
                            });

                            hasBindPhoneDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    go2Login();
                                    finish();
                                    hasBindPhoneDialog.dismiss();
                                }
                            });
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 去登录
     */
    private void go2Login() {
        // Starts LoginActivity without finishing this one; callers call finish() themselves.
        Intent intent = new Intent(mContext, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 请求短信验证码 开启验证码验证
     */
    private void getSmsCodeOpenImageVerify() {
        // Used when the picture code is on: an empty picture field stops here with a warning, and
        // no request is sent.
        final String phone = mPhoneEditText.getText().toString().trim();
        String vcode = et_check.getText().toString();
        if (StringUtils.isEmpty(vcode)) // 验证码不能为空
            mWarningView.warning("请先填写图片验证码");
        else {
            registApi.sendTelMsg(phone, vcode, new QfResultCallback<SimpleReplyEntity>() {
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
                    try {
                        Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                    } catch (Exception e_error) {
                        e_error.printStackTrace();
                    }
                }

                @Override
                public void onResponse(SimpleReplyEntity response) {
                    super.onResponse(response);
                    try {
                        int error = response.getRet();
                        if (error == 0) {
                            // 发送短信验证码成功，开始倒计时
                            setSmsBtnStatus(SMSBTN_STATUS_COUNTDOWN);
                        } else {
                            // Concatenation guarantees msg is a non-null String before it is
                            // shown.
                            String msg = "" + response.getText();
                            mWarningView.warning(msg);
                            // 705为手机号已经注册
                            if (705 == error) {
                                if (StringUtils.isEmpty(msg))
                                    msg = "该手机已被注册";
                                hasBindPhoneDialog.showInfo(msg,
                                        "前去登录", "取消");
                                hasBindPhoneDialog.getCancelButton().setOnClickListener(
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // Cancel here also clears the picture answer and
                                                // requests a new picture, on top of clearing the
                                                // phone number.
                                                getCheckImage();
                                                mPhoneEditText.setText("");
                                                et_check.setText("");
                                                hasBindPhoneDialog.dismiss();
                                            }
                                        });
                                hasBindPhoneDialog.getOkButton().setOnClickListener(
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                go2Login();
                                                finish();
                                                hasBindPhoneDialog.dismiss();
                                            }
                                        });
                            } else {// 其他错误类型不需要弹出对话框
                                // For any failure other than 705, a fresh picture is requested and
                                // the answer field emptied, so the next attempt starts over.
                                getCheckImage();
                                et_check.setText("");
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 修改短信按钮
     *
     * @param status 按钮状态
     */
    private void setSmsBtnStatus(int status) {
        // Maps one of the three SMSBTN_STATUS values to clickability, background and text; an
        // unknown value changes nothing. The early return makes a running countdown win over every
        // other request, including a second COUNTDOWN.
        if (mCountDownTimer != null) return;
        switch (status) {
            case SMSBTN_STATUS_UNCLICKABLE: // 不可以点击
                mSmsButton.setClickable(false);
                mSmsButton.setBackgroundResource(R.drawable.selector_btn_send_sms);
                mSmsButton.setText(R.string.get_sms_code);
                break;
            case SMSBTN_STATUS_CLICKABLE: // 可以点击
                mSmsButton.setClickable(true);
                mSmsButton.setBackgroundResource(R.drawable.selector_btn_send_sms);
                mSmsButton.setText(R.string.get_sms_code);
                break;
            case SMSBTN_STATUS_COUNTDOWN: // 显示倒计时
                mSmsButton.setClickable(false);
                mSmsButton.setBackgroundResource(R.drawable.shape_btn_sending_sms);
                // 开始倒计时，布局不变
                mSmsButton.setText("(" + COUNTDOWNTIME + ")重新发送");
                countDown();
                break;
            default:
                break;
        }
    }

    /**
     * 倒计时
     */
    private void countDown() {
        // Runs 60 × 1000 = 60000 ms and ticks every 1000 ms; each tick shows whole seconds left by
        // integer division, so 42350 ms shows (42).
        mCountDownTimer = new CountDownTimer(COUNTDOWNTIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSmsButton.setText("(" + millisUntilFinished / 1000 + ")重新发送");
            }

            @Override
            public void onFinish() {
                // The field is cleared before the status call because setSmsBtnStatus returns
                // early while it is set; the button becomes clickable even if the phone field no
                // longer holds 11 digits.
                mCountDownTimer = null;
                setSmsBtnStatus(SMSBTN_STATUS_CLICKABLE);
            }
        };
        mCountDownTimer.start();
    }


    /**
     * Checks locally, in order, that the phone is present, that it is exactly 11 characters, and
     * that the SMS code is present, stopping at the first failure with a warning; only then does
     * registApi.verify_code send both values to the server.
     */
    private void next() {
        String phone = mPhoneEditText.getText().toString().trim();
        String smsCode = mSmsEditText.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            mWarningView.warning(getResources().getString(R.string.input_phone));
            return;
        }
        if (phone.length() != (PHONE_DIGIT)) {
            mWarningView.warning(getString(R.string.mobile_num_no_full));
            return;
        }
        if (StringUtils.isEmpty(smsCode)) {
            mWarningView.warning(getResources().getString(R.string.input_sms_code));
            return;
        }
        registApi.verify_code(phone, smsCode, null, new QfResultCallback<SimpleReplyEntity>() {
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
                // A failed check is only logged; the user sees no message.
                LogUtils.i("verify_code", e.getMessage() + "");
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                try {
                    int ret = response.getRet();
                    // ret 0 opens RegistUserInfoActivity with the phone under
                    // regist_key_phone_number and leaves this screen in place; any other ret
                    // toasts the server text.
                    if (ret == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("regist_key_phone_number", phone);
                        Intent intent = new Intent(mContext, RegistUserInfoActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else
                        Toast.makeText(mContext, response.getText(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void setAppTheme() {
        setActivityTheme();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the pushes in init and onResume; the countdown is cancelled so its ticks stop
        // touching the button after destruction.
        ActivityStackUtils.getInstance().popActivity(this);
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();// 停止销毁之前button计时
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes this screen; super.onBackPressed is not called.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pushed again on every resume, including the first one after init.
        ActivityStackUtils.getInstance().pushActivity(this);
    }

    @OnClick({R.id.rl_finish,R.id.next,R.id.sms})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sms :
                // Only 1 and 0 lead to a request; the value chooses whether a picture answer is
                // required before sending.
                if (openImageVerify == 1) // 开启验证
                    getSmsCodeOpenImageVerify();
                else if (openImageVerify == 0) // 关闭验证
                    getSmsCodeClosedImageVerify();
                break;
            case R.id.rl_finish : finish();break;
            case R.id.next: next();break;
        }
    }
}
