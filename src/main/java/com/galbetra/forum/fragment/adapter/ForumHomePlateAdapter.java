/*
 * Feeds the forum home RecyclerView. Row 0 is a header with an optional search bar and a pager of
 * hot plates, and row 1 is a selector for the post ordering with its last-refresh time. Then comes
 * one row per post, followed by a footer showing the load-more state. getItemViewType picks each
 * post's layout from the size of its image list, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder fills it from infos at index position - 2. The owner pushes data through
 * addAllData, addHeadInfos, clearData and clearHeader, and sets footer and selector state through
 * setFooterState, setPlateTypeSelector and setUpdateTime. It hears back through the Handler and
 * the two listener interfaces, while ids of opened posts are kept so their titles stay grey.
 */
package com.galbetra.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MainTabActivity;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.ForumSearchActivity;
import com.galbetra.forum.activity.Forum.PostActivity;
import com.galbetra.forum.entity.forum.ResultForumHotPlatEntity;
import com.galbetra.forum.entity.forum.ResultForumPlateEntity;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.util.Utils;
import com.galbetra.forum.wedgit.CircleIndicator;
import com.galbetra.forum.wedgit.QfRelativeLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ForumHomePlateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder. A code
     * not listed there makes onCreateViewHolder return null.
     */
    public static final int ITEM_LOAD_MORE = 3;
    public static final int ITEM_NO_IMAGE = 0;
    public static final int ITEM_ONE_IMAGE = 1;
    public static final int ITEM_MORE_IMAGE = 2;
    public static final int ITEM_HEAD_VIEW = 4;
    public static final int ITEM_PLATE_SELECTOR = 5;
    public static final int ITEM_SEARCH = 6;
    /**
     * Footer states stored in state and applied by the footer binding. They share numbers with the
     * view types above but form a separate code set.
     */
    public static final int Type_No_More = 2;
    public static final int Type_Request_Failed = 3;
    public static final int Type_loading_Progress = 1;
    public static final int Type_Load_More = 4;
    /**
     * Post ordering codes kept in mPlateTypeSelector and passed to OnPlateTypeSelect. The selector
     * title and popup handle codes 1 to 3.
     */
    public static final int PLATE_TYPE_SEARCH = 0;
    public static final int PLATE_TYPE_24HOT = 1;
    public static final int PLATE_TYPE_LATEST_PUBLISH = 2;
    public static final int PLATE_TYPE_LAST_REPLY = 3;
    /**
     * Posts shown from position 2 onward: entry i sits at adapter position i + 2.
     */
    private List<ResultForumPlateEntity.ForumPlateEntity> infos;
    private Context mContext;
    private MainTabActivity mainTabActivity;
    /**
     * Current footer state, starting at Type_loading_Progress and changed through setFooterState.
     */
    private int state = 1;
    private LayoutInflater inflater;
    private Handler mHandler;
    /**
     * Pager adapter for the hot plates in the header. clearHeader swaps it for a new instance,
     * which is why the header binding sets it on the ViewPager every time.
     */
    private Forum_HotPlateAdapter mHotPlateAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity>
            forumHotPlatList;
    private OnPlateTypeSelect onPlateTypeSelect;
    /**
     * Selected post ordering, starting at PLATE_TYPE_24HOT. It drives the selector title and which
     * popup entry is highlighted.
     */
    private int mPlateTypeSelector = 1;
    /**
     * Thread ids the user opened through click. Post rows whose tid is here get the grey title
     * colour. Each click adds the id again, so repeats can appear, which contains still handles.
     */
    private List<Integer> mItemClickedIdList = new ArrayList<>();
    /**
     * Last-refresh time shown on the selector row, written by initLastRefreshTime.
     */
    private String mUpdateTime;
    private OnSearchBarAttachWindow onSearchBarAttachWindow;

    /**
     * mContext must be a MainTabActivity, because the cast below fails otherwise and header
     * holders reach its dragLayout. The handler receives the footer retry message. The
     * SwipeRefreshLayout is handed to each header holder so the hot-plate pager can pause
     * pull-to-refresh while it is dragged.
     */
    public ForumHomePlateAdapter(Context mContext, Handler mHandler, SwipeRefreshLayout
            swipeRefreshLayout) {
        super();
        this.mContext = mContext;
        this.mHandler = mHandler;
        mainTabActivity = (MainTabActivity) mContext;
        inflater = LayoutInflater.from(mContext);
        infos = new ArrayList<>();
        mHotPlateAdapter = new Forum_HotPlateAdapter(mContext);
        mSwipeRefreshLayout = swipeRefreshLayout;
        forumHotPlatList = new ArrayList<>();
        // Sets mUpdateTime so the selector row has a time to show before any refresh is reported.
        initLastRefreshTime();
    }

    /**
     * Inflates one layout per view type. Each holder then looks up or binds its own child views in
     * its constructor.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_NO_IMAGE) {
            View noImageView = inflater.inflate(R.layout.item_home_noimage, parent,
                    false);
            holder = new PlateNoImageViewHolder(noImageView);
        } else if (viewType == ITEM_ONE_IMAGE) {
            View oneImagteView = inflater.inflate(R.layout.item_home_oneimage_normal, parent,
                    false);
            PlateOneImageViewHolder oneImageViewHolder = new PlateOneImageViewHolder
                    (oneImagteView);
            holder = oneImageViewHolder;
        } else if (viewType == ITEM_MORE_IMAGE) {
            View moreImageView = inflater.inflate(R.layout.item_home_threeimage, parent, false);
            PlateMoreImageViewHolder moreImageViewHolder = new PlateMoreImageViewHolder
                    (moreImageView);
            holder = moreImageViewHolder;
        } else if (viewType == ITEM_LOAD_MORE) {
            // The footer is inflated without a parent, so layout params from its XML root are not
            // applied. Full-width, wrap-height params are set here instead.
            View footView = inflater.inflate(R.layout.item_footer, null, false);
            footView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT));
            FooterViewHolder footerViewHolder = new FooterViewHolder(footView);
            holder = footerViewHolder;
        } else if (viewType == ITEM_HEAD_VIEW) {
            View headView = inflater.inflate(R.layout.item_plate_head_detail, parent, false);
            HeadViewHolder headViewHolder = new HeadViewHolder(headView, mSwipeRefreshLayout);
            holder = headViewHolder;
        } else if (viewType == ITEM_PLATE_SELECTOR) {
            View plateSelectorView = inflater.inflate(R.layout.item_plate_selector, parent,
                    false);
            PlateSelectorViewHolder plateSelectorViewHolder = new
                    PlateSelectorViewHolder(plateSelectorView);
            holder = plateSelectorViewHolder;
        } else if (viewType == ITEM_SEARCH) {
            View searchView = inflater.inflate(R.layout.item_top_search, parent, false);
            holder = new SearchViewHolder(searchView);
        }
        return holder;
    }

    /**
     * Dispatches on the holder class rather than the view type. Post rows read infos.get(position
     * - 2), so positions 0, 1 and the last one must map to the non-post holders, as
     * getItemViewType arranges.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeadViewHolder) {
            final HeadViewHolder holder = (HeadViewHolder) viewHolder;
            // A result of 0 from MyApplication.setIsHasSearch hides the search bar. Any other
            // value shows it and makes a tap open ForumSearchActivity.
            if (MyApplication.getInstance().setIsHasSearch() == 0) {
                holder.rl_search.setVisibility(View.GONE);
            } else {
                holder.rl_search.setVisibility(View.VISIBLE);
                holder.rl_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ForumSearchActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                // Measuring with UNSPECIFIED specs gives the bar's natural height before layout,
                // so the height is known when the bar is later attached.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                holder.rl_search.measure(w, h);
                final int measure_height = holder.rl_search.getMeasuredHeight();
                // Each time the bar is attached to the window, the listener, if one is set, gets
                // the height measured above.
                holder.rl_search.addOnAttachStateChangeListener(new View
                        .OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (onSearchBarAttachWindow != null) {
                            onSearchBarAttachWindow.AttachWindow(measure_height);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {

                    }
                });
            }

            LogUtils.e("ForumPlat", "forumHotPlatListSize===>" + forumHotPlatList.size());
            // With no hot plates the whole pager area is hidden.
            if (forumHotPlatList.size() == 0) {
                holder.rl_content.setVisibility(View.GONE);
            } else {
                holder.rl_content.setVisibility(View.VISIBLE);
                holder.viewPager.setAdapter(mHotPlateAdapter);
                // For four or fewer hot plates the indicator is hidden, and the pager and its
                // container get fixed heights of 185 and 263. LayoutParams take these values as
                // raw pixels, not dp.
                if (forumHotPlatList.size() <= 4) {
                    holder.circleIndicator.setVisibility(View.GONE);
                    holder.viewPager.setLayoutParams(new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 185));
                    holder.rl_content.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 263));
                } else {
                    // With more than four plates, the indicator is linked to the pager so it
                    // tracks its pages.
                    holder.circleIndicator.setViewPager(holder.viewPager);
                }
            }
        } else if (viewHolder instanceof PlateSelectorViewHolder) {
            final PlateSelectorViewHolder holder = (PlateSelectorViewHolder) viewHolder;
            // A code outside 1 to 3 leaves the title text as it was.
            switch (mPlateTypeSelector) {
                case PLATE_TYPE_24HOT:
                    holder.tv_type_title.setText(mContext.getString(R.string.plate_24_hot));
                    break;
                case PLATE_TYPE_LATEST_PUBLISH:
                    holder.tv_type_title.setText(mContext.getString(R.string.plate_latest_publish));
                    break;
                case PLATE_TYPE_LAST_REPLY:
                    holder.tv_type_title.setText(mContext.getString(R.string.plate_last_reply));
                    break;
            }
            holder.tv_update_time.setText("最后刷新:" + mUpdateTime);
            // Tapping the selector opens the ordering popup anchored below it.
            holder.ll_plate_selector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopWindow(holder.ll_plate_selector);
                }
            });
        } else if (viewHolder instanceof FooterViewHolder) {
            final FooterViewHolder holder = (FooterViewHolder) viewHolder;
            LogUtils.e("FooterViewHolder", "state" + state);
            // Each known state makes exactly one of the four footer views visible. An unknown
            // state leaves the visibilities unchanged.
            switch (state) {
                case Type_loading_Progress:
                    holder.pro_footer.setVisibility(View.VISIBLE);
                    holder.tv_footer_again.setVisibility(View.GONE);
                    holder.tv_footer_nomore.setVisibility(View.GONE);
                    holder.tv_footer_loadmore.setVisibility(View.GONE);
                    break;
                case Type_No_More:
                    holder.pro_footer.setVisibility(View.GONE);
                    holder.tv_footer_again.setVisibility(View.GONE);
                    holder.tv_footer_nomore.setVisibility(View.VISIBLE);
                    holder.tv_footer_loadmore.setVisibility(View.GONE);
                    break;
                case Type_Request_Failed:
                    holder.pro_footer.setVisibility(View.GONE);
                    holder.tv_footer_again.setVisibility(View.VISIBLE);
                    holder.tv_footer_nomore.setVisibility(View.GONE);
                    holder.tv_footer_loadmore.setVisibility(View.GONE);
                    break;
                case Type_Load_More:
                    holder.pro_footer.setVisibility(View.GONE);
                    holder.tv_footer_again.setVisibility(View.GONE);
                    holder.tv_footer_nomore.setVisibility(View.GONE);
                    holder.tv_footer_loadmore.setVisibility(View.VISIBLE);
                    break;
            }
            holder.tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ask the owner to load again
                    mHandler.sendEmptyMessage(1);
                }
            });
        } else if (viewHolder instanceof PlateNoImageViewHolder) {
            // Post rows map adapter position p to infos index p - 2, so position 2 shows
            // infos.get(0).
            final ResultForumPlateEntity.ForumPlateEntity info = infos.get(position - 2);
            final PlateNoImageViewHolder holder = (PlateNoImageViewHolder) viewHolder;
            // Titles of opened posts are grey. Both branches set a colour, so a recycled holder
            // does not carry the colour of the row it showed before.
            if (mItemClickedIdList.contains(info.getTid())) {
                holder.tv_title.setTextColor(ContextCompat.getColor(mContext, R.color
                        .color_8e8e8e));
            } else {
                holder.tv_title.setTextColor(ContextCompat.getColor(mContext, R.color
                        .home_title_text_color));
            }
            holder.tv_title.setText("" + info.getSubject());
            holder.tv_comments_num.setText("" + info.getReplies());
            holder.tv_post_time.setText("" + info.getPostdate());
            String author = info.getAuthor();
            // An empty author hides the author view. The other branch makes it visible again,
            // because holders are reused across rows.
            if (StringUtils.isEmpty(author)) {
                holder.tv_author.setVisibility(View.GONE);
            } else {
                holder.tv_author.setVisibility(View.VISIBLE);
                holder.tv_author.setText(author);
            }
            // show_ad equal to 1 shows the spread icon; any other value hides it.
            if (info.getShow_ad() == 1) {
                holder.icon_spread.setVisibility(View.VISIBLE);
            } else {
                holder.icon_spread.setVisibility(View.GONE);
            }
            // The click handler captures this binding's info and position and hands them to click.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(info.getTid(), position);
                }
            });
        } else if (viewHolder instanceof PlateOneImageViewHolder) {
            final ResultForumPlateEntity.ForumPlateEntity info = infos.get(position - 2);
            final PlateOneImageViewHolder holder = (PlateOneImageViewHolder) viewHolder;
            boolean mHasItemClicked = mItemClickedIdList.contains(info.getTid());
            holder.tv_title.setText("" + info.getSubject());
            if (mHasItemClicked) {
                holder.tv_title.setTextColor(ContextCompat.getColor(mContext, R.color
                        .color_8e8e8e));
            } else {
                holder.tv_title.setTextColor(ContextCompat.getColor(mContext, R.color
                        .home_title_text_color));
            }
            String author = info.getAuthor();
            if (StringUtils.isEmpty(author)) {
                holder.tv_author.setVisibility(View.GONE);
            } else {
                holder.tv_author.setVisibility(View.VISIBLE);
                holder.tv_author.setText(author);
            }
            holder.tv_comments_num.setText("" + info.getReplies());
            // The label joins the attnum string with 图, so attnum "4" gives "4图".
            holder.tv_image_num.setText(info.getAttnum() + "图");
            if (info.getShow_ad() == 1) {
                holder.icon_spread.setVisibility(View.VISIBLE);
            } else {
                holder.icon_spread.setVisibility(View.GONE);
            }

            // Uses the first image's url, or the empty string when the list is missing or empty,
            // or when that url is empty.
            String imageUrl = "";
            if (info.getImgs() == null || info.getImgs().size() == 0) {
                imageUrl = "";
            } else {
                // 获取图片
                imageUrl = info.getImgs().get(0).getAttachurl();
                if (StringUtils.isEmpty(imageUrl)) {
                    imageUrl = "";
                }
            }
            // attnum is compared as text. Exactly "1" hides the count label and shows the GIF
            // badge when the url contains ".gif". Any other value, such as "3", shows the count
            // and hides the badge.
            if ("1".equals(info.getAttnum())) {
                holder.tv_image_num.setVisibility(View.GONE);
                if (imageUrl.contains(".gif")) {
                    holder.icon_gif.setVisibility(View.VISIBLE);
                } else {
                    holder.icon_gif.setVisibility(View.GONE);
                }
            } else {
                holder.icon_gif.setVisibility(View.GONE);
                holder.tv_image_num.setVisibility(View.VISIBLE);
            }
            // The single image is loaded as a plain URI, without the auto-play controller that
            // playGifImage builds for the three-image row.
            holder.image.setImageURI(Uri.parse(imageUrl));
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(info.getTid(), position);
                }
            });
            // adjust the bottom bar once the title's line count is known
            holder.tv_title.post(new Runnable() {
                @Override
                public void run() {
                    // The nested post runs one message-queue turn later, so the line count is read
                    // after the TextView has laid out this binding's title.
                    holder.tv_title.post(new Runnable() {
                        @Override
                        public void run() {
                            // Top padding shrinks as the title grows: 28 dp for one line, 8 dp for
                            // two, 5 dp for three. The right 12 and bottom 5 are raw pixels. Other
                            // line counts keep whatever padding the holder already had.
                            switch (holder.tv_title.getLineCount()) {
                                case 1:
                                    holder.ll_bottom.setPadding(0, Utils.dp2px(mContext, 28),
                                            12, 5);
                                    break;
                                case 2:
                                    holder.ll_bottom.setPadding(0, Utils.dp2px(mContext, 8),
                                            12, 5);
                                    break;
                                case 3:
                                    holder.ll_bottom.setPadding(0, Utils.dp2px(mContext, 5),
                                            12, 5);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                }
            });

        } else if (viewHolder instanceof PlateMoreImageViewHolder) {
            final ResultForumPlateEntity.ForumPlateEntity info = infos.get(position - 2);
            final PlateMoreImageViewHolder holder = (PlateMoreImageViewHolder) viewHolder;
            if (mItemClickedIdList.contains(info.getTid())) {
                holder.tv_title.setTextColor(ContextCompat.getColor(mContext, R.color
                        .color_8e8e8e));
            } else {
                holder.tv_title.setTextColor(ContextCompat.getColor(mContext, R.color
                        .home_title_text_color));
            }
            holder.tv_title.setText("" + info.getSubject());
            String author = info.getAuthor();
            if (StringUtils.isEmpty(author)) {
                holder.tv_author.setVisibility(View.GONE);
            } else {
                holder.tv_author.setVisibility(View.VISIBLE);
                holder.tv_author.setText(author);
            }
            holder.tv_comments_num.setText("" + info.getReplies());
            holder.tv_post_time.setText("" + info.getPostdate());
            if (info.getShow_ad() == 1) {
                holder.icon_spread.setVisibility(View.VISIBLE);
            } else {
                holder.icon_spread.setVisibility(View.GONE);
            }
            String image_first_url = "";
            String image_second_url = "";
            String image_third_url = "";
            // A missing or empty image list hides the whole image strip.
            if (info.getImgs() == null || info.getImgs().size() == 0) {
                holder.ll_image.setVisibility(View.GONE);
            } else {
                // 获取图片
                switch (info.getImgs().size()) {
                    // Slots beyond the available images are made INVISIBLE rather than GONE, so
                    // the filled slots keep their places. Rows that getItemViewType routes here
                    // have more than two images and take the default branch.
                    case 1:
                        image_first_url = info.getImgs().get(0).getAttachurl();
                        if (StringUtils.isEmpty(image_first_url)) {
                            image_first_url = "";
                        }
                        holder.rl_first.setVisibility(View.VISIBLE);
                        holder.rl_second.setVisibility(View.INVISIBLE);
                        holder.rl_third.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        image_first_url = info.getImgs().get(0).getAttachurl();
                        image_second_url = info.getImgs().get(1).getAttachurl();
                        if (StringUtils.isEmpty(image_first_url)) {
                            image_first_url = "";
                        }
                        if (StringUtils.isEmpty(image_second_url)) {
                            image_second_url = "";
                        }
                        holder.rl_first.setVisibility(View.VISIBLE);
                        holder.rl_second.setVisibility(View.VISIBLE);
                        holder.rl_third.setVisibility(View.INVISIBLE);
                        break;
                    // With three or more images, only the first three urls are used.
                    default:
                        image_first_url = info.getImgs().get(0).getAttachurl();
                        image_second_url = info.getImgs().get(1).getAttachurl();
                        image_third_url = info.getImgs().get(2).getAttachurl();
                        if (StringUtils.isEmpty(image_first_url)) {
                            image_first_url = "";
                        }
                        if (StringUtils.isEmpty(image_second_url)) {
                            image_second_url = "";
                        }
                        if (StringUtils.isEmpty(image_third_url)) {
                            image_third_url = "";
                        }
                        holder.rl_first.setVisibility(View.VISIBLE);
                        holder.rl_second.setVisibility(View.VISIBLE);
                        holder.rl_third.setVisibility(View.VISIBLE);
                        break;
                }
                holder.tv_image_num.setText(info.getAttnum() + "图");
                // attnum is parsed as an integer. A non-numeric value prints its stack trace and
                // counts as 0.
                int attnum = 0;
                try {
                    attnum = Integer.valueOf(info.getAttnum());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Above three attachments, e.g. attnum 5, the count label shows and the third GIF
                // badge is hidden. At three or fewer, the label hides and the third badge follows
                // whether the third url contains ".gif".
                if (attnum > 3) {
                    holder.tv_image_num.setVisibility(View.VISIBLE);
                    holder.icon_gif_third.setVisibility(View.GONE);
                } else {
                    holder.tv_image_num.setVisibility(View.GONE);
                    if (image_third_url.contains(".gif")) {
                        holder.icon_gif_third.setVisibility(View.VISIBLE);
                    } else {
                        holder.icon_gif_third.setVisibility(View.GONE);
                    }
                }
                // Urls containing ".gif" go through playGifImage so they animate; others load as a
                // static URI. An empty url is parsed into an empty Uri.
                if (image_first_url.contains(".gif")) {
                    playGifImage(holder.image_first, image_first_url);
                } else {
                    holder.image_first.setImageURI(Uri.parse(image_first_url));
                }
                if (image_second_url.contains(".gif")) {
                    playGifImage(holder.image_second, image_second_url);
                } else {
                    holder.image_second.setImageURI(Uri.parse(image_second_url));
                }
                if (image_third_url.contains(".gif")) {
                    playGifImage(holder.image_third, image_third_url);
                } else {
                    holder.image_third.setImageURI(Uri.parse(image_third_url));
                }
                // The first two GIF badges depend only on their own urls; the third badge was set
                // above together with the count label.
                if (image_first_url.contains(".gif")) {
                    holder.icon_gif_first.setVisibility(View.VISIBLE);
                } else {
                    holder.icon_gif_first.setVisibility(View.GONE);
                }
                if (image_second_url.contains(".gif")) {
                    holder.icon_gif_second.setVisibility(View.VISIBLE);
                } else {
                    holder.icon_gif_second.setVisibility(View.GONE);
                }
            }
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(info.getTid(), position);
                }
            });
        } else if (viewHolder instanceof SearchViewHolder) {
            // The standalone search row opens ForumSearchActivity on tap, the same target as the
            // header's search bar.
            SearchViewHolder holder = (SearchViewHolder) viewHolder;
            holder.rl_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ForumSearchActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Builds a Fresco controller with setAutoPlayAnimations(true), so an animated image starts
     * playing once loaded. A null view is ignored.
     */
    private void playGifImage(SimpleDraweeView image, String url) {
        if (image != null) {
            if (StringUtils.isEmail(url)) {
                image.setImageURI(Uri.parse(""));
            } else {
                LogUtils.e("playGifImage", "url===>" + url);
                Uri uri = Uri.parse(url);
                DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                        .setAutoPlayAnimations(true).build();
                image.setController(controller);
            }
        }
    }

    /**
     * Records the thread id and rebinds the row at position so its title turns grey, then opens
     * PostActivity. The id travels as a string extra under "tid", so tid 42 is sent as "42".
     */
    private void click(int tid, int position) {
        Intent intent = new Intent(mContext, PostActivity.class);
        intent.putExtra("tid", tid + "");
        mItemClickedIdList.add(tid);
        notifyItemChanged(position);
        mContext.startActivity(intent);
    }

    /**
     * Posts plus three fixed rows: header, selector and footer. For example, 10 posts give 13
     * rows, with posts at 2 to 11 and the footer at 12. With no posts, the footer sits at position
     * 2.
     */
    @Override
    public int getItemCount() {
        return infos.size() + 3;
    }

    /**
     * Position 0 is the header, 1 the selector and the last position the footer. Every position in
     * between takes its layout from infos.get(position - 2).
     */
    @Override
    public int getItemViewType(int position) {
        // A missing or empty image list gives a no-image row, more than 2 gives a three-image row,
        // and 1 or 2 gives a one-image row.
        return position == 0 ? ITEM_HEAD_VIEW : position == 1 ? ITEM_PLATE_SELECTOR : position
                + 1 == getItemCount() ? ITEM_LOAD_MORE :
                (infos.get(position - 2).getImgs() == null || infos.get(position - 2).getImgs().size() == 0) ? ITEM_NO_IMAGE : infos.get(position
                        - 2).getImgs().size() > 2 ? ITEM_MORE_IMAGE
                        : ITEM_ONE_IMAGE;
    }

    /**
     * Holder for posts without images. ButterKnife.bind fills the annotated fields through the
     * matching ViewBinder, which requires every listed id in item_home_noimage.
     */
    public class PlateNoImageViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.tv_source)
        TextView tv_author;
        @Bind(R.id.tv_view_num)
        TextView tv_comments_num;
        @Bind(R.id.tv_time)
        TextView tv_post_time;
        @Bind(R.id.icon_spread)
        ImageView icon_spread;
        /**
         * Root item view, used as the click target for the whole row.
         */
        View mView;

        public PlateNoImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
        }
    }

    public class PlateOneImageViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ll_bottom)
        LinearLayout ll_bottom;
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.tv_source)
        TextView tv_author;
        @Bind(R.id.image)
        SimpleDraweeView image;
        @Bind(R.id.tv_view_num)
        TextView tv_comments_num;
        @Bind(R.id.tv_image_num)
        TextView tv_image_num;
        @Bind(R.id.icon_spread)
        ImageView icon_spread;
        @Bind(R.id.icon_gif)
        SimpleDraweeView icon_gif;
        View mView;

        /**
         * icon_gif starts hidden; each binding then decides whether to show it.
         */
        public PlateOneImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
            icon_gif.setVisibility(View.GONE);
        }
    }

    public class PlateMoreImageViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.tv_source)
        TextView tv_author;
        @Bind(R.id.tv_view_num)
        TextView tv_comments_num;
        @Bind(R.id.tv_time)
        TextView tv_post_time;
        @Bind(R.id.icon_spread)
        ImageView icon_spread;
        @Bind(R.id.image_first)
        SimpleDraweeView image_first;
        @Bind(R.id.image_second)
        SimpleDraweeView image_second;
        @Bind(R.id.image_third)
        SimpleDraweeView image_third;
        @Bind(R.id.tv_image_num)
        TextView tv_image_num;
        @Bind(R.id.rl_first)
        RelativeLayout rl_first;
        @Bind(R.id.rl_second)
        RelativeLayout rl_second;
        @Bind(R.id.rl_third)
        RelativeLayout rl_third;
        @Bind(R.id.ll_image)
        LinearLayout ll_image;
        @Bind(R.id.icon_gif_first)
        SimpleDraweeView icon_gif_first;
        @Bind(R.id.icon_gif_second)
        SimpleDraweeView icon_gif_second;
        @Bind(R.id.icon_gif_third)
        SimpleDraweeView icon_gif_third;
        View mView;

        /**
         * All three GIF badges start hidden until a binding shows them.
         */
        public PlateMoreImageViewHolder(View view) {
            super(view);
            mView = view;
            ButterKnife.bind(this, view);
            icon_gif_first.setVisibility(View.GONE);
            icon_gif_second.setVisibility(View.GONE);
            icon_gif_third.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up its views directly; the footer binding shows one of them per footer state.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pro_footer;
        TextView tv_footer_nomore;
        TextView tv_footer_again;
        TextView tv_footer_loadmore;

        public FooterViewHolder(View view) {
            super(view);
            pro_footer = (ProgressBar) view.findViewById(R.id.pro_footer);
            tv_footer_nomore = (TextView) view.findViewById(R.id.tv_footer_nomore);
            tv_footer_again = (TextView) view.findViewById(R.id.tv_footer_again);
            tv_footer_loadmore = (TextView) view.findViewById(R.id.tv_footer_loadmore);
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        ViewPager viewPager;
        CircleIndicator circleIndicator;
        QfRelativeLayout rl_content;
        View mView;
        RelativeLayout rl_search;

        /**
         * The pager's touch listener disables swipe-to-refresh once a move arrives and re-enables
         * it on up or cancel, so swiping through hot plates does not start a refresh. Returning
         * false lets the pager still handle the event.
         */
        public HeadViewHolder(View view, final SwipeRefreshLayout swipeRefreshLayout) {
            super(view);
            mView = view;
            rl_search = (RelativeLayout) itemView.findViewById(R.id.rl_search_forum);
            rl_content = (QfRelativeLayout) view.findViewById(R.id.rl_content);
            viewPager = (ViewPager) view.findViewById(R.id.viewpager);
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            swipeRefreshLayout.setEnabled(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (swipeRefreshLayout.isEnabled()) {
                                swipeRefreshLayout.setEnabled(false);
                            }
                            break;
                    }
                    return false;
                }
            });
            circleIndicator = (CircleIndicator) view.findViewById(R.id.circleIndicator);
            viewPager.requestDisallowInterceptTouchEvent(true);
            // While a finger is down or moving on the header content, MainTabActivity's dragLayout
            // is told it may not drag. Any other action, such as up or cancel, allows dragging
            // again.
            rl_content.addOnViewPagerTouchListener(new QfRelativeLayout.OnViewPagerTouchListener
                    () {
                @Override
                public void onTouch(MotionEvent event) {
                    if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() !=
                            MotionEvent.ACTION_MOVE) {
                        // up, cancel
                        mainTabActivity.dragLayout.setIsCanDrag(true);
                    } else {
                        // down, move
                        mainTabActivity.dragLayout.setIsCanDrag(false);
                    }
                }
            });
        }
    }

    public class PlateSelectorViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_plate_selector;
        TextView tv_update_time;
        TextView tv_type_title;

        public PlateSelectorViewHolder(View view) {
            super(view);
            ll_plate_selector = (LinearLayout) view.findViewById(R.id.ll_plate_selection);
            tv_update_time = (TextView) view.findViewById(R.id.tv_update_time);
            tv_type_title = (TextView) view.findViewById(R.id.tv_type_title);
        }
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_search;

        public SearchViewHolder(View itemView) {
            super(itemView);
            rl_search = (RelativeLayout) itemView.findViewById(R.id.rl_search_forum);
        }
    }

    /**
     * Removes every post row. The header, selector and footer stay, leaving three rows, and the
     * range starts at 2 to match the post offset.
     */
    public void clearData() {
        int size = infos.size();
        infos.clear();
        notifyItemRangeRemoved(2, size);
    }

    /**
     * Empties the hot plates and rebinds the header, which then hides its pager area. It then
     * replaces the pager adapter with a fresh one that the next header binding installs.
     */
    public void clearHeader() {
        forumHotPlatList.clear();
        mHotPlateAdapter.clearData();
        notifyItemChanged(0);
        mHotPlateAdapter = new Forum_HotPlateAdapter(mContext);
    }

    /**
     * Removes from data, in place, each item whose tid already appears in infos, then appends the
     * rest and reports that range. For each shown item only the first matching new item is
     * removed, and duplicates within data itself are kept. The break right after remove leaves the
     * inner loop before its iterator is used again. For example, 20 shown and 10 new with 2
     * repeats add 8 rows at positions 22 to 29.
     */
    public synchronized void addAllData(List<ResultForumPlateEntity.ForumPlateEntity> data) {
        if (infos != null && infos.size() != 0) {
            for (ResultForumPlateEntity.ForumPlateEntity hasDisplayData : infos) {
                for (ResultForumPlateEntity.ForumPlateEntity notAddData : data) {
                    if (hasDisplayData.getTid() == notAddData.getTid()) {
                        data.remove(notAddData);
                        break;
                    }
                }
            }
        }
        int size = infos.size();
        infos.addAll(data);
        // The appended range starts after the two leading rows.
        notifyItemRangeInserted(size + 2, data.size());
    }

    public void addSearchView() {

    }

    /**
     * Copies the given hot plates into forumHotPlatList and into the fresh pager adapter that
     * clearHeader made. It then rebinds row 0 so the header picks up the new adapter and sizing.
     */
    public void addHeadInfos(List<ResultForumHotPlatEntity.ForumAllPlatEntity
            .ForumHotPlatEntity> forumHotPlatList) {
        clearHeader();
        this.forumHotPlatList.clear();
        this.forumHotPlatList.addAll(forumHotPlatList);
        LogUtils.e("addHeadInfos", "forumHotPlatListSize===>" + forumHotPlatList.size());
        mHotPlateAdapter.addAllData(forumHotPlatList);
        notifyItemChanged(0);
    }

    /**
     * Stores one of the Type_ footer states and rebinds only the last row, the footer.
     */
    public void setFooterState(int type) {
        state = type;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setOnPlateTypeSelect(OnPlateTypeSelect onPlateTypeSelect) {
        this.onPlateTypeSelect = onPlateTypeSelect;
    }

    /**
     * Callback for the ordering popup. It receives PLATE_TYPE_24HOT, PLATE_TYPE_LATEST_PUBLISH or
     * PLATE_TYPE_LAST_REPLY.
     */
    public interface OnPlateTypeSelect {
        void OnSelect(int type);
    }

    /**
     * Shows the three ordering choices below the anchor. The current choice is coloured
     * color_pai_tag_fab_bg and the others plate_selector_unselected.
     */
    private void showPopWindow(LinearLayout ll_plate_selection) {

        View contentView = inflater.inflate(R.layout.item_popwindow_plate_selector, null, false);
        TextView tv_24_hot = (TextView) contentView.findViewById(R.id.tv_24_hot);
        TextView tv_latest_publish = (TextView) contentView.findViewById(R.id.tv_latest_publish);
        TextView tv_last_reply = (TextView) contentView.findViewById(R.id.tv_last_reply);
        tv_24_hot.setTextColor(ContextCompat.getColor(mContext, mPlateTypeSelector ==
                PLATE_TYPE_24HOT ? R
                .color.color_pai_tag_fab_bg : R.color.plate_selector_unselected));
        tv_latest_publish.setTextColor(ContextCompat.getColor(mContext, mPlateTypeSelector ==
                PLATE_TYPE_LATEST_PUBLISH ? R.color.color_pai_tag_fab_bg : R.color
                .plate_selector_unselected));
        tv_last_reply.setTextColor(ContextCompat.getColor(mContext, mPlateTypeSelector ==
                PLATE_TYPE_LAST_REPLY ? R.color.color_pai_tag_fab_bg : R.color
                .plate_selector_unselected));
        // The popup is focusable, and the transparent background drawable lets touches outside it
        // and the back key dismiss it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(ll_plate_selection);
        // Each choice dismisses the popup and reports its code only when it differs from the
        // current one. mPlateTypeSelector itself changes only when the owner calls
        // setPlateTypeSelector.
        tv_24_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (mPlateTypeSelector != PLATE_TYPE_24HOT) {
                    onPlateTypeSelect.OnSelect(PLATE_TYPE_24HOT);
                }
            }
        });
        tv_latest_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (mPlateTypeSelector != PLATE_TYPE_LATEST_PUBLISH) {
                    onPlateTypeSelect.OnSelect(PLATE_TYPE_LATEST_PUBLISH);
                }
            }
        });
        tv_last_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (mPlateTypeSelector != PLATE_TYPE_LAST_REPLY) {
                    onPlateTypeSelect.OnSelect(PLATE_TYPE_LAST_REPLY);
                }
            }
        });
    }

    /**
     * Stores the new ordering, stamps the refresh time as now and rebinds the selector row at
     * position 1.
     */
    public void setPlateTypeSelector(int type) {
        mPlateTypeSelector = type;
        initLastRefreshTime();
        notifyItemChanged(1);
    }

    /**
     * Marks a refresh: restamps the time and rebinds row 1.
     */
    public void setUpdateTime() {
        initLastRefreshTime();
        notifyItemChanged(1);
    }

    /**
     * Formats the current time as month-day hour:minute in the default locale and time zone.
     */
    public void initLastRefreshTime() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        mUpdateTime = dateFormat.format(date);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void addOnSearchBarAttachWindow(OnSearchBarAttachWindow onSearchBarAttachWindow) {
        this.onSearchBarAttachWindow = onSearchBarAttachWindow;
    }

    /**
     * Receives the search bar's measured height in pixels each time the header's search bar is
     * attached to the window.
     */
    public interface OnSearchBarAttachWindow {
        void AttachWindow(int measureHeight);
    }
}
