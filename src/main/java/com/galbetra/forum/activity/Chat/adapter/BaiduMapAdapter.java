/*
 * Lists nearby points with their name and address and marks one of them as selected. The screen
 * fills the list with addAllList and empties it with clearLocationData, which also clears the
 * selection. A tap records the row's current position and redraws every row so that only that row
 * shows the mark. It then reports the position to the listener set through addOnLocationClick.
 */
package com.galbetra.forum.activity.Chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbetra.forum.R;
import com.galbetra.forum.entity.pai.PaiLocationPoiEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图选点界面下方的周边地点列表：名称和地址，点中的一项带标记，点击通过 OnLocationClick 告诉界面。
 */
public class BaiduMapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The index in this list is the row position passed to the listener.
     */
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> infos = new ArrayList<>();
    private OnLocationClick onLocationClick;
    /**
     * 点中的一项，-1 表示没有（此时界面上"我的位置"一项为选中）。
     */
    private int selectedPosition = -1;

    public BaiduMapAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public interface OnLocationClick {
        void OnClick(int position);
    }

    public void addOnLocationClick(OnLocationClick onLocationClick) {
        this.onLocationClick = onLocationClick;
    }

    /**
     * The selection is reset as well, so the mark does not move to whatever point lands at the
     * same position in a new list.
     */
    public void clearLocationData() {
        infos.clear();
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current rows; a caller that wants to replace them calls clearLocationData
     * first.
     */
    public void addAllList(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> datas) {
        infos.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocationViewHolder(inflater.inflate(R.layout.item_baidumap_location, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LocationViewHolder viewHolder = (LocationViewHolder) holder;
        PaiLocationPoiEntity.ResultEntity.PoisEntity entity = infos.get(position);
        viewHolder.tv_name.setText("" + entity.getName());
        viewHolder.tv_address.setText("" + entity.getAddr());
        // INVISIBLE rather than GONE keeps the mark's space, so a row's layout is the same whether
        // or not it is selected.
        viewHolder.imv_selected.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        viewHolder.rl_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not taken from bind time, so it
                // matches the row's place in infos even if the list has changed since.
                selectedPosition = viewHolder.getAdapterPosition();
                // A full redraw hides the mark on the previously selected row.
                notifyDataSetChanged();
                // With no listener set, the tap still moves the mark.
                if (onLocationClick != null) {
                    onLocationClick.OnClick(selectedPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    static class LocationViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_location;
        TextView tv_name;
        TextView tv_address;
        ImageView imv_selected;

        /**
         * Views are looked up once per holder and reused each time the row is bound.
         */
        public LocationViewHolder(View itemView) {
            super(itemView);
            rl_location = (RelativeLayout) itemView.findViewById(R.id.rl_location);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            imv_selected = (ImageView) itemView.findViewById(R.id.imv_selected);
        }
    }
}
