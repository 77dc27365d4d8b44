/*
 * Feeds a RecyclerView with wallet detail messages plus one trailing footer row that shows a
 * progress, load-more, no-more or retry state. The constructor keeps the caller's list by
 * reference, and addData and clean change that list and send the matching change notifications.
 * The item count is always the data size plus one, so the last position is the footer. Normal rows
 * load images through Fresco and start activities on click. The footer's retry text posts
 * FOOTVIEW_STATE_SHOW_PRO to the caller's Handler.
 */
package com.galbetra.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.galbetra.forum.entity.chat.WalletEntity;
import com.galbetra.forum.util.ImageUtils;
import com.galbetra.forum.util.LogUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class WalletDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the same list object the caller passed in, so both sides see the additions and
     * clears made here.
     */
    List<WalletEntity.WalletDetailData.WalletMessageData> datas;
    Context mContext;
    /**
     * Only the footer's retry click uses this handler.
     */
    Handler mHandler;

    /*
    * 有关FootView的类型和state
    * */
    public static final int FOOTVIEW_STATE_NO_DATA = 1105;
    public static final int FOOTVIEW_STATE_RE_GET_DATA = 1106;
    public static final int FOOTVEIW_STATE_GET_MORE = 1104;
    public static final int FOOTVIEW_STATE_SHOW_PRO = 1103;
    /**
     * Starts as the progress spinner and is changed only through setFootViewState. A value outside
     * the four constants matches no case in bindFootViewItem, so the footer keeps whatever
     * visibilities it last had.
     */
    private int footState = FOOTVIEW_STATE_SHOW_PRO;
    /**
     * The field is static but set by every constructor, so it holds the class name of the most
     * recently created adapter.
     */
    private static String TAG;
    /*
    * RecycleView Item的类型
    * */
    private static final int ITEM_TYPE_FOOTVIEW = 1203;
    private static final int ITEM_TYPE_NORMAL = 1204;


    /*
    * RecycleView的构造器
    * 会传入RecycleView的上下文、数据和一个Handler
    * 这个Handler用来和Activity中的Handler进行通信，辅助Adapter增加数据、修改操作。
    * */
    public WalletDetailAdapter(Context cxt, List<WalletEntity.WalletDetailData.WalletMessageData> _datas, Handler _handler) {
        mContext = cxt;
        datas = _datas;
        mHandler = _handler;
        TAG = getClass().getName();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position below the last is a message, and the last one, at index datas.size(), is
        // the footer. With 3 messages the count is 4, so positions 0 to 2 are normal rows and 3 is
        // the footer. With an empty list the footer is the only row.
        if (position < getItemCount() - 1) {
            return ITEM_TYPE_NORMAL;
        } else {
            return ITEM_TYPE_FOOTVIEW;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /*
        * 根据不同的viewType设定成显示不同的布局。
        * 会有两种布局：
        * Normal布局为普通的RecycleView布局
        * FOOTVIEW布局为一个封装好了的小组件
        * */
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_TYPE_FOOTVIEW:
                View view_footview = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
                holder = new FooterViewHolder(view_footview);
                break;
            case ITEM_TYPE_NORMAL:
                View view_normal = LayoutInflater.from(mContext).inflate(R.layout.item_wallet_detail, parent, false);
                holder = new MyViewHolder(view_normal);
                break;
            default:
                LogUtils.e(TAG, "onCreateViewHolder,no such type");

                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's class decides the binding, and it matches the type chosen by
        // getItemViewType for that position.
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
        // The extra row is the footer, which exists even when datas is empty.
        return datas.size() + 1;
    }


    public void addData(List<WalletEntity.WalletDetailData.WalletMessageData> new_datas) {
        // An empty batch inserts nothing and switches the footer to the no-more state instead.
        if (new_datas.size() > 0) {
            int temp = datas.size();
            // An empty list gets a full refresh. Otherwise only the new range is announced. For
            // example, 10 existing items plus 5 new ones notifies positions 10 to 14 as inserted,
            // which moves the footer from position 10 to 15.
            if (temp == 0) {
                datas.addAll(new_datas);
                notifyDataSetChanged();
            } else {
                // Appends at the end, because temp equals the current size.
                datas.addAll(temp, new_datas);
                notifyItemRangeInserted(temp, new_datas.size());
            }
        } else {
            setFootViewState(FOOTVIEW_STATE_NO_DATA);
        }
    }

    public void setFootViewState(int type) {
        footState = type;
        // The footer is always the last position, so only that row is rebound, and
        // bindFootViewItem then reads the new footState.
        notifyItemChanged(getItemCount() - 1);
    }

    public void clean() {
        datas.clear();
        notifyDataSetChanged();
    }

    public int getLastId() {
        // On an empty list this calls datas.get(-1), which throws, so call it only after data has
        // been added.
        int last_id = datas.get(datas.size() - 1).getId();
        return last_id;
    }


    /**
     * Fills one message row and installs click listeners. Those listeners capture the position
     * given at bind time and read datas at that index when clicked.
     */
    private void bindNormalItem(MyViewHolder viewHolder, final int position) {
        if(datas.get(position).getUser_icon()!=null){
            // The avatar is decoded at 100×100. Passing the old controller lets a recycled row
            // replace its previous image.
            ImageRequest request1 = ImageRequestBuilder.newBuilderWithSource(getUriWithPath(datas.get(position).getUser_icon())).setResizeOptions(new ResizeOptions(100, 100)).build();
            PipelineDraweeController controller1 = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().
                    setOldController(viewHolder.header.getController()).
                    setImageRequest(request1).
                    build();
            viewHolder.header.setController(controller1);
        }else{
            LogUtils.e(TAG, "没有头像");
        }

        // An empty name or time is only logged, so a recycled holder keeps the text it showed
        // before.
        if (!datas.get(position).getUser_name().equals("")) {
            viewHolder.name.setText(datas.get(position).getUser_name());
        } else {
            LogUtils.e(TAG, "没有获取到昵称");
        }
        if (!datas.get(position).getCreated_at().equals("")) {
            viewHolder.time.setText(datas.get(position).getCreated_at());
        } else {
            LogUtils.e(TAG, "没有获取到创建时间");
        }
        if (!datas.get(position).getContent().equals("")) {
            // The content is parsed as HTML, so tags in it render as styled text.
            viewHolder.replay.setText(Html.fromHtml(datas.get(position).getContent()));
        } else {
            viewHolder.replay.setText("回复内容为空");
            LogUtils.e(TAG, "没有获取到回复内容");
        }

        // The image takes priority over the image text. A non-empty img shows the 200×200 image
        // and hides txt. Otherwise a non-empty img_text is shown. With neither, both views are
        // hidden.
        if (!datas.get(position).getImg().equals("")) {
            viewHolder.img.setVisibility(View.VISIBLE);
            viewHolder.txt.setVisibility(View.GONE);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(getUriWithPath(datas.get(position).getImg())).setResizeOptions(new ResizeOptions(200, 200)).build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().
                    setOldController(viewHolder.img.getController()).
                    setImageRequest(request).
                    build();
            viewHolder.img.setController(controller);
        } else if (!datas.get(position).getImg_text().equals("")) {
            viewHolder.img.setVisibility(View.GONE);
            viewHolder.txt.setVisibility(View.VISIBLE);
            viewHolder.txt.setText(datas.get(position).getImg_text());

        } else {

            LogUtils.e(TAG, "没有获取到图片和文字");
            viewHolder.img.setVisibility(View.GONE);
            viewHolder.txt.setVisibility(View.GONE);
        }

        // Login state is checked at click time. A logged-in user opens the author's home page with
        // the uid as a string, and anyone else goes to the login screen.
        viewHolder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (MyApplication.getInstance().isLogin()) {
                        Intent intent = new Intent(mContext, PersonHomeActivity.class);
                        intent.putExtra("uid", datas.get(position).getUser_id() + "");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A from_type other than 0, 1 or 2 has nothing to open.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // from_type chooses the target. 0 opens PaiDetailActivity with id, 1 opens
                // PostActivity with tid, and 2 opens a person home page, each keyed by from_id.
                switch (datas.get(position).getFrom_type()) {
                    case 0:
                        intent = new Intent(mContext, PaiDetailActivity.class);
                        intent.putExtra("id", datas.get(position).getFrom_id() + "");
                        break;
                    case 1:
                        intent = new Intent(mContext, PostActivity.class);
                        intent.putExtra("tid", datas.get(position).getFrom_id() + "");

                        break;
                    case 2:
                        intent = new Intent(mContext, PersonHomeActivity.class);
                        // A from_id of 0 falls back to the message author's user id.
                        if (datas.get(position).getFrom_id() != 0) {
                            intent.putExtra("uid", datas.get(position).getFrom_id() + "");
                        } else {
                            intent.putExtra("uid", datas.get(position).getUser_id() + "");
                        }
                        break;
                    default:
                        return;
                }
                mContext.startActivity(intent);

            }
        });
    }

    /**
     * Colors the first occurrence of the logged-in user's name gray (102, 102, 102). For the text
     * "hi bob" and the name "bob", n is 3 and the span covers 3 to 6. If the name is absent, the
     * string is returned unchanged.
     */
    private SpannableString changeUserNameColor(SpannableString spanString) {

        MyApplication application = (MyApplication) mContext.getApplicationContext();
        String user_name = application.getUserDataEntity().getUsername();
        int n = spanString.toString().indexOf(user_name);
        if (n >= 0) {
            spanString.setSpan(new ForegroundColorSpan(Color.rgb(102, 102, 102)),
                    n, //起始位置
                    user_name.length() + n,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spanString;


    }


    private void bindFootViewItem(FooterViewHolder holder) {

        // Each state shows exactly one of the four footer views and hides the other three.
        switch (footState) {
            case FOOTVEIW_STATE_GET_MORE:
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTVIEW_STATE_SHOW_PRO:
                holder.proFooter.setVisibility(View.VISIBLE);
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTVIEW_STATE_NO_DATA:
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.VISIBLE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTVIEW_STATE_RE_GET_DATA:
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.VISIBLE);
                // The click only sends the message to mHandler. The footer stays in the retry
                // state until setFootViewState is called.
                holder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHandler.sendEmptyMessage(FOOTVIEW_STATE_SHOW_PRO);
                    }
                });
                break;
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.chat_message_header)
        SimpleDraweeView header;
        @Bind(R.id.message_at_name)
        TextView name;
        @Bind(R.id.message_at_replay)
        TextView replay;
        @Bind(R.id.message_like_time)
        TextView time;
        @Bind(R.id.message_like_txt)
        TextView txt;
        @Bind(R.id.message_like_img)
        SimpleDraweeView img;
        @Bind(R.id.container)
        RelativeLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @Bind fields through this holder's view binder, which
            // fails if any listed id is missing from itemView.
            ButterKnife.bind(this, itemView);
        }
    }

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
            // The five ids bound here must exist in R.layout.item_footer, the layout inflated for
            // the footer type.
            ButterKnife.bind(this, itemView);
        }
    }



    private Uri getUriWithPath(String filepath) {
        Uri uri;
        if (filepath.contains("file://")) {
            filepath = filepath.replace("file://", "");
        }
        LogUtils.e("AutoSudoLinearLayout", "getUriWithPath===>" + filepath);
        if (filepath.startsWith("/storage/")) {
            uri = Uri.parse("file://" + mContext.getPackageName() + "/" + ImageUtils.relpaceJING(filepath));
        } else {
            if (filepath.contains(".gif")) {
                uri = Uri.parse(filepath + "/format/jpg");
            } else {
                uri = Uri.parse("" + filepath);
            }
        }
        return uri;
    }
}
