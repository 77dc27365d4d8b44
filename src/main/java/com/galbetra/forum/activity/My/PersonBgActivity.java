/*
 * Shows the available profile backgrounds in a three-column staggered grid fed by PersonBgAdapter.
 * Tapping a background closes this screen and opens PersonBgChangeActivity, passing the tapped
 * position under SELECT_BG_INDEX. The close button and the back key both just finish.
 */
package com.galbetra.forum.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.adapter.PersonBgAdapter;
import com.galbetra.forum.base.BaseActivity;

/**
 * 跳转个人背景更换界面
 */
public class PersonBgActivity extends BaseActivity {
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    PersonBgAdapter adapter;


    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_bg);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // This must run before initView, because initView calls getSupportActionBar, which is only
        // set up by this call.
        setSupportActionBar(toolbar);
        initView();
    }

    private void initView() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);

        adapter = new PersonBgAdapter(this);
        recyclerView.setAdapter(adapter);

        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the grid does not pass its scrolls on to enclosing scrolling
        // parents.
        recyclerView.setNestedScrollingEnabled(false);

        adapter.setOnBackgroundClickListener(new PersonBgAdapter.OnBackgroundClickListener() {
            @Override
            public void onBackgroundClick(int position) {
                Intent intent = new Intent(mContext, PersonBgChangeActivity.class);
                intent.putExtra(PersonBgChangeActivity.SELECT_BG_INDEX, position);
                // This screen finishes before the change screen starts, so closing the change
                // screen does not return to this grid.
                finish();
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void setAppTheme() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick({ R.id.rl_finish})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rl_finish:
                finish();
                break;
        }
    }

}
