package com.galbetra.forum.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.galbetra.forum.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chat emoji: each name in square brackets, such as "[微笑]", is shown as its image.
 */
public class SmileUtils {

    /**
     * LinkedHashMap keeps insertion order, which getEmojiResIds depends on. Reordering or
     * inserting entries changes which image each "[s:N]" code shows.
     */
    private static final Map<String, Integer> EMOTICONS = new LinkedHashMap<>();

    static {
        EMOTICONS.put("[微笑]", R.mipmap.ee_1);
        EMOTICONS.put("[大笑]", R.mipmap.ee_2);
        EMOTICONS.put("[偷笑]", R.mipmap.ee_3);
        EMOTICONS.put("[流泪]", R.mipmap.ee_4);
        EMOTICONS.put("[生气]", R.mipmap.ee_5);
        EMOTICONS.put("[惊讶]", R.mipmap.ee_6);
        EMOTICONS.put("[爱心]", R.mipmap.ee_7);
        EMOTICONS.put("[点赞]", R.mipmap.ee_8);
    }

    /**
     * Matches any bracketed text without nested brackets. Names not in the table, including
     * "[s:12]", stay as text.
     */
    private static final Pattern NAME = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * The table's images in order; the forum's codes "[s:N]" (com.qianfan.DisplayRules) name the
     * N-th, so forum and chat share this one table.
     */
    public static java.util.List<Integer> getEmojiResIds() {
        // A new list on each call, so callers may change it without touching the table.
        return new java.util.ArrayList<>(EMOTICONS.values());
    }

    /**
     * The text with every known emoji name replaced by its image (20dp); other text is kept.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        SpannableString spannable = new SpannableString(text);
        // A fixed 20dp, whatever the text size, unlike MatcherStringUtils.
        int size = Utils.dp2px(context, 20);
        Matcher matcher = NAME.matcher(text);
        while (matcher.find()) {
            Integer resId = EMOTICONS.get(matcher.group());
            if (resId != null) {
                Drawable drawable = ContextCompat.getDrawable(context, resId);
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                        matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
