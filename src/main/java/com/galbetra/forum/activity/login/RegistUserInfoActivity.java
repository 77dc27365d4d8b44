/*
 * Collects a username, password and gender for an account whose phone number comes from the
 * starting intent, checks them on the device, and sends a registration request. init inflates and
 * binds the layout before choseGender, initView and initListener, since all three use the bound
 * views. Inputs are checked when a field loses focus and again, in a fixed order, when the next
 * button is pressed. A reply with ret 0 and user data stores the login state in MyApplication,
 * posts a LoginEvent and opens the avatar upload screen with the chosen gender. A network failure
 * or a non-zero ret re-enables the inputs that were disabled for the request.
 */
package com.galbetra.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

public class RegistUserInfoActivity extends BaseActivity implements
		View.OnFocusChangeListener {

	@Bind(R.id.title)    TextView mTitleTextView;
    @Bind(R.id.username)
    EditText mUsernameEditText;
    @Bind(R.id.password) EditText mPasswordEditText;
    @Bind(R.id.warningview)
    WarningView mWarningView;
    @Bind(R.id.tiaokuan_check)
    CheckBox tiaokuan_check;
    @Bind(R.id.tiaokuan_html)
    TextView tiaokuan_html;
    @Bind(R.id.icon_regist_male)
    ImageView icon_regist_male;
    @Bind(R.id.icon_regist_female)
    ImageView icon_regist_female;
    @Bind(R.id.tv_female_label)
    TextView tv_female_label;
    @Bind(R.id.tv_male_label)
    TextView tv_male_label;
    @Bind(R.id.rl_view_password)
    RelativeLayout rl_view_password;
    @Bind(R.id.icon_view_password)
    ImageView icon_view_password;

    @Bind(R.id.icon_username)
    ImageView icon_username;

    @Bind(R.id.icon_password) ImageView icon_password;
    @Bind(R.id.btn_next) Button btn_next;

    /**
     * choseGender sets exactly one of these two flags for gender 1 or 2; regist_next refuses to
     * submit while both are false.
     */
    private boolean mSelectMale = false;
    private boolean mSelectFemale = false;
    /**
     * While true, the next tap on rl_view_password shows the password as plain text and sets this
     * to false; the tap after that masks it again.
     */
    private boolean showPassword = true;
    private ProgressDialog registDialog;
    private LoginApi<SimpleReplyEntity> checkUsernameApi;

    private LoginApi<UsersEntity> accountApi;

    /**
     * regist_next fills all three just before calling requestRegist, which reads them when
     * building the request.
     */
    private String username,password,phoneNumber;

    /**
     * Holds 1 for male or 2 for female, as set by choseGender; it is sent with the request and
     * passed on to the next screen.
     */
    private int mGender = 2;
	@Override
	protected void setAppTheme() {
		setActivityTheme();
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		 setContentView(R.layout.activity_regist_user_info);
		 ButterKnife.bind(this);
		 ActivityStackUtils.getInstance().pushActivity(this);
		 setSlidrCanBack();
         // Female is selected before the user acts, so the gender check in regist_next passes
         // unless this call is removed.
         choseGender(2);
		 initView();
		 initListener();    
	}

	 private void initView() {
		 checkUsernameApi = new LoginApi<SimpleReplyEntity>();
		 accountApi = new LoginApi<UsersEntity>();
		 mTitleTextView.setText(R.string.regist_input_username_and_pwd);
		 // The terms text is rendered from HTML markup rather than shown as raw characters.
		 tiaokuan_html.setText(Html.fromHtml(AppConfig.APP_TIAOKUAN_STRING));

		 registDialog = new ProgressDialog(this);
		 registDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		 registDialog.setMessage(getString(R.string.registering));
		 // A touch outside the dialog does not close it during the request.
		 registDialog.setCanceledOnTouchOutside(false);

	 }

	 private void initListener() {

		 // Opens WebviewActivity on a bundled asset page, passing "ischeck" as false and a flag
		 // that marks where the page was opened from.
		 tiaokuan_html.setOnClickListener(new View.OnClickListener(){

			 @Override
			 public void onClick(View v) {
				 Bundle bundle = new Bundle();
				 bundle.putString("url", "file:///android_asset/mianzeshenming.html");
				 bundle.putBoolean("ischeck", false);
				 Intent intent=new Intent(mContext,WebviewActivity.class);
				 intent.putExtra("webview_from_mianze_notice", true);
				 intent.putExtras(bundle);
				 mContext.startActivity(intent);
			 }

		 });
		
		 // The activity itself is the focus listener; onFocusChange runs the username or password
		 // check when the field loses focus.
		 mUsernameEditText.  setOnFocusChangeListener(this);  
		 mPasswordEditText.  setOnFocusChangeListener(this);

         icon_regist_female.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 choseGender(2);
             }
         });
         icon_regist_male.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 choseGender(1);
             }
         });
		 rl_view_password.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v) {
				 if(showPassword)
				 {
					 showPassword = false;
					 icon_view_password.setBackgroundResource(R.mipmap.icon_regist_show_password);
					 mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				 }
				 else{
					 showPassword = true;
					 icon_view_password.setBackgroundResource(R.mipmap.icon_regist_hide_password);
					 mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				 }
			 }
		 });
		
		 // The username icon switches between its normal and entered images depending only on
		 // whether the field is empty.
		 mUsernameEditText.addTextChangedListener(new  TextWatcher (){

		         @Override
		         public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		         }

		         @Override
		         public void onTextChanged(CharSequence s, int start, int before, int count) {

		         }

		         @Override
		         public void afterTextChanged(Editable s) {
		        	 String username_str = mUsernameEditText.getText().toString();
		             if(StringUtils.isEmpty(username_str)){
		            	 LogUtils.e("username", "afterChanged isempty");
		            	 icon_username.setBackgroundResource(R.mipmap.icon_regist_username_normal);
		             }

		             else{
		            	 LogUtils.e("username", "afterChanged is not empty");
		            	 icon_username.setBackgroundResource(R.mipmap.icon_regist_username_entered);
		             }  
		         }

		    });
		 
		 mPasswordEditText.addTextChangedListener(new  TextWatcher (){

	         @Override
	         public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	         }

	         @Override
	         public void onTextChanged(CharSequence s, int start, int before, int count) {

	         }

	         @Override
	         public void afterTextChanged(Editable s) {
	        	 String password_str = mPasswordEditText.getText().toString();
	             if(StringUtils.isEmpty(password_str)){
	            	 icon_password.setBackgroundResource(R.mipmap.icon_regist_pwd_normal);
	             }

	             else{
	            	 icon_password.setBackgroundResource(R.mipmap.icon_regist_pwd_entered);
	             }  
	         }
	    });
	    
	}
	 
	/**
	 * Serves both rl_finish, which closes the screen, and btn_next, which starts validation and
	 * submission.
	 */
	@OnClick({ R.id.rl_finish,R.id.btn_next})
	    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
		case R.id.rl_finish:
			    finish();
                break;

        case R.id.btn_next:
		        regist_next();
                break;
		default:
                break;
	}
}

	/**
	 * Checks run in a fixed order and only the first failure is shown: terms box, empty username,
	 * username format, empty password, password format, gender. For example, an unchecked terms
	 * box hides every other problem until it is ticked.
	 */
	private void regist_next(){
	    username = mUsernameEditText.getText().toString().trim();
	    // Both values are trimmed, so leading or trailing spaces are neither checked nor sent.
	    password= mPasswordEditText.getText().toString().trim();


		if(!tiaokuan_check.isChecked())  
            mWarningView.warning(getResources().getString(R.string.input_tiaokuan));
		else if(StringUtils.isEmpty(username))  
            mWarningView.warning(getResources().getString(R.string.input_username_empty));
		else if(!StringUtils.isUsernameFormat(username)){
            mWarningView.warning(getString(R.string.warn_name));
		}else if(StringUtils.isEmpty(password))
            mWarningView.warning(getResources().getString(R.string.input_password));
		else if(!StringUtils.isPasswordFormat(password))
            mWarningView.warning(getString(R.string.warn_password));
        else if(!mSelectFemale  && !mSelectMale)
            mWarningView.warning(getString(R.string.warn_regist_select_gender));
        else
        {
            // The starting intent must carry extras holding the phone number under
            // "regist_key_phone_number".
            phoneNumber = getIntent().getExtras().getString("regist_key_phone_number");
            requestRegist();
        }

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Checks run only when a field loses focus, not when it gains it.
		if (!hasFocus){
            int id = v.getId();
			switch (id) {
			case R.id.username: 
				     checkUserName();
				     break;
			case R.id.password:
				    checkPassword();
				    break;
			}
		}
	}

	/**
	 * onBefore shows the progress dialog and disables the inputs before the request goes out.
	 * onError and a non-zero ret dismiss the dialog and re-enable the inputs. On success the
	 * inputs stay disabled while the next screen opens.
	 */
	private void requestRegist() {
        accountApi.register(0,"","",username,password,phoneNumber,mGender,"",new QfResultCallback<UsersEntity>(){

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                registDialog.show();
                setViewEnableStatus(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Any exception thrown while dismissing the dialog or showing the toast is printed
                // instead of passed on.
                try {
                    if(registDialog != null && registDialog.isShowing() )
                    {
                        registDialog.dismiss();
                    }
                    setViewEnableStatus(true);
                    Toast.makeText(mContext,"网络请求失败",Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(UsersEntity response) {
                super.onResponse(response);
                if(registDialog != null && registDialog.isShowing() )
                {
                    registDialog.dismiss();
                }

                // ret 0 means the server accepted the registration; any other value shows the
                // server's text and re-enables the inputs so the user can retry.
                int retCode = response.getRet();
                if (retCode == 0){
                    UsersEntity entity = response;
                    if(entity.getData() == null)
                    {
                        Toast.makeText(mContext,"注册失败...",Toast.LENGTH_SHORT).show();
                    }else{
                        // Both tokens are cleared before the new user's uid and name are stored;
                        // the empty-string concatenation turns the username into a String, giving
                        // "null" if it is null.
                        MyApplication.setThird_app_token(null);
                        MyApplication.setWap_token(null);
                        MyApplication.getInstance().setIsLogin(true);
                        MyApplication.getInstance().setUid(entity.getData().getUid());
                        MyApplication.getInstance().setUserName(""+entity.getData().getUsername());
                        UserDataEntity userDataEntity = entity.getData();
                        userDataEntity.save();
                        MyApplication.getInstance().setUserDataEntity(userDataEntity);
                        // The LoginEvent on the shared bus lets subscribers react to the new
                        // login.
                        MyApplication.getBus().post(new LoginEvent());

                        // This activity is not finished here, so it stays below the avatar screen
                        // until it is popped from the stack.
                        Intent registNextIntent = new Intent(mContext,RegistUploadAvatarActivity.class);
                        registNextIntent.putExtra("regist_key_gender",mGender);
                        startActivity(registNextIntent);

                    }

                }else
                {
                    String msg = response.getText();
                    setViewEnableStatus(true);
                    Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                }
            }
        });
     }
	

	/**
	 * Empty input is skipped. A badly formatted name is flagged locally with no request sent;
	 * otherwise the server is asked. A non-zero ret shows the server's text, and ret 0 shows
	 * nothing.
	 */
	private void checkUserName(){
        String username = mUsernameEditText.getText().toString().trim();
	    if(!StringUtils.isEmpty(username)){
	    	if(StringUtils.isUsernameFormat(username)){
                checkUsernameApi.checkUserName(username,new QfResultCallback<SimpleReplyEntity>(){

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
                            Toast.makeText(mContext,"网络请求失败",Toast.LENGTH_SHORT).show();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(SimpleReplyEntity response) {
                        super.onResponse(response);
                        int retCode = response.getRet();
                        // Only a rejection produces a warning; an accepted name leaves the warning
                        // view as it was.
                        if (retCode != 0){
                            mWarningView.warning(response.getText());
                        }
                    }
                });

            }
	    	else
	    	{
                mWarningView.warning(getString(R.string.warn_name));
	    	}
	    }
	}
	
	
	/**
	 * Only the local format check runs here, and an empty password is skipped, unlike regist_next,
	 * which warns on empty.
	 */
	private void checkPassword(){
        String password = mPasswordEditText.getText().toString().trim();
	    if(!StringUtils.isEmpty(password)){
	    	if(!StringUtils.isPasswordFormat(password))
                mWarningView.warning(getString(R.string.warn_password));
	    }
	}

    /**
     * 选择性别
     * 1表示男·2表示女
     */
	
	  public void choseGender(int gender)
	   {
          // mGender is stored before the switch, so a value other than 1 or 2 is kept and later
          // sent, while the flags and images stay unchanged.
          mGender = gender;
	   switch (gender)
	    {
	          case 1:
                  mSelectMale = true;
                  mSelectFemale = false;
                  icon_regist_male.setBackgroundResource(R.mipmap.icon_regist_male_selected);
			      icon_regist_female.setBackgroundResource(R.mipmap.icon_regist_female_normal);
                  tv_male_label.setTextColor(ContextCompat.getColor(mContext,R.color.color_male_selected));
                  tv_female_label.setTextColor(ContextCompat.getColor(mContext,R.color.color_gender_unselected));
			      break;
	    
	          case 2: 
                  mSelectFemale = true;
                  mSelectMale = false;
                  icon_regist_female.setBackgroundResource(R.mipmap.icon_regist_female_selected);
                  icon_regist_male.setBackgroundResource(R.mipmap.icon_regist_male_normal);
                  tv_female_label.setTextColor(ContextCompat.getColor(mContext,R.color.color_female_selected));
                  tv_male_label.setTextColor(ContextCompat.getColor(mContext,R.color.color_gender_unselected));
                  break;
	    }
	   
	  }

    /**
     * The show-password listener is attached to rl_view_password, which is not in this list, so
     * that toggle keeps responding while the other inputs are disabled.
     */
    private void setViewEnableStatus(boolean enableStatus){
        mUsernameEditText.setEnabled(enableStatus);
        mPasswordEditText.setEnabled(enableStatus);
        icon_view_password.setEnabled(enableStatus);
        icon_regist_female.setEnabled(enableStatus);
        icon_regist_male.setEnabled(enableStatus);
        tiaokuan_check.setEnabled(enableStatus);
        tiaokuan_html.setEnabled(enableStatus);
        btn_next.setEnabled(enableStatus);
    }

	  @Override  
	    public void finish() {  
	        super.finish();   
	    } 
	
	@Override
	public void onBackPressed() {
         // Closes the screen by calling finish directly instead of the default back handling.
         finish();
	}
	
	@Override
	protected void onDestroy() {
        super.onDestroy();
		// Removes this activity from the stack that init and onResume add it to.
		ActivityStackUtils.getInstance().popActivity(this);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs after init on first start, so pushActivity is called twice for the same
		// activity; what a repeated push does is up to ActivityStackUtils.
		ActivityStackUtils.getInstance().pushActivity(this);
	}
}
