/*
 * Fills in the total-activity ranking for PaiActiveBaseFragment: which adapter to build, which
 * request to make for a page, and how to read users from a response. It also says how to add,
 * clear, set the footer, and apply follow changes on that adapter. Follow events are taken only
 * when they report coming from this list.
 */
package com.galbetra.forum.fragment.pai;

import android.os.Handler;

import com.galbetra.forum.entity.pai.PaiTotalActiveEntity;
import com.galbetra.forum.event.FollowUserEvent;
import com.galbetra.forum.fragment.pai.adapter.PaiTotalActiveAdapter;

import java.util.List;

/**
 * 达人：总活跃度排行
 */
public class PaiTotalActiveFragment extends PaiActiveBaseFragment<PaiTotalActiveEntity, PaiTotalActiveAdapter> {

    @Override
    protected PaiTotalActiveAdapter createAdapter(Handler handler) {
        return new PaiTotalActiveAdapter(getActivity(), handler);
    }

    @Override
    protected void getData(int page) {
        // The same page number is handed to PageCallback along with the request.
        api.getPaiTotalActiveList(page, new PageCallback<PaiTotalActiveEntity>(page) {
        });
    }

    @Override
    protected List<PaiTotalActiveEntity.DataEntity> getUsers(PaiTotalActiveEntity response) {
        return response.getData();
    }

    @Override
    protected void addData(PaiTotalActiveEntity response) {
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
        return event.isEnterFromTotalActive();
    }

    @Override
    protected void handleFollowUserOperation(int position, int follow) {
        adapter.handleFollowUserOperation(position, follow);
    }
}
