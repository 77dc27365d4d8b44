/*
 * Backs a drop-down of remembered logins with a BaseAdapter: each row shows a user name and a
 * delete icon, and a tap on either is passed out as the row's position to the listener the host
 * page set. The host owns infos and the adapter never edits it, so after the host changes the
 * list, the host is the one to call notifyDataSetChanged.
 */
package com.galbetra.forum.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbetra.forum.R;
import com.galbetra.forum.entity.login.UserLoginEntity;

import java.util.List;

/**
 * 登录页记住的账号列表：点账号填入输入框，点删除图标删除该账号
 */
public class LoginDropDownAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserLoginEntity> infos;
    /**
     * Both listeners are read at click time, so they may be set after the list is shown; while a
     * listener is null, its taps do nothing.
     */
    private OnClickPhoneListener onClickPhoneListener;
    private OnClickDeleteListener onClickDeleteListener;

    public LoginDropDownAdapter(Context context, List<UserLoginEntity> infos) {
        mContext = context;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public UserLoginEntity getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an account when infos changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_login_dropdown, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            // Recycled rows carry their ViewHolder in the tag set by its constructor, which avoids
            // repeating findViewById.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_username.setText(infos.get(position).getUserName());
        // Listeners are set again on every call so a recycled row reports its current position,
        // not the one it was first built for.
        holder.tv_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickPhoneListener != null) {
                    onClickPhoneListener.onClick(position);
                }
            }
        });
        holder.imv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickDeleteListener != null) {
                    onClickDeleteListener.onClick(position);
                }
            }
        });
        return convertView;
    }

    public void setOnClickPhoneListener(OnClickPhoneListener onClickPhoneListener) {
        this.onClickPhoneListener = onClickPhoneListener;
    }

    public void setOnClickDeleteListener(OnClickDeleteListener onClickDeleteListener) {
        this.onClickDeleteListener = onClickDeleteListener;
    }

    public interface OnClickPhoneListener {
        void onClick(int postion);
    }

    public interface OnClickDeleteListener {
        void onClick(int postion);
    }

    static class ViewHolder {
        TextView tv_username;
        ImageView imv_delete;

        ViewHolder(View view) {
            tv_username = (TextView) view.findViewById(R.id.tv_username);
            imv_delete = (ImageView) view.findViewById(R.id.imv_delete);
            // getView relies on this tag to reuse holders for recycled rows.
            view.setTag(this);
        }
    }
}
