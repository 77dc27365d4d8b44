/*
 * Turns one user-information object into fixed label and value rows for a ListView. The rows are
 * built once in the constructor and never change afterwards. Each row is a two-element array,
 * label at index 0 and value at index 1, which getView writes into the layout's two text views.
 */
package com.galbetra.forum.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbetra.forum.R;
import com.galbetra.forum.entity.my.ResultUserInformationEntity;
import com.galbetra.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页"资料"页：每行一项用户资料（名称 + 内容）；没有用户信息时为空列表
 */
public class UserDataListAdapter extends BaseAdapter {
    private Context mContext;
    private List<String[]> rows = new ArrayList<>();

    public UserDataListAdapter(Context context, ResultUserInformationEntity.UserInformationEntity info) {
        mContext = context;
        if (info != null) {
            // Gender 1 shows male and 2 shows female. Any other value, 0 included, shows as
            // undisclosed.
            String gender = info.getGender() == 1 ? "男" : info.getGender() == 2 ? "女" : "保密";
            // An empty signature is replaced by the user_sign_empty string resource.
            String sign = StringUtils.isEmpty(info.getSign()) ? context.getString(R.string.user_sign_empty) : info.getSign();
            // The "" + prefix shows a null username as "null" instead of failing.
            rows.add(new String[]{"用户名", "" + info.getUsername()});
            rows.add(new String[]{"性别", gender});
            rows.add(new String[]{"等级", "Lv" + info.getU_level_num() + " " + info.getU_level_name()});
            rows.add(new String[]{"个性签名", sign});
            rows.add(new String[]{"关注", "" + info.getFollows()});
            rows.add(new String[]{"粉丝", "" + info.getFans()});
            rows.add(new String[]{"获赞", "" + info.getLikes()});
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public String[] getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // When the list hands back a recycled view, both texts are rewritten below, so nothing
            // from its previous row remains.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_data, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_label)).setText(rows.get(position)[0]);
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(rows.get(position)[1]);
        return convertView;
    }
}
