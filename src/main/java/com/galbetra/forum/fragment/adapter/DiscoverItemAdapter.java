/*
 * Shows discover entries in a RecyclerView as an icon with a title under it. The owner fills the
 * list through addAllData and empties it through clearData, and each call redraws the whole list.
 * Binding loads the cover by URI. It also sets a click handler that passes the entry's
 * belong_type, belong_id, title and url to Utils.toTypeIntent.
 */
package com.galbetra.forum.fragment.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbetra.forum.R;
import com.galbetra.forum.entity.discover.DiscoverDetailEntity;
import com.galbetra.forum.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one discover section, shown four to a row by DiscoverFragmentAdapter: an icon
 * and its title; a tap opens the entry's target by belong_type.
 */
public class DiscoverItemAdapter extends RecyclerView.Adapter<DiscoverItemAdapter.ItemViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Starts empty and belongs to the adapter. addAllData appends, so a caller that wants to
     * replace the entries must call clearData first.
     */
    private List<DiscoverDetailEntity> infos = new ArrayList<>();

    public DiscoverItemAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_discover_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final DiscoverDetailEntity info = infos.get(position);
        // The "" + prefix means Uri.parse always gets a string. A null cover arrives as the text
        // "null".
        holder.sdv_cover.setImageURI(Uri.parse("" + info.getCover()));
        // the blank entries DiscoveryFragment adds to fill a row have no title
        holder.tv_title.setText(info.getTitle() == null ? "" : info.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and title go as strings. A null title is sent as "null", while the screen
                // shows empty text for it.
                Utils.toTypeIntent(mContext, info.getBelong_type(), "" + info.getBelong_id(), "" + info.getTitle(), info.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    /**
     * notifyDataSetChanged rebinds every row, not only the appended ones.
     */
    public void addAllData(List<DiscoverDetailEntity> data) {
        infos.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        infos.clear();
        notifyDataSetChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_cover;
        TextView tv_title;

        public ItemViewHolder(View view) {
            super(view);
            sdv_cover = (SimpleDraweeView) view.findViewById(R.id.sdv_cover);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
