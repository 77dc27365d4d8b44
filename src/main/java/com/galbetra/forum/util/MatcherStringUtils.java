package com.galbetra.forum.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.galbetra.forum.R;
import com.galbetra.forum.emoji.model.Emojicon;
import com.qianfan.DisplayRules;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Forum and pai text as shown: emoji codes such as "[s:12]" become their images (sized to the
 * view's text) and topics such as "#话题#" are highlighted.
 */
public class MatcherStringUtils {

    /**
     * Only digits count as a code. The whole match, such as "[s:12]", is what DisplayRules is
     * asked about.
     */
    private static final Pattern EMOJI = Pattern.compile("\\[s:([0-9]+)\\]");
    /**
     * A topic cannot span lines or contain "#". Matches do not overlap, so in "#a#b#" only "#a#"
     * is highlighted.
     */
    private static final Pattern TOPIC = Pattern.compile("#[^#\\n]+#");
    /**
     * Marks the parts of "回复~`~nickname:~`~content".
     */
    private static final String REPLY_MARK = "~`~";

    public static SpannableString getWeiboContent(Context context, TextView textView, String content) {
        SpannableString spannable = new SpannableString(content);
        int color = ContextCompat.getColor(context, R.color.blue_3d8ec1);
        Matcher matcher = TOPIC.matcher(content);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Emoji spans are added after the topic colour. A code inside a topic keeps both spans.
        setEmojiSpans(context, spannable, (int) textView.getTextSize());
        return spannable;
    }

    /**
     * The content for an input field: the emoji codes stay in the text (so they are sent as
     * typed) and show as images.
     */
    public static SpannableString getQianFanContentEtidText(Context context, EditText editText, String content) {
        SpannableString spannable = new SpannableString(content);
        setEmojiSpans(context, spannable, (int) editText.getTextSize());
        return spannable;
    }

    /**
     * Turns the view's text "回复~`~nickname:~`~content" into "回复nickname:content" with "回复"
     * and the nickname highlighted and the content's emoji shown. userId is the replier and
     * replyUserId the user replied to; the text already names them, so neither is needed here.
     */
    public static void getToReplyTextView(Context context, TextView textView, int userId, int replyUserId) {
        // The limit of 3 keeps any further "~`~" inside the content. Text without the marks, such
        // as text already turned by an earlier call, is left as it is.
        String[] parts = textView.getText().toString().split(REPLY_MARK, 3);
        if (parts.length < 3) {
            return;
        }
        SpannableString spannable = new SpannableString(parts[0] + parts[1] + parts[2]);
        int color = ContextCompat.getColor(context, R.color.blue_3d8ec1);
        // the highlight ends before the ":" that closes the nickname
        int nameEnd = parts[0].length() + parts[1].length() - (parts[1].endsWith(":") ? 1 : 0);
        spannable.setSpan(new ForegroundColorSpan(color), 0, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setEmojiSpans(context, spannable, (int) textView.getTextSize());
        textView.setText(spannable);
    }

    private static void setEmojiSpans(Context context, SpannableString spannable, int size) {
        Matcher matcher = EMOJI.matcher(spannable);
        while (matcher.find()) {
            Emojicon emojicon = DisplayRules.getEmojiFromName(matcher.group());
            // A code with no known emoji stays as plain text.
            if (emojicon == null) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, emojicon.getResId());
            // Each image is a square the size of the view's text, so it lines up with the letters.
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
