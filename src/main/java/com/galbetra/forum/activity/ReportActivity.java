/*
 * Lets the user submit a report with a typed reason about an item identified by five integer ids
 * passed as intent extras. init reads those extras, each defaulting to 0, binds the views and sets
 * up the toolbar. A commit click checks the reason and sends it through OtherApi together with the
 * ids. A successful reply closes the screen, while a failure shows a toast and keeps the form
 * open. finish is overridden to hide the keyboard, and both back and the close button go through
 * it.
 */
package com.galbetra.forum.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbetra.forum.R;
import com.galbetra.forum.api.OtherApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.SimpleReplyEntity;
import com.galbetra.forum.util.StringUtils;
import com.squareup.okhttp.Request;

public class ReportActivity extends BaseActivity {

    @Bind(R.id.edit_report_reason)
    EditText edit_reportReason;

    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;

    /**
     * Keys for the intent extras read in init; callers put the ids under these names.
     */
    public static final String USER_ID = "user_id";
    private int userId;
    public static final String BELONG_TYPE = "belong_type";
    private int belongType;
    public static final String TYPE = "type";
    private int type;
    public static final String BELONG_ID = "belong_id";
    private int belongId;
    public static final String EXTEND_ID = "extend_id";
    private int extendId;
    private OtherApi<SimpleReplyEntity> reportApi;


    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // This must run before initView, which reads getSupportActionBar.
        setSupportActionBar(toolbar);
        reportApi = new OtherApi<>();
        userId = getIntent().getIntExtra(USER_ID, 0);
        belongType = getIntent().getIntExtra(BELONG_TYPE, 0);
        type = getIntent().getIntExtra(TYPE, 0);
        belongId = getIntent().getIntExtra(BELONG_ID, 0);
        extendId = getIntent().getIntExtra(EXTEND_ID, 0);
        initView();
    }

    private void initView() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    @OnClick({R.id.rl_finish, R.id.rl_commit})
    public void onClick(View v) {
        switch(v.getId()) {

            case R.id.rl_finish:
                finish();
                break;

            case R.id.rl_commit:
                requestReport();
                break;
        }
    }

    /**
     * 发起举报请求
     */
    private void requestReport() {
        // The reason is trimmed, so one made only of spaces counts as empty and no request is
        // sent.
        String reason = edit_reportReason.getText().toString().trim();
        if(StringUtils.isEmpty((reason))){
            Toast.makeText(this.mContext, "请输入举报原因，举报原因不能为空！", Toast.LENGTH_SHORT).show();
        }else {
            reportApi.request_report(userId, reason, belongType, type, belongId, extendId, new QfResultCallback<SimpleReplyEntity>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The close button is disabled while the request is in flight and enabled
                    // again in onAfter.
                    rl_finish.setEnabled(false);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    rl_finish.setEnabled(true);
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    String error = getString(R.string.http_request_failed);
                    Toast.makeText(mContext,error,Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(SimpleReplyEntity response) {
                    super.onResponse(response);
                    // ret 0 means the report was accepted and the screen closes after the tip; any
                    // other value shows the server's message and the form stays open.
                    if(response.getRet()==0){
                        Toast.makeText(getApplicationContext(), "" + getString(R.string.report_success_tip), Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        String result = response.getText();
                        Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard using the reason field's window token before closing.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_reportReason.getWindowToken(), 0);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through finish so the keyboard is hidden here too.
        finish();
    }
}
