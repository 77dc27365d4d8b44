/*
 * Shows a list of chat notification settings, each row a title and a toggle, followed by one
 * footer row. addData appends entries supplied by the caller. Flipping a toggle first updates the
 * entry's ignore flag, then sends the new value to the server through UserApi. A network error or
 * a ret of 1 flips the flag back and redraws the list. The entries list is the shared state read
 * by binding, by the toggle listener and by the revert step.
 */
package com.galbetra.forum.activity.Setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.my.SettingEMChatEntity;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.wedgit.ToggleButton;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SettingEMChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<SettingEMChatEntity.SettingEMChatData> datas;
    private Context mContext;
    /**
     * Two view types; their values only have to differ from each other.
     */
    private final int ITEM_TYPE_NORMAL=1204;
    private final int ITEM_TYPE_FOOTVIEW=1203;
    private String TAG;
    public SettingEMChatAdapter(Context context){
        mContext=context;
        datas=new ArrayList<SettingEMChatEntity.SettingEMChatData>();
        TAG=getClass().getName();
    }
    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position because getItemCount adds one to the entry count;
        // with 3 entries, positions 0 to 2 are normal rows and position 3 is the footer.
        return (position+1==getItemCount())?ITEM_TYPE_FOOTVIEW : ITEM_TYPE_NORMAL;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only if viewType matches neither constant, and getItemViewType returns only
        // these two.
        RecyclerView.ViewHolder  holder=null;
        //创建视图
        if (viewType == ITEM_TYPE_NORMAL) {
            View view_normal= LayoutInflater.from(mContext).inflate(R.layout.item_setting_emchat, parent, false);
            holder=new MyViewHolder(view_normal);
        } else if (viewType == ITEM_TYPE_FOOTVIEW) {
            View view_footview= LayoutInflater.from(mContext).inflate(R.layout.item_setting_emchat_footer, parent, false);
            holder=new FooterViewHolder(view_footview);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            bindNormalItem(viewHolder, position);
        }else if(holder instanceof FooterViewHolder){
            LogUtils.e("onBindViewHolder","FooterViewHolder");
        }

    }

    /**
     * The toggle is on when the entry's notices are not ignored. An empty name leaves the title
     * text as it was, which on a recycled row is the previous entry's name.
     */
    private void bindNormalItem(MyViewHolder viewHolder, final int position) {
        //设置标题
        if (!datas.get(position).getItem_name().equals("")) {
            viewHolder.title.setText(datas.get(position).getItem_name());
        } else {
            LogUtils.e(TAG, "没有获取到名称");
        }
        //设置togglebutton
        boolean buttonState=datas.get(position).isIgnore_notice();
        if(!buttonState){
            viewHolder.setting_togglebutton.setToggleOn();
        }else{
            viewHolder.setting_togglebutton.setToggleOff();
        }
        final ToggleButton btn=viewHolder.setting_togglebutton;
        // The listener is replaced on every bind, so a recycled holder only writes to the entry at
        // its current position.
        viewHolder.setting_togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Local state changes before the request, and revertIgnore undoes it on failure;
                // toggle on sends is_ignore 0, toggle off sends 1.
                datas.get(position).setIgnore_notice(!on);
                if (on) {
                    btn.setToggleOn();
                    //打开
                    changeMessageStatus(datas.get(position).getItem(),0);
                } else {
                    btn.setToggleOff();
                    //关闭
                    changeMessageStatus(datas.get(position).getItem(), 1);
                }
            }
        });

    }

    /**
     *
     * @param item 获取消息设置的项目索引值
     * @param is_ignore 设置为是否关闭 0表示打开 1 表示关闭
     */
    private void changeMessageStatus(final int item,final int is_ignore){
        UserApi<SettingEMChatEntity> api = new UserApi<SettingEMChatEntity>();
        api.ChangeSettingEMChat(item,is_ignore,TAG,new QfResultCallback<SettingEMChatEntity>() {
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
                // Example: switching off sends is_ignore 1; on error revertIgnore sets ignore to
                // (1 == 0), which is false, and the redraw puts the toggle back on.
                revertIgnore(item, is_ignore);
                try {
                    Toast.makeText(mContext,"网络错误",Toast.LENGTH_SHORT).show();
                }catch(Exception ex){

                }
            }

            @Override
            public void onResponse(SettingEMChatEntity response) {
                super.onResponse(response);
                // Only ret 1 reverts and shows the server's text; ret 0 keeps the local change,
                // and any other value is only logged, which also keeps it.
                switch (response.getRet()) {
                    case 0:
                        //成功
                        break;
                    case 1:
                        revertIgnore(item, is_ignore);
                        try {
                            Toast.makeText(mContext, response.getText(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                        break;
                    default:
                        LogUtils.e(TAG, "no such ret");
                        break;
                }
            }
        });
    }
    /**
     * Matches by item value rather than by position, so every entry with that item is reset;
     * is_ignore 0 means the failed request tried to stop ignoring, so ignore goes back to true.
     */
    private void revertIgnore(int item, int is_ignore) {
        for (SettingEMChatEntity.SettingEMChatData data : datas) {
            if (data.getItem() == item) {
                data.setIgnore_notice(is_ignore == 0);
            }
        }
        notifyDataSetChanged();
    }
    /**
     * A null or empty list adds nothing but still refreshes the list.
     */
    public void addData(List<SettingEMChatEntity.SettingEMChatData> new_datas) {

        if(new_datas==null||new_datas.size()==0){
            //说明数据都加载完了..
        }else{
            datas.addAll(new_datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still shows one row.
        return datas.size() + 1;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.setting_title)TextView title;
        @Bind(R.id.setting_togglebutton)ToggleButton setting_togglebutton;
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * The footer row has no bound fields and is shown as its layout defines it.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
