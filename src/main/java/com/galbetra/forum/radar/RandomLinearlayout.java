/*
 * Places each person of the list given to addKeyWordList as an inflated item (avatar, name, level)
 * at a random point around the layout's centre, then fades and scales the items in one after
 * another. show() waits until the layout has a size, removes earlier items, then measures each
 * item, picks a direction and distance for it, clamps the spot inside the bounds and adds the item
 * at that spot. addKeyWordList must be called before show(); a changed list appears only on the
 * next show().
 */
package com.galbetra.forum.radar;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galbetra.forum.R;
import com.galbetra.forum.entity.chat.RadarEntity;
import com.galbetra.forum.wedgit.UserLevelLayout;

import java.util.List;
import java.util.Random;

/**
 * 雷达页上随机分布的附近的人：每人一个头像、昵称和等级，围绕中心（自己的头像）分散在不同方向、
 * 随机的距离上，逐个淡入放大出现；点击某人时通知OnRippleViewClickListener，position是其在列表中的序号。
 */
public class RandomLinearlayout extends FrameLayout {

    /**
     * One Random per view, so the start angle, each item's shake and each distance change on every
     * show().
     */
    private final Random random = new Random();
    private List<RadarEntity> keywords;
    /**
     * May be null; the click handler reads it at click time, so a listener set after show() still
     * receives clicks.
     */
    private OnRippleViewClickListener onRippleViewClickListener;

    public RandomLinearlayout(Context context) {
        super(context);
    }

    public RandomLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRippleViewClickListener(OnRippleViewClickListener listener) {
        this.onRippleViewClickListener = listener;
    }

    /** the people show() places; the list is kept, not copied */
    public void addKeyWordList(List<RadarEntity> keywords) {
        this.keywords = keywords;
    }

    public void show() {
        // Before the first layout both sizes are 0, so placing now would put every item at the
        // origin.
        if (getWidth() == 0 || getHeight() == 0) {
            // not laid out yet: place the people once the size is known
            post(new Runnable() {
                @Override
                public void run() {
                    // Only one retry: if the size is still 0 after the posted run, nothing is
                    // placed until show() is called again.
                    if (getWidth() > 0 && getHeight() > 0) {
                        show();
                    }
                }
            });
            return;
        }
        // Clearing first means a second show() replaces the items rather than adding to them; an
        // empty or null list leaves the layout empty.
        removeAllViews();
        if (keywords == null || keywords.isEmpty()) {
            return;
        }
        int size = keywords.size();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Half the shorter side, e.g. 600 by 800 gives 300, so the distances run from 120 to 240
        // px.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        float startAngle = random.nextFloat() * 360f;
        for (int i = 0; i < size; i++) {
            View item = createItem(keywords.get(i), i);
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = item.getMeasuredWidth();
            int h = item.getMeasuredHeight();
            // One direction each, evenly spread and shaken a little; distance between 40% and 80%.
            double angle = Math.toRadians(startAngle + i * 360f / size + (random.nextFloat() - 0.5f) * 180f / size);
            float radius = maxRadius * (0.4f + 0.4f * random.nextFloat());
            // Subtracting half the measured size puts the item's centre, not its corner, on the
            // chosen point.
            int left = (int) (centerX + radius * Math.cos(angle) - w / 2f);
            int top = (int) (centerY + radius * Math.sin(angle) - h / 2f);
            // Keeps the whole item inside the layout; an item wider than the layout gets 0.
            left = Math.max(0, Math.min(getWidth() - w, left));
            top = Math.max(0, Math.min(getHeight() - h, top));
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = left;
            lp.topMargin = top;
            addView(item, lp);
            // The start state is set after addView, and each item starts 150 ms after the one
            // before it, so the fifth begins at 600 ms.
            item.setAlpha(0f);
            item.setScaleX(0.3f);
            item.setScaleY(0.3f);
            item.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(400).setStartDelay(i * 150L).start();
        }
    }

    private View createItem(RadarEntity entity, final int position) {
        // Not attached here (false); show() adds the item with its own margin layout parameters.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.widget_radar_item, this, false);
        SimpleDraweeView avatar = (SimpleDraweeView) item.findViewById(R.id.widget_radar_avatar);
        TextView name = (TextView) item.findViewById(R.id.widget_radar_name);
        UserLevelLayout level = (UserLevelLayout) item.findViewById(R.id.widget_radar_level);
        // A null image URL leaves the avatar unset rather than parsing null.
        if (entity.getImg_url() != null) {
            avatar.setImageURI(Uri.parse(entity.getImg_url()));
        }
        name.setText(entity.getName());
        level.setData(entity.getLv(), entity.getType_sex());
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRippleViewClickListener != null) {
                    onRippleViewClickListener.onRippleViewClicked(v, position);
                }
            }
        });
        return item;
    }

    public interface OnRippleViewClickListener {
        void onRippleViewClicked(View view, int position);
    }
}
