/*
 * Fills the shared active-rank screen with the 24-hour ranking. Each hook of PaiActiveBaseFragment
 * is answered by Pai24hActiveAdapter or by the api's 24-hour list request.
 */
package com.galbetra.forum.fragment.pai;

import android.os.Handler;

import com.galbetra.forum.entity.pai.Pai24hActiveEntity;
import com.galbetra.forum.event.FollowUserEvent;
import com.galbetra.forum.fragment.pai.adapter.Pai24hActiveAdapter;

import java.util.List;

/**
 * 达人：24小时活跃度排行
 */
public class Pai24hActiveFragment extends PaiActiveBaseFragment<Pai24hActiveEntity, Pai24hActiveAdapter> {

    @Override
    protected Pai24hActiveAdapter createAdapter(Handler handler) {
        return new Pai24hActiveAdapter(getActivity(), handler);
    }

    @Override
    protected void getData(int page) {
        // The page passed here is kept by the callback, which compares it with 1 to decide whether
        // to clear the list first.
        api.getPai24hActiveList(page, new PageCallback<Pai24hActiveEntity>(page) {
        });
    }

    @Override
    protected List<Pai24hActiveEntity.DataEntity> getUsers(Pai24hActiveEntity response) {
        return response.getData();
    }

    @Override
    protected void addData(Pai24hActiveEntity response) {
        adapter.addData(response.getData());
    }

    @Override
    protected void clear() {
        adapter.clear();
    }

    @Override
    protected void setFootState(int footState) {
        adapter.setFootState(footState);
    }

    @Override
    protected boolean isEnterFromThisList(FollowUserEvent event) {
        // Only follow events flagged as coming from the 24-hour list change a row here.
        return event.isEnterFrom24Active();
    }

    @Override
    protected void handleFollowUserOperation(int position, int follow) {
        adapter.handleFollowUserOperation(position, follow);
    }
}
