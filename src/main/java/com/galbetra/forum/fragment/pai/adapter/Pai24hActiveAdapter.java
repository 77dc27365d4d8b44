/*
 * Shows a list of users in a RecyclerView, with one row per DataEntity plus a trailing footer
 * whose content follows footState. Callers add pages with addData, reset the list with clear and
 * drive the footer with setFootState; an empty page switches the footer to the no-more state. Each
 * row shows an avatar, name, level, count, up to four pictures and a rank badge for the first
 * three rows. Its button either follows the user through UserApi or opens chat. A retry tap in the
 * footer is reported through the supplied Handler, and a row tap opens the user's profile by
 * intent.
 */
package com.galbetra.forum.fragment.pai.adapter;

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
import com.galbetra.forum.entity.pai.Pai24hActiveEntity;
import com.galbetra.forum.util.StaticUtil;
import com.galbetra.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Rows live in datas, and position datas.size() is the footer, so every position below it maps
 * directly to datas.get(position).
 */
public class Pai24hActiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * These are the footer states that bindFootView handles; any other value leaves the footer's
     * views as they were last set.
     */
    public static final int FOOTVIEW_STATE_SHOW_PRO = 5;
    public static final int FOOTVIEW_STATE_GET_MORE = 6;
    public static final int FOOTVIEW_STATE_NO_DATA = 7;
    public static final int FOOTVIEW_STATE_RE_GET_DATA = 8;

    private Context mContext;
    /**
     * The field starts in the progress state, so a new list shows a spinner in the footer until a
     * caller changes the state.
     */
    private int footState = FOOTVIEW_STATE_SHOW_PRO;
    /**
     * Used only in setImageURI, to pick a placeholder drawable for each picture.
     */
    private Random random;

    private List<Pai24hActiveEntity.DataEntity> datas;
    private UserApi<SimpleReplyEntity> apiReplay;

    /**
     * A single spinner dialog is reused for every follow request; it is shown in onBefore and
     * dismissed in onAfter.
     */
    private ProgressDialog dialog;

    /**
     * Supplied by the caller, this handler receives the empty message sent when the retry text in
     * the footer is tapped.
     */
    private Handler mHandler;
    public Pai24hActiveAdapter(Context context,Handler handler){
        mContext = context;
        random = new Random();
        mHandler = handler;

        datas = new ArrayList<>();
        apiReplay = new UserApi<>();

        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(context.getString(R.string.pai_user_following));
    }

    @Override
    public int getItemViewType(int position) {
        // With three entries getItemCount is 4, so position 3 (3 + 1 == 4) is the footer and
        // positions 0 to 2 are items.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than TYPE_ITEM yields a footer, which matches the only two values
        // getItemViewType returns.
        return viewType == TYPE_ITEM ? new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.participate_list_item, parent, false)) : new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatching on the holder's class keeps binding consistent with the type
        // onCreateViewHolder chose for that position.
        if (holder instanceof ItemViewHolder) {
            bindNormalView(holder,position);
        }else{
            bindFootView(holder);
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer, which is present even when datas is empty, so an empty list
        // still shows one row.
        return datas.size() + 1;
    }

    public void addData(List<Pai24hActiveEntity.DataEntity> new_datas) {
        // An empty page is taken as the end of the data: nothing is added and the footer switches
        // to the no-more state. A null list throws here.
        if (new_datas.size() > 0) {
            int temp = datas.size();
            // On the first page the whole set is refreshed. Later pages are appended at the old
            // size and announced as an inserted range; for example, 10 existing rows plus 5 new
            // ones inserts positions 10 to 14 and moves the footer to 15.
            if (temp == 0) {
                datas.addAll(new_datas);
                notifyDataSetChanged();
            }else {
                datas.addAll(temp, new_datas);
                notifyItemRangeInserted(temp, new_datas.size());
            }
        }else {
            setFootState(FOOTVIEW_STATE_NO_DATA);
        }
    }

    public void setFootState(int footState) {
        this.footState = footState;
        // The footer is always the last position, so only that row is rebound to show the new
        // state.
        notifyItemChanged(getItemCount() - 1);
    }

    public int getFootState() {
        return footState;
    }

    /**
     * Removes every row but leaves footState unchanged, so the footer keeps whatever it last
     * showed.
     */
    public void clear(){
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * position is captured by the click listeners below and is later used by followUser and the
     * profile intent, so it is the row's index at bind time.
     */
    private void bindNormalView(RecyclerView.ViewHolder holder,final int position){
        ItemViewHolder viewHolder = (ItemViewHolder)holder;
        final Pai24hActiveEntity.DataEntity entity = datas.get(position);
        viewHolder.name.setText(entity.getUser_name());

        viewHolder.simpleDraweeViewHead.setImageURI(Uri.parse(entity.getUser_icon()));
        // The first row has no divider; every later row shows one.
        if (position == 0) {
            viewHolder.divider.setVisibility(View.GONE);
        }else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // Only positions 0, 1 and 2 get a rank badge. INVISIBLE, unlike GONE, keeps the badge's
        // space in the layout for the other rows.
        switch (position) {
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
        // Only a user_vip value of exactly 1 shows the VIP icon.
        if(entity.getUser_vip() == 1){
            viewHolder.iconVip.setVisibility(View.VISIBLE);
        }else {
            viewHolder.iconVip.setVisibility(View.INVISIBLE);
        }

        viewHolder.userLevelLayout.setData(entity.getLv(),entity.getLv_name(),entity.getUser_gender());

        // An is_followed of 0 makes the button a follow action, and any other value makes it a
        // chat button. Both actions require login and otherwise open LoginActivity.
        if(entity.getIs_followed() == 0){
            viewHolder.follow.setVisibility(View.VISIBLE);
            viewHolder.follow.setBackgroundResource(R.drawable.selector_bg_follow);
            viewHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.getInstance().isLogin()) {
                        // followUser updates this entity and this row only when the server reply
                        // reports success.
                        followUser(position,entity);
                    }else {
                        Intent intent = new Intent(mContext,LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
        }else {
            viewHolder.follow.setVisibility(View.VISIBLE);
            viewHolder.follow.setBackgroundResource(R.drawable.selector_btn_chat);
            viewHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.getInstance().isLogin()) {
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        // The user ID, name and icon are all passed as string extras, with the
                        // numeric ID turned into a string by concatenation.
                        intent.putExtra("uid", "" + entity.getUser_id());
                        intent.putExtra("nickname", "" + entity.getUser_name());
                        intent.putExtra("headimagename", "" + entity.getUser_icon());
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext,LoginActivity.class);
                        mContext.startActivity(intent);
                    }

                }
            });
        }

        viewHolder.number.setText(entity.getNum_str());
        // For n images the first n picture slots are filled and shown and the rest are made
        // INVISIBLE; with no images the whole picture container is GONE.
        switch (entity.getImg().size()){
            case 0:
                viewHolder.listPic01.setVisibility(View.INVISIBLE);
                viewHolder.listPic02.setVisibility(View.INVISIBLE);
                viewHolder.listPic03.setVisibility(View.INVISIBLE);
                viewHolder.listPic04.setVisibility(View.INVISIBLE);
                viewHolder.pic_container.setVisibility(View.GONE);
                break;
            case 1:
                // Each picture goes through setImageURI below, which gives it a randomly chosen
                // placeholder before loading.
                setImageURI(Uri.parse(entity.getImg().get(0)), viewHolder.listPic01);
                viewHolder.listPic01.setVisibility(View.VISIBLE);
                viewHolder.listPic02.setVisibility(View.INVISIBLE);
                viewHolder.listPic03.setVisibility(View.INVISIBLE);
                viewHolder.listPic04.setVisibility(View.INVISIBLE);
                viewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 2:
                setImageURI(Uri.parse(entity.getImg().get(0)), viewHolder.listPic01);
                viewHolder.listPic01.setVisibility(View.VISIBLE);
                setImageURI(Uri.parse(entity.getImg().get(1)), viewHolder.listPic02);
                viewHolder.listPic02.setVisibility(View.VISIBLE);
                viewHolder.listPic03.setVisibility(View.INVISIBLE);
                viewHolder.listPic04.setVisibility(View.INVISIBLE);
                viewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 3:
                setImageURI(Uri.parse(entity.getImg().get(0)), viewHolder.listPic01);
                viewHolder.listPic01.setVisibility(View.VISIBLE);
                setImageURI(Uri.parse(entity.getImg().get(1)), viewHolder.listPic02);
                viewHolder.listPic02.setVisibility(View.VISIBLE);
                setImageURI(Uri.parse(entity.getImg().get(2)), viewHolder.listPic03);
                viewHolder.listPic03.setVisibility(View.VISIBLE);
                viewHolder.listPic04.setVisibility(View.INVISIBLE);
                viewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 4:
                setImageURI(Uri.parse(entity.getImg().get(0)), viewHolder.listPic01);
                viewHolder.listPic01.setVisibility(View.VISIBLE);
                setImageURI(Uri.parse(entity.getImg().get(1)), viewHolder.listPic02);
                viewHolder.listPic02.setVisibility(View.VISIBLE);
                setImageURI(Uri.parse(entity.getImg().get(2)), viewHolder.listPic03);
                viewHolder.listPic03.setVisibility(View.VISIBLE);
                setImageURI(Uri.parse(entity.getImg().get(3)), viewHolder.listPic04);
                viewHolder.listPic04.setVisibility(View.VISIBLE);
                viewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
        }
        // Tapping the row opens the user's profile with the row position and a flag; that position
        // indexes datas in the same way handleFollowUserOperation does.
        viewHolder.listItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,PersonHomeActivity.class);
                intent.putExtra("uid",""+entity.getUser_id());
                intent.putExtra("active_position",position);
                intent.putExtra("enter_from_24_active",true);
                mContext.startActivity(intent);
            }
        });

        //自己关注自己时不应该显示关注按钮
        if (MyApplication.getInstance().isLogin() && MyApplication.getInstance().getUserDataEntity().getUid() == entity.getUser_id()) {
            // This check runs after the follow/chat branch, so it overrides the visibility set
            // there for this row.
            viewHolder.follow.setVisibility(View.GONE);
        }else {
            viewHolder.follow.setVisibility(View.VISIBLE);
        }
    }

    private void setImageURI(Uri uri,SimpleDraweeView simpleDraweeView){
        if (random == null) {
            random = new Random();
        }
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // nextInt(7) yields 0 to 6, so StaticUtil.ChangeColorsDrawable needs at least seven
        // entries. The same drawable serves as both the placeholder and the failure image.
        Drawable drawable = StaticUtil.ChangeColorsDrawable[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        simpleDraweeView.setImageURI(uri);
    }

    private void bindFootView(RecyclerView.ViewHolder holder){
        final FooterViewHolder viewHolder = (FooterViewHolder)holder;
        // Each handled state makes exactly one of the four footer views visible and hides the
        // other three.
        switch (footState) {
            case FOOTVIEW_STATE_SHOW_PRO:
                viewHolder.proFooter.setVisibility(View.VISIBLE);
                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTVIEW_STATE_GET_MORE:
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTVIEW_STATE_NO_DATA:
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTVIEW_STATE_RE_GET_DATA:
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                // A new listener replaces the previous one each time the footer is bound in this
                // state.
                viewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ask the host to load more data again
                        mHandler.sendEmptyMessage(1204);
                    }
                });
                break;
        }
    }

    private void followUser(final int position,final Pai24hActiveEntity.DataEntity entity){
        // The user ID is sent as a string with a second argument of 1, and the dialog stays up
        // from onBefore until onAfter.
        apiReplay.followUser(""+entity.getUser_id(),1,new QfResultCallback<SimpleReplyEntity>() {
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
                // An error reaches only the superclass handler, so the entity and its row stay as
                // they were.
                super.onError(request, e);
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                // Only a ret of 0 counts as success. The entity is then marked as followed and its
                // row rebound, which turns its button into the chat button.
                if (response.getRet() == 0) {
                    entity.setIs_followed(1);
                    notifyItemChanged(position);
                    Toast.makeText(mContext,"关注成功",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Applies a follow state set elsewhere. position must be a valid index into datas, not the
     * footer, or get throws.
     */
    public void handleFollowUserOperation(int position,int isFollowed){
        datas.get(position).setIs_followed(isFollowed);
        notifyItemChanged(position);
    }

    /**
     * Holds the footer's views; bindFootView decides which ones are visible for the current
     * footState.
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
        }
    }

    /**
     * Row views are bound by ButterKnife in the constructor, so they are ready before
     * onBindViewHolder fills them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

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

        @Bind(R.id.participate_list_pic_01)
        SimpleDraweeView listPic01;
        @Bind(R.id.participate_list_pic_02)
        SimpleDraweeView listPic02;
        @Bind(R.id.participate_list_pic_03)
        SimpleDraweeView listPic03;
        @Bind(R.id.participate_list_pic_04)
        SimpleDraweeView listPic04;

        @Bind(R.id.participate_pic_container)
        LinearLayout pic_container;

        @Bind(R.id.participate_List_item_container)
        LinearLayout listItemContainer;

        @Bind(R.id.divider)
        View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
