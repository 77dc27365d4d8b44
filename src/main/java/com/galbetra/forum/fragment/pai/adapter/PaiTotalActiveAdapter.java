/*
 * Feeds a RecyclerView a ranked list of users, followed by one footer row. Each user row shows
 * avatar, name, VIP mark, level, a count text, up to four pictures and a follow or chat button.
 * Rows come from datas, which addData fills page by page; the footer's look comes from footState,
 * which setFootState changes and redraws. Row clicks start login, chat or profile activities
 * through mContext, while following goes through UserApi with a spinner dialog and marks the
 * entity followed on success. The footer's retry text hands control back to the owner by messaging
 * the given Handler.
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
import com.galbetra.forum.entity.pai.PaiTotalActiveEntity;
import com.galbetra.forum.util.StaticUtil;
import com.galbetra.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaiTotalActiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer states read by bindFootView; each one shows exactly one of the footer's four views.
     */
    public static final int FOOTVIEW_STATE_SHOW_PRO = 5;
    public static final int FOOTVIEW_STATE_GET_MORE = 6;
    public static final int FOOTVIEW_STATE_NO_DATA = 7;
    public static final int FOOTVIEW_STATE_RE_GET_DATA = 8;
    /**
     * View types: the last position is always the footer, and every other position is a data row.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context mContext;
    /**
     * Picks the placeholder colour for each picture in setImageURI.
     */
    private Random random;
    private Handler mHandler;
    /**
     * Spinner shown while a follow request runs; it is built once in the constructor and reused.
     */
    private ProgressDialog dialog;
    /**
     * Starts as SHOW_PRO, so the footer shows a progress bar until the owner sets another state.
     */
    private int footState = FOOTVIEW_STATE_SHOW_PRO;

    /**
     * Row data; index i in datas is adapter position i, and the footer sits at position
     * datas.size().
     */
    List<PaiTotalActiveEntity.DataEntity> datas;
    private UserApi<SimpleReplyEntity> api;

    /**
     * context must be able to start activities and host the dialog; handler receives the footer's
     * retry message.
     */
    public PaiTotalActiveAdapter(Context context , Handler handler){
        super();
        this.mContext = context;
        random = new Random();
        this.mHandler = handler;
        this.datas = new ArrayList<>();
        api = new UserApi<>();
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(context.getString(R.string.pai_user_following));
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 rows getItemCount is 4, so position 3 (3+1==4) is the footer and positions 0 to 2
        // are items.
        return position+1==getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than TYPE_ITEM gets the footer layout.
        if (viewType == TYPE_ITEM) {
            return new ItemViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.participate_list_item, parent, false));
        } else return new FooterViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder class, which matches the view type chosen in
        // onCreateViewHolder.
        if (holder instanceof ItemViewHolder) {
            bindNormalView(holder,position);
        } else bindFootView(holder);
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer, so the count is never below 1, even with no data.
        return datas.size()+1;
    }

    /**
     * 增加数据
     * @param new_datas
     */
    public void addData(List<PaiTotalActiveEntity.DataEntity> new_datas){

        // An empty page switches the footer to the no-more state and adds nothing; new_datas must
        // not be null, since size() is called on it.
        if (new_datas.size()>0){
            int temp = datas.size();
            //当还没有添加数据时
            if (temp == 0){
                // First page: the whole list is refreshed.
                datas.addAll(new_datas);
                notifyDataSetChanged();
            }else {
                //利用temp来记录下数据个数
                datas.addAll(temp,new_datas);
                // Later pages go in at the old size, which is the end of the list and the old
                // footer position. With 10 rows and 5 new ones, positions 10 to 14 are announced
                // and the footer moves to 15. footState is not changed here, so the owner sets it
                // after a non-empty page.
                notifyItemRangeInserted(temp, new_datas.size());
            }
        }else {
            setFootState(FOOTVIEW_STATE_NO_DATA);
        }
    }

    /**
     * 设置footView的状态
     * @param state
     */
    public void setFootState(int state){
        // Redraws only the last position, the footer, so no data row is rebound.
        this.footState =state;
        //即设置了footer的位置
        notifyItemChanged(getItemCount()-1);
    }

    /**
     * Only the rows are dropped; footState stays as it was and the footer remains.
     */
    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * 具体绑定数据
     * @param holder
     * @param position
     */
    private void bindNormalView(RecyclerView.ViewHolder holder,  final int position){

        // Holders are recycled, so every branch below sets content and visibility explicitly
        // instead of relying on the layout's defaults.
        final  ItemViewHolder viewHolder = (ItemViewHolder) holder;
        final PaiTotalActiveEntity.DataEntity entity = datas.get(position);

        // The first row has no divider above it.
        if (position == 0){
           viewHolder.divider.setVisibility(View.GONE);
        }else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }


        viewHolder.name.setText(entity.getUser_name());

        viewHolder.simpleDraweeViewHead.setImageURI(Uri.parse(entity.getUser_icon()));

        /**
         * 设置前三名的排行数据
         */
        switch (position) {
            // Positions 0, 1 and 2 get the first, second and third badges. Other rows use
            // INVISIBLE rather than GONE, so the badge keeps its space in the layout.
            default:
                viewHolder.rank.setVisibility(View.INVISIBLE);
                break;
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
        }

        //显示VIP标志
        if (entity.getUser_vip() == 1) {
            // Only a user_vip of exactly 1 shows the mark; any other value hides it but keeps its
            // space.
            viewHolder.iconVip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iconVip.setVisibility(View.INVISIBLE);
        }

        //显示等级
        viewHolder.userLevelLayout.setData(entity.getLv(),entity.getLv_name(),entity.getUser_gender());

        // A value of 0 means not followed: the button follows the user, or opens login for a
        // guest. Any other value is treated as followed, and the button opens chat instead.
        if (entity.getIs_followed() == 0) {
            viewHolder.follow.setVisibility(View.VISIBLE);
            viewHolder.follow.setBackgroundResource(R.drawable.selector_bg_follow);
            viewHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // position and entity are the ones captured at bind time; followUser uses them
                    // to redraw this row once the server accepts.
                    if (MyApplication.getInstance().isLogin()) {
                        followUser(position, entity);
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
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
                    if (MyApplication.getInstance().isLogin()){
                        Intent intent = new Intent(mContext,ChatActivity.class);
                        // The extras are passed as strings, built by concatenating each value with
                        // an empty string.
                        intent.putExtra("uid", ""+entity.getUser_id());
                        intent.putExtra("nickname", ""+entity.getUser_name());
                        intent.putExtra("headimagename", ""+entity.getUser_icon());
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }

                }
            });

        }

        viewHolder.number.setText(entity.getNum_str());

        /**
         * 设置显示图片组的数据
         */
        switch (entity.getImg().size()){
            // Each size from 0 to 4 sets all four pictures and the container. An unused picture is
            // INVISIBLE, so the used ones keep their slots; with no pictures the whole row
            // collapses with GONE.
            case 0:
                viewHolder.listPic01.setVisibility(View.INVISIBLE);
                viewHolder.listPic02.setVisibility(View.INVISIBLE);
                viewHolder.listPic03.setVisibility(View.INVISIBLE);
                viewHolder.listPic04.setVisibility(View.INVISIBLE);
                viewHolder.pic_container.setVisibility(View.GONE);
                break;
            case 1:
                // The i-th url goes into the i-th picture, in list order.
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

        // Tapping the row body opens the user's profile and passes the bind-time position as
        // active_position.
        viewHolder.listItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonHomeActivity.class);
                intent.putExtra("uid",""+entity.getUser_id());
                intent.putExtra("active_position",position);
                intent.putExtra("enter_from_total_active",true);
                mContext.startActivity(intent);
            }
        });

        // Runs after the follow branch and overrides it, so a logged-in user sees no follow or
        // chat button on their own row.
        if (MyApplication.getInstance().isLogin() && MyApplication.getInstance().getUid() == entity.getUser_id()){
            viewHolder.follow.setVisibility(View.GONE);
        }else {
            viewHolder.follow.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置随机图片显示
     * @param uri
     * @param simpleDraweeView
     */
    private void setImageURI(Uri uri,SimpleDraweeView simpleDraweeView){
        if (random == null) {
            random = new Random();
        }
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // nextInt(7) gives an index from 0 to 6, so ChangeColorsDrawable needs at least seven
        // entries. The same drawable serves as both placeholder and failure image, and each bind
        // may pick a different one.
        Drawable drawable = StaticUtil.ChangeColorsDrawable[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        simpleDraweeView.setImageURI(uri);
    }

    /**
     * 绑定footview
     * @param holder
     */
    private void bindFootView(RecyclerView.ViewHolder holder){
        // Shows the footer views for footState; a value outside the four constants matches no case
        // and leaves the views as they were.
        final FooterViewHolder viewHolder = (FooterViewHolder) holder;

        switch ( footState) {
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
                // Retry sends message 1204 to the owner's Handler; the adapter fetches nothing
                // itself.
                viewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHandler.sendEmptyMessage(1204);
                    }
                });
                break;
        }
    }


    private void followUser(final int position, final PaiTotalActiveEntity.DataEntity entity){
        // The uid is sent as a string. onBefore shows the shared spinner and onAfter dismisses it.
        api.followUser("" + entity.getUser_id(), 1, new QfResultCallback<SimpleReplyEntity>() {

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
                // A failed request leaves the entity unchanged, so the row keeps its follow
                // button.
                super.onError(request, e);

            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                // Only ret 0 counts as success. The entity is then marked followed and its row
                // rebinds, so the follow button turns into the chat button.
                if (response.getRet() == 0) {
                    entity.setIs_followed(1);
                    notifyItemChanged(position);
                    Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Applies a follow state decided elsewhere to the row at position, which must lie in datas (0
     * to datas.size()-1); that row is then redrawn.
     */
    public void handleFollowUserOperation(int position ,int isfollow){
        datas.get(position).setIs_followed(isfollow);
        notifyItemChanged(position);
    }

    /**
     * Footer row views, filled by ButterKnife.bind in the constructor.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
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
            ButterKnife.bind(this, itemView);
            // Hides three views at creation; tvFooterLoadmore keeps its layout visibility until
            // bindFootView sets all four.
            proFooter.setVisibility(View.GONE);
            tvFooterNomore.setVisibility(View.GONE);
            tvFooterAgain.setVisibility(View.GONE);
        }
    }

    /**
     * Data row views, filled by ButterKnife.bind; bindNormalView sets each one's content and
     * visibility.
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


}
