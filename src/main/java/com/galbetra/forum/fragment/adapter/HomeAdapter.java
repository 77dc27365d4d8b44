/*
 * Feeds the home screen's RecyclerView: an optional top row with an ad carousel and three shortcut
 * tiles, then one row per homeList entry, then a footer showing load state. getItemCount
 * recomputes the top_item offset (0 or 1) that getItemViewType, onBindViewHolder and the click
 * listeners subtract to map adapter positions to homeList indexes. getItemViewType picks a view
 * type from show_type and attachment count, onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills it. Carousel timing runs through the Handler passed in by the caller,
 * which gets the pager in each message. addAllData replaces everything, addHomeListData appends a
 * page.
 */
package com.galbetra.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MainTabActivity;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.ForumListActivity;
import com.galbetra.forum.activity.Forum.ForumPublishActivity;
import com.galbetra.forum.activity.Forum.HomeHotActivity;
import com.galbetra.forum.activity.Forum.PostActivity;
import com.galbetra.forum.activity.HomeActivityActivity;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.Pai.PaiDetailActivity;
import com.galbetra.forum.activity.Pai.PaiPublishActivity;
import com.galbetra.forum.activity.Pai.PaiTagActivity;
import com.galbetra.forum.activity.WebviewActivity;
import com.galbetra.forum.common.AppConfig;
import com.galbetra.forum.entity.home.HomeEntity;
import com.galbetra.forum.util.AdvertisingStatisticsUtils;
import com.galbetra.forum.util.MatcherStringUtils;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.util.Utils;
import com.galbetra.forum.wedgit.CircleIndicator;
import com.galbetra.forum.wedgit.CycleViewPager;
import com.galbetra.forum.wedgit.QfRelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页适配器
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 下个广告轮播的Message.what
     */
    public static final int VIEWPAGER_LOOP = 1001;

    /**
     * Used to inflate rows, resolve colors and start every activity opened from a click.
     */
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The three lists are created once and only cleared or refilled in place; the carousel's pager
     * adapter is refilled from topadList on each top-row bind.
     */
    private List<HomeEntity.HomeDataEntity.TopAdEntity> topadList = new ArrayList<>();//广告数据实体
    private List<HomeEntity.HomeDataEntity.SiteIndexEntity> siteIndexList = new ArrayList<>();//精华站内数据实体
    private List<HomeEntity.HomeDataEntity.HomeListEntity> homeList = new ArrayList<>();//列表数据实体

    private OnFooterClickListener onFooterClickListener; //点击错误页面接口
    private TopItemAttachStateChangeListener topItemAttachStateChangeListener;
    /**
     * Doubles as the offset between adapter position and homeList index; getItemCount rewrites it
     * on every call, so reads elsewhere see the value from the latest count.
     */
    private int top_item = 0;    //广告栏目  0: 不展示广告和精华区   1：广告和精华区
    /**
     * Set in the constructor as screen width / 2.2, truncated: a 1080 px wide screen gives 490.
     * Being static, the value from the latest constructed adapter is shared by all instances.
     */
    private static int height = 0;
    /**
     * Any value other than 1, 2 or 3 leaves the footer views as the previous bind left them.
     */
    private int state = 1;   //尾部显示状态 1：加载中 2：没有更多了 3：点击请求更多
    /**
     * The same object as mContext; its drag layout is blocked and released while the carousel is
     * touched or scrolled.
     */
    private MainTabActivity mainTabActivity;
    /**
     * Written when the top row detaches and read back when it attaches again.
     */
    private int viewpager_index=0;  //广告索引 下次重新进来的时候 继续播放第上次播放的位置
    /**
     * Raised by addAllData and lowered by the next detach of the top row, which then stores page 0
     * instead of the current page.
     */
    private boolean notifyTopAdDataChange=false;//顶部广告数据变化

    /**
     * One pager adapter shared by every bind of the top row; its data is cleared and refilled each
     * time.
     */
    private HomeAdPagerAdapter homeAdPagerAdapter;
    /**
     * Owned by the caller; the adapter only queues and removes messages that carry the pager as
     * obj.
     */
    private Handler viewPagerCircleHandler;
    /**
     * Ids are appended on every opening click, so an id can appear more than once; contains still
     * answers correctly for the grey-title check.
     */
    private List<Integer> mItemClickIdList = new ArrayList<>();//主题列表点击的id

    /**
     * The context must be a MainTabActivity, because the cast below throws ClassCastException
     * otherwise. Each construction also recomputes the static banner height.
     */
    public HomeAdapter(Context context, Handler handler) {
        this.mContext = context;
        this.viewPagerCircleHandler = handler;
        this.inflater = LayoutInflater.from(context);
        this.homeAdPagerAdapter = new HomeAdPagerAdapter(context);
        mainTabActivity = (MainTabActivity) mContext;
        height = (int) (AppConfig.SCREENWIDTH / 2.2);
    }

    /**
     * Counts one footer, plus one top row when either ads or site entries exist, plus every
     * homeList entry: 2 ads, no site entries and 10 list rows give 1 + 1 + 10 = 12. The footer is
     * always the last position.
     */
    @Override
    public int getItemCount() {
        int count = 1;
        // Either list being non-empty adds the top row, even when only one of its two parts will
        // be visible.
        if ((topadList != null && topadList.size() != 0) || (siteIndexList != null && siteIndexList.size() != 0)) {
            count++;
            top_item = 1;
        } else {
            top_item = 0;
        }
        if (homeList != null && homeList.size() != 0) {
            count += homeList.size();
        }
        return count;
    }

    /**
     * The last position is always the footer (7) and position 0 is the top row (8) only when
     * top_item is 1; every other position takes show_type from its homeList entry. A show_type of
     * 0 with attachments is promoted: 1 or 2 attachments give type 1, three or more give type 4.
     * Example: with a top row, position 3 reads homeList[2]; if that entry has show_type 0 and 4
     * attachments, the row becomes a three-image row.
     */
    @Override
    public int getItemViewType(int position) {
        int showType;
        // getItemCount runs first here, which refreshes top_item before position 0 and the list
        // offset are tested.
        if (position + 1 == getItemCount()) {
            showType = 7;
        } else if (position == 0 && top_item == 1) {
            showType = 8;
        } else {
            // position - top_item turns the adapter position into a homeList index.
            showType = homeList.get(position - top_item).getShow_type();
            List<HomeEntity.HomeDataEntity.HomeListEntity.AttachEntity> attachEntities = homeList.get(position - top_item).getAttaches();
            //当showType等于0：无图展示类型时，显示一图和三图布局
            if (showType == 0 && attachEntities != null) {
                // An empty attachment list keeps type 0, the text-only row.
                int size = attachEntities.size();
                if (size > 0 && size < 3) {
                    showType = 1;
                } else if (size >= 3) {
                    showType = 4;
                }
            }
        }
        return showType;
    }

    /**
     * Inflates one layout per view type without attaching it to parent; types 2 and 3 share the
     * wide-image layout and the bind step picks which image to show from show_type. A type outside
     * 0 to 8 leaves holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View noImageView = inflater.inflate(R.layout.item_home_noimage, parent, false);
            holder = new HomeNoImageViewHolder(noImageView);//无图 0
        } else if (viewType == 1) {
            View oneImageNormal = inflater.inflate(R.layout.item_home_oneimage_normal, parent, false);
            holder = new HomeOneImageNormalViewHolder(oneImageNormal);//一图(屏右侧) 1
        } else if (viewType == 2 || viewType == 3) {
            View longImageView = inflater.inflate(R.layout.item_home_oneimage_long, parent, false);
            holder = new HomeOneLongImageViewHolder(longImageView);//一图(屏幕宽度) 2
        } else if (viewType == 4) {
            View threeImageView = inflater.inflate(R.layout.item_home_threeimage, parent, false);
            holder = new HomeThreeImageViewHolder(threeImageView);//三图 4
        } else if (viewType == 5) {
            View topicView = inflater.inflate(R.layout.item_home_topic, parent, false);
            holder = new HomeTopicViewHolder(topicView); //主题抽象类型 5
        } else if (viewType == 6) {
            View activityView = inflater.inflate(R.layout.item_home_activity, parent, false);
            holder = new HomeActivityViewHolder(activityView); //活动 6
        } else if (viewType == 8) {
            View topItemView = inflater.inflate(R.layout.item_home_top, parent, false);
            holder = new HomeTopItemViewHolder(topItemView); //顶部广告和精华区选项的view
        } else if (viewType == 7) {
            View footerView = inflater.inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(footerView); //尾部
        }
        return holder;
    }

    /**
     * Dispatches on the holder's class, not on the view type. Footer and top row are handled
     * first; every other holder maps to homeList[position - top_item]. The order of the list-row
     * tests matters because HomeOneLongImageViewHolder and HomeThreeImageViewHolder extend
     * HomeNoImageViewHolder and must be matched before it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {//设置尾部

            final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

            // State 1 shows only the progress bar, 2 only the no-more text, 3 only the retry text.
            switch (state) {
                case 1: //加载中
                    footerViewHolder.pro_footer.setVisibility(View.VISIBLE);
                    footerViewHolder.tv_footer_again.setVisibility(View.GONE);
                    footerViewHolder.tv_footer_nomore.setVisibility(View.GONE);
                    break;
                case 2://没有更多了
                    footerViewHolder.pro_footer.setVisibility(View.GONE);
                    footerViewHolder.tv_footer_again.setVisibility(View.GONE);
                    footerViewHolder.tv_footer_nomore.setVisibility(View.VISIBLE);
                    break;
                case 3://点击再来一页
                    footerViewHolder.pro_footer.setVisibility(View.GONE);
                    footerViewHolder.tv_footer_again.setVisibility(View.VISIBLE);
                    footerViewHolder.tv_footer_nomore.setVisibility(View.GONE);
                    break;
            }

            // The retry listener is set again on every bind and does nothing unless one was
            // registered through addOnFooterClickListener; the adapter never changes state itself,
            // so setFooterState is how the footer leaves state 3.
            footerViewHolder.tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFooterClickListener != null) {
                        onFooterClickListener.OnTryAgain();
                    }
                }
            });

        } else if (holder instanceof HomeTopItemViewHolder) {

            final HomeTopItemViewHolder viewHolder = (HomeTopItemViewHolder) holder;

            // The carousel part is shown only when at least one ad exists; the site tiles further
            // down are decided separately.
            if (topadList != null && topadList.size() != 0) {//设置头部

                // -1 is MATCH_PARENT width; the height is the static screen-width-based value,
                // e.g. 490 px on a 1080 px wide screen.
                viewHolder.rl_topad.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
                viewHolder.rl_topad.setVisibility(View.VISIBLE);
                viewHolder.ll_top_ad_title.setVisibility(View.VISIBLE);
                viewHolder.view_top_ad.setVisibility(View.VISIBLE);
                viewHolder.tv_ad_title.setVisibility(View.VISIBLE);

                // While a finger is down or moving on the carousel, the activity's drag layout is
                // blocked so horizontal swipes reach the pager; any other action, such as up or
                // cancel, allows dragging again.
                viewHolder.rl_topad.addOnViewPagerTouchListener(new QfRelativeLayout.OnViewPagerTouchListener() {
                    @Override
                    public void onTouch(MotionEvent event) {
                        if(event.getAction()==MotionEvent.ACTION_DOWN||event.getAction()==MotionEvent.ACTION_MOVE){
                            mainTabActivity.dragLayout.setIsCanDrag(false);
                        }else{
                            mainTabActivity.dragLayout.setIsCanDrag(true);
                        }
                    }
                });

                // The title starts at the first ad; onPageSelected replaces it as pages change.
                String title = topadList.get(0).getName();
                if(StringUtils.isEmpty(title)){
                    title="";
                }
                viewHolder.tv_ad_title.setText(title);

                // Pending loop messages are dropped before rebinding so that this bind does not
                // leave an earlier advance queued.
                if(viewPagerCircleHandler.hasMessages(VIEWPAGER_LOOP)){
                    viewPagerCircleHandler.removeMessages(VIEWPAGER_LOOP);
                }
                // Pager type 1 is used for more than one ad and 0 for a single ad; the indicator
                // and loop setup below follow the same split.
                if(topadList.size()>1){
                    viewHolder.homeViewPager.setPagerType(1);
                }else{
                    viewHolder.homeViewPager.setPagerType(0);
                }
                // The shared pager adapter is attached again and its data replaced by the current
                // topadList on each bind.
                viewHolder.homeViewPager.setAdapter(homeAdPagerAdapter);

                homeAdPagerAdapter.clearData();

                homeAdPagerAdapter.addData(topadList);

                //当广告的集合大于1时   使用viewpager循环轮播逻辑，否则就不循环播放
                if (topadList.size() > 1) {
                    // The indicator follows this pager, then a message with what 1002 and the
                    // pager as obj goes to the caller's handler at once, unlike the loop messages,
                    // which are delayed by 5 seconds.
                    viewHolder.circleIndiator.setCycleViewPager(viewHolder.homeViewPager);

                    //发送消息 初始化viewPager
                    Message msg = new Message();
                    msg.what = 1002;
                    msg.obj = viewHolder.homeViewPager;
                    viewPagerCircleHandler.sendMessage(msg);
                } else {
                    // With one ad the indicator is hidden and any listener earlier set through
                    // setOnPageChangeListener is replaced by one that does nothing.
                    viewHolder.circleIndiator.setVisibility(View.GONE);

                    viewHolder.homeViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }

                //保存与恢复广告轮播的位置
                if (topItemAttachStateChangeListener != null) {
                    // One attach listener object is created on the first top-row bind and reused
                    // afterwards; removing it first keeps it from being registered twice on the
                    // same itemView. It keeps the pager it was created with, so it saves and
                    // restores that pager's page.
                    holder.itemView.removeOnAttachStateChangeListener(topItemAttachStateChangeListener);
                } else {
                    topItemAttachStateChangeListener = new TopItemAttachStateChangeListener(viewHolder.homeViewPager);
                }
                holder.itemView.addOnAttachStateChangeListener(topItemAttachStateChangeListener);

                // This listener keeps the title in step with the visible page and restarts the
                // advance timer; it is added for single-ad and multi-ad carousels alike.
                viewHolder.homeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    // Pages 1 to topadList.size() map to ads 0 to size - 1; pages outside that
                    // range keep the current title. With 3 ads, page 1 shows ad 0's title, page 3
                    // shows ad 2's, and pages 0 and 4 leave the title unchanged.
                    @Override
                    public void onPageSelected(int position) {
                        if(position<topadList.size()+1&&position>0){
                            String title=topadList.get(position-1).getName();
                            if(StringUtils.isEmail(title)){
                                title="";
                            }
                            viewHolder.tv_ad_title.setText(title);
                        }
                        // Every selection, by swipe or by the timer, cancels the pending advance
                        // and queues a new VIEWPAGER_LOOP message 5000 ms ahead, so the next
                        // advance comes 5 seconds after the latest page change.
                        if(viewPagerCircleHandler.hasMessages(VIEWPAGER_LOOP)){
                            viewPagerCircleHandler.removeMessages(VIEWPAGER_LOOP);
                        }
                        //发送消息 延时轮播下一张
                        Message msg = new Message();
                        msg.what = VIEWPAGER_LOOP;
                        msg.obj = viewHolder.homeViewPager;
                        viewPagerCircleHandler.sendMessageDelayed(msg,5000);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Dragging is allowed again once the pager is idle or settling, and only
                        // while the drag layout reports a drag percent of 0.
                        if((state==ViewPager.SCROLL_STATE_IDLE||state==ViewPager.SCROLL_STATE_SETTLING)&&mainTabActivity.dragLayout.getDragPercent()==0){
                            mainTabActivity.dragLayout.setIsCanDrag(true);
                        }
                    }
                });
            } else {
                // Without ads all four carousel views are hidden and the shared pager adapter is
                // emptied, so no earlier ads remain in it.
                viewHolder.rl_topad.setVisibility(View.GONE);
                viewHolder.ll_top_ad_title.setVisibility(View.GONE);
                viewHolder.view_top_ad.setVisibility(View.GONE);
                viewHolder.tv_ad_title.setVisibility(View.GONE);

                if (homeAdPagerAdapter != null) {
                    homeAdPagerAdapter.clearData();
                }
            }
            //设置精华区(站内直通)
            if (siteIndexList != null && siteIndexList.size() == 3) {
                // The tiles appear only with exactly three site entries; 0, 1, 2 or more than
                // three entries hide the whole tile area even when the top row exists.
                viewHolder.ll_site.setVisibility(View.VISIBLE);
                viewHolder.tv_first_site_title.setText(siteIndexList.get(0).getName() + "");
                viewHolder.tv_first_site_content.setText(siteIndexList.get(0).getDesc() + "");

                viewHolder.tv_second_site_title.setText(siteIndexList.get(1).getName() + "");
                viewHolder.tv_second_site_content.setText(siteIndexList.get(1).getDesc() + "");

                viewHolder.tv_third_site_title.setText(siteIndexList.get(2).getName() + "");
                viewHolder.tv_third_site_content.setText(siteIndexList.get(2).getDesc() + "");
                //设置精华区点击跳转事件
                viewHolder.ll_site_first.setOnClickListener(new SiteOnClickListener());
                // Each tile gets a new listener on every bind; the listener tells the tiles apart
                // by view id and reads siteIndexList at click time, not at bind time.
                viewHolder.ll_site_second.setOnClickListener(new SiteOnClickListener());
                viewHolder.ll_site_third.setOnClickListener(new SiteOnClickListener());
            } else {
                viewHolder.ll_site.setVisibility(View.GONE);
            }
        } else {
            // With a top row, position 1 maps to homeList[0]; without one, position 0 does.
            final HomeEntity.HomeDataEntity.HomeListEntity info = homeList.get(position - top_item); //有广告栏时的位置 -1
            // The row listener captures this entry and the adapter position as of this bind.
            holder.itemView.setOnClickListener(new HomeListItemOnClickListener(info, position));

            // Rows opened earlier are drawn with a grey title in the branches below that check
            // this flag.
            boolean mItemHasClicked = mItemClickIdList.contains(info.getId());

            int show_ad = info.getShow_ad();
            String source = info.getSource();
            String view_num = info.getView_num();
            String pushTime = info.getPush_at();
            //如果是广告的话需要处理数据的显示
            if (info.getIs_ad() == 1) {//广告数据处理
                // For ads the description takes the place of the source line and the view count is
                // blanked.
                source = info.getDesc();
                view_num = "";
            }
            // The bottom bar is hidden only when the row is not marked as promoted and source,
            // view count and push time are all empty; since an ad's view count was blanked above,
            // an ad row's bar depends on show_ad, its description and its time.
            boolean hideBottomLayout = false;
            if (show_ad == 0 && StringUtils.isEmpty(source) && StringUtils.isEmpty(view_num) && StringUtils.isEmpty(pushTime)) {
                hideBottomLayout = true;
            }
            // A title that StringUtils.isEmpty reports as empty is passed on as the empty string
            // before getWeiboContent formats it.
            String title = info.getTitle();
            if (StringUtils.isEmpty(title)) {
                title = "";
            }


            // Tested before HomeNoImageViewHolder, its superclass, so wide-image rows get this
            // branch.
            if (holder instanceof HomeOneLongImageViewHolder) {//处理一图(宽)类型

                // tv_title, tv_view_num, tv_source, tv_time and ll_bottom come from the inherited
                // HomeNoImageViewHolder lookups; only the two images are declared on this class.
                HomeOneLongImageViewHolder viewHolder = (HomeOneLongImageViewHolder) holder;
                //设置title
                viewHolder.tv_title.setText(MatcherStringUtils.getWeiboContent(mContext, viewHolder.tv_title, title));

                if(mItemHasClicked){
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(mContext,R.color.color_8e8e8e));
                }else{
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(mContext,R.color.home_title_text_color));
                }

                //设置浏览次数
                viewHolder.tv_view_num.setText(view_num);
                //设置是否为广告显示
                if (info.getShow_ad() == 0) {
                    // show_ad 0 hides the promotion icon and any other value shows it; every list
                    // row applies the same rule.
                    viewHolder.icon_spread.setVisibility(View.GONE);
                } else {
                    viewHolder.icon_spread.setVisibility(View.VISIBLE);
                }
                //设置图片
                String image_url = "";
                // Only the first attachment is used; with none, the image is given an empty URI.
                if (info.getAttaches() != null && info.getAttaches().size() != 0) {
                    image_url = info.getAttaches().get(0).getUrl() +"";
                }
                //查看show_type处理大图展示，还是banner展示
                if (info.getShow_type() == 2) {//大图
                    // This holder is created only for view types 2 and 3, which come straight from
                    // show_type, so one of these two branches runs and the other image is hidden.
                    viewHolder.image_large.setVisibility(View.VISIBLE);
                    viewHolder.image_banner.setVisibility(View.GONE);
                    viewHolder.image_large.setImageURI(Uri.parse(image_url));
                } else if (info.getShow_type() == 3) {//banner
                    viewHolder.image_large.setVisibility(View.GONE);
                    viewHolder.image_banner.setVisibility(View.VISIBLE);
                    viewHolder.image_banner.setImageURI(Uri.parse(image_url));
                }

                //设置来源
                if (StringUtils.isEmpty(source)) {
                    // source is the value chosen above, so an ad row shows its description here.
                    viewHolder.tv_source.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_source.setVisibility(View.VISIBLE);
                    viewHolder.tv_source.setText(source);
                }
                //设置时间显示
                viewHolder.tv_time.setText(info.getPush_at() + "");
                //处理底部布局显示
                if (hideBottomLayout) {
                    viewHolder.ll_bottom.setVisibility(View.GONE);
                } else {
                    viewHolder.ll_bottom.setVisibility(View.VISIBLE);
                }

            } else if (holder instanceof HomeThreeImageViewHolder) {//处理三图类型

                // Type 4 comes both from show_type 4 and from show_type 0 with three or more
                // attachments, so the attachment list may still hold just one or two entries here.
                HomeThreeImageViewHolder viewHolder = (HomeThreeImageViewHolder) holder;
                //设置title
                viewHolder.tv_title.setText(MatcherStringUtils.getWeiboContent(mContext, viewHolder.tv_title, title));

                if(mItemHasClicked){
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(mContext,R.color.color_8e8e8e));
                }else{
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(mContext,R.color.home_title_text_color));
                }
                //设置浏览次数
                viewHolder.tv_view_num.setText(view_num);
                //设置是否为广告显示
                if (info.getShow_ad() == 0) {
                    viewHolder.icon_spread.setVisibility(View.GONE);
                } else {
                    viewHolder.icon_spread.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isEmpty(source)) {
                    viewHolder.tv_source.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_source.setVisibility(View.VISIBLE);
                    viewHolder.tv_source.setText(source);
                }
                //设置时间显示
                viewHolder.tv_time.setText(info.getPush_at() + "");
                // The strip stays visible with at least one attachment; unused slots are made
                // INVISIBLE so they keep taking their layout space.
                if (info.getAttaches() != null && info.getAttaches().size() != 0) {
                    viewHolder.ll_image.setVisibility(View.VISIBLE);

                    String image_url_first = "";
                    String image_url_second = "";
                    String image_url_third = "";
                    int size = info.getAttaches().size();
                    // Example: two attachments fill slots one and two, while the third slot stays
                    // invisible and keeps an empty URL.
                    if (size == 1) {
                        image_url_first = info.getAttaches().get(0).getUrl() + "";
                        viewHolder.rl_image_first.setVisibility(View.VISIBLE);
                        viewHolder.rl_image_second.setVisibility(View.INVISIBLE);
                        viewHolder.rl_image_third.setVisibility(View.INVISIBLE);
                    } else if (size == 2) {
                        image_url_first = info.getAttaches().get(0).getUrl() + "";
                        image_url_second = info.getAttaches().get(1).getUrl() + "";
                        viewHolder.rl_image_first.setVisibility(View.VISIBLE);
                        viewHolder.rl_image_second.setVisibility(View.VISIBLE);
                        viewHolder.rl_image_third.setVisibility(View.INVISIBLE);
                    } else if (size >= 3) {
                        image_url_first = info.getAttaches().get(0).getUrl() + "";
                        image_url_second = info.getAttaches().get(1).getUrl() + "";
                        image_url_third = info.getAttaches().get(2).getUrl() + "";
                        viewHolder.rl_image_first.setVisibility(View.VISIBLE);
                        viewHolder.rl_image_second.setVisibility(View.VISIBLE);
                        viewHolder.rl_image_third.setVisibility(View.VISIBLE);
                    }

                    //处理第一张图是否为gif，如果是就显示左下角显示gif图标
                    if (image_url_first.contains(".gif")) {
                        //----------------处理动态图跳转帖子页面时，相同链接下显示的图片根据动态图的停帧显示图片进行显示
                        if (info.getTo_type() == 5) {
                            // The .gif test is a substring match anywhere in the URL; for to_type
                            // 5 rows /format/jpg is appended before loading, and the badge is
                            // shown in either case.
                            image_url_first += "/format/jpg";
                        }
                        //----------------
                        viewHolder.icon_gif_first.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.icon_gif_first.setVisibility(View.GONE);
                    }

                    //处理第二张图是否为gif，如果是就显示左下角显示gif图标
                    if (image_url_second.contains(".gif")) {
                        //----------------处理动态图跳转帖子页面时，相同链接下显示的图片根据动态图的停帧显示图片进行显示
                        if (info.getTo_type() == 5) {
                            image_url_second += "/format/jpg";
                        }
                        //----------------
                        viewHolder.icon_gif_second.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.icon_gif_second.setVisibility(View.GONE);
                    }

                    //处理第三张图是否为gif，如果是就显示左下角显示gif图标
                    if (image_url_third.contains(".gif")) {
                        //----------------处理动态图跳转帖子页面时，相同链接下显示的图片根据动态图的停帧显示图片进行显示
                        if (info.getTo_type() == 5) {
                            image_url_third += "/format/jpg";
                        }
                        //----------------
                        if (info.getAttach_num() > 3) {
                            // The third badge is hidden whenever the count label below is shown,
                            // since both are keyed on attach_num > 3.
                            viewHolder.icon_gif_third.setVisibility(View.GONE);
                        } else {
                            viewHolder.icon_gif_third.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.icon_gif_third.setVisibility(View.GONE);
                    }

                    //------------------------------
                    viewHolder.image_first.setImageURI(Uri.parse(image_url_first));
                    viewHolder.image_second.setImageURI(Uri.parse(image_url_second));
                    viewHolder.image_third.setImageURI(Uri.parse(image_url_third));

                    //最后一副图的显示
                    if (info.getAttach_num() > 3) {
                        // attach_num, not the list size, drives the label: a row reporting 7
                        // attachments with three URLs shows 7图.
                        viewHolder.tv_image_num.setVisibility(View.VISIBLE);
                        viewHolder.tv_image_num.setText(info.getAttach_num() + "图");
                    } else {
                        viewHolder.tv_image_num.setVisibility(View.GONE);
                    }

                    //处理底部布局显示
                    if (hideBottomLayout) {
                        viewHolder.ll_bottom.setVisibility(View.GONE);
                    } else {
                        viewHolder.ll_bottom.setVisibility(View.VISIBLE);
                    }
                } else {
                    // This branch runs when attachments are empty, and the bottom-layout
                    // visibility is updated here as well.
                    viewHolder.ll_image.setVisibility(View.INVISIBLE);
                    if (hideBottomLayout) {
                        viewHolder.ll_bottom.setVisibility(View.GONE);
                    } else {
                        viewHolder.ll_bottom.setVisibility(View.VISIBLE);
                    }
                }
            } else if (holder instanceof HomeNoImageViewHolder) {//无图

                // Every field used here comes from findViewById in the holder's constructor.
                HomeNoImageViewHolder viewHolder = (HomeNoImageViewHolder) holder;

                //设置title
                viewHolder.tv_title.setText(MatcherStringUtils.getWeiboContent(mContext, viewHolder.tv_title, title));

                if(mItemHasClicked){
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(mContext,R.color.color_8e8e8e));
                }else{
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(mContext,R.color.home_title_text_color));
                }

                //设置浏览次数
                viewHolder.tv_view_num.setText(view_num);
                //设置是否为广告显示
                if (info.getShow_ad() == 0) {
                    viewHolder.icon_spread.setVisibility(View.GONE);
                } else {
                    viewHolder.icon_spread.setVisibility(View.VISIBLE);
                }

                //设置时间显示
                viewHolder.tv_time.setText(info.getPush_at() + "");

                //设置来源
                if (StringUtils.isEmpty(source)) {
                    viewHolder.tv_source.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_source.setVisibility(View.VISIBLE);
                    viewHolder.tv_source.setText(source);
                }

                //处理底部布局显示
                if (hideBottomLayout) {
                    viewHolder.ll_bottom.setVisibility(View.GONE);
                } else {
                    viewHolder.ll_bottom.setVisibility(View.VISIBLE);
                }

            } else if (holder instanceof HomeOneImageNormalViewHolder) {//一图(与无图相一致)

                // Type 1 comes from show_type 1 or from show_type 0 with one or two attachments;
                // attach_num 2 marks the two-image case, shown with a count label instead of a gif
                // badge.
                HomeOneImageNormalViewHolder viewHolder = (HomeOneImageNormalViewHolder) holder;

                //设置title
                viewHolder.tv_title.setText(MatcherStringUtils.getWeiboContent(mContext, viewHolder.tv_title, title));

                if(mItemHasClicked){
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(mContext,R.color.color_8e8e8e));
                }else{
                    viewHolder.tv_title.setTextColor(ContextCompat.getColor(mContext,R.color.home_title_text_color));
                }

                // The title gets its own click listener with the same to_type routing as
                // HomeListItemOnClickListener, capturing info and position from this bind.
                viewHolder.tv_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = null;
                        switch (info.getTo_type()) {
                            case 1: //帖子
                                intent = new Intent(mContext, PostActivity.class);
                                intent.putExtra("tid", info.getTo_id() + "");
                                break;
                            case 2: //派标签
                                intent = new Intent(mContext, PaiTagActivity.class);
                                intent.putExtra("tag_id", info.getTo_id() + "");
                                intent.putExtra("tag_name", info.getTitle() + "");
                                break;
                            case 3: //web内链接
                                intent = new Intent(mContext, WebviewActivity.class);
                                intent.putExtra("url", info.getTo_url() + "");
                                intent.putExtra("title", info.getTitle() + "");
                                break;
                            case 4: //版块
                                intent = new Intent(mContext, ForumListActivity.class);
                                intent.putExtra("fid", info.getTo_id() + "");
                                intent.putExtra("FNAME", info.getTitle() + "");
                                break;
                            case 5: //派详情
                                intent = new Intent(mContext, PaiDetailActivity.class);
                                intent.putExtra("id", info.getTo_id() + "");
                                break;
                            case 6: //外部接
                                // Type 6 starts nothing inside the adapter, so intent stays null
                                // and the click is neither reported nor recorded.
                                Utils.externalWebView(mContext, info.getTo_url() + "");
                                break;
                            case 7:
                                intent = new Intent(mContext, HomeHotActivity.class);
                                break;
                            default:
                                intent = null;
                                break;
                        }
                        // Only when an activity is started: ad rows report the click, the id is
                        // recorded so the title turns grey, and notifyItemChanged rebinds this
                        // position to apply that color.
                        if (intent != null) {
                            if(info.getIs_ad()==1){
                                AdvertisingStatisticsUtils.requestAdvertisingStatistics(info.getId(),2,position,4);
                            }
                            mContext.startActivity(intent);
                            int itemId=info.getId();
                            mItemClickIdList.add(itemId);
                            notifyItemChanged(position);
                        }
                    }
                });

                //设置来源
                if (StringUtils.isEmpty(source)) {
                    viewHolder.tv_source.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_source.setVisibility(View.VISIBLE);
                    viewHolder.tv_source.setText(source);
                }

                //设置浏览次数
                viewHolder.tv_view_num.setText(view_num);

                //设置是否为广告显示
                if (info.getShow_ad() == 0) {
                    viewHolder.icon_spread.setVisibility(View.GONE);
                } else {
                    viewHolder.icon_spread.setVisibility(View.VISIBLE);
                }
                //设置图片
                String image_url = "";
                // Only the first attachment is shown; with none, the URL stays empty.
                if (info.getAttaches() != null && info.getAttaches().size() != 0) {
                    image_url = info.getAttaches().get(0).getUrl() +"";
                    //判断是否为gif
                    if (image_url.contains(".gif")) {
                        //----------------处理动态图跳转帖子页面时，相同链接下显示的图片根据动态图的停帧显示图片进行显示
                        if (info.getTo_type() == 5) {
                            image_url += "/format/jpg";
                        }
                        //----------------
                        //查看是否为多图，如果是,那么就不采用gif播放
                        if (info.getAttach_num() == 2) {
                            // With attach_num 2 the gif badge gives way to the 2图 count label set
                            // below.
                            viewHolder.icon_gif.setVisibility(View.GONE);
                        } else {
                            viewHolder.icon_gif.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.icon_gif.setVisibility(View.GONE);
                    }
                }
                // Called even with no attachment, in which case the URI is empty.
                viewHolder.image.setImageURI(Uri.parse(image_url));
                //多图显示
                if (info.getAttach_num() == 2) {
                    viewHolder.tv_image_num.setVisibility(View.VISIBLE);
                    viewHolder.tv_image_num.setText(info.getAttach_num() + "图");
                } else {
                    viewHolder.tv_image_num.setVisibility(View.GONE);
                }
            } else if (holder instanceof HomeTopicViewHolder) {//主题

                // Unlike the other list rows, the source line shows desc directly regardless of
                // is_ad, and no grey marking for opened rows is applied.
                HomeTopicViewHolder viewHolder = (HomeTopicViewHolder) holder;

                //设置title
                viewHolder.tv_title.setText(MatcherStringUtils.getWeiboContent(mContext, viewHolder.tv_title, title));
                //设置来源
                viewHolder.tv_source.setText(info.getDesc() + "");

                //设置是否为广告显示
                if (info.getShow_ad() == 0) {
                    viewHolder.icon_spread.setVisibility(View.GONE);
                } else {
                    viewHolder.icon_spread.setVisibility(View.VISIBLE);
                }
                //设置图片
                if (info.getAttach_num() == 0||(info.getAttaches() == null|| info.getAttaches().size() == 0)||info.getAttaches().size()<3) {
                    // The strip is shown only when attach_num is nonzero and at least three
                    // attachments exist; attach_num 3 with only two URLs hides it.
                    viewHolder.ll_image.setVisibility(View.GONE);
                } else {
                    viewHolder.ll_image.setVisibility(View.VISIBLE);

                    String image_url_first = "";
                    String image_url_second = "";
                    String image_url_third = "";
                    int size = info.getAttaches().size();

                    // All three frames start INVISIBLE and are revealed by the size checks below,
                    // which use the same gif and count rules as the three-image row.
                    viewHolder.rl_image_first.setVisibility(View.INVISIBLE);
                    viewHolder.rl_image_second.setVisibility(View.INVISIBLE);
                    viewHolder.rl_image_third.setVisibility(View.INVISIBLE);

                    if (size == 1) {
                        image_url_first = info.getAttaches().get(0).getUrl() + "";
                        viewHolder.rl_image_first.setVisibility(View.VISIBLE);
                    }  else {
                        viewHolder.rl_image_second.setVisibility(View.INVISIBLE);
                        viewHolder.rl_image_third.setVisibility(View.INVISIBLE);
                    }
                    if (size == 2) {
                        image_url_first = info.getAttaches().get(0).getUrl() + "";
                        image_url_second = info.getAttaches().get(1).getUrl() + "";
                        viewHolder.rl_image_first.setVisibility(View.VISIBLE);
                        viewHolder.rl_image_second.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.rl_image_third.setVisibility(View.INVISIBLE);
                    }
                    if (size >= 3) {
                        image_url_first = info.getAttaches().get(0).getUrl() + "";
                        image_url_second = info.getAttaches().get(1).getUrl() + "";
                        image_url_third = info.getAttaches().get(2).getUrl() + "";
                        viewHolder.rl_image_first.setVisibility(View.VISIBLE);
                        viewHolder.rl_image_second.setVisibility(View.VISIBLE);
                        viewHolder.rl_image_third.setVisibility(View.VISIBLE);
                    }

                    //处理第一张图是否为gif，如果是就显示左下角显示gif图标
                    if (image_url_first.contains(".gif")) {
                        //----------------处理动态图跳转帖子页面时，相同链接下显示的图片根据动态图的停帧显示图片进行显示
                        if (info.getTo_type() == 5) {
                            image_url_first += "/format/jpg";
                        }
                        //----------------
                        viewHolder.icon_gif_first.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.icon_gif_first.setVisibility(View.GONE);
                    }

                    //处理第二张图是否为gif，如果是就显示左下角显示gif图标
                    if (image_url_second.contains(".gif")) {
                        //----------------处理动态图跳转帖子页面时，相同链接下显示的图片根据动态图的停帧显示图片进行显示
                        if (info.getTo_type() == 5) {
                            image_url_second += "/format/jpg";
                        }
                        //----------------
                        viewHolder.icon_gif_second.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.icon_gif_second.setVisibility(View.GONE);
                    }

                    //处理第三张图是否为gif，如果是就显示左下角显示gif图标
                    if (image_url_third.contains(".gif")) {
                        //----------------处理动态图跳转帖子页面时，相同链接下显示的图片根据动态图的停帧显示图片进行显示
                        if (info.getTo_type() == 5) {
                            image_url_third += "/format/jpg";
                        }
                        //----------------
                        if (info.getAttach_num() > 3) {
                            viewHolder.icon_gif_third.setVisibility(View.GONE);
                        } else {
                            viewHolder.icon_gif_third.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.icon_gif_third.setVisibility(View.GONE);
                    }

                    //------------------------------
                    viewHolder.image_first.setImageURI(Uri.parse(image_url_first));
                    viewHolder.image_second.setImageURI(Uri.parse(image_url_second));
                    viewHolder.image_third.setImageURI(Uri.parse(image_url_third));

                    //最后一副图的显示
                    if (info.getAttach_num() > 3) {
                        viewHolder.tv_image_num.setVisibility(View.VISIBLE);
                        viewHolder.tv_image_num.setText(info.getAttach_num() + "图");
                    } else {
                        viewHolder.tv_image_num.setVisibility(View.GONE);
                    }
                }
            } else if (holder instanceof HomeActivityViewHolder) {//活动

                // Shows the first attachment with the same .gif and to_type 5 rule as the other
                // rows but no gif badge; like the topic row, the source line shows desc directly.
                HomeActivityViewHolder viewHolder = (HomeActivityViewHolder) holder;
                //设置title
                viewHolder.tv_title.setText(MatcherStringUtils.getWeiboContent(mContext, viewHolder.tv_title, title));
                //设置来源
                viewHolder.tv_source.setText(info.getDesc() + "");
                //设置是否为广告显示
                if (info.getShow_ad() == 0) {
                    viewHolder.icon_spread.setVisibility(View.GONE);
                } else {
                    viewHolder.icon_spread.setVisibility(View.VISIBLE);
                }
                //设置图片
                String image_url = "";
                if (info.getAttaches() != null && info.getAttaches().size() != 0) {

                    image_url = info.getAttaches().get(0).getUrl() + "";
                    //判断是否为gif
                    if (image_url.contains(".gif")) {
                        //----------------处理动态图跳转帖子页面时，相同链接下显示的图片根据动态图的停帧显示图片进行显示
                        if (info.getTo_type() == 5) {
                            image_url += "/format/jpg";
                        }
                        //----------------
                    }
                    viewHolder.image.setImageURI(Uri.parse(image_url));
                }
            }
        }
    }

    /**
     * 添加头部广告栏的数据
     */
    private void addAdData(List<HomeEntity.HomeDataEntity.TopAdEntity> ad_data) {
        // Replaces the ad list in place and sets top_item; addAllData calls it only with a
        // non-empty list, and a null argument would throw from addAll.
        topadList.clear();
        topadList.addAll(ad_data);
        // topadList itself is never null, so top_item follows the size of ad_data.
        if (topadList != null && topadList.size() != 0) {
            top_item = 1;
        } else {
            top_item = 0;
        }
    }
    /**
     * 添加精华区的数据
     */
    private void addSiteIndexData(List<HomeEntity.HomeDataEntity.SiteIndexEntity> siteIndexData) {
        // Runs after addAdData in addAllData, so it writes top_item last; getItemCount recomputes
        // the value from both lists anyway.
        siteIndexList.clear();
        siteIndexList.addAll(siteIndexData);
        // Tests the argument rather than the field; after addAll the two hold the same entries.
        if(siteIndexData!=null&&siteIndexData.size()!=0){
            top_item = 1;
        } else {
            top_item = 0;
        }
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // Empties all three lists without notifying RecyclerView and without touching top_item;
        // addAllData follows it with addHomeListData, whose notifyDataSetChanged refreshes
        // everything.
        topadList.clear();
        siteIndexList.clear();
        homeList.clear();
    }

    /**
     * 添加列表数据
     */
    public void addHomeListData(List<HomeEntity.HomeDataEntity.HomeListEntity> homeListData) {
        // Appends a page of rows and refreshes the whole list; a null list throws from addAll.
        homeList.addAll(homeListData);
        notifyDataSetChanged();
    }

    /**
     * 添加全部
     */
    public void addAllData(HomeEntity.HomeDataEntity homeDataEntity) {
        // Resetting the saved page and raising the flag makes the next detach of the top row store
        // 0, so the carousel restarts at its first page with new data. The final addHomeListData
        // call always ends in notifyDataSetChanged, so getList must not be null.
        viewpager_index=0;
        notifyTopAdDataChange=true;
        clearData();
        //添加头部广告栏
        if (homeDataEntity.getTop_ad() != null && homeDataEntity.getTop_ad().size() != 0) {
            // Missing or empty ad and site lists are skipped, leaving both lists empty after
            // clearData so getItemCount drops the top row.
            addAdData(homeDataEntity.getTop_ad());
        }
        //添加精华区
        if(homeDataEntity.getSite_index() != null && homeDataEntity.getSite_index().size() != 0) {
            addSiteIndexData(homeDataEntity.getSite_index());
        }
        //添加列表栏
        addHomeListData(homeDataEntity.getList());
    }

    /**
     * Stores the footer state (1 loading, 2 no more, 3 retry) and rebinds only the last position,
     * which getItemCount always reserves for the footer.
     */
    public void setFooterState(int type) {
        this.state = type;
        notifyItemChanged(getItemCount() - 1);
    }

    //----------------------------------------------------------------------------FootView逻辑处理
    public interface OnFooterClickListener {
        /**
         * Called when the footer's retry text is tapped, whatever the current state.
         */
        void OnTryAgain();
    }


    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void addOnFooterClickListener(OnFooterClickListener onFooterClickListener) {
        this.onFooterClickListener = onFooterClickListener;
    }

    /**
     * Finds its views with findViewById; onBindViewHolder toggles the progress bar and the two
     * texts.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView tv_footer_nomore;
        TextView tv_footer_again;
        ProgressBar pro_footer;
        LinearLayout ll_footer;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tv_footer_nomore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            tv_footer_again = (TextView) itemView.findViewById(R.id.tv_footer_again);
            pro_footer = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            ll_footer = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    //----------------------------------------------------------------------------------HomeTopItemViewHolder

    public static class HomeTopItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.home_viewpager)
        CycleViewPager homeViewPager;
        @Bind(R.id.tv_ad_title)
        TextView tv_ad_title;
        @Bind(R.id.rl_topad)
        QfRelativeLayout rl_topad;
        @Bind(R.id.circleIndicator)
        CircleIndicator circleIndiator;
        @Bind(R.id.ll_top_ad_title)
        LinearLayout ll_top_ad_title;
        @Bind(R.id.view_top_ad)
        View view_top_ad;
        @Bind(R.id.ll_site)
        LinearLayout ll_site;
        @Bind(R.id.ll_site_first)
        LinearLayout ll_site_first;
        @Bind(R.id.ll_site_second)
        LinearLayout ll_site_second;
        @Bind(R.id.ll_site_third)
        LinearLayout ll_site_third;
        @Bind(R.id.tv_first_site_title)
        TextView tv_first_site_title;
        @Bind(R.id.tv_first_site_content)
        TextView tv_first_site_content;
        @Bind(R.id.tv_second_site_title)
        TextView tv_second_site_title;
        @Bind(R.id.tv_second_site_content)
        TextView tv_second_site_content;
        @Bind(R.id.tv_third_site_title)
        TextView tv_third_site_title;
        @Bind(R.id.tv_third_site_content)
        TextView tv_third_site_content;

        public HomeTopItemViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills the annotated fields above from item_home_top; a missing or
            // mistyped view makes this constructor fail.
            ButterKnife.bind(this, view);
        }
    }

    //---------------------------------------------------------------------无图的holder
    public static class HomeNoImageViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        ImageView icon_spread;
        TextView tv_source;
        TextView tv_view_num;
        TextView tv_time;
        LinearLayout ll_bottom;

        public HomeNoImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // These lookups also run for the two subclasses, giving them their text views and
            // ll_bottom.
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            icon_spread = (ImageView) view.findViewById(R.id.icon_spread);
            tv_source = (TextView) view.findViewById(R.id.tv_source);
            tv_view_num = (TextView) view.findViewById(R.id.tv_view_num);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        }
    }

    //-------------------------------------------------------------------相对布局-左边内容-右边图片

    public static class HomeOneImageNormalViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.icon_spread)
        ImageView icon_spread;
        @Bind(R.id.tv_source)
        TextView tv_source;
        @Bind(R.id.tv_view_num)
        TextView tv_view_num;
        @Bind(R.id.image)
        SimpleDraweeView image;
        @Bind(R.id.icon_gif)
        SimpleDraweeView icon_gif;
        @Bind(R.id.tv_image_num)
        TextView tv_image_num;

        @Bind(R.id.ll_bottom)
        LinearLayout ll_bottom;

        public HomeOneImageNormalViewHolder(View view) {
            super(view);
            // All eight annotated fields must be present in item_home_oneimage_normal for bind to
            // succeed.
            ButterKnife.bind(this, view);
        }
    }


    //-------------------------------------------------------------------一图(占屏幕宽度)
    public static class HomeOneLongImageViewHolder extends HomeNoImageViewHolder {

        @Bind(R.id.image_large)
        SimpleDraweeView image_large;
        @Bind(R.id.image_banner)
        SimpleDraweeView image_banner;

        public HomeOneLongImageViewHolder(View view) {
            super(view);
            // Runs after the superclass constructor, which has already found the shared text
            // views; this call adds image_large and image_banner.
            ButterKnife.bind(this, view);
        }
    }

    //-------------------------------------------------------------------三图
    public static class HomeThreeImageViewHolder extends HomeNoImageViewHolder {

        @Bind(R.id.ll_image)
        LinearLayout ll_image;
        @Bind(R.id.image_first)
        SimpleDraweeView image_first;
        @Bind(R.id.image_second)
        SimpleDraweeView image_second;
        @Bind(R.id.image_third)
        SimpleDraweeView image_third;
        @Bind(R.id.icon_gif_first)
        SimpleDraweeView icon_gif_first;
        @Bind(R.id.icon_gif_second)
        SimpleDraweeView icon_gif_second;
        @Bind(R.id.icon_gif_third)
        SimpleDraweeView icon_gif_third;
        @Bind(R.id.tv_image_num)
        TextView tv_image_num;
        /**
         * These frame fields are bound to the ids rl_first to rl_third.
         */
        @Bind(R.id.rl_first)
        RelativeLayout rl_image_first;
        @Bind(R.id.rl_second)
        RelativeLayout rl_image_second;
        @Bind(R.id.rl_third)
        RelativeLayout rl_image_third;

        public HomeThreeImageViewHolder(View view) {
            super(view);
            // Adds the image strip fields on top of the text views found by the superclass
            // constructor.
            ButterKnife.bind(this, view);
        }
    }

    //-------------------------------------------------------------------主题抽象
    public static class HomeTopicViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.icon_spread)
        ImageView icon_spread;
        @Bind(R.id.tv_source)
        TextView tv_source;

        @Bind(R.id.image_first)
        SimpleDraweeView image_first;
        @Bind(R.id.image_second)
        SimpleDraweeView image_second;
        @Bind(R.id.image_third)
        SimpleDraweeView image_third;
        @Bind(R.id.ll_image)
        LinearLayout ll_image;
        @Bind(R.id.icon_gif_first)
        SimpleDraweeView icon_gif_first;
        @Bind(R.id.icon_gif_second)
        SimpleDraweeView icon_gif_second;
        @Bind(R.id.icon_gif_third)
        SimpleDraweeView icon_gif_third;
        @Bind(R.id.tv_image_num)
        TextView tv_image_num;
        @Bind(R.id.rl_image_first)
        RelativeLayout rl_image_first;
        @Bind(R.id.rl_image_second)
        RelativeLayout rl_image_second;
        @Bind(R.id.rl_image_third)
        RelativeLayout rl_image_third;

        public HomeTopicViewHolder(View view) {
            super(view);
            // This holder binds its own title, source and promotion icon along with the image
            // strip.
            ButterKnife.bind(this, view);
        }
    }


    //-------------------------------------------------------------------活动
    public static class HomeActivityViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.image)
        SimpleDraweeView image;
        @Bind(R.id.icon_spread)
        ImageView icon_spread;
        @Bind(R.id.tv_source)
        TextView tv_source;
        @Bind(R.id.tv_title)
        TextView tv_title;

        public HomeActivityViewHolder(View view) {
            super(view);
            // Binds the image, promotion icon, source and title for activity rows.
            ButterKnife.bind(this, view);
        }
    }
    //-----------------------------------------------------------------------处理三个精华区点击事件  固定的三个位子
    public class SiteOnClickListener implements View.OnClickListener {

        /**
         * Maps the clicked tile's id to index 0 to 2 and routes by that entry's type; other ids do
         * nothing. The entry is read from siteIndexList at click time, so the list must still hold
         * three entries then.
         */
        @Override
        public void onClick(View v) {
            int positon=-1;
            switch (v.getId()) {
                case R.id.ll_site_first:     positon = 0;
                    break;
                case R.id.ll_site_second:    positon = 1;
                    break;
                case R.id.ll_site_third:     positon = 2;
                    break;
                default:  positon = -1;
                    break;
            }
            if(positon>=0){
                Intent intent=null;
                // type decides the destination; id, name and url are read from the same entry.
                int to_type =siteIndexList.get(positon).getType();
                String url = siteIndexList.get(positon).getUrl();
                // An empty url as StringUtils.isEmpty judges it is replaced by the empty string,
                // and types 1, 2, 9, 11 and 12 then open nothing.
                if(StringUtils.isEmpty(url)){
                    url="";
                }
                switch (to_type) {
                    // Type 1 requires login: logged-in users get the web page when a url exists,
                    // others the login screen.
                    case 1:  //未登录时跳转登录
                        if(MyApplication.getInstance().isLogin()){
                            if(!StringUtils.isEmpty(url)){
                                intent = new Intent(mContext, WebviewActivity.class);
                                intent.putExtra("url", url);
                            }
                        } else {
                            intent=new Intent(mContext, LoginActivity.class);
                        }
                        break;
                    case 2:
                        if(!StringUtils.isEmpty(url)){
                            intent = new Intent(mContext, WebviewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", siteIndexList.get(positon).getName() + "");
                        }
                        break;
                    // Types 3 to 6 pass the entry's id to the board, post, tag and detail screens.
                    case 3:   //版块
                        intent=new Intent(mContext, ForumListActivity.class);
                        intent .putExtra("fid", siteIndexList.get(positon).getId()+"");
                        intent .putExtra("FNAME", siteIndexList.get(positon).getName()+"");
                        break;
                    case 4:   //帖子
                        intent=new Intent(mContext, PostActivity.class);
                        intent .putExtra("tid", siteIndexList.get(positon).getId()+"");
                        break;
                    case 5:   //派标签
                        intent=new Intent(mContext, PaiTagActivity.class);
                        intent .putExtra("tag_id", siteIndexList.get(positon).getId()+"");
                        intent .putExtra("tag_name", siteIndexList.get(positon).getName()+"");
                        break;
                    case 6:   //派详情
                        intent=new Intent(mContext, PaiDetailActivity.class);
                        intent .putExtra("id", siteIndexList.get(positon).getId()+"");
                        break;
                    // Types 7 and 8 open a publish screen for logged-in users and the login screen
                    // otherwise.
                    case 7:   //发布帖子
                        if(MyApplication.getInstance().isLogin()){
                            intent = new Intent(mContext, ForumPublishActivity.class);
                        }else{
                            intent = new Intent(mContext, LoginActivity.class);
                        }
                        break;
                    case 8:   //发布派
                        if(MyApplication.getInstance().isLogin()){
                            intent = new Intent(mContext, PaiPublishActivity.class);
                        }else{
                            intent = new Intent(mContext, LoginActivity.class);
                        }
                        break;
                    // Type 9 hands the url to Utils.externalWebView and starts no activity here.
                    case 9:   //外部浏览器
                        intent=null;
                        if(!StringUtils.isEmpty(url)){
                            Utils.externalWebView(mContext, siteIndexList.get(positon).getUrl());
                        }
                        break;
                    // Type 10 opens HomeActivityActivity with no extras.
                    case 10:   //活动
                        intent = new Intent(mContext, HomeActivityActivity.class);
                        break;
                    // Types 11 and 12 open the url in WebviewActivity without the title extra that
                    // type 2 adds.
                    case 11:
                        if(!StringUtils.isEmpty(url)){
                            intent = new Intent(mContext, WebviewActivity.class);
                            intent .putExtra("url", url);
                        }
                        break;
                    case 12:
                        if(!StringUtils.isEmpty(url)){
                            intent = new Intent(mContext, WebviewActivity.class);
                            intent .putExtra("url", url);
                        }
                        break;
                    // Unknown types start nothing.
                    default:   intent=null;
                        break;
                }
                if(intent!=null){
                    mContext.startActivity(intent);
                }
            }
        }
    }

    //-----------------------------------------------------------------------Viewpager的改变处理

    private class TopItemAttachStateChangeListener implements View.OnAttachStateChangeListener {
        /**
         * The pager whose page is saved on detach and restored on attach; fixed at construction.
         */
        private ViewPager ad_viewpager;

        public TopItemAttachStateChangeListener(ViewPager viewpager) {
            super();
            this.ad_viewpager = viewpager;
        }

        /**
         * Restores the saved page when the top row scrolls back into view; after addAllData the
         * value is 0 until a detach stores a new one.
         */
        @Override
        public void onViewAttachedToWindow(View v) {
            ad_viewpager.setCurrentItem(viewpager_index);
        }

        /**
         * Saves the current page, except on the first detach after addAllData, which stores 0 and
         * lowers the flag. Example: leaving the row on page 3 and scrolling back restores page 3;
         * after a refresh the first detach stores 0 instead.
         */
        @Override
        public void onViewDetachedFromWindow(View v) {
            if(notifyTopAdDataChange){
                viewpager_index = 0;
                notifyTopAdDataChange=false;
            }else {
                viewpager_index = ad_viewpager.getCurrentItem();
            }
        }
    }
    //----------------------------------------------------------------主题列表的事件处理
    public class HomeListItemOnClickListener implements View.OnClickListener {
        /**
         * The entry and adapter position as of the bind that created this listener.
         */
        private HomeEntity.HomeDataEntity.HomeListEntity homeListEntity;
        private int position=-1;

        public HomeListItemOnClickListener(HomeEntity.HomeDataEntity.HomeListEntity homeListEntity, int position) {
            this.homeListEntity = homeListEntity;
            this.position=position;
        }

        /**
         * Routes by to_type like the title listener: 1 PostActivity, 2 PaiTagActivity, 3
         * WebviewActivity, 4 ForumListActivity, 5 PaiDetailActivity, 7 HomeHotActivity; type 6
         * opens the URL through Utils.externalWebView and any other value does nothing further.
         */
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (homeListEntity.getTo_type()) {
                case 1: //帖子
                    intent = new Intent(mContext, PostActivity.class);
                    intent.putExtra("tid", homeListEntity.getTo_id() + "");
                    break;
                case 2: //派标签
                    intent = new Intent(mContext, PaiTagActivity.class);
                    intent.putExtra("tag_id", homeListEntity.getTo_id() + "");
                    intent.putExtra("tag_name", homeListEntity.getTitle() + "");
                    break;
                case 3: //web内链接
                    intent = new Intent(mContext, WebviewActivity.class);
                    intent.putExtra("url", homeListEntity.getTo_url() + "");
                    intent.putExtra("title", homeListEntity.getTitle() + "");
                    break;
                case 4: //版块
                    intent = new Intent(mContext, ForumListActivity.class);
                    intent.putExtra("fid", homeListEntity.getTo_id() + "");
                    intent.putExtra("FNAME", homeListEntity.getTitle() + "");
                    break;
                case 5: //派详情
                    intent = new Intent(mContext, PaiDetailActivity.class);
                    intent.putExtra("id", homeListEntity.getTo_id() + "");
                    break;
                case 6: //外部接
                    Utils.externalWebView(mContext, homeListEntity.getTo_url() + "");
                    break;
                case 7:
                    intent = new Intent(mContext, HomeHotActivity.class);
                    break;
            }
            if (intent != null) {
                if(homeListEntity.getIs_ad()==1){
                    // Ad rows report the click with the entry id and the bound position before the
                    // activity starts.
                    AdvertisingStatisticsUtils.requestAdvertisingStatistics(homeListEntity.getId(),2,position,4);
                }
                mContext.startActivity(intent);
                // Recording the id makes the rebind triggered by notifyItemChanged draw this row's
                // title grey.
                int itemId=homeList.get(position - top_item).getId();
                mItemClickIdList.add(itemId);
                notifyItemChanged(position);
            }
        }
    }
}
