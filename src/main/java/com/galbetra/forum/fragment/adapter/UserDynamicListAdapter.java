/*
 * Feeds a ListView with the user's posts and pai entries, followed by one footer row.
 * getItemViewType tells the two row kinds apart, and getViewTypeCount of 2 lets the list recycle
 * each kind separately. Entries are appended by addData. The owner sets footerState through
 * setFooterState, and bindFooter renders it. The footer's retry text resets the footer to loading
 * and calls the registered OnFooterClickListener.
 */
package com.galbetra.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.PostActivity;
import com.galbetra.forum.activity.Pai.PaiDetailActivity;
import com.galbetra.forum.entity.my.ResultUserDynamicEntity;
import com.galbetra.forum.util.StaticUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页"动态"页：用户的帖子和随手拍，点击打开；最后一行是加载状态
 * （1 加载中，2 没有更多，3 加载失败，点击重试）。
 */
public class UserDynamicListAdapter extends BaseAdapter {
    /**
     * View types must stay below getViewTypeCount, which is why they are 0 and 1.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context mContext;
    private List<ResultUserDynamicEntity.UserDynamicEntity> infos = new ArrayList<>();
    private int footerState = 1;
    private OnFooterClickListener onFooterClickListener;

    public UserDynamicListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // The extra row is the footer. It is present even with no entries, so an empty adapter
        // still has one row.
        return infos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // At the footer position this returns null.
        return position < infos.size() ? infos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < infos.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
            }
            bindFooter(convertView);
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_dynamic, parent, false);
        }
        final ResultUserDynamicEntity.UserDynamicEntity entity = infos.get(position);
        // A source equal to USER_DYNAMIC_SOURCE_PAI opens PaiDetailActivity with the tid under its
        // ID key. Any other source is treated as a post and opens PostActivity with the "tid"
        // extra.
        final boolean isPai = entity.getSource() == StaticUtil.PersonHomeActivity.USER_DYNAMIC_SOURCE_PAI;
        ((TextView) convertView.findViewById(R.id.tv_subject)).setText(entity.getSubject());
        ((TextView) convertView.findViewById(R.id.tv_source)).setText(isPai ? mContext.getString(R.string.pai_name) : "帖子");
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(entity.getDateline());
        // The listener is replaced on every bind, so a recycled view opens the entry it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (isPai) {
                    intent = new Intent(mContext, PaiDetailActivity.class);
                    intent.putExtra(PaiDetailActivity.ID, "" + entity.getTid());
                } else {
                    intent = new Intent(mContext, PostActivity.class);
                    intent.putExtra("tid", "" + entity.getTid());
                }
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private void bindFooter(View footer) {
        ProgressBar pro_footer = (ProgressBar) footer.findViewById(R.id.pro_footer);
        TextView tv_footer_nomore = (TextView) footer.findViewById(R.id.tv_footer_nomore);
        TextView tv_footer_again = (TextView) footer.findViewById(R.id.tv_footer_again);
        // The load-more text is always hidden here.
        footer.findViewById(R.id.tv_footer_loadmore).setVisibility(View.GONE);
        // For states 1 to 3, exactly one of these three views is visible. Any other state hides
        // all three.
        pro_footer.setVisibility(footerState == 1 ? View.VISIBLE : View.GONE);
        tv_footer_nomore.setVisibility(footerState == 2 ? View.VISIBLE : View.GONE);
        tv_footer_again.setVisibility(footerState == 3 ? View.VISIBLE : View.GONE);
        tv_footer_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, tapping retry does nothing and the footer stays in
                // the failed state.
                if (onFooterClickListener != null) {
                    // The footer switches to loading before the owner's reload starts.
                    setFooterState(1);
                    onFooterClickListener.OnTryAgain();
                }
            }
        });
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it show after the next
     * notify.
     */
    public List<ResultUserDynamicEntity.UserDynamicEntity> getUserDynamicList() {
        return infos;
    }

    public void addData(List<ResultUserDynamicEntity.UserDynamicEntity> data) {
        infos.addAll(data);
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // Redraws every row, not only the footer.
        notifyDataSetChanged();
    }

    public void addOnFooterClickListener(OnFooterClickListener onFooterClickListener) {
        this.onFooterClickListener = onFooterClickListener;
    }

    public interface OnFooterClickListener {
        void OnTryAgain();
    }
}
