/*
 * Feeds a RecyclerView a list of nearby users followed by one footer row that reports loading
 * progress. getItemCount adds one to the size of datas, so the last position is always the footer,
 * and onBindViewHolder routes each position to bindNormalView or bindFootView. The owning screen
 * appends pages through addData and moves the footer between its four states through setFootState.
 * The footer's retry text reports back through the Handler given at construction, and tapping a
 * user row opens that user's home screen.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.Chat.NearbyActivity;
import com.galbetra.forum.activity.My.PersonHomeActivity;
import com.galbetra.forum.entity.chat.NearbyEntity;
import com.galbetra.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ChatNearbyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer states read by bindFootView. Their values, 5 to 8, are separate from the view types
     * below and only need to differ from each other.
     */
    public static final int FOOTVEIW_STATE_GET_MORE = 6;
    public static final int FOOTVIEW_STATE_SHOW_PRO = 5;
    /**
     * View types returned by getItemViewType. onCreateViewHolder inflates the user row for
     * TYPE_ITEM and the footer layout for any other type.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    public static final int FOOTVIEW_STATE_RE_GET_DATA = 8;
    public static final int FOOTVIEW_STATE_NO_DATA = 7;
    private Context mContext;
    /**
     * Starts in the progress state, so a newly created list shows a spinner in its footer until
     * the screen sets another state.
     */
    private int footState = FOOTVIEW_STATE_SHOW_PRO;
    /**
     * Holds only the user rows, and position i maps to datas.get(i). The footer has no entry here.
     */
    List<NearbyEntity.DataEntity> datas;
    private Handler mHandler;


    public ChatNearbyAdapter(Context context, Handler handler) {
        this.mContext = context;
        mHandler = handler;
        datas = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer takes the last position. With 3 users getItemCount is 4, so position 3 is
        // TYPE_FOOTER and positions 0 to 2 are TYPE_ITEM. With no users, the only position, 0, is
        // the footer.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the parent but not attached to it, because the RecyclerView
        // attaches them itself. The parent still supplies layout parameters.
        if (viewType == TYPE_ITEM) {
            return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.nearby_list_item, parent, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder's class rather than the view type. Both agree because
        // onCreateViewHolder builds an ItemViewHolder only for TYPE_ITEM.
        if (holder instanceof ItemViewHolder) {
            bindNormalView(holder, position);
        } else {
            bindFootView(holder);
        }

    }

    @Override
    public int getItemCount() {
        // Always one more than the data size, to make room for the footer, so even an empty list
        // shows one row.
        return datas.size() + 1;
    }


    /**
     * Appends a page to the end of the list. An empty page means there is nothing more to load, so
     * it switches the footer to the no-more state and leaves the rows unchanged.
     */
    public void addData(List<NearbyEntity.DataEntity> new_datas) {
        if (new_datas.size() > 0) {
            int temp = datas.size();
            // The first page refreshes the whole list. Later pages are announced as an insert
            // starting at the old size, which is where the footer used to be. Example: with 10
            // users the footer is at 10; adding 5 inserts positions 10 to 14, and the footer moves
            // to 15.
            if (temp == 0) {
                datas.addAll(new_datas);
                notifyDataSetChanged();
            } else {
                datas.addAll(temp, new_datas);
                notifyItemRangeInserted(temp, new_datas.size());
            }
        } else {
            setFootState(FOOTVIEW_STATE_NO_DATA);
        }
    }


    /**
     * Stores the new state and redraws only the last position, which is the footer, so
     * bindFootView picks up the new state.
     */
    public void setFootState(int state) {
        footState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Removes every user row. The footer row stays, and footState keeps its current value.
     */
    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }



    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.simpleDraweeView_head_nearby)//头像
        SimpleDraweeView simpleDraweeViewHead;

        @Bind(R.id.icon_vip_nearby)
        ImageView iconVip;
        @Bind(R.id.name_nearby)//昵称
        TextView name;
        @Bind(R.id.sex_nearby)//性别
        UserLevelLayout sex;
        @Bind(R.id.sign_message)//签名
        TextView signMessage;
        @Bind(R.id.nearby_time)//附近 时间
        TextView nearbyTime;
        @Bind(R.id.nearby_distance)//距离
        TextView nearbyDistance;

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
        @Bind(R.id.nearby_List_item_container)
        LinearLayout listItemContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Holds the footer's progress bar, its three status texts and their container, bound the same
     * way as the user row.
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
     * Fills one user row from datas at the same position. Every visible part is set on each call,
     * because the holder may have shown another user before.
     */
    private void bindNormalView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        final NearbyEntity.DataEntity entity = datas.get(position);
        viewHolder.name.setText(entity.getUser_name());//昵称
        // Uri.parse turns the icon string into the Uri that the drawee view loads from.
        viewHolder.simpleDraweeViewHead.setImageURI(Uri.parse(entity.getUser_icon()));
        int isVip=entity.getUser_vip();
        // Only a value of exactly 1 shows the VIP badge. INVISIBLE rather than GONE keeps the
        // badge's space in the layout.
        if (isVip==1){
            viewHolder.iconVip.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iconVip.setVisibility(View.INVISIBLE);
        }
        // Passes the level, the level name and the gender to UserLevelLayout in one call.
        viewHolder.sex.setData(entity.getLv(),entity.getLv_name(),entity.getUser_gender());
       if (entity.getUser_gender()==1){
       }
        // A null signature clears the text, so a recycled row does not keep the previous
        // user's signature.
        if (entity.getUser_sign_message()!=null){
            if (entity.getUser_sign_message().equals("")){
                viewHolder.signMessage.setText("");
            }else {
                viewHolder.signMessage.setText(entity.getUser_sign_message());
            }
        }else {
            viewHolder.signMessage.setText("");
        }
        // Shows one thumbnail per image URL, in order, up to four. Unused slots become INVISIBLE,
        // so the filled slots keep their positions. For example, with 2 images, slots 1 and 2 load
        // get(0) and get(1) while slots 3 and 4 stay blank. With no images the whole strip is GONE
        // and takes no space.
        switch (entity.getImg().size()) {
            case 0:
                viewHolder.listPic01.setVisibility(View.INVISIBLE);
                viewHolder.listPic02.setVisibility(View.INVISIBLE);
                viewHolder.listPic03.setVisibility(View.INVISIBLE);
                viewHolder.listPic04.setVisibility(View.INVISIBLE);
                viewHolder.pic_container.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.listPic01.setImageURI(Uri.parse(entity.getImg().get(0)));
                viewHolder.listPic01.setVisibility(View.VISIBLE);
                viewHolder.listPic02.setVisibility(View.INVISIBLE);
                viewHolder.listPic03.setVisibility(View.INVISIBLE);
                viewHolder.listPic04.setVisibility(View.INVISIBLE);
                viewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.listPic01.setImageURI(Uri.parse(entity.getImg().get(0)));
                viewHolder.listPic01.setVisibility(View.VISIBLE);
                viewHolder.listPic02.setImageURI(Uri.parse(entity.getImg().get(1)));
                viewHolder.listPic02.setVisibility(View.VISIBLE);
                viewHolder.listPic03.setVisibility(View.INVISIBLE);
                viewHolder.listPic04.setVisibility(View.INVISIBLE);
                viewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 3:
                viewHolder.listPic01.setImageURI(Uri.parse(entity.getImg().get(0)));
                viewHolder.listPic01.setVisibility(View.VISIBLE);
                viewHolder.listPic02.setImageURI(Uri.parse(entity.getImg().get(1)));
                viewHolder.listPic02.setVisibility(View.VISIBLE);
                viewHolder.listPic03.setImageURI(Uri.parse(entity.getImg().get(2)));
                viewHolder.listPic03.setVisibility(View.VISIBLE);
                viewHolder.listPic04.setVisibility(View.INVISIBLE);
                viewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 4:
                viewHolder.listPic01.setImageURI(Uri.parse(entity.getImg().get(0)));
                viewHolder.listPic01.setVisibility(View.VISIBLE);
                viewHolder.listPic02.setImageURI(Uri.parse(entity.getImg().get(1)));
                viewHolder.listPic02.setVisibility(View.VISIBLE);
                viewHolder.listPic03.setImageURI(Uri.parse(entity.getImg().get(2)));
                viewHolder.listPic03.setVisibility(View.VISIBLE);
                viewHolder.listPic04.setImageURI(Uri.parse(entity.getImg().get(3)));
                viewHolder.listPic04.setVisibility(View.VISIBLE);
                viewHolder.pic_container.setVisibility(View.VISIBLE);
                break;
        }
        // A new listener is set on each bind, so a tap uses this row's entity and not that of a
        // user the holder showed earlier.
        viewHolder.listItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonHomeActivity.class);
                // The id is put into the extra as a String under the key uid, so the receiving
                // screen must read it as a string.
                intent.putExtra("uid",""+entity.getUser_id());
                mContext.startActivity(intent);
            }
        });
        viewHolder.nearbyTime.setText(entity.getNear_last_time());
        viewHolder.nearbyDistance.setText(entity.getNear_distance());

    }

    /**
     * Shows exactly one of four views, chosen by footState: the progress bar, the load-more text,
     * the no-more text or the retry text. It hides the other three. A state outside these four
     * leaves the views as they were.
     */
    private void bindFootView(RecyclerView.ViewHolder holder) {
        FooterViewHolder viewHolder = (FooterViewHolder) holder;
        switch (footState) {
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
                break;
            case FOOTVIEW_STATE_NO_DATA:
                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                viewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FOOTVIEW_STATE_RE_GET_DATA:
                viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                viewHolder.proFooter.setVisibility(View.GONE);
                viewHolder.tvFooterNomore.setVisibility(View.GONE);
                viewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                // The retry text is the only footer view given a click handler here, and it is
                // visible only in this state.
                viewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // asks the owning screen to reload the data
                        mHandler.sendEmptyMessage(NearbyActivity.FOOTVIEW_GET_DATA_AGAIN);
                    }
                });
                break;
        }
    }
}
