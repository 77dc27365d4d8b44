/*
 * Shows a fixed grid of twelve bundled background images and reports the tapped one to an optional
 * listener. The listener receives only the index into person_bg, so the caller turns it back into
 * a picture by keeping its own backgrounds in the same order. No data is loaded: the item count
 * and the images come straight from the array.
 */
package com.galbetra.forum.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbetra.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 个人主页可选的背景图，顺序与PersonBgChangeActivity的背景一致，点击时回传下标
 */
public class PersonBgAdapter extends RecyclerView.Adapter<PersonBgAdapter.ViewHolder> {
    private Context mContext;
    private OnBackgroundClickListener onBackgroundClickListener;
    /**
     * Array order defines the index sent to onBackgroundClick. Reordering or inserting here shifts
     * which background every later index means.
     */
    private int[] person_bg = {R.mipmap.bg_1, R.mipmap.bg_2, R.mipmap.bg_3, R.mipmap.bg_4,
            R.mipmap.bg_5, R.mipmap.bg_6, R.mipmap.bg_7, R.mipmap.bg_8, R.mipmap.bg_9,
            R.mipmap.bg_10, R.mipmap.bg_11, R.mipmap.bg_12};

    public PersonBgAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_person_bg, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.img_bg.setImageURI(Uri.parse("res:///" + person_bg[position]));
        // Position is captured at bind time. Since the list never changes, the bound position
        // stays correct for the tap.
        holder.img_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnBackgroundClickListener has been called.
                if (onBackgroundClickListener != null) {
                    onBackgroundClickListener.onBackgroundClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return person_bg.length;
    }

    public void setOnBackgroundClickListener(OnBackgroundClickListener onBackgroundClickListener) {
        this.onBackgroundClickListener = onBackgroundClickListener;
    }

    public interface OnBackgroundClickListener {
        void onBackgroundClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView img_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            img_bg = (SimpleDraweeView) itemView.findViewById(R.id.img_bg);
        }
    }
}
