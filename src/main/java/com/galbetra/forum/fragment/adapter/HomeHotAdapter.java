package com.galbetra.forum.fragment.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbetra.forum.activity.Forum.adapter.Forum_48HotActivityAdapter;
import com.galbetra.forum.entity.home.HomeEntity;
import com.galbetra.forum.entity.home.HomeHotEntity;
import com.galbetra.forum.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条 (HomeHotActivity): the hot items, each laid out by its picture count with the thread rows
 * of Forum_48HotActivityAdapter, then the footer. A tap opens the item's target by to_type, as the
 * home list does.
 */
public class HomeHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HomeHotEntity.DataEntity> infos;
    private Context mContext;
    private Handler handler;
    private LayoutInflater mInflater;
    /**
     * 1 loading, 2 no more, 3 tap to retry.
     */
    private int state = 1;
    private List<Integer> mItemClickIdList = new ArrayList<>();

    /**
     * The list is kept by reference, so adding and clearing here changes the caller's list too.
     */
    public HomeHotAdapter(Context context, List<HomeHotEntity.DataEntity> infos, Handler handler) {
        this.mContext = context;
        this.infos = infos;
        this.handler = handler;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With no items, position 0 is the footer.
        if (position + 1 == getItemCount()) {
            return Forum_48HotActivityAdapter.TYPE_FOOTER;
        }
        List<HomeEntity.HomeDataEntity.HomeListEntity.AttachEntity> attaches = infos.get(position).getAttaches();
        // Null attaches counts as zero pictures.
        return Forum_48HotActivityAdapter.rowType(attaches == null ? 0 : attaches.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return Forum_48HotActivityAdapter.createHolder(mInflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Forum_48HotActivityAdapter.FooterViewHolder) {
            ((Forum_48HotActivityAdapter.FooterViewHolder) holder).bind(state, handler);
            return;
        }
        final HomeHotEntity.DataEntity info = infos.get(position);
        List<String> urls = new ArrayList<>();
        if (info.getAttaches() != null) {
            for (HomeEntity.HomeDataEntity.HomeListEntity.AttachEntity attach : info.getAttaches()) {
                // A null url becomes the text "null".
                urls.add("" + attach.getUrl());
            }
        }
        // An ad shows its description where other items show their source, and no view count.
        String source = info.getIs_ad() == 1 ? info.getDesc() : info.getSource();
        String viewNum = info.getIs_ad() == 1 ? "" : "" + info.getView_num();
        ((Forum_48HotActivityAdapter.ThreadViewHolder) holder).bind(mContext, "" + info.getTitle(),
                mItemClickIdList.contains(info.getId()), source, viewNum, "" + info.getPush_at(),
                info.getShow_ad() == 1, urls, info.getAttach_num());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.toTypeIntent(mContext, info.getTo_type(), "" + info.getTo_id(), "" + info.getTitle(), info.getTo_url());
                // Every tap adds the id again, so repeated taps leave duplicates.
                mItemClickIdList.add(info.getId());
                // Rebinds only this row so it shows as read.
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos.size() + 1;
    }

    /**
     * Inserts before the given adapter position; callers pass getItemCount() to append.
     */
    public void addItem(List<HomeHotEntity.DataEntity> newInfos, int position) {
        // The footer takes the last adapter slot, so the list index is one less. With 10 items,
        // getItemCount() is 11 and inserting starts at 10, the end of the list. The position must
        // be at least 1.
        int pos = position - 1;
        infos.addAll(pos, newInfos);
        notifyItemRangeInserted(pos, newInfos.size());
    }

    public void clear() {
        infos.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int type) {
        state = type;
        // The footer is always the last position.
        notifyItemChanged(getItemCount() - 1);
    }
}
