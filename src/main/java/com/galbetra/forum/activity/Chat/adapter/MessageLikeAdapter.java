/*
 * Feeds a RecyclerView with a list of like messages, followed by one footer row that shows a
 * loading, load-more, retry or no-more state. The row type depends only on position: every data
 * index is a normal row, and the index equal to the list size is the footer. addData and clean
 * change the caller's list in place. Footer taps are reported back through the caller's Handler as
 * empty messages whose codes reuse the footer state constants. Tapping a row opens either the
 * sender's profile or the liked item, depending on the item's type.
 */
package com.galbetra.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MessageLikeAdapter extends RecyclerView.Adapter{

    /**
     * 查看更多
     */
    public static final int FOOTVEIW_STATE_GET_MORE = 1104;
    /**
     * 刷新完毕
     */
    public static final int FOOTVIEW_STATE_NO_DATA = 1105;
    /**
     * 重新获取
     */
    private static final int FOOTVIEW_STATE_RE_GET_DATA = 1106;
    /**
     * 正在刷新
     */
    public static final int FOOTVIEW_STATE_SHOW_PRO = 1103;
    /**
     * The view-type codes differ from the footer state codes 1103 to 1106, which also serve as
     * Handler message codes.
     */
    private static final int ITEM_TYPE_FOOTVIEW = 1203;
    private static final int ITEM_TYPE_NORMAL = 1204;
    /**
     * TAG is static, but each constructor call assigns it from the runtime class name.
     */
    private static String TAG;
    Context mContext;
    List<ChatMessageEntity.ChatMessageData> datas;
    Handler mHandler;
    /**
     * footState starts at 0, which matches no case in bindFootViewItem, so the footer keeps its
     * layout's visibilities until setFootViewState is called.
     */
    private int footState;

    public MessageLikeAdapter(Context context, List<ChatMessageEntity.ChatMessageData> datas, Handler handler){
        this.mContext = context;
        this.datas = datas;
        this.mHandler = handler;
        TAG = getClass().getName();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With 3 messages getItemCount is 4, so positions
        // 0 to 2 are normal rows and 3 is the footer; with no messages, position 0 is the footer.
        if (position < getItemCount()-1){
            return ITEM_TYPE_NORMAL;
        }else {
            return ITEM_TYPE_FOOTVIEW;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case ITEM_TYPE_FOOTVIEW:
                // The footer is inflated without AutoUtils scaling, while normal rows are scaled.
                // An unknown type is logged and returns a null holder.
                View view_footview = LayoutInflater.from(mContext).inflate(R.layout.item_footer,parent,false);
                holder = new FooterViewHolder(view_footview);
                break;
            case ITEM_TYPE_NORMAL:
                View view_normal = LayoutInflater.from(mContext).inflate(R.layout.item_chat_message_like,parent,false);
                AutoUtils.auto(view_normal);
                holder = new MyViewHolder(view_normal);
                break;
            default:
                LogUtils.e(TAG,"onCreateViewHolder,no such type");
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on position. bindNormalItem reads datas at
        // the same position, which is valid because normal rows only occupy indices below
        // datas.size().
        if (holder instanceof MyViewHolder){
            MyViewHolder viewHolder = (MyViewHolder) holder;
            bindNormalItem(viewHolder,position);
        }else if (holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            bindFootViewItem(footerViewHolder);
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row, which is present even when the list is empty.
        return datas.size()+1;
    }

    /**
     *添加新数据
     * @param new_datas
     */
    public void addData(List<ChatMessageEntity.ChatMessageData> new_datas) {
        // An empty batch means paging has ended, so nothing is added and the footer switches to
        // the no-more state.
        if (new_datas.size() > 0){
            int temp = datas.size();
            // Inserting at temp, the current size, appends the batch. With 5 existing items and 3
            // new ones, positions 5 to 7 are announced as inserted and the footer moves from 5 to
            // 8. A list that was empty gets a full refresh instead.
            if(temp == 0){
                datas.addAll(new_datas);
                notifyDataSetChanged();
            }else{
                datas.addAll(temp,new_datas);
                notifyItemRangeInserted(temp, new_datas.size());
            }
        }else{
            setFootViewState(FOOTVIEW_STATE_NO_DATA);
        }
    }

    /**
     * Empties the shared list in place; the footer row stays, so the count drops to 1.
     */
    public void clean() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the same list object that the adapter renders and mutates, not a copy.
     */
    public List<ChatMessageEntity.ChatMessageData> getDatas(){
        return datas;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;
        @Bind(R.id.pro_footer)
        ProgressBar proFooter;
        @Bind(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @Bind(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @Bind(R.id.ll_footer)
        LinearLayout llFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // The load-more label is set once, when the holder is created, and the state switch
            // never changes it.
            tvFooterLoadmore.setText("查看历史信息");
        }
    }

    public void setFootViewState(int state){
        // The footer always sits at datas.size(), so only that row is rebound to pick up the new
        // state.
        footState = state;
        notifyItemChanged(getItemCount()-1);
    }

    private void bindNormalItem(MyViewHolder viewHolder, final int position) {
        //bind头像
        if (datas.get(position).getUser_icon() != null){
            viewHolder.header.setImageURI(Uri.parse(datas.get(position).getUser_icon()));
        }else {
            LogUtils.e(TAG, "没有头像");
        }
        //bind头像点击事件
        viewHolder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A logged-in user goes to the profile page, with the user id passed as a
                    // string extra; anyone else is sent to login. Any exception while starting the
                    // activity is printed and swallowed.
                    if (MyApplication.getInstance().isLogin()){
                        Intent intent = new Intent(mContext,PersonHomeActivity.class);
                        intent.putExtra("uid",""+datas.get(position).getUser_id());
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext,LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //bind vip
        if (datas.get(position).getUser_vip().equals("1")){
            viewHolder.vip.setVisibility(View.VISIBLE);
        }else {
            viewHolder.vip.setVisibility(View.GONE);
        }
        //bind 昵称
        if (!datas.get(position).getUser_name().equals("")){
            viewHolder.name.setText(datas.get(position).getUser_name());
        }else {
            LogUtils.e(TAG,"没有获取到昵称");
        }
        //bind 时间
        if (!datas.get(position).getCreated_at().equals("")) {
            viewHolder.time.setText(datas.get(position).getCreated_at());
        }else {
            LogUtils.e(TAG,"没有获取到创建时间");
        }
        //bind图片和文字
        if (!datas.get(position).getImg().equals("")){
            viewHolder.img.setVisibility(View.VISIBLE);
            viewHolder.txt.setVisibility(View.GONE);
            viewHolder.img.setImageURI(Uri.parse(datas.get(position).getImg()));
        }else if (!datas.get(position).getImg_text().equals("") ){
            viewHolder.img.setVisibility(View.GONE);
            viewHolder.txt.setVisibility(View.VISIBLE);
            viewHolder.txt.setText(MatcherStringUtils.getWeiboContent(mContext,viewHolder.txt,datas.get(position).getImg_text()));
        }else {
            LogUtils.e(TAG,"没有获取到图片和文字");
            viewHolder.img.setVisibility(View.GONE);
            viewHolder.txt.setVisibility(View.GONE);
        }
        //bind点击事件
        switch (datas.get(position).getFrom_type()) {
            case 0:
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent pai_detail_intent = new Intent(mContext, PaiDetailActivity.class);
                        pai_detail_intent.putExtra("id",""+datas.get(position).getFrom_id());
                        mContext.startActivity(pai_detail_intent);
                    }
                });
                break;
            case 1:
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(mContext, PostActivity.class);
                        it.putExtra("tid",""+datas.get(position).getFrom_id());
                        mContext.startActivity(it);
                    }
                });
                break;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.chat_message_header)
        SimpleDraweeView header;
        @Bind(R.id.message_like_name)
        TextView name;
        @Bind(R.id.message_like_time)
        TextView time;
        @Bind(R.id.message_like_txt)
        TextView txt;
        @Bind(R.id.message_like_img)
        SimpleDraweeView img;
        @Bind(R.id.container)
        RelativeLayout container;
        @Bind(R.id.icon_vip_like)
        ImageView vip;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void bindFootViewItem(FooterViewHolder holder){
        // Each state makes exactly one of the progress bar and the three labels visible; llFooter
        // itself is never changed.
        FooterViewHolder viewHolder = holder;
        switch (footState){
            case FOOTVIEW_STATE_SHOW_PRO:
                viewHolder.proFooter.setVisibility(View.VISIBLE);
                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTVEIW_STATE_GET_MORE:
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                // Tapping load-more sends message code 1104 to the Handler. The adapter does not
                // change footState itself; that happens only through setFootViewState or addData.
                viewHolder.tvFooterLoadmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHandler.sendEmptyMessage(FOOTVEIW_STATE_GET_MORE);
                    }
                });
                break;
            case FOOTVIEW_STATE_RE_GET_DATA:
                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                viewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying sends code 1103, the show-progress state, rather than the retry
                        // state's own code.
                        mHandler.sendEmptyMessage(FOOTVIEW_STATE_SHOW_PRO);
                    }
                });
                break;
            case FOOTVIEW_STATE_NO_DATA:
                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
        }
    }
}
