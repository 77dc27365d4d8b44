/*
 * Lists message entries with a footer row that always sits last. Normal rows show avatar, name,
 * time and reply content, with the logged-in user's name recoloured, plus an image or text
 * preview. Tapping the row navigates by the entry's from_type. The footer shows one of four states
 * kept in footState; setFootViewState changes it and redraws the last row. Tapping the footer's
 * retry view sends a message through the Handler supplied by the owner. addData appends a page of
 * entries, and an empty page switches the footer to the no-data state.
 */
package com.galbetra.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.PostActivity;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.My.PersonHomeActivity;
import com.galbetra.forum.activity.Pai.PaiDetailActivity;
import com.galbetra.forum.entity.chat.ChatMessageEntity;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.MatcherStringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MessageAtAdapter extends RecyclerView.Adapter {

    Context mContext;
    List<ChatMessageEntity.ChatMessageData> datas;
    Handler mHandler;
    /**
     * Starts in the progress state, so a fresh list shows a spinner in the footer.
     */
    private int footState = FOOTVIEW_STATE_SHOW_PRO;
    /**
     * The four footer states below are matched in bindFootViewItem. FOOTVIEW_STATE_SHOW_PRO is
     * also used as the Handler message code for the retry tap.
     */
    public static final int FOOTVEIW_STATE_GET_MORE = 1104;
    public static final int FOOTVIEW_STATE_SHOW_PRO = 1103;
    public static final int FOOTVIEW_STATE_NO_DATA = 1105;
    public static final int FOOTVIEW_STATE_RE_GET_DATA = 1106;
    /**
     * Static, yet assigned in each constructor from the runtime class name.
     */
    private static String TAG;
    private static final int ITEM_TYPE_FOOTVIEW = 1203;
    private static final int ITEM_TYPE_NORMAL = 1204;

    public MessageAtAdapter(Context context, List<ChatMessageEntity.ChatMessageData> datas,Handler handler){
        this.mContext = context;
        this.datas = datas;
        this.mHandler = handler;
        TAG = this.getClass().getName();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. For example, 3 entries give a count of 4, so
        // positions 0–2 are normal and position 3 is the footer. With no entries, position 0 is
        // the footer.
        return position<getItemCount()-1 ? ITEM_TYPE_NORMAL : ITEM_TYPE_FOOTVIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case ITEM_TYPE_NORMAL:
                View view_normal = LayoutInflater.from(mContext).inflate(R.layout.item_chat_message_at,parent,false);
                holder = new MyViewHolder(view_normal);
                break;
            case ITEM_TYPE_FOOTVIEW:
                View view_footview = LayoutInflater.from(mContext).inflate(R.layout.item_footer,parent,false);
                holder = new FooterViewHolder(view_footview);
                break;
            default:
                LogUtils.e(TAG,"onCreateViewHolder,no such type");
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyViewHolder){
            MyViewHolder viewHolder = (MyViewHolder) holder;
            bindNormalItem(viewHolder,position);
        }
        else if(holder instanceof FooterViewHolder){
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            bindFootViewItem(viewHolder);
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer row.
        return datas.size()+1;
    }

    public void addData(List<ChatMessageEntity.ChatMessageData> new_datas){
        // An empty page adds nothing and marks the footer as having no more data.
        if(new_datas.size() > 0) {
            int temp = datas.size();
            // On an empty list the whole adapter is refreshed. Otherwise only the new range is
            // notified: 10 entries plus 5 notify positions 10–14, and the footer moves from 10 to
            // 15.
            if(temp == 0){
                //完全为空。
                datas.addAll(new_datas);
                notifyDataSetChanged();
            }else {
                // Inserting at temp is the same as appending.
                datas.addAll(temp,new_datas);
                notifyItemRangeInserted(temp, new_datas.size());
            }
        }else{
            this.setFootViewState(FOOTVIEW_STATE_NO_DATA);
        }
    }

    public void setFootViewState(int type){
        this.footState = type;
        // The footer is at datas.size(), so only that row is rebound.
        notifyItemChanged(getItemCount()-1);
    }

    public void clean(){
        datas.clear();
        notifyDataSetChanged();
    }

    public int getLastId(){
        // Reads the id of the last loaded entry. It throws when datas is empty, so callers must
        // load at least one page first.
        int last_id = datas.get(datas.size()-1).getId();
        return last_id;
    }

    private void bindNormalItem(final MyViewHolder viewHolder, final int position){
        // The avatar is set only when an icon URL is present; otherwise the case is only logged.
        if(datas.get(position).getUser_icon() != null) {
            viewHolder.header.setImageURI(Uri.parse(datas.get(position).getUser_icon()));
        }else {
            LogUtils.e(TAG,"没有头像");
        }

        // The listener captures the bind-time position and reads the entry when clicked. Logged-in
        // users go to the author's home page, and everyone else is sent to login.
        viewHolder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (MyApplication.getInstance().isLogin()) {
                        Intent intent = new Intent(mContext,PersonHomeActivity.class);
                        intent.putExtra("uid",""+datas.get(position).getUser_id());
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext,LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // Empty name, time or content is logged instead of shown. Content falls back to a fixed
        // placeholder text.
        if(!datas.get(position).getUser_name().equals("")) {
            viewHolder.name.setText(datas.get(position).getUser_name());
        }else {
            LogUtils.e(TAG,"没有获取到昵称");
        }
        if(!datas.get(position).getCreated_at().equals("")) {
            viewHolder.time.setText(datas.get(position).getCreated_at());
        }else{
            LogUtils.e(TAG,"没有获取到创建时间");
        }

        if(!datas.get(position).getContent().equals("")) {
            // The content is first rendered by MatcherStringUtils for the replay view, then the
            // user's own name is recoloured in the result.
            SpannableString spanString = MatcherStringUtils.getWeiboContent(mContext,viewHolder.replay,datas.get(position).getContent());
            SpannableString spanColorChangedText = changeUserNameColor(spanString);
            viewHolder.replay.setText(spanColorChangedText);
        }else{
            viewHolder.replay.setText("回复内容为空");
            LogUtils.e(TAG,"没有获取到回复内容");
        }

        // The image preview wins over the text preview. When both are present, only the image
        // shows, and when neither is, both views are hidden.
        if(!datas.get(position).getImg().equals("")) {
            viewHolder.img.setVisibility(View.VISIBLE);
            viewHolder.txt.setVisibility(View.GONE);
            viewHolder.img.setImageURI(Uri.parse(datas.get(position).getImg()));
        }else if(!datas.get(position).getImg_text().equals("")) {
            viewHolder.img.setVisibility(View.GONE);
            viewHolder.txt.setVisibility(View.VISIBLE);
            viewHolder.txt.setText(datas.get(position).getImg_text());
        }else{
            LogUtils.e(TAG,"没有获取到图片和文字");
            viewHolder.img.setVisibility(View.GONE);
            viewHolder.txt.setVisibility(View.GONE);
        }

        // from_type 0 opens PaiDetailActivity with the id under "id". from_type 1 opens
        // PostActivity with it under "tid". Any other value sets no listener here.
        switch (datas.get(position).getFrom_type()){
            case 0:
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到拍活动页
                        Intent intent = new Intent(mContext, PaiDetailActivity.class);
                        intent.putExtra("id",""+datas.get(position).getFrom_id());
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 1:
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到贴子详情页
                        Intent intent = new Intent(mContext, PostActivity.class);
                        intent.putExtra("tid",""+datas.get(position).getFrom_id());
                        mContext.startActivity(intent);
                    }
                });
                break;

        }
    }

    /**
     * Colours only the first occurrence of the logged-in username in the text gray (102,102,102).
     * If the name does not occur, the text is returned unchanged. The span is set on the same
     * SpannableString that is passed in.
     */
    private SpannableString changeUserNameColor(SpannableString spanString){
        MyApplication application = (MyApplication) mContext.getApplicationContext();
        String user_name = application.getUserDataEntity().getUsername();
        int n = spanString.toString().indexOf(user_name);
        if (n >= 0) {
            // INCLUSIVE_EXCLUSIVE makes text inserted at the start of the name take the colour,
            // but not text inserted at its end.
            spanString.setSpan(new ForegroundColorSpan(Color.rgb(102, 102, 102)), n, n + user_name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    /**
     * Each known state makes exactly one of the four footer children visible and hides the other
     * three. A footState outside the four constants leaves the visibilities as they were.
     */
    private void bindFootViewItem(FooterViewHolder viewHolder){
        switch (footState){
            case FOOTVIEW_STATE_SHOW_PRO :
                viewHolder.proFooter.setVisibility(View.VISIBLE);
                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTVEIW_STATE_GET_MORE :
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTVIEW_STATE_NO_DATA :
                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTVIEW_STATE_RE_GET_DATA :
                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                viewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap only notifies the owner through the Handler; this click does not
                        // change footState.
                        mHandler.sendEmptyMessage(FOOTVIEW_STATE_SHOW_PRO);
                    }
                });
                break;
        }
    }

    /**
     * Fields are filled by ButterKnife.bind through the generated MyViewHolder binder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.chat_message_header)
        SimpleDraweeView header;
        @Bind(R.id.message_at_name)
        TextView name;
        @Bind(R.id.message_at_replay)
        TextView replay;
        @Bind(R.id.message_like_time)
        TextView time;
        @Bind(R.id.message_like_img)
        SimpleDraweeView img;
        @Bind(R.id.message_like_txt)
        TextView txt;
        @Bind(R.id.container)
        RelativeLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Fields are filled by ButterKnife.bind through the generated FooterViewHolder binder, and
     * bindFootViewItem toggles their visibility.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.pro_footer)
        ProgressBar proFooter;
        @Bind(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;
        @Bind(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @Bind(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @Bind(R.id.ll_footer)
        LinearLayout llFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
