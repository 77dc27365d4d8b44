package com.galbetra.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.PostActivity;
import com.galbetra.forum.entity.forum.ResultForumPlateEntity;
import com.galbetra.forum.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Thread list (the 48-hour hot threads, and a board's threads in ForumListActivity's tabs): one
 * row a thread, laid out by its image count like the forum home list, then the footer. A tap opens
 * the thread in PostActivity; the footer's retry sends message 1 to the owner's Handler.
 */
public class Forum_48HotActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values 0 to 2 come from rowType and pick the layout in createHolder; 3 is the footer.
     */
    public static final int TYPE_NO_IMAGE = 0;
    public static final int TYPE_ONE_IMAGE = 1;
    public static final int TYPE_MORE_IMAGE = 2;
    public static final int TYPE_FOOTER = 3;

    private List<ResultForumPlateEntity.ForumPlateEntity> infos = new ArrayList<>();
    private Context mContext;
    private Handler handler;
    private LayoutInflater mInflater;
    /**
     * 1 loading, 2 no more, 3 tap to retry.
     */
    private int state = 1;
    /**
     * Threads opened from this list; their titles are drawn grey.
     */
    private List<Integer> mItemClickedIdList = new ArrayList<>();

    public Forum_48HotActivityAdapter(Context context, List<? extends ResultForumPlateEntity.ForumPlateEntity> infos, Handler handler) {
        this.mContext = context;
        // The threads are copied into this adapter's own list. Later changes to the caller's list
        // are not seen, and a null list throws.
        this.infos.addAll(infos);
        this.handler = handler;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        List<ResultForumPlateEntity.ForumPlateEntity.ImgsEntity> imgs = infos.get(position).getImgs();
        // A null image list counts as no pictures.
        return rowType(imgs == null ? 0 : imgs.size());
    }

    /**
     * The row type for a thread with this many pictures: none, one picture (1 or 2), three
     * pictures (3 or more).
     */
    public static int rowType(int imageCount) {
        // For example, 0 gives 0, 1 or 2 give 1, and 5 gives 2.
        return imageCount == 0 ? TYPE_NO_IMAGE : imageCount > 2 ? TYPE_MORE_IMAGE : TYPE_ONE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(mInflater, parent, viewType);
    }

    /**
     * Builds the footer or a thread row of the given type (rowType, or TYPE_FOOTER = 3).
     */
    public static RecyclerView.ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FOOTER:
                return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
            case TYPE_ONE_IMAGE:
                return new ThreadViewHolder(inflater.inflate(R.layout.item_home_oneimage_normal, parent, false));
            case TYPE_MORE_IMAGE:
                return new ThreadViewHolder(inflater.inflate(R.layout.item_home_threeimage, parent, false));
            // The default covers TYPE_NO_IMAGE and any unknown type.
            default:
                return new ThreadViewHolder(inflater.inflate(R.layout.item_home_noimage, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind(state, handler);
            return;
        }
        final ResultForumPlateEntity.ForumPlateEntity info = infos.get(position);
        List<String> urls = new ArrayList<>();
        if (info.getImgs() != null) {
            for (ResultForumPlateEntity.ForumPlateEntity.ImgsEntity img : info.getImgs()) {
                urls.add("" + img.getAttachurl());
            }
        }
        int attnum;
        try {
            // A missing attnum becomes "null" and fails to parse. Then, as with any non-number,
            // the count of image urls is used.
            attnum = Integer.parseInt("" + info.getAttnum());
        } catch (NumberFormatException e) {
            attnum = urls.size();
        }
        ((ThreadViewHolder) holder).bind(mContext, "" + info.getSubject(), mItemClickedIdList.contains(info.getTid()),
                info.getAuthor(), "" + info.getReplies(), "" + info.getPostdate(), info.getShow_ad() == 1, urls, attnum);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PostActivity.class);
                intent.putExtra("tid", info.getTid() + "");
                // The tid is recorded first so that the redraw below already shows the title in
                // grey.
                mItemClickedIdList.add(info.getTid());
                notifyItemChanged(position);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer.
        return infos.size() + 1;
    }

    /**
     * Inserts before the given adapter position; callers pass getItemCount() to append.
     */
    public void addItem(List<? extends ResultForumPlateEntity.ForumPlateEntity> newInfos, int position) {
        // position must be between 1 and getItemCount(); 0 gives index -1 and addAll throws. With
        // 10 threads, getItemCount() is 11, so pos is 10 and the new rows go just before the
        // footer.
        int pos = position - 1;
        infos.addAll(pos, newInfos);
        notifyItemRangeInserted(pos, newInfos.size());
    }

    public void clear() {
        infos.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int type) {
        state = type;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * One holder for the three row layouts (item_home_noimage, item_home_oneimage_normal,
     * item_home_threeimage); the views a layout lacks stay null (tv_time, tv_image_num), and
     * images/gifs hold the picture slots it has (0, 1 or 3).
     */
    public static class ThreadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_source;
        TextView tv_view_num;
        TextView tv_time;
        TextView tv_image_num;
        View icon_spread;
        SimpleDraweeView[] images;
        View[] gifs;

        public ThreadViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_source = (TextView) view.findViewById(R.id.tv_source);
            tv_view_num = (TextView) view.findViewById(R.id.tv_view_num);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_image_num = (TextView) view.findViewById(R.id.tv_image_num);
            icon_spread = view.findViewById(R.id.icon_spread);
            // The three-picture layout is detected by image_first, the one-picture layout by
            // image. A layout with neither gets empty arrays, so the picture loop does nothing.
            if (view.findViewById(R.id.image_first) != null) {
                images = new SimpleDraweeView[]{(SimpleDraweeView) view.findViewById(R.id.image_first),
                        (SimpleDraweeView) view.findViewById(R.id.image_second),
                        (SimpleDraweeView) view.findViewById(R.id.image_third)};
                gifs = new View[]{view.findViewById(R.id.icon_gif_first),
                        view.findViewById(R.id.icon_gif_second), view.findViewById(R.id.icon_gif_third)};
            } else if (view.findViewById(R.id.image) != null) {
                images = new SimpleDraweeView[]{(SimpleDraweeView) view.findViewById(R.id.image)};
                gifs = new View[]{view.findViewById(R.id.icon_gif)};
            } else {
                images = new SimpleDraweeView[0];
                gifs = new View[0];
            }
        }

        /**
         * Fills the row: a title already opened is grey, an empty source is hidden, the picture
         * slots take the first urls (a ".gif" gets its badge), and "N图" shows when the item has
         * more pictures (imageNum) than the row has slots.
         */
        public void bind(Context context, String title, boolean clicked, String source, String count, String time,
                         boolean spread, List<String> urls, int imageNum) {
            tv_title.setText(title);
            // Both colours are set because holders are recycled between opened and unopened
            // threads.
            tv_title.setTextColor(ContextCompat.getColor(context, clicked ? R.color.color_8e8e8e : R.color.home_title_text_color));
            if (StringUtils.isEmpty(source)) {
                tv_source.setVisibility(View.GONE);
            } else {
                tv_source.setVisibility(View.VISIBLE);
                tv_source.setText(source);
            }
            tv_view_num.setText(count);
            if (tv_time != null) {
                tv_time.setText(time);
            }
            icon_spread.setVisibility(spread ? View.VISIBLE : View.GONE);
            for (int i = 0; i < images.length; i++) {
                if (i < urls.size()) {
                    images[i].setVisibility(View.VISIBLE);
                    images[i].setImageURI(Uri.parse(urls.get(i)));
                    // This is a substring test, so ".gif" anywhere in the url shows the badge.
                    gifs[i].setVisibility(urls.get(i).contains(".gif") ? View.VISIBLE : View.GONE);
                } else {
                    // INVISIBLE keeps the empty slot's width, so the filled slots stay where they
                    // are.
                    images[i].setVisibility(View.INVISIBLE);
                    gifs[i].setVisibility(View.GONE);
                }
            }
            if (tv_image_num != null) {
                // For example, a three-picture row with 5 pictures shows "5图", and a one-picture
                // row with 2 pictures shows "2图".
                if (imageNum > images.length) {
                    tv_image_num.setVisibility(View.VISIBLE);
                    tv_image_num.setText(imageNum + "图");
                } else {
                    tv_image_num.setVisibility(View.GONE);
                }
            }
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pro_footer;
        TextView tv_footer_nomore;
        TextView tv_footer_again;

        public FooterViewHolder(View view) {
            super(view);
            pro_footer = (ProgressBar) view.findViewById(R.id.pro_footer);
            tv_footer_nomore = (TextView) view.findViewById(R.id.tv_footer_nomore);
            tv_footer_again = (TextView) view.findViewById(R.id.tv_footer_again);
        }

        /**
         * State 1 shows the spinner, 2 "no more", 3 the retry text, whose tap sends message 1 to
         * the handler (a list that cannot retry from its footer passes none); any other state
         * shows nothing.
         */
        public void bind(int state, final Handler handler) {
            pro_footer.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
            tv_footer_nomore.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
            tv_footer_again.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
            // The listener is set on every bind; when handler is null the tap does nothing.
            tv_footer_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                }
            });
        }
    }
}
