/*
 * Inflates a search bar and wires its back button, search button, keyboard action and text changes
 * to an activity and an OnSearchListener. Searching, by button or keyboard, passes the current
 * text to onSearch; every text change passes the new text to onTextChange and, when it is empty,
 * also calls onClean. Callers set the activity and the listener after construction; until then
 * back and search taps do nothing.
 */
package com.galbetra.forum.wedgit;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbetra.forum.R;

/**
 * 搜索页顶部的搜索栏：返回、输入框（带清除按钮）、搜索按钮。
 * 点搜索或键盘上的搜索键调用onSearch，输入变化调用onTextChange，内容被清空时调用onClean。
 */
public class SearchForumBar extends RelativeLayout {

    private ClearableEditText editText;
    private Activity activity;
    private OnSearchListener onSearchListener;

    public SearchForumBar(Context context) {
        super(context);
        init(context);
    }

    public SearchForumBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_search_forum_bar, this);
        editText = (ClearableEditText) findViewById(R.id.widget_search_edit);
        findViewById(R.id.widget_search_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        findViewById(R.id.widget_search_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action or a hardware Enter press; checking
                // ACTION_DOWN keeps one Enter from searching twice, on down and on up.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    // Returning true consumes the action so the keyboard does not handle it as
                    // well.
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onSearchListener == null) {
                    return;
                }
                // Runs for changes made by setSearchText too, not only for typing.
                onSearchListener.onTextChange(s.toString());
                if (s.length() == 0) {
                    // Called after onTextChange, so clearing the field gives onTextChange with an
                    // empty string and then onClean.
                    onSearchListener.onClean();
                }
            }
        });
    }

    private void search() {
        if (onSearchListener != null) {
            // The text is passed as typed, including an empty string or surrounding spaces.
            onSearchListener.onSearch(editText.getText().toString());
        }
    }

    /** the back button finishes this activity */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public void setSearchText(String text) {
        editText.setText(text);
        // Puts the cursor after the inserted text.
        editText.setSelection(editText.length());
    }

    public interface OnSearchListener {
        void onSearch(String text);

        void onTextChange(String text);

        void onClean();
    }
}
