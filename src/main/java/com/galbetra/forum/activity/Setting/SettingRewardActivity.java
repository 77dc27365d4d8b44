/*
 * Lets the user edit and save the reward text. initView loads the current text from the
 * application's gold level entity, adds a watcher that styles the save button by whether the field
 * is empty, fills the field, and prepares a progress dialog. Save sends the text through
 * rewardApi. On ret 0 the new text is stored back on the entity and the screen closes; otherwise
 * the server's message appears as a toast.
 */
package com.galbetra.forum.activity.Setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.BaseResultEntity;
import com.galbetra.forum.util.StringUtils;
import com.squareup.okhttp.Request;

/**
 *  打赏设置
 */
public class SettingRewardActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;

    @Bind(R.id.tv_toolbar_title)
    TextView tv_toolbar_title;

    @Bind(R.id.btn_save)
    Button btn_save;

    @Bind(R.id.reward_content)
    EditText reward_content;//打赏内容

    private UserApi<BaseResultEntity> rewardApi;
    private ProgressDialog dialog;
    /**
     * Holds the stored text at start, then the text sent by the latest save; onResponse writes
     * this value back to the entity.
     */
    private String rewardContent;


    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_reward);
        ButterKnife.bind(this);
        initView();
        initListener();
    }


    private void initView() {
        rewardContent = MyApplication.getInstance().getGoldLevelEntity().getReward_txt();
        // Text made only of spaces is shown as an empty field; for example, "  " becomes "".
        if (StringUtils.isEmpty(rewardContent.trim())) {
            rewardContent = "";
        }

        // The watcher is added before the setText below, so filling the field also runs
        // afterTextChanged and the button starts in the right style: grey for empty text, the send
        // style otherwise.
        reward_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (StringUtils.isEmpty(content)) {
                    btn_save.setBackgroundResource(R.drawable.bg_pai_detail_coner);
                    btn_save.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                } else {
                    btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
                    btn_save.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                }
            }
        });

        reward_content.setText(rewardContent);
        rewardApi = new UserApi<>();
        dialog = new ProgressDialog(mContext);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在修改...");

        tv_toolbar_title.setText("打赏设置");
        btn_save.setText("保存");
    }


    private void initListener() {
        rl_finish.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Back closes the screen and save sends the request; with no default branch, other ids are
        // ignored.
        int id = v.getId();
        switch (id) {
            case R.id.rl_finish://返回
                finish();
                break;
            case R.id.btn_save://保存
                requestRewardSetting();
                break;
        }
    }

    private void requestRewardSetting() {
        rewardContent = reward_content.getText().toString();

        // Blank input is never sent as is. Empty or whitespace-only text, such as "   ", is
        // replaced by the default_reward_setting_title string, which is sent and, on success,
        // stored.
        if (StringUtils.isEmpty(rewardContent) || StringUtils.isEmpty(rewardContent.trim())) {
            rewardContent = getString(R.string.default_reward_setting_title);
        }

        rewardApi.requestSettingRewardTitle(rewardContent, new QfResultCallback<BaseResultEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // A dialog that is already showing is dismissed and shown again, so each request
                // starts with it visible.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog.show();
                }
            }


            @Override
            public void onAfter() {
                super.onAfter();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // A failed request shows a generic toast and keeps the screen open, so the user
                // can save again.
                String error = getString(R.string.http_request_failed);
                Toast.makeText(mContext, "" + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(BaseResultEntity response) {
                super.onResponse(response);
                // Only ret 0 counts as success. The entity update and finish sit inside the dialog
                // null check, which passes because init always runs initView and initView creates
                // the dialog.
                if (response.getRet() == 0) {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        MyApplication.getInstance().getGoldLevelEntity().setReward_txt(rewardContent);
                        finish();
                    }
                } else {
                    // Any other ret shows the server's text; "" + turns a null text into the
                    // string "null" instead of throwing.
                    String result = response.getText();
                    Toast.makeText(mContext, "" + result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
