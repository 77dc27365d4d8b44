/*
 * Completes sign-up for a user arriving from a third-party login: the username and gender passed
 * in the starting Intent prefill the form, the user accepts the terms and may edit both, and
 * btn_next submits a register request together with the third-party type, open id, union id and
 * phone from the same Intent. Leaving the username field triggers an availability check whose
 * failures show in mWarningView. setViewEnableStatus locks the form while a request is in flight
 * and each failure path unlocks it. A successful response fills the application's session state,
 * posts a LoginEvent and opens RegistUploadAvatarActivity.
 */
package com.galbetra.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.WebviewActivity;
import com.galbetra.forum.api.LoginApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.AppConfig;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.SimpleReplyEntity;
import com.galbetra.forum.entity.UserDataEntity;
import com.galbetra.forum.entity.UsersEntity;
import com.galbetra.forum.event.LoginEvent;
import com.galbetra.forum.util.ActivityStackUtils;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

/**
 * Listens for focus changes itself so that blurring the username field can run checkUserName.
 */
public class ThirdLoginFillUserInfoActivity extends BaseActivity implements View.OnFocusChangeListener {
    @Bind(R.id.title)
    TextView mTitleTextView;
    @Bind(R.id.username)
    EditText mUsernameEditText;
    @Bind(R.id.warningview)
    WarningView mWarningView;
    @Bind(R.id.tiaokuan_check)
    CheckBox tiaokuan_check;
    @Bind(R.id.tiaokuan_html)
    TextView tiaokuan_html;
    @Bind(R.id.password_con)
    LinearLayout ll_password;
    @Bind(R.id.icon_regist_male)
    ImageView icon_regist_male;
    @Bind(R.id.icon_regist_female)
    ImageView icon_regist_female;
    @Bind(R.id.tv_female_label)
    TextView tv_female_label;
    @Bind(R.id.tv_male_label)
    TextView tv_male_label;
    @Bind(R.id.icon_username)
    ImageView icon_username;
    @Bind(R.id.btn_next)
    Button btn_next;
    /**
     * Spinner shown from the register request's onBefore and dismissed on both response and error.
     */
    private ProgressDialog registDialog;

    /**
     * Two separate LoginApi instances, one typed for the username check reply and one for the
     * register reply carrying user data.
     */
    private LoginApi<SimpleReplyEntity> checkUsernameApi;
    private LoginApi<UsersEntity> accountApi;
    private String mUsername;

    /**
     * Always overwritten in initView from the gender extra; the register call sends whatever value
     * it holds, 1 or 2.
     */
    private int mGender = 2; // 2 means female gender
    /**
     * Exactly one of these two flags is true after any choseGender(1) or choseGender(2); regist
     * refuses to submit while both are false.
     */
    private boolean mSelectMale = false;
    private boolean mSelectFemale = false;

    @Override
    protected void setAppTheme() {
        setActivityTheme();
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        // Order matters: the layout must exist before ButterKnife.bind fills the @Bind fields, and
        // initView needs those fields populated.
        setContentView(R.layout.activity_regist_user_info);
        // Pushed here and popped in onDestroy, so the activity stays on the shared stack for its
        // whole lifetime.
        ActivityStackUtils.getInstance().pushActivity(this);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initView();
    }

    private void initView() {
        // The username from the third-party login seeds the field; a missing extra gives null,
        // which leaves the field empty.
        mUsername = getIntent().getStringExtra("third_login_username");
        mUsernameEditText.setText(mUsername);

        // init dialog
        registDialog = new ProgressDialog(this);
        registDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        registDialog.setMessage(getString(R.string.registering));

        // hide password view
        ll_password.setVisibility(View.GONE);

        //init api
        checkUsernameApi = new LoginApi<>();
        accountApi = new LoginApi<>();


        mTitleTextView.setText(R.string.regist);
        // The terms text from AppConfig is rendered as HTML so its markup shows styled.
        tiaokuan_html.setText(Html.fromHtml(AppConfig.APP_TIAOKUAN_STRING));


        String genderStr = getIntent().getStringExtra("third_login_gender");
        // Only an extra equal to the one literal tested here yields 1; null, empty or any other
        // value gives 2, and choseGender then marks the matching icon and label as selected.
        if (!StringUtils.isEmpty(genderStr) && genderStr.equals("男")) {
            mGender = 1;
        } else {
            mGender = 2;
        }

        choseGender(mGender);

        initListener();
    }

    private void initListener() {
        tiaokuan_html.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens the bundled asset page in WebviewActivity, with the ischeck flag passed as
                // false.
                bundle.putString("url", "file:///android_asset/mianzeshenming.html");
                bundle.putBoolean("ischeck", false);
                Intent intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });


        // Focus loss on the username field reaches onFocusChange, which runs the availability
        // check.
        mUsernameEditText.setOnFocusChangeListener(this);

        // icon_regist_male click
        icon_regist_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choseGender(1);
            }
        });

        // icon_regist_female click
        icon_regist_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choseGender(2);
            }
        });

        // add text changed listener
        mUsernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Swaps the username icon between its normal and entered images on every edit,
                // based on whether any text remains.
                if (StringUtils.isEmpty(editable.toString())) {
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_normal);
                } else {
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_entered);
                }
            }
        });

    }


    /**
     * click event
     *
     * @param view
     */
    @OnClick({R.id.rl_finish, R.id.btn_next})
    public void onClick(View view) {
        // rl_finish only closes the screen; btn_next locks the form before regist so a second tap
        // cannot send another request while one is pending.
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_next:
                setViewEnableStatus(false);
                regist();
                break;
        }
    }

    /**
     * register function
     */
    private void regist() {
        // Checks run in a fixed order and only the first failure is shown, then the form is
        // unlocked; for example an unchecked terms box with an empty name warns only about the
        // terms.
        String username = mUsernameEditText.getText().toString().trim();

        if (!tiaokuan_check.isChecked()) {
            mWarningView.warning(getResources().getString(R.string.input_tiaokuan));
            setViewEnableStatus(true);
        } else if (StringUtils.isEmpty(username)) {
            mWarningView.warning(getResources().getString(R.string.input_username));
            setViewEnableStatus(true);
        } else if (!StringUtils.isUsernameFormat(username)) {
            mWarningView.warning(getString(R.string.warn_name));
            setViewEnableStatus(true);
        } else if (!mSelectFemale && !mSelectMale) {
            mWarningView.warning(getString(R.string.warn_regist_select_gender));
            setViewEnableStatus(true);
        } else {
            // start regist
            int isConnected = 1;
            String phone = getIntent().getExtras().getString("phone");
            String thirdType = getIntent().getStringExtra("third_login_type");
            String openId = getIntent().getStringExtra("third_login_open_id");
            String unionId = getIntent().getStringExtra("third_login_unionId");
            accountApi.register(
                    isConnected, thirdType, openId, username, "", phone, mGender, unionId,
                    new QfResultCallback<UsersEntity>() {

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            // The dialog appears just before the request is sent, not when
                            // btn_next is pressed.
                            registDialog.show();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            // On a network failure the form is unlocked and the dialog closed if
                            // still showing, then a fixed failure toast appears.
                            super.onError(request, e);
                            setViewEnableStatus(true);
                            // close dialog if error occur
                            if (registDialog != null && registDialog.isShowing()) {
                                registDialog.dismiss();
                            }
                            Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(UsersEntity response) {
                            super.onResponse(response);
                            int retCode = response.getRet();
                            // A ret of 0 means success; any other value carries a server message
                            // in getText, shown as a toast while the form is unlocked for another
                            // try.
                            registDialog.dismiss();
                            if (retCode == 0) {
                                // Clears both stored tokens, marks the application as logged in,
                                // copies uid and username from the returned data and empties the
                                // application's cached parent forum list.
                                MyApplication.setThird_app_token(null);
                                MyApplication.setWap_token(null);
                                MyApplication.getInstance().setIsLogin(true);
                                MyApplication.getInstance().setUserDataEntity(response.getData());
                                MyApplication.getInstance().setUid(response.getData().getUid());
                                MyApplication.getInstance().setUserName(response.getData().getUsername() + "");
                                MyApplication.getInstance().getParentForumsList().clear();

                                UserDataEntity userDataEntity = response.getData();
                                // The user data is saved and a LoginEvent posted to the
                                // application bus so subscribers can react before the avatar step
                                // opens; the form stays locked on this path.
                                userDataEntity.save();
                                MyApplication.getBus().post(new LoginEvent());
                                Toast.makeText(ThirdLoginFillUserInfoActivity.this, "" + ThirdLoginFillUserInfoActivity.this.getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(mContext, RegistUploadAvatarActivity.class);
                                startActivity(intent);
                            } else {
                                String msg = response.getText();
                                setViewEnableStatus(true);
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
        }
    }

    /**
     * Focus change event
     *
     * @param view
     * @param hasFocus
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only losing focus matters, and only the username field is handled; gaining focus does
        // nothing.
        if (!hasFocus) {
            switch (view.getId()) {
                case R.id.username:
                    checkUserName();
                    break;

            }
        }
    }

    /**
     * Check the username api to determine user name exists
     */
    private void checkUserName() {
        // An empty name is skipped silently; a badly formatted name warns without any request;
        // otherwise the server is asked and a warning is shown only when ret is non-zero, so an
        // available name gives no feedback.
        String username = mUsernameEditText.getText().toString().trim();
        if (!StringUtils.isEmpty(username)) {

            if (StringUtils.isUsernameFormat(username)) {
                checkUsernameApi.checkUserName(username, new QfResultCallback<SimpleReplyEntity>() {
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
                        if (retCode != 0) {
                            mWarningView.warning(response.getText());
                        }
                    }
                });
            } else {
                mWarningView.warning(getString(R.string.warn_name));
            }
        }
    }

    /**
     * 设置所有控件的可用性  loading的时候会不可用
     *
     * @param isEnabled true or false
     */
    public void setViewEnableStatus(boolean isEnabled) {
        // Covers every input and btn_next but not rl_finish, so the user can still leave while a
        // request is running.
        mUsernameEditText.setEnabled(isEnabled);
        tiaokuan_check.setEnabled(isEnabled);
        tiaokuan_html.setEnabled(isEnabled);
        icon_regist_female.setEnabled(isEnabled);
        icon_regist_male.setEnabled(isEnabled);
        btn_next.setEnabled(isEnabled);
    }

    /**
     * gender selection
     *
     * @param gender 1 for male, 2 for female
     */
    public void choseGender(int gender) {
        // mGender is stored before the switch, so a value other than 1 or 2 is kept in mGender
        // while the flags, icons and label colours stay as they were.
        this.mGender = gender;


        switch (gender) {
            case 1:
                mSelectMale = true;
                mSelectFemale = false;
                icon_regist_male.setBackgroundResource(R.mipmap.icon_regist_male_selected);
                icon_regist_female.setBackgroundResource(R.mipmap.icon_regist_female_unselected);
                tv_male_label.setTextColor(ContextCompat.getColor(mContext, R.color.color_female_selected));
                tv_female_label.setTextColor(ContextCompat.getColor(mContext, R.color.color_gender_unselected));
                break;
            case 2:
                mSelectFemale = true;
                mSelectMale = false;
                icon_regist_female.setBackgroundResource(R.mipmap.icon_regist_female_selected);
                icon_regist_male.setBackgroundResource(R.mipmap.icon_regist_male_unselected);
                tv_female_label.setTextColor(ContextCompat.getColor(mContext, R.color.color_female_selected));
                tv_male_label.setTextColor(ContextCompat.getColor(mContext, R.color.color_gender_unselected));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the push in init so the shared activity stack drops this screen once it is
        // destroyed.
        ActivityStackUtils.getInstance().popActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through finish instead of the default handling, so it closes the screen
        // the same way rl_finish does.
        finish();
    }
}
