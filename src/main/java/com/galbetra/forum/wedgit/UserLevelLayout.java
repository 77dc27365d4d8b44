/*
 * Shows a user's level badge: a level icon, an optional title, and colors chosen by gender. The
 * constructors inflate item_level once and keep its root, icon and title views. setData then fills
 * those views in, or hides the whole layout when the level is outside 1 to 20.
 */
package com.galbetra.forum.wedgit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbetra.forum.R;
import com.galbetra.forum.util.StringUtils;

public class UserLevelLayout extends RelativeLayout {
    private RelativeLayout rl_level_left;
    private ImageView icon_level;
    private TextView tv_level_title;
    private LayoutInflater inflater;
    private View view;
    private Context mContext;
    /**
     * Gender codes read by setData. Any value other than TYPE_GENDER_MALE or TYPE_GENDER_FEMAL
     * gets the default look.
     */
    public final static int TYPE_GENDER_DEFAULT = 0x00;
    public final static int TYPE_GENDER_MALE = 0x1;
    public final static int TYPE_GENDER_FEMAL = 0x2;
    /**
     * The icon for level n is at index n - 1, so the 20 entries cover levels 1 to 20.
     */
    private int[] icon_level_resId = {R.mipmap.icon_level1, R.mipmap.icon_level2, R.mipmap.icon_level3
            , R.mipmap.icon_level4, R.mipmap.icon_level5, R.mipmap.icon_level6
            , R.mipmap.icon_level7, R.mipmap.icon_level8, R.mipmap.icon_level9
            , R.mipmap.icon_level10, R.mipmap.icon_level11, R.mipmap.icon_level12
            , R.mipmap.icon_level13, R.mipmap.icon_level14, R.mipmap.icon_level15
            , R.mipmap.icon_level16, R.mipmap.icon_level17, R.mipmap.icon_level18
            , R.mipmap.icon_level19, R.mipmap.icon_level20};

    public UserLevelLayout(Context context) {
        super(context);
        init(context);
    }

    public UserLevelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's layout_ attributes in item_level are not applied;
        // addView then attaches the inflated root as a child with default parameters.
        view = inflater.inflate(R.layout.item_level, null);
        tv_level_title = (TextView) view.findViewById(R.id.tv_level_title);
        icon_level = (ImageView) view.findViewById(R.id.icon_level);
        rl_level_left = (RelativeLayout) view.findViewById(R.id.rl_level_left);
        addView(view);
    }

    public void setData(int level, int gender) {
        // Same as the three-argument form, with a null title.
        setData(level, null, gender);
    }

    public void setData(int level, String levelTitle, int gender) {
        // Accepts 1 to 20; level 5, for example, uses icon_level_resId[4]. A level of 0, 21 or
        // below zero hides the whole layout and leaves the earlier icon and colors in place.
        if (level < 21 && level > 0) {
            setVisibility(VISIBLE);
            icon_level.setBackgroundResource(icon_level_resId[level - 1]);

            // An empty title hides the title view, but the gender colors below are still applied
            // to it.
            if (StringUtils.isEmpty(levelTitle)) {
                tv_level_title.setVisibility(GONE);
            } else {
                tv_level_title.setVisibility(VISIBLE);
                tv_level_title.setText(levelTitle);
            }

            switch (gender) {
                case TYPE_GENDER_MALE:
                    tv_level_title.setBackgroundResource(R.drawable.shape_level_title_male);
                    tv_level_title.setTextColor(ContextCompat.getColor(mContext, R.color.color_27b7ff));
                    // The gender background goes on the inflated child, not on this layout itself.
                    view.setBackgroundResource(R.drawable.shape_level_male);
                    break;
                case TYPE_GENDER_FEMAL:
                    tv_level_title.setBackgroundResource(R.drawable.shape_level_title_female);
                    tv_level_title.setTextColor(ContextCompat.getColor(mContext, R.color.color_fc8bc4));
                    view.setBackgroundResource(R.drawable.shape_level_female);
                    break;
                // Covers TYPE_GENDER_DEFAULT and any unknown code.
                default:
                    tv_level_title.setBackgroundResource(R.drawable.shape_level_title_default);
                    tv_level_title.setTextColor(ContextCompat.getColor(mContext, R.color.color_bbbbbb));
                    view.setBackgroundResource(R.drawable.shape_level_default);
                    break;
            }
        } else {
            setVisibility(GONE);
        }
    }
}
