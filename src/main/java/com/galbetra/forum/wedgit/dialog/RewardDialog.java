/*
 * Shows a dialog where the user either picks one of up to five preset gold amounts or types an
 * amount, adds a message, and sends a reward request through RewardApi. initData reads the target,
 * the recipient and the presets from the fragment arguments. initView fills the header and the
 * preset labels from them, and initListener wires the tiles, the amount field and the buttons. The
 * shared state is currentIndex, which holds the highlighted preset or NO_CHOOSE_GOLD and is
 * cleared by typing in the amount field. getGoldNum resolves the amount from that state and the
 * field, and doReward posts it, reports the outcome to the OnRewardListener and then closes the
 * dialog.
 */
package com.galbetra.forum.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.api.RewardApi;
import com.galbetra.forum.base.BaseDialogFragment;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.UserDataEntity;
import com.galbetra.forum.entity.gold.ResultGoldLevelEntity;
import com.galbetra.forum.entity.pai.PaiDetailsEntity;
import com.galbetra.forum.entity.pai.SimpleReplyEntity;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 打赏弹框
 */

public class RewardDialog extends BaseDialogFragment
{
    /**
     * Sentinels that getGoldNum returns instead of an amount: -2 when the typed text cannot be
     * parsed as a float, and -1 when nothing is typed and no preset is selected. NO_CHOOSE_GOLD
     * also marks currentIndex as having no selected tile.
     */
    private static final int GET_GOLD_FAILURE = -2;
    private static final int NO_CHOOSE_GOLD = -1;
    /**
     * Argument keys read in initData; callers put their values in the arguments Bundle under these
     * names.
     */
    public static final String USERNAME = "username";
    public static final String FACEURL = "faceUrl";
    public static final String TARGET_LINK = "targetLink";
    public static final String TARGET_TID = "targetTid";
    public static final String TARGET_SOURCE = "targetSource";
    public static final String TARGET_TYPE = "targetType";
    public static final String TOUID = "touId";
    public static final String DESC = "desc";
    public static final String GOLD_NUMS = "goldNums";
    public static final String DEFAULT_REPLY = "default_reply";
    /**
     * Same value as NO_CHOOSE_GOLD, so the dialog starts with no preset tile selected.
     */
    private static final int DEFAULT_INDEX = -1;
    public static final int TYPE_FORUM = 1;
    public static final int TYPE_PAI = 2;
    public static final int TYPE_LINK = 3;

    @Bind(R.id.imv_close)
    ImageView imvClose;
    @Bind(R.id.dv_head)
    SimpleDraweeView dvHead;
    @Bind(R.id.tv_username)
    TextView tvUsername;
    @Bind(R.id.tv_reward_publish)
    TextView tvRewardPublish;
    @Bind(R.id.et_gold_num)
    EditText etGoldNum;
    @Bind(R.id.et_reward_des)
    EditText etRewardDes;
    @Bind(R.id.btn_reward)
    Button btnReward;
    @Bind(R.id.tv_explain)
    TextView tvExplain;
    @Bind(R.id.ll_et_gold_num)
    LinearLayout llGoldNum;

    /**
     * Five preset tiles and their labels, aligned by index: tile i shows goldNums[i], and clicking
     * it sets currentIndex to i.
     */
    @Bind({R.id.ll_gold_num_0, R.id.ll_gold_num_1, R.id.ll_gold_num_2, R.id.ll_gold_num_3, R.id.ll_gold_num_4})
    List<LinearLayout> llGoldNums;
    @Bind({R.id.tv_gold_num_0, R.id.tv_gold_num_1, R.id.tv_gold_num_2, R.id.tv_gold_num_3, R.id.tv_gold_num_4})
    List<TextView> tvGoldNums;


    private String userName;
    private String faceUrl;
    private String targetLink;
    private int touId;
    private int targetTid;//帖子ID
    private int targetType;
    private int targetSource;
    private String desc;//简介
    private int[] goldNums;
    private OnRewardListener onRewardListener;
    /**
     * Index into llGoldNums and goldNums of the highlighted preset, or NO_CHOOSE_GOLD. Each
     * handler that sets it back to NO_CHOOSE_GOLD first restores that tile's normal background.
     */
    private int currentIndex = DEFAULT_INDEX;
    private RewardApi<SimpleReplyEntity> api;
    /**
     * Starts as the caller's default text, which is also shown as the message hint. On send it is
     * replaced by the typed message when that is non-empty, and it is sent as the reply content.
     */
    private String defaultReply;
    /**
     * Maximum number of digits allowed after the decimal point in the amount field; onTextChanged
     * enforces it.
     */
    private int decimalNum = 2;//小数点精度

    @Override
    protected int getConvetViewId()
    {
        return R.layout.dialog_reward;
    }

    @Override
    protected void initData()
    {
        api = new RewardApi<>();
        // getArguments must be non-null here. Missing int keys read as 0 and missing string keys
        // as null. goldNums must be present, because initView iterates over it.
        Bundle bundle = getArguments();
        userName = bundle.getString(USERNAME);
        faceUrl = bundle.getString(FACEURL);
        desc = bundle.getString(DESC);
        touId = bundle.getInt(TOUID);
        targetLink = bundle.getString(TARGET_LINK);
        targetType = bundle.getInt(TARGET_TYPE);
        targetSource = bundle.getInt(TARGET_SOURCE);
        targetTid = bundle.getInt(TARGET_TID);
        goldNums = bundle.getIntArray(GOLD_NUMS);
        defaultReply = bundle.getString(DEFAULT_REPLY);
    }

    @Override
    protected void initView()
    {
        // Concatenating with "" turns a null argument into the string "null", so Uri.parse and
        // setText never receive null.
        dvHead.setImageURI(Uri.parse("" + faceUrl));
        tvUsername.setText("" + userName);
        tvRewardPublish.setText("" + desc);
        // Relies on goldNums from initData. It may hold at most five entries, because tvGoldNums
        // has five labels and get(i) would go out of range beyond that. Labels past its length
        // keep their layout text.
        for (int i = 0; i < goldNums.length; i++)
            tvGoldNums.get(i).setText("" + goldNums[i]);
        etRewardDes.requestFocus();
        etRewardDes.setHint("" + defaultReply);
    }

    @Override
    protected void initListener()
    {
        // Each tile gets a listener that carries its own position, so a click selects by index.
        for (int i = 0; i < tvGoldNums.size(); i++)
        {
            LinearLayout ll = llGoldNums.get(i);
            ll.setOnClickListener(new MyGoldNumOnclickListener(i,ll));
        }
        // Tapping, focusing or editing the amount field each drop the preset selection, so a typed
        // amount and a highlighted tile are not shown together.
        etGoldNum.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(currentIndex != NO_CHOOSE_GOLD)
                {
                    llGoldNums.get(currentIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    currentIndex = NO_CHOOSE_GOLD;
                }
            }
        });
        etGoldNum.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                if(hasFocus && currentIndex != NO_CHOOSE_GOLD)
                {
                    llGoldNums.get(currentIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    currentIndex = NO_CHOOSE_GOLD;
                }
            }
        });
        etGoldNum.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {
                // Limits the amount to decimalNum digits after the point. Typing 4 at the end of
                // 1.23 gives 1.234 with start 4, the last index, so the text is cut to its first
                // n+decimalNum+1 = 4 characters, 1.23. Typing 5 right after the point in 1.23
                // gives 1.523 with start 2, so the character at start is removed, restoring 1.23.
                // Either setText re-enters this method, but the new text already fits, so no
                // further change happens.
                String str = charSequence.toString();
                int n = str.indexOf(".");
                if(n != -1){
                    if (str.length() - 1 - n > decimalNum) {//前端控制小数点后数字的位数
                        if (start == str.length() - 1) {//在末尾输入时截掉多余的小数位
                            etGoldNum.setText(charSequence.subSequence(0, decimalNum + n + 1));
                            etGoldNum.setSelection(str.length() - 1);
                        } else {
                            etGoldNum.setText(charSequence.subSequence(0, start).toString() + charSequence.subSequence(start + 1, str.length()));//删除多余输入的字（不会显示出来）
                            etGoldNum.setSelection(str.length() - 1);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Any edit drops the preset selection, including the clearing done by a tile
                // click. That is why the tile listener sets currentIndex only after it clears the
                // field.
                if(currentIndex != NO_CHOOSE_GOLD)
                {
                    llGoldNums.get(currentIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    currentIndex = NO_CHOOSE_GOLD;
                    LogUtils.d("zhangsan","textchanged");
                }
            }
        });
        // Restores the selected tile's normal background and focuses the field. currentIndex
        // itself is reset by the focus listener when focus actually moves to the field.
        llGoldNum.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(currentIndex != NO_CHOOSE_GOLD){
                    llGoldNums.get(currentIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                }
                etGoldNum.requestFocus();
            }
        });


        btnReward.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Checks run in order on the amount from getGoldNum. Unparsable text gets only the
                // toast already shown inside getGoldNum. After that, no selection, zero, negative
                // values and values above 10000 are each rejected with a toast. Only an amount in
                // (0, 10000] reaches doReward; 10000 itself passes.
                if (getGoldNum() == GET_GOLD_FAILURE)//输入的金额无法解析
                {
                }
                else if (getGoldNum() == NO_CHOOSE_GOLD)
                {
                    Toast.makeText(getContext(), "亲，请选择金额", Toast.LENGTH_SHORT).show();
                }
                else if(getGoldNum() == 0)
                {
                    Toast.makeText(getContext(), "打赏金额不能为0哦 ", Toast.LENGTH_SHORT).show();
                }
                else if(getGoldNum() < 0){
                    Toast.makeText(getContext(), "打赏金额不能小于0哦", Toast.LENGTH_SHORT).show();
                }
                else if(getGoldNum() > 10000)
                {
                    Toast.makeText(getContext(), "土豪请手下留情，打赏金额只能小于10000哦", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // A typed message replaces the default reply; an empty message leaves the
                    // default, which is then sent.
                    if (!StringUtils.isEmpty(etRewardDes.getText().toString()))
                        defaultReply = etRewardDes.getText().toString();
                    doReward();
                }

            }
        });
        imvClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });
    }

    @Override
    protected void setDialogAttr(Dialog dialog)
    {
        // Sizes the window to its content and centres it on screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Runs whenever the dialog is dismissed, including the dismiss calls after a request
        // completes. The listener therefore hears onDissmiss after onReward or onFailure, and
        // setOnRewardListener must have been called before the dialog closes.
        onRewardListener.onDissmiss("打赏界面关闭了哦");
        super.onDismiss(dialog);
    }

    private void doReward()
    {
        // The spinner is shown in onBefore when the request starts and closed in onError or
        // onResponse.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("打赏中...");
        // The amount is resolved again from getGoldNum at send time. defaultReply carries the
        // message chosen in the click handler.
        api.doReward(targetTid, targetType, targetLink, targetSource, touId, getGoldNum(), defaultReply, new QfResultCallback<SimpleReplyEntity>()
        {
            @Override
            public void onBefore(Request request)
            {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter()
            {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e)
            {
                // On a request error the listener receives the request's string form, and the
                // reward dialog closes.
                super.onError(request, e);
                progressDialog.dismiss();
                onRewardListener.onFailure(request.toString());
                dismiss();
            }

            @Override
            public void onResponse(SimpleReplyEntity response)
            {
                super.onResponse(response);
                try
                {

                    // A ret of 0 means success. A reply entry for the current user is then built
                    // locally, marked as a reward and given the time text "刚刚", so the caller can
                    // show it without reloading. The reply id is filled in only when the response
                    // carries data.
                    if (response.getRet() == 0)
                    {
                        Toast.makeText(getContext(), "打赏成功", Toast.LENGTH_SHORT).show();
                        UserDataEntity usersEntity = MyApplication.getInstance().getUserDataEntity();
                        ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity = MyApplication.getInstance().getGoldLevelEntity();

                        PaiDetailsEntity.DataEntity.RepliesEntity repliesEntity = new PaiDetailsEntity.DataEntity.RepliesEntity();
                        repliesEntity.setAvatar(usersEntity.getFaceurl());
                        repliesEntity.setContent(defaultReply);
                        repliesEntity.setCreated_at("刚刚");
                        repliesEntity.setNickname(usersEntity.getUsername());
                        repliesEntity.setGender(usersEntity.getGender());
                        if (response.getData() != null)
                        {
                            repliesEntity.setId(response.getData().getReply_id());
                        }
                        repliesEntity.setUser_id(usersEntity.getUid());
                        repliesEntity.setIs_reward(1);
                        repliesEntity.setGender(usersEntity.getGender());
                        if (goldLevelEntity != null)
                        {
                            try
                            {
                                // A level string that is not an integer leaves the level unset,
                                // while the level name is still copied.
                                repliesEntity.setLv(Integer.valueOf(goldLevelEntity.getU_level_num()));
                            } catch (NumberFormatException e)
                            {
                                e.printStackTrace();
                            }
                            repliesEntity.setLv_name(goldLevelEntity.getU_level_name());
                        }
                        if (onRewardListener != null)
                        {
                            // Reports the amount read again from the fields, which matches what
                            // was sent if nothing changed meanwhile.
                            onRewardListener.onReward(repliesEntity, getGoldNum());
                        }
                    }
                    else
                    {
                        // For a non-zero ret the server text goes to the listener, and a toast
                        // shows it only when it is non-empty.
                        onRewardListener.onFailure(response.getText());
                        if (!StringUtils.isEmpty(response.getText()))
                            Toast.makeText(getContext(), "打赏失败:" + response.getText(), Toast.LENGTH_SHORT).show();
                    }
                    // Reached for both outcomes; it closes the spinner and then the dialog, which
                    // triggers onDismiss.
                    progressDialog.dismiss();
                    dismiss();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取打赏积分 ,如果输入了金额哪么就获取输入的金额，如果选中了默认金额，哪么就获取默认金额
     */
    private float getGoldNum()
    {
        // Example: with the field empty, tile 2 selected and goldNums[2] = 50, this returns 50.0.
        // Typing 12.5 returns 12.5 whatever tile is highlighted. Text that cannot be parsed shows
        // a toast and returns GET_GOLD_FAILURE.
        float gold = 0;
        if (!StringUtils.isEmpty(etGoldNum.getText().toString()))
        {
            try
            {
                gold = Float.parseFloat(etGoldNum.getText().toString());
            } catch (Exception e)
            {
                Toast.makeText(getContext(), "打赏太多啦", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                return GET_GOLD_FAILURE;
            }
        }
        else if (currentIndex != NO_CHOOSE_GOLD)
        {
            gold = goldNums[currentIndex];
        }
        else
        {
            gold = NO_CHOOSE_GOLD;
        }
        return gold;
    }

    private void setDefaultGold(int index)
    {
        // Selects tile index and highlights it. Unlike a tile click, it neither restores the
        // previous tile's background nor clears the amount field, and index must lie within 0 to
        // 4.
        currentIndex = index;
        llGoldNums.get(index).setBackgroundResource(R.drawable.bg_gold_reward_pressed);
    }

    public void setOnRewardListener(OnRewardListener l)
    {
        onRewardListener = l;
    }

    public String getRewardContent()
    {
        // Returns the reply text that was or will be sent: the default until a send with a typed
        // message replaces it.
        return defaultReply;
    }

    /**
     * Callbacks used by doReward and onDismiss. onReward gets the local reply entry and the amount
     * on success, onFailure gets the server text or the failed request, and onDissmiss fires when
     * the dialog closes.
     */
    public interface OnRewardListener
    {
        void onReward(PaiDetailsEntity.DataEntity.RepliesEntity repliesEntity, float gold);

        void onFailure(String message);

        void onDissmiss(String message);
    }

    /**
     * Click handler for one preset tile; it holds the tile's position and its container.
     */
    class MyGoldNumOnclickListener implements View.OnClickListener
    {
        int index;
        LinearLayout ll;
        public MyGoldNumOnclickListener(int index,LinearLayout ll){
            this.index = index;
            this.ll = ll;
        }

        @Override
        public void onClick(View view)
        {
            // Highlights this tile, then resets the background of whichever tile currentIndex
            // points to.
            ll.setBackgroundResource(R.drawable.bg_gold_reward_pressed);
            if (currentIndex != NO_CHOOSE_GOLD)
            {
                llGoldNums.get(currentIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
            }


            // The order matters here: clearing the field fires afterTextChanged, which resets
            // currentIndex. Setting the index before the clear would therefore be undone.
            if (!StringUtils.isEmpty(etGoldNum.getText().toString()))
                etGoldNum.setText("");
            currentIndex = index;

        }
    }
}
