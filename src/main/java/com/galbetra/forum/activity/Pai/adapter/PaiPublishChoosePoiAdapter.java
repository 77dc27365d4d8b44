/*
 * Adapter for the location picker. Row 0 is a fixed no-location entry and each later row shows one
 * place from infos, shifted by one. Places and the coordinates they were fetched around arrive
 * together through addItem, which stores the coordinates in shared fields, so every place row
 * returns the latest coordinates given. Tapping any row goes through choose, which sets the host
 * activity's result and finishes it.
 */
package com.galbetra.forum.activity.Pai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbetra.forum.R;
import com.galbetra.forum.entity.pai.PaiLocationPoiEntity;

import java.util.List;

/**
 * 发布即拍时选择位置：第一项为“不显示位置”，其后为地图中心周边的地点；
 * 点击后把地点名和坐标交回发布页并关闭选择页
 */
public class PaiPublishChoosePoiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 发布页把这个名字当作没有选择位置
     */
    private static final String NO_ADDRESS = "显示位置";

    /**
     * Places only; the fixed first row is not in this list, so infos index equals adapter position
     * minus one.
     */
    private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> infos;
    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * 地点所在的坐标（地图中心）
     */
    private String latitude = "";
    /**
     * Starts empty, so a place tapped before any addItem call returns empty coordinates, the same
     * as the no-location row.
     */
    private String lontitude = "";

    public PaiPublishChoosePoiAdapter(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> infos, Context context, Handler handler, Activity activity) {
        this.infos = infos;
        this.mActivity = activity;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // One extra for the fixed first row, so an empty list still shows the no-location entry.
        return infos.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PoiViewHolder(mInflater.inflate(R.layout.item_pai_choose_poi, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PoiViewHolder poiHolder = (PoiViewHolder) holder;
        if (position == 0) {
            // The no-location row hides the address line and returns NO_ADDRESS with empty
            // coordinates.
            poiHolder.tv_poi_name.setText("不显示位置");
            poiHolder.tv_poi_addr.setVisibility(View.GONE);
            poiHolder.ll_poi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(NO_ADDRESS, "", "");
                }
            });
        } else {
            // Position 1 maps to infos index 0; poi is final so the listener returns the place
            // bound to this row.
            final PaiLocationPoiEntity.ResultEntity.PoisEntity poi = infos.get(position - 1);
            poiHolder.tv_poi_name.setText("" + poi.getName());
            poiHolder.tv_poi_addr.setVisibility(View.VISIBLE);
            poiHolder.tv_poi_addr.setText("" + poi.getAddr());
            poiHolder.ll_poi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Coordinates are read from the fields at tap time, so they come from the
                    // latest addItem call, not from the place itself.
                    choose(poi.getName(), latitude, lontitude);
                }
            });
        }
    }

    /**
     * Sets the result on the activity given to the constructor and finishes it, so that activity
     * must be the picker itself.
     */
    private void choose(String poiName, String lati, String lont) {
        Intent intent = new Intent();
        intent.putExtra("poi_name", "" + poiName);
        intent.putExtra("latitude", lati);
        intent.putExtra("lontitude", lont);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    /**
     * position为加入前的getItemCount()；lati、lont为这些地点所在的坐标
     */
    public void addItem(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> list, int position, String lati, String lont) {
        latitude = lati;
        lontitude = lont;
        infos.addAll(list);
        // Because row 0 is the fixed entry, the insert position equals the count before adding: 3
        // places give getItemCount 4, and the new places start at position 4.
        notifyItemRangeInserted(position, list.size());
    }

    /**
     * Only places are removed; the no-location row stays.
     */
    public void clear() {
        infos.clear();
        notifyDataSetChanged();
    }

    static class PoiViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_poi;
        TextView tv_poi_name;
        TextView tv_poi_addr;

        public PoiViewHolder(View itemView) {
            super(itemView);
            ll_poi = (LinearLayout) itemView.findViewById(R.id.ll_poi);
            tv_poi_name = (TextView) itemView.findViewById(R.id.tv_poi_name);
            tv_poi_addr = (TextView) itemView.findViewById(R.id.tv_poi_addr);
        }
    }
}
