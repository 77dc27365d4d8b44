/*
 * Supplies a RecyclerView with rows of replies to the user's content, followed by one extra footer
 * row that controls paging. The caller's list is held directly, and the footer always occupies the
 * last position. addData and clean change that list and notify the view. setFootViewState records
 * a footer state and redraws only the footer. The footer's clickable labels report back by sending
 * the state codes as empty messages through the caller's Handler. Each reply row shows the author,
 * time, reply text and the quoted image or text. It opens the author's profile when the avatar is
 * tapped, and the source pai or forum post when the row is tapped.
 */
package com.galbetra.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

/**
 *私信 评价回复适配器
 */
public class MessageCommentAdapter extends RecyclerView.Adapter {
    /**
     * TAG is static but assigned in the constructor, so it holds the class name only after the
     * first adapter is created.
     */
    private static String TAG;
    Context mContext;
    /**
     * The two view-type codes only need to differ from each other; getItemViewType returns them
     * and onCreateViewHolder switches on them.
     */
    private static final int ITEM_TYPE_FOOTVIEW = 1203;
    private static final int ITEM_TYPE_NORMAL = 1204;
    private static final int FOOTVIEW_STATE_RE_GET_DATA = 1106;//显示再次加载

    /**
     * These footer states double as Handler message codes: 1104 is sent when "load more" is
     * tapped, and 1103 when "retry" is tapped.
     */
    public static final int FOOTVEIW_STATE_GET_MORE = 1104;//显示加载更多
    public static final int FOOTVIEW_STATE_SHOW_PRO = 1103;//显示菊花
    public static final int FOOTVIEW_STATE_NO_DATA = 1105;//显示没有更多数据

    /**
     * This is the same list object the caller passed in, not a copy. Changes made through the
     * caller's reference or getDatas change what is shown, but without any notify call.
     */
    List<ChatMessageEntity.ChatMessageData> datas;
    /**
     * Starts at 0, which matches no case in bindFootViewItem, so the footer keeps its layout
     * defaults until setFootViewState is called.
     */
    private int footState;

    Handler mHandler;

    public MessageCommentAdapter(Context context, List<ChatMessageEntity.ChatMessageData> datas, Handler handler){
        mContext = context;
        this.datas = datas;
        mHandler = handler;
        TAG = getClass().getName();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. With three replies, getItemCount is 4, so
        // positions 0 to 2 are normal rows and position 3 is the footer. With no replies, position
        // 0 is the footer.
        return position < getItemCount() - 1 ? ITEM_TYPE_NORMAL : ITEM_TYPE_FOOTVIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_TYPE_FOOTVIEW://如果是底部
                View view_footview = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
                holder = new FooterViewHolder(view_footview);
                break;
            case ITEM_TYPE_NORMAL://如果是正常item
                View view_normal = LayoutInflater.from(mContext).inflate(R.layout.item_chat_message_comment, parent, false);
                // Only the comment row is passed to AutoUtils for size adaptation; the footer row
                // is inflated as is.
                AutoUtils.auto(view_normal);
                holder = new MyViewHolder(view_normal);
                break;
            default:
                // An unknown view type is logged and null is returned. This cannot happen for
                // types that getItemViewType produces.
                LogUtils.e(TAG, "onCreateViewHolder,no such type");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's class, not the position, decides the binding, so a footer holder never
        // reaches datas.get.
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            bindNormalItem(viewHolder, position);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            bindFootViewItem(footerViewHolder);
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer row, which is present even when datas is empty.
        return datas.size() + 1;
    }
    /**
     * 方法：往适配器添加数据
     */
    public void addData(List<ChatMessageEntity.ChatMessageData> new_datas) {
        // An empty batch means the server has nothing more, so no rows change and the footer
        // switches to "no more data".
        if (new_datas.size() > 0) {
            int temp = datas.size();
            // When the list was empty, the whole list is refreshed, replacing the footer-only
            // state. Otherwise only the new range is announced. For example, with 10 existing rows
            // and 5 new ones, positions 10 to 14 are inserted and the footer moves from 10 to 15.
            if (temp == 0) {
                datas.addAll(new_datas);
                notifyDataSetChanged();
            } else {
                datas.addAll(temp, new_datas);
                notifyItemRangeInserted(temp, new_datas.size());
            }

        } else
            setFootViewState(FOOTVIEW_STATE_NO_DATA);
    }

    /**
     * 获取列表的最后一个数据的ID
     */
    public int getLastId() {
        // This reads the last reply, not the footer. With an empty list, get(-1) throws an
        // IndexOutOfBoundsException, so callers must check that data exists first.
        int last_id = datas.get(datas.size() - 1).getId();
        return last_id;
    }
    /**
     * 清空数据
     */
    public void clean () {
        // The footer row and footState survive clearing, so the list shows only the footer in its
        // last state.
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * 得到适配器里的数据
     */
    public List<ChatMessageEntity.ChatMessageData> getDatas() {
        return datas;
    }

    /**
     * 改变FootViewHolder的状态
     */
    public void setFootViewState(int state) {
        footState = state;
        // Only the footer position is redrawn. A state outside the four constants hits the default
        // branch, so the footer keeps whatever visibility it had before.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 绑定正常item
     */
    private void bindNormalItem(MyViewHolder viewHolder, final int position) {
        final ChatMessageEntity.ChatMessageData data = datas.get(position);
        //头像
        if (data.getUser_icon() != null) {
            // When there is no icon URL, the avatar view is left unchanged.
            viewHolder.header.setImageURI(Uri.parse(data.getUser_icon()));
        } else {
            LogUtils.e(TAG, "没有头像");
        }
        viewHolder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Logged-out users are sent to login instead of the profile. The user id is
                    // passed as a string extra named "uid".
                    if (!MyApplication.getInstance().isLogin()) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + data.getUser_id());
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //判断vip
        if (data.getUser_vip().equals("1")) {
            viewHolder.vip.setVisibility(View.VISIBLE);
        } else
            viewHolder.vip.setVisibility(View.GONE);
        //名字
        if(!data.getUser_name().equals("")) {
            viewHolder.name.setText(data.getUser_name());
        } else {
            LogUtils.e(TAG, "没有获取到昵称");
        }
        //时间
        if(!data.getCreated_at().equals(""))
            viewHolder.time.setText(data.getCreated_at());
        else
            LogUtils.e(TAG, "没有获取到创建时间");
        //回复内容
        if (!data.getContent().equals(""))
            viewHolder.replay.setText(MatcherStringUtils.getWeiboContent(mContext, viewHolder.replay, data.getContent()));
        else{
            viewHolder.replay.setText("回复内容为空");
            LogUtils.e(TAG, "没有获取到回复内容");
        }
        //我的内容的图片 如果有图片显示图片，如果有文字显示文字
        if (!data.getImg().equals("")) {
            viewHolder.img.setVisibility(View.VISIBLE);
            viewHolder.txt.setVisibility(View.GONE);
            viewHolder.img.setImageURI(Uri.parse(data.getImg()));
        } else if(!data.getImg_text().equals("")){
            viewHolder.img.setVisibility(View.GONE);
            viewHolder.txt.setVisibility(View.VISIBLE);
            viewHolder.txt.setText(MatcherStringUtils.getWeiboContent(mContext, viewHolder.txt, data.getImg_text()));
        } else {
            LogUtils.e(TAG, "没有获取到图片和文字");
            viewHolder.img.setVisibility(View.GONE);
            viewHolder.txt.setVisibility(View.GONE);
        }
        // from_type 0 opens PaiDetailActivity, with the source id as the string extra "id" and the
        // reply id passed unconverted as "from_reply_id". from_type 1 opens PostActivity, with
        // "tid" and "reply_id" both as strings. Other values set no listener here.
        switch (data.getFrom_type()) {
            case 0:
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent_pai = new Intent(mContext, PaiDetailActivity.class);
                        intent_pai.putExtra("id", "" + data.getFrom_id());
                        intent_pai.putExtra("from_reply_id", data.getReply_id());
                        mContext.startActivity(intent_pai);
                    }
                });
                break;
            case 1:
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent_forum = new Intent(mContext, PostActivity.class);
                        intent_forum.putExtra("tid", "" + data.getFrom_id());
                        intent_forum.putExtra("reply_id", ""+data.getReply_id());
                        mContext.startActivity(intent_forum);
                    }
                });
                break;
        }
    }

    /**
     * Fields are package-visible so the matching ViewBinder can assign them. The constructor binds
     * them all at once.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.message_comment_replay)
        TextView replay;
        @Bind(R.id.container)
        RelativeLayout container;
        @Bind(R.id.message_like_img)
        SimpleDraweeView img;
        @Bind(R.id.message_like_txt)
        TextView txt;
        @Bind(R.id.message_like_time)
        TextView time;
        @Bind(R.id.message_comment_name)
        TextView name;
        @Bind(R.id.chat_message_header)
        SimpleDraweeView header;
        @Bind(R.id.icon_vip_comment)
        ImageView vip;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
    /**
     * 设置name颜色
     */
    private SpannableString changeUserNameColor(SpannableString spanString, String user_name){

        String name;
        int index = spanString.toString().indexOf(user_name);
        if (index >= 0){
            name = user_name;
        } else {
            index = spanString.toString().indexOf(MyApplication.getInstance().getUserName());
            name = MyApplication.getInstance().getUserName();
        }
        if (index >= 0){
            spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.blue_3d8ec1)), index, index + name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    /**
     * 方法：绑定foot类型的item
     */
    private void bindFootViewItem(FooterViewHolder holder) {
        final FooterViewHolder viewHolder = holder;
        // Each state shows exactly one of the progress bar and the three labels and hides the
        // other three.
        switch (footState) {
            case FOOTVIEW_STATE_SHOW_PRO: {
                viewHolder.proFooter.setVisibility(View.VISIBLE);
                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
            }
            break;
            case FOOTVEIW_STATE_GET_MORE: {
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                viewHolder.tvFooterLoadmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**
                         * 这里发一个handler,通知得到更多数据
                         */
                        mHandler.sendEmptyMessage(FOOTVEIW_STATE_GET_MORE);
                    }
                });
            }
            break;
            case FOOTVIEW_STATE_NO_DATA: {
                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
            }
            break;
            case FOOTVIEW_STATE_RE_GET_DATA: {
                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                viewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**
                         * 发一个handler,重新获取数据
                         */
                        mHandler.sendEmptyMessage(FOOTVIEW_STATE_SHOW_PRO);
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    /**
     * 创建footview
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.pro_footer)
        ProgressBar proFooter;
        @Bind(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @Bind(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @Bind(R.id.ll_footer)
        LinearLayout llFooter;
        @Bind(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The load-more label's layout text is replaced here once per holder, so every footer
            // shows this text whenever the load-more state is active.
            tvFooterLoadmore.setText("查看历史信息");
        }
    }
}
