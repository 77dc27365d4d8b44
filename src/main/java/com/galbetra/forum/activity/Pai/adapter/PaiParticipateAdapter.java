/*
 * Shows a list of user entries in a RecyclerView, followed by one footer row whose look depends on
 * footState. Callers append pages with addData, which switches the footer to "no more" when given
 * an empty page, and drive the footer with setFootState. The footer's retry text sends message
 * 1204 to the caller's Handler. Each user row shows an avatar, name, rank badge, VIP mark, level,
 * count text, up to four thumbnails and a follow or chat button. Following goes through UserApi
 * behind a shared progress dialog, and on success sets the entity's is_followed flag and rebinds
 * that row.
 */
package com.galbetra.forum.activity.Pai.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Chat.ChatActivity;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.My.PersonHomeActivity;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.SimpleReplyEntity;
import com.galbetra.forum.entity.pai.PaiParticipateActivityEntity;
import com.galbetra.forum.util.StaticUtil;
import com.galbetra.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**参与指定活动的用户的adapter*/
public class PaiParticipateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Every position except the last is TYPE_ITEM; the last position is always TYPE_FOOTER.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**上拉加载更多*/
    public static final int FOOTVIEW_STATE_GET_MORE = 6;
    /**正在加载*/
    public static final int FOOTVIEW_STATE_SHOW_PRO = 5;
    /**没有更多数据*/
    public static final int FOOTVIEW_STATE_NO_DATA = 7;
    /**重新获取数据*/
    public static final int FOOTVIEW_STATE_RE_GET_DATA = 8;

    /**参与指定活动的用户*/
    public static final int PAI_PARTICIPATE = 20;
    /**参与指定活动的用户类型点赞用户*/
    public static final int PAI_LIKE = 21;

    /**
     * Holds one of the FOOTVIEW_STATE_* values and starts as the spinner, so a first load shows
     * progress. Any other value leaves the footer views as they were last bound, because
     * bindFootView has no default case.
     */
    private int footState = FOOTVIEW_STATE_SHOW_PRO;

    private Context mContext;
    private Handler mHandler;

    /**
     * Row data; the item at adapter position i is datas.get(i), and the footer sits at
     * datas.size().
     */
    private List<PaiParticipateActivityEntity.DataEntity> datas;

    private UserApi<SimpleReplyEntity> api ;

    /**请求过程中加载框*/
    private ProgressDialog dialog;

    /**随机颜色*/
    private Random random;

    /**
     * Either PAI_PARTICIPATE or PAI_LIKE. Only PAI_LIKE changes behaviour, by hiding the rank
     * badge.
     */
    private int mType;

    /**
     * The Handler receives the footer's retry message. The dialog is built once here and reused by
     * every follow request.
     */
    public PaiParticipateAdapter(Context context,Handler handler,int type){
        mContext = context;
        mHandler = handler;
        mType = type;

        random = new Random();
        datas = new ArrayList<>();

        api = new UserApi<>();

        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(context.getString(R.string.pai_user_following));
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount adds one for the footer. For example, with 3 rows, position 3 is the footer
        // and 0 to 2 are items. With no data, position 0 is the footer.
        return (position + 1 == getItemCount() ) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than TYPE_ITEM gets the footer layout.
        if (viewType == TYPE_ITEM) {
            viewHolder = new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.participate_list_item, parent, false));
        }else {
            viewHolder = new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder's class; this matches the view type because onCreateViewHolder
        // picks the class from it.
        if(holder instanceof ItemViewHolder){
            bindNormalView(holder,position);
        }else {
            bindFootView(holder);
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so the count is never below 1.
        return datas.size() + 1;
    }


    public void addData(List<PaiParticipateActivityEntity.DataEntity> new_datas) {
        // An empty page adds nothing and switches the footer to "no more". new_datas must not be
        // null.
        if (new_datas.size() > 0){
            int temp = datas.size();
            // The first page triggers a full refresh; later pages announce only the inserted
            // range, starting at the old size. Example: 10 rows plus 5 new notifies positions 10
            // to 14, and the footer moves from 10 to 15.
            if (temp == 0){
                datas.addAll(new_datas);
                notifyDataSetChanged();
            }else {
                datas.addAll(datas.size(),new_datas);
                notifyItemRangeInserted(temp, new_datas.size());
            }
        }else {
            setFootState(PaiParticipateAdapter.FOOTVIEW_STATE_NO_DATA);
        }
    }

    /**
     * Rebinds only the last position, so bindFootView runs again with the new state.
     */
    public void setFootState(int state){
        footState = state;
        notifyItemChanged(getItemCount()-1);
    }

    public int getFootState(){
        return footState;
    }

    /**
     * Leaves only the footer row. footState is not reset here, so callers set it for the next
     * load.
     */
    public void clear(){
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * position is also the index into datas. This holds because the footer is the only row that is
     * not data, and it comes last.
     */
    private void bindNormalView(RecyclerView.ViewHolder holder,final int position){
        ItemViewHolder viewHolder = (ItemViewHolder)holder;
        final PaiParticipateActivityEntity.DataEntity entity = datas.get(position);

        // The first row has no divider above it.
        if(position == 0){
            viewHolder.divider.setVisibility(View.GONE);
        }else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        viewHolder.name.setText(entity.getUser_name());
        viewHolder.simpleDraweeViewHead.setImageURI(Uri.parse(entity.getUser_icon()));

        // Liked-user lists remove the badge with GONE. Ranking lists keep its space with INVISIBLE
        // after the top three.
        if (mType == PAI_LIKE){
            // 类型为点赞用户时
            viewHolder.rank.setVisibility(View.GONE);
        }else {
            // Positions 0, 1 and 2 get the first, second and third badge.
            switch (position){
                case 0:
                    viewHolder.rank.setImageResource(R.mipmap.icon_rank_one);
                    viewHolder.rank.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    viewHolder.rank.setImageResource(R.mipmap.icon_rank_two);
                    viewHolder.rank.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    viewHolder.rank.setImageResource(R.mipmap.icon_rank_three);
                    viewHolder.rank.setVisibility(View.VISIBLE);
                    break;
                default:
                    viewHolder.rank.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        // Only a user_vip value of exactly 1 shows the VIP mark.
        if (entity.getUser_vip() == 1){
            viewHolder.iconVip.setVisibility(View.VISIBLE);
        }else {
            viewHolder.iconVip.setVisibility(View.INVISIBLE);
        }

        viewHolder.userLevelLayout.setData(entity.getLv(),entity.getLv_name(),entity.getUser_gender());

        // An is_followed value of 1 turns the button into a chat entry; any other value shows the
        // follow button. Each branch sets a new listener, so a recycled holder never keeps the
        // previous row's action.
        if (entity.getIs_followed() == 1){
            viewHolder.follow.setVisibility(View.VISIBLE);
            viewHolder.follow.setImageResource(R.drawable.selector_btn_chat);

            viewHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chat requires login; otherwise the login screen opens. The user id, name and
                    // icon are passed to ChatActivity as strings.
                    if (MyApplication.getInstance().isLogin()) {
                        Intent chatIntent = new Intent(mContext,ChatActivity.class);
                        chatIntent.putExtra("uid",""+entity.getUser_id());
                        chatIntent.putExtra("nickname", ""+entity.getUser_name());
                        chatIntent.putExtra("headimagename",""+entity.getUser_icon());
                        mContext.startActivity(chatIntent);
                    }else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });

        }else {
            viewHolder.follow.setVisibility(View.VISIBLE);
            viewHolder.follow.setImageResource(R.drawable.selector_bg_follow);
            viewHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Follow also requires login. The captured position is the row rebound after a
                    // successful follow.
                    if (MyApplication.getInstance().isLogin())
                        followUser(position,entity);
                    else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        // Runs after the branches above and overrides their visibility: a logged-in user never
        // sees the button on their own row. When logged out, the button stays VISIBLE as set
        // above.
        if (MyApplication.getInstance().isLogin()) {
            if (MyApplication.getInstance().getUserDataEntity().getUid() == entity.getUser_id())
                viewHolder.follow.setVisibility(View.GONE);
            else
                viewHolder.follow.setVisibility(View.VISIBLE);
        }

        viewHolder.number.setText(entity.getNum_str());

        // Up to four thumbnails are shown and unused slots stay INVISIBLE; with more than four
        // images the first four are shown.
        switch (entity.getImg().size()){
            // With no images the whole strip is GONE, so the row loses its height. With one to
            // three images the unused slots stay INVISIBLE inside the visible strip.
            case 0:
                viewHolder.listPic01.setVisibility(View.INVISIBLE);
                viewHolder.listPic02.setVisibility(View.INVISIBLE);
                viewHolder.listPic03.setVisibility(View.INVISIBLE);
                viewHolder.listPic04.setVisibility(View.INVISIBLE);
                viewHolder.pic_container.setVisibility(View.GONE);
                break;
            case 1:
                setController(viewHolder.listPic01, Uri.parse(entity.getImg().get(0)));
                viewHolder.listPic01.setVisibility(View.VISIBLE);

                viewHolder.listPic02.setVisibility(View.INVISIBLE);
                viewHolder.listPic03.setVisibility(View.INVISIBLE);
                viewHolder.listPic04.setVisibility(View.INVISIBLE);
                viewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 2:
                setController(viewHolder.listPic01, Uri.parse(entity.getImg().get(0)));
                viewHolder.listPic01.setVisibility(View.VISIBLE);
                setController(viewHolder.listPic02, Uri.parse(entity.getImg().get(1)));
                viewHolder.listPic02.setVisibility(View.VISIBLE);

                viewHolder.listPic03.setVisibility(View.INVISIBLE);
                viewHolder.listPic04.setVisibility(View.INVISIBLE);
                viewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 3:
                setController(viewHolder.listPic01, Uri.parse(entity.getImg().get(0)));
                viewHolder.listPic01.setVisibility(View.VISIBLE);
                setController(viewHolder.listPic02, Uri.parse(entity.getImg().get(1)));
                viewHolder.listPic02.setVisibility(View.VISIBLE);
                setController(viewHolder.listPic03, Uri.parse(entity.getImg().get(2)));
                viewHolder.listPic03.setVisibility(View.VISIBLE);

                viewHolder.listPic04.setVisibility(View.INVISIBLE);
                viewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
            default:
                setController(viewHolder.listPic01, Uri.parse(entity.getImg().get(0)));
                viewHolder.listPic01.setVisibility(View.VISIBLE);
                setController(viewHolder.listPic02, Uri.parse(entity.getImg().get(1)));
                viewHolder.listPic02.setVisibility(View.VISIBLE);
                setController(viewHolder.listPic03, Uri.parse(entity.getImg().get(2)));
                viewHolder.listPic03.setVisibility(View.VISIBLE);
                setController(viewHolder.listPic04, Uri.parse(entity.getImg().get(3)));
                viewHolder.listPic04.setVisibility(View.VISIBLE);

                viewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
        }

        // Tapping the row opens the user's home page. It passes the uid as a string, this row's
        // position and the enter_from_zan_active flag set to true.
        viewHolder.listItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext,PersonHomeActivity.class);
                intent.putExtra("uid", ""+entity.getUser_id());
                intent.putExtra("active_position",position);
                intent.putExtra("enter_from_zan_active",true);
                mContext.startActivity(intent);
            }
        });

    }

    private void bindFootView(RecyclerView.ViewHolder holder){

        FooterViewHolder viewHolder = (FooterViewHolder)holder;
        // Each known state shows exactly one of the four footer views and hides the other three.
        // llFooter is never changed here.
        switch (footState){
            case FOOTVIEW_STATE_SHOW_PRO:
                viewHolder.proFooter.setVisibility(View.VISIBLE);
                viewHolder.tvFooterLoadMore.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTVIEW_STATE_GET_MORE:
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterLoadMore.setVisibility(View.VISIBLE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTVIEW_STATE_NO_DATA:
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterLoadMore.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTVIEW_STATE_RE_GET_DATA:
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterLoadMore.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.VISIBLE);

                // Only the retry state installs a click listener, which asks the owner to reload
                // by sending what=1204 to the Handler.
                viewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHandler.sendEmptyMessage(1204);
                    }
                });
        }
    }

    /**关注此用户*/
    private void followUser(final int position,final PaiParticipateActivityEntity.DataEntity entity){
        // Sends a follow request for this user with the value 1. onBefore shows the shared dialog
        // and onAfter dismisses it.
        api.followUser(""+entity.getUser_id(), 1, new QfResultCallback<SimpleReplyEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                // Only a ret of 0 counts as success. The entity is marked followed and its row is
                // rebound, which turns its button into chat. Other ret values change nothing here.
                if(response.getRet()==0){
                    entity.setIs_followed(1);
                    notifyItemChanged(position);
                    Toast.makeText(mContext,"关注成功",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**处理关注用户之后的回调*/
    public void handleFollowUserOperation(int position,int is_followed){
        // Applies a follow state reported from elsewhere to the row at position; a value of 1, for
        // example, shows the chat button after rebinding. position must be a data index, not the
        // footer.
        datas.get(position).setIs_followed(is_followed);
        notifyItemChanged(position);
    }

    /**设置图片*/
    private void setController(SimpleDraweeView simpleDraweeView, Uri uri) {
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();

        // random is created in the constructor; this line only recreates it if it is null.
        if (random == null) random = new Random();
        // Picks one of entries 0 to 6 of StaticUtil.ChangeColorsDrawable and uses it as both
        // placeholder and failure image, so the array needs at least seven entries.
        Drawable drawable = StaticUtil.ChangeColorsDrawable[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);

        // Asks Fresco to decode the image scaled to about 400 by 400 rather than at full size.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(400, 400))
                .build();
        // Passing the view's current controller lets Fresco reuse it for a recycled view. The
        // casts are needed because the builder methods return a generic builder type.
        PipelineDraweeController controller = (PipelineDraweeController) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setOldController(simpleDraweeView.getController()))
                .setImageRequest(imageRequest)
                .build();
        simpleDraweeView.setController(controller);
    }

    /**
     * Its fields are filled by PaiParticipateAdapter$ItemViewHolder$$ViewBinder when the
     * constructor calls ButterKnife.bind. They are not private, so that binder can assign them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.simpleDraweeView_head_participate)
        SimpleDraweeView simpleDraweeViewHead;
        @Bind(R.id.icon_vip_participate)
        ImageView iconVip;
        @Bind(R.id.name_participate)
        TextView name;
        @Bind(R.id.level_view)
        UserLevelLayout userLevelLayout;
        @Bind(R.id.number_participate)
        TextView number;

        @Bind(R.id.rank_participate)
        ImageView rank;
        @Bind(R.id.follow_participate)
        ImageView follow;

        @Bind(R.id.participate_pic_container)
        LinearLayout pic_container;
        @Bind(R.id.participate_list_pic_01)
        SimpleDraweeView listPic01;
        @Bind(R.id.participate_list_pic_02)
        SimpleDraweeView listPic02;
        @Bind(R.id.participate_list_pic_03)
        SimpleDraweeView listPic03;
        @Bind(R.id.participate_list_pic_04)
        SimpleDraweeView listPic04;

        @Bind(R.id.participate_List_item_container)
        LinearLayout listItemContainer;
        @Bind(R.id.divider)
        View divider;
        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

     /**
      * Its fields are filled by PaiParticipateAdapter$FooterViewHolder$$ViewBinder through
      * ButterKnife.bind. bindFootView switches the visibility of these fields according to
      * footState.
      */
     class FooterViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.pro_footer)
        ProgressBar proFooter;
        @Bind(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @Bind(R.id.ll_footer)
        LinearLayout llFooter;
        @Bind(R.id.tv_footer_loadmore)
        TextView tvFooterLoadMore;
        @Bind(R.id.tv_footer_again)
        TextView tvFooterAgain;
        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
