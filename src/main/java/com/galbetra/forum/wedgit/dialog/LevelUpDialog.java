/*
 * Shows a level-up popup with the new level, its nickname and a rank line, plus a left button that
 * dismisses and a right button that opens a web page. It builds on BaseDialog with the layout id,
 * initData caching the context and initListener wiring the left button; setDialogAttr is empty, so
 * this class sets no window attributes. The chained setters write into ButterKnife-bound fields
 * after Builder.create, and the right button does nothing until setUrl attaches its listener.
 */
package com.galbetra.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.WebviewActivity;
import com.galbetra.forum.base.BaseDialog;
import com.galbetra.forum.util.StringUtils;

public class LevelUpDialog extends BaseDialog {

    @Bind(R.id.tv_level)
    TextView tvLevel;
    @Bind(R.id.tv_level_nickname)
    TextView tvLevelNickname;
    @Bind(R.id.tv_rank)
    TextView tvRank;
    @Bind(R.id.btn_left)
    Button btnLeft;
    @Bind(R.id.btn_right)
    Button btnRight;

    Context mContext;

    public LevelUpDialog(Context context) {
        super(context);
    }

    public LevelUpDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        public static LevelUpDialog create(Context context) {
            return new LevelUpDialog(context);
        }
    }

    @Override
    protected int getConvetViewId() {
        return R.layout.dialog_level_up;
    }

    @Override
    protected void initData() {
        mContext = getContext();
    }

    @Override
    protected void initView() {
    }

    public LevelUpDialog setLevel(int level) {
        // For example, setLevel(5) shows "LV.5".
        tvLevel.setText("LV." + level);
        return this;
    }

    public LevelUpDialog setLevelNickname(String nickname) {
        tvLevelNickname.setText("" + nickname);
        return this;
    }

    public LevelUpDialog setRank(int rank) {
        // For example, a rank of 12 shows "当前排名: 第 12 位".
        tvRank.setText("当前排名: 第 " + rank + " 位");
        return this;
    }

    public LevelUpDialog setUrl(final String url) {
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebviewActivity.class);
                // A null or empty url omits the extra; the activity still starts and the popup
                // then dismisses.
                if (!StringUtils.isEmpty(url)) {
                    intent.putExtra("url", url);
                }
                mContext.startActivity(intent);
                dismiss();
            }
        });
        return this;
    }

    @Override
    protected void initListener() {
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Empty, so unlike the other popups here no full-screen size, dimming or animation is applied.
     */
    @Override
    protected void setDialogAttr(Dialog dialog) {
    }
}
