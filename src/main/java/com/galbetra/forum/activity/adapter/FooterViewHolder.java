package com.galbetra.forum.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbetra.forum.R;

/**
 * 列表底部的加载状态（item_footer）：1 加载中，2 没有更多，3 加载失败，
 * 失败时点击向handler发送TRYAGAIN，由列表所在页面重新请求。
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {
    public static final int TRYAGAIN = 1;

    private ProgressBar pro_footer;
    private TextView tv_footer_nomore;
    private TextView tv_footer_again;
    private TextView tv_footer_loadmore;

    public FooterViewHolder(View itemView) {
        super(itemView);
        pro_footer = (ProgressBar) itemView.findViewById(R.id.pro_footer);
        tv_footer_nomore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
        tv_footer_again = (TextView) itemView.findViewById(R.id.tv_footer_again);
        tv_footer_loadmore = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
    }

    public static FooterViewHolder create(Context context, ViewGroup parent) {
        return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
    }

    public void setState(int state, final Handler handler) {
        pro_footer.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        tv_footer_nomore.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        tv_footer_again.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        tv_footer_loadmore.setVisibility(View.GONE);
        tv_footer_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(TRYAGAIN);
            }
        });
    }
}
