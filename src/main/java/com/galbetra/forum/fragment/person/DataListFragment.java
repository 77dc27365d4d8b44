/*
 * Lists a single user-information entity through UserDataListAdapter inside a scroll-tab page, and
 * reports this list's scrolling to the shared mScrollTabHolder. onCreate reads the page position
 * and the entity from the fragment arguments. init then adds a blank header row, hooks the scroll
 * listener (plus a touch listener when the proxy flag is on) and attaches the adapter. The holder
 * can call adjustScroll to line this list up with a given pixel offset, so all pages stay in step.
 */
package com.galbetra.forum.fragment.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;

import com.galbetra.forum.R;
import com.galbetra.forum.entity.my.ResultUserInformationEntity;
import com.galbetra.forum.fragment.adapter.UserDataListAdapter;
import com.galbetra.forum.scroll.ScrollTabHolderFragment;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StaticUtil;

public class DataListFragment extends ScrollTabHolderFragment {

    /**
     * Tab index of this page, sent with every forwarded scroll event so the holder can tell which
     * page moved.
     */
    private int mPosition;

    @Bind(R.id.listView)
    ListView mListView;

    private UserDataListAdapter userDataListAdapter;

    private ResultUserInformationEntity.UserInformationEntity userInformationEntity;

    /**
     * Only the position is put into the arguments. onCreate also reads "bundle_userinfo", which
     * stays null unless the caller adds it to these arguments before the fragment is created.
     */
    public static Fragment newInstance(int position) {
        DataListFragment f = new DataListFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPosition = getArguments().getInt("position");
        userInformationEntity= (ResultUserInformationEntity.UserInformationEntity) getArguments().getSerializable("bundle_userinfo");
        LogUtils.e("DataListFragmentOnCreate", "mPosition===>" + mPosition + "\nuserInformationEntity===>" + userInformationEntity);
    }

    @Override
    protected void init() {
        // The placeholder takes list position 0, so data rows start at position 1, and
        // adjustScroll depends on that offset. This step expects mListView to be bound already.
        View placeHolderView = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_placeholder, mListView, false);
        placeHolderView.setBackgroundColor(0xFFFFFFFF);
        mListView.addHeaderView(placeHolderView);
        mListView.setOnScrollListener(new OnScroll());

        // With the flag set, each touch also forwards a scroll event whose counts are all zero.
        if(StaticUtil.PersonHomeActivity.NEEDS_PROXY) {
            mListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(mScrollTabHolder != null) {
                        mScrollTabHolder.onScroll(mListView, 0, 0, 0, mPosition);
                    }
                    // Returning false leaves the touch unconsumed, so the list still scrolls and
                    // handles clicks itself.
                    return false;
                }
            });
        }

        initView();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_dynamiclist;
    }

    private void initView() {

        userDataListAdapter=new UserDataListAdapter(mcontext,userInformationEntity);
        mListView.setAdapter(userDataListAdapter);
    }


    @Override
    public void adjustScroll(int scrollHeight) {
        // When the offset is 0 and the header is already off screen (first visible position 1 or
        // more), the list is left as it is. Otherwise row 1, the first data row, is placed
        // scrollHeight pixels below the top; for example, 150 puts it 150 px down.
        if (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 1) {
            return;
        }

        mListView.setSelectionFromTop(1, scrollHeight);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
    }

    public class OnScroll implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Forwards each scroll of this list, tagged with mPosition, but only while a holder is
            // attached.
            if(mScrollTabHolder != null)
                mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mPosition);
        }
    }
}
