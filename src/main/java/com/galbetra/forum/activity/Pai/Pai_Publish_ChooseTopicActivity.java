package com.galbetra.forum.activity.Pai;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.api.PaiApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.pai.PaiTopicRankEntity;
import com.galbetra.forum.util.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布即拍时选择话题：列出话题排行，点击后把“#话题名#”交回发布页（pai_name）
 */
public class Pai_Publish_ChooseTopicActivity extends BaseActivity {

    public static final String PAI_NAME = "pai_name";
    /**
     * 列表footer点击重试时发来的消息
     */
    public static final int TRYAGAIN = 1;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private PaiApi<PaiTopicRankEntity> api;
    private ChooseTopicAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private int page = 1;
    private boolean isloadingmore = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    getData(page);
                    break;
            }
        }
    };

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_simple_list);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initView();
        mLoadingView.showLoading(true);
        getData(page);
    }

    private void initView() {
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_title.setText("选择话题");
        api = new PaiApi<>();
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData(page);
            }
        });
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && !isloadingmore) {
                    isloadingmore = true;
                    page++;
                    getData(page);
                    LogUtils.e("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new ChooseTopicAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void getData(final int nowpage) {
        api.getPai_TopicRank(nowpage, new QfResultCallback<PaiTopicRankEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                adapter.setFooterState(3);
                if (nowpage == 1) {
                    showFailed();
                }
            }

            @Override
            public void onResponse(PaiTopicRankEntity response) {
                super.onResponse(response);
                try {
                    mLoadingView.dismissLoadingView();
                    if (response.getRet() == 0) {
                        int size = response.getData().size();
                        if (nowpage == 1) {
                            adapter.clear();
                            if (size == 0) {
                                mLoadingView.showEmpty(true);
                            }
                        }
                        if (size > 0) {
                            isloadingmore = false;
                            adapter.setFooterState(1);
                        } else {
                            isloadingmore = true;
                            adapter.setFooterState(2);
                        }
                        adapter.addItem(response.getData());
                        if (size < 5) {
                            adapter.setFooterState(2);
                        }
                    } else {
                        Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_LONG).show();
                        adapter.setFooterState(3);
                        if (nowpage == 1) {
                            showFailed();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showFailed() {
        mLoadingView.showFailed(true);
        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.showLoading(true);
                getData(page);
            }
        });
    }

    /**
     * 选中话题，交回发布页
     */
    private void chooseTopic(PaiTopicRankEntity.DataEntity topic) {
        Intent intent = new Intent();
        intent.putExtra(PAI_NAME, "#" + topic.getName() + "#");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 话题列表，最后一项为footer（1 加载中，2 没有更多，3 加载失败点击重试）
     */
    class ChooseTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_FOOTER = 1;
        private int footerState = 1;
        private LayoutInflater mInflater;
        private List<PaiTopicRankEntity.DataEntity> infos = new ArrayList<>();

        ChooseTopicAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemViewType(int position) {
            return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            return infos.size() + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_ITEM) {
                return new TopicViewHolder(mInflater.inflate(R.layout.item_pai_topic, parent, false));
            }
            return new FooterViewHolder(mInflater.inflate(R.layout.item_footer, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TopicViewHolder) {
                TopicViewHolder topicHolder = (TopicViewHolder) holder;
                final PaiTopicRankEntity.DataEntity entity = infos.get(position);
                topicHolder.sdv_banner.setImageURI(Uri.parse("" + entity.getBanner()));
                topicHolder.tv_topic_name.setText("#" + entity.getName() + "#");
                topicHolder.tv_topic_num.setText("" + entity.getJoin_img_numStr());
                topicHolder.ll_topic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseTopic(entity);
                    }
                });
            } else {
                FooterViewHolder footerHolder = (FooterViewHolder) holder;
                footerHolder.pro_footer.setVisibility(footerState == 1 ? View.VISIBLE : View.GONE);
                footerHolder.tv_footer_nomore.setVisibility(footerState == 2 ? View.VISIBLE : View.GONE);
                footerHolder.tv_footer_again.setVisibility(footerState == 3 ? View.VISIBLE : View.GONE);
                footerHolder.tv_footer_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFooterState(1);
                        handler.sendEmptyMessage(TRYAGAIN);
                    }
                });
            }
        }

        void addItem(List<PaiTopicRankEntity.DataEntity> list) {
            int start = infos.size();
            infos.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }

        void clear() {
            infos.clear();
            notifyDataSetChanged();
        }

        void setFooterState(int state) {
            footerState = state;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    static class TopicViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_topic;
        SimpleDraweeView sdv_banner;
        TextView tv_topic_name;
        TextView tv_topic_num;

        TopicViewHolder(View itemView) {
            super(itemView);
            ll_topic = (LinearLayout) itemView.findViewById(R.id.ll_topic);
            sdv_banner = (SimpleDraweeView) itemView.findViewById(R.id.sdv_banner);
            tv_topic_name = (TextView) itemView.findViewById(R.id.tv_topic_name);
            tv_topic_num = (TextView) itemView.findViewById(R.id.tv_topic_num);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pro_footer;
        TextView tv_footer_nomore;
        TextView tv_footer_again;

        FooterViewHolder(View itemView) {
            super(itemView);
            pro_footer = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            tv_footer_nomore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            tv_footer_again = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
