/*
 * Shows the current user's browsing history from the local database as a list, lets the user swipe
 * an entry left to remove it, and offers a clear-all action behind a confirmation dialog. The init
 * method binds views, creates the shared adapter, loads records into it, then attaches it to the
 * list and wires up swipe handling and click listeners. Both the back button in the layout and the
 * system back key simply finish the activity.
 */
package com.galbetra.forum.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.adapter.ViewHistoryAdapter;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.entity.ViewHistoryItemEntity;
import com.galbetra.forum.wedgit.Custom2btnDialog;

import java.util.List;

/**
 * 浏览历史
 */

public class ViewHistoryActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;

    @Bind(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;


    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.tool_bar)
    Toolbar toolbar;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_view_history);
        // Binding must run before getViewHistory and initView, because both read the bound view
        // fields.
        ButterKnife.bind(this);
        setSlidrCanBack();
        // The adapter is created before loading so that getViewHistory has something to add the
        // rows to.
        adapter=new ViewHistoryAdapter(this);
        getViewHistory();
        initView();
    }

    ViewHistoryAdapter adapter;

    private void getViewHistory() {
        try {
            // Selects only the rows whose uid matches the logged-in user, newest first by
            // descending id.
            List<ViewHistoryItemEntity> datas=new Select().from(ViewHistoryItemEntity.class).orderBy("id DESC").where("uid=?",MyApplication.getInstance().getUid()).execute();
            // With rows, the list is filled and the clear button is shown. Without rows, the clear
            // button is hidden and the empty placeholder is shown. If the query throws, the error
            // is only printed, leaving the list empty.
            if(datas.size()>0){
                adapter.addData(datas);
                rl_clear_msg.setVisibility(View.VISIBLE);
            }else{
                rl_clear_msg.setVisibility(View.GONE);
                mLoadingView.showEmpty(R.mipmap.icon_empty, "浏览的内容，以后都会藏在这里哦~",true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        toolbar.setContentInsetsAbsolute(0, 0);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passing zero drag flags and only LEFT as the swipe flag disables dragging, so only a
        // left swipe is handled.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false means no entry is ever reordered.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The holder's adapter position at swipe time selects the entry that is removed
                // from the adapter.
                int position = viewHolder.getAdapterPosition();
                adapter.removeItem(position);
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
        initListener();
    }

    private void initListener() {
        rl_finish.setOnClickListener(this);
        rl_clear_msg.setOnClickListener(this);
    }

    @Override
    protected void setAppTheme() {
        //do nothing
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                onBackPressed();
                break;
            case R.id.rl_clear_msg:
                // Clearing happens only when the OK button is pressed. The cancel button just
                // dismisses the dialog.
                final Custom2btnDialog dialog=new Custom2btnDialog(this);
                dialog.showInfo("确定要清空吗","清空","取消");
                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After the adapter empties, the same empty placeholder as on an empty
                        // load is shown.
                        adapter.clean();
                        mLoadingView.showEmpty(R.mipmap.icon_empty, "浏览的内容，以后都会藏在这里哦~",true);
                        dialog.dismiss();
                    }
                });
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing directly skips any back handling in the base class, so back always closes this
        // screen.
        finish();
    }
}
