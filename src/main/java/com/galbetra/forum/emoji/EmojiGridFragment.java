/*
 * Shows one page of the emoji table and edits whichever EditText has focus in the host activity.
 * newInstance stores the page number in the arguments, and init reads it back to slice the table,
 * fills the grid with an adapter that adds one delete cell at the end, and handles clicks. A click
 * on an emoji replaces the selection with the emoji's text, and a click on the delete cell removes
 * either the selection or the single code or character before the cursor.
 */
package com.galbetra.forum.emoji;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Bind;

import com.galbetra.forum.R;
import com.galbetra.forum.base.BaseFragment;
import com.galbetra.forum.emoji.model.Emojicon;
import com.galbetra.forum.util.MatcherStringUtils;
import com.galbetra.forum.util.Utils;
import com.qianfan.DisplayRules;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One page of an emoji panel: PAGE_SIZE emoji and a delete key. An emoji is typed as its code
 * ("[s:N]", shown as the image) into the text field that has the focus; delete removes the code or
 * character before the cursor.
 */
public class EmojiGridFragment extends BaseFragment {

    public static final int PAGE_SIZE = 20;
    private static final String PAGE = "page";
    /**
     * The $ anchors the match to the end of the text up to the cursor, so only a code that ends
     * right at the cursor is found.
     */
    private static final Pattern LAST_EMOJI = Pattern.compile("\\[s:[0-9]+\\]$");

    @Bind(R.id.emoji_gridview)
    GridView emoji_gridview;

    public static EmojiGridFragment newInstance(int page) {
        EmojiGridFragment fragment = new EmojiGridFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE, page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_emoji_grid;
    }

    @Override
    protected void init() {
        List<Emojicon> all = DisplayRules.getAllEmojis();
        int page = getArguments().getInt(PAGE, 0);
        // Both bounds are capped at the table size; for example, with 45 emoji page 2 gets
        // subList(40, 45), and page 3 gets an empty list, leaving only the delete key.
        final List<Emojicon> emojis = all.subList(Math.min(all.size(), page * PAGE_SIZE), Math.min(all.size(), (page + 1) * PAGE_SIZE));
        emoji_gridview.setAdapter(new EmojiAdapter(emojis));
        emoji_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Targets whatever view has focus in the activity; if the fragment is detached or
                // the focus is not an EditText, the click is ignored.
                View focus = getActivity() == null ? null : getActivity().getCurrentFocus();
                if (!(focus instanceof EditText)) {
                    return;
                }
                EditText editText = (EditText) focus;
                // Selection ends can be reversed or -1; min and max put them in order, and max(0,
                // ...) clamps -1 to the start.
                int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
                int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
                // Positions from emojis.size() on are the extra delete cell that getCount adds.
                if (position < emojis.size()) {
                    editText.getText().replace(start, end,
                            MatcherStringUtils.getQianFanContentEtidText(mcontext, editText, emojis.get(position).getEmoji()));
                } else if (end > 0) {
                    Matcher matcher = LAST_EMOJI.matcher(editText.getText().subSequence(0, end));
                    // With no selection the whole code is removed: for example, in "hi[s:12]" with
                    // the cursor at 8 the match starts at 2, so 2 to 8 is deleted; in "hi" with
                    // the cursor at 2 only 1 to 2 is deleted. A selection is deleted as a whole.
                    editText.getText().delete(start == end ? (matcher.find() ? matcher.start() : end - 1) : start, end);
                }
            }
        });
    }

    private class EmojiAdapter extends BaseAdapter {
        private List<Emojicon> emojis;

        EmojiAdapter(List<Emojicon> emojis) {
            this.emojis = emojis;
        }

        @Override
        public int getCount() {
            // One more than the emoji count for the delete cell, which is the last position.
            return emojis.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < emojis.size() ? emojis.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            // Only new views get size, scale type and padding; recycled cells keep theirs and only
            // change the image.
            if (imageView == null) {
                imageView = new ImageView(mcontext);
                // Each cell is 44dp high, with the image shrunk inside 8dp of padding.
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(mcontext, 44)));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                int padding = Utils.dp2px(mcontext, 8);
                imageView.setPadding(padding, padding, padding, padding);
            }
            imageView.setImageResource(position < emojis.size() ? emojis.get(position).getResId() : R.drawable.f_emoji_delete);
            return imageView;
        }
    }
}
