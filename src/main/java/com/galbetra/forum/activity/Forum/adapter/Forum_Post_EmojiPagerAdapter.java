package com.galbetra.forum.activity.Forum.adapter;

import android.support.v4.app.FragmentManager;

import com.galbetra.forum.emoji.EmojiPagerAdapter;

/**
 * The emoji panel of PostActivity's reply box: the app's one emoji table, a page of a grid each.
 */
public class Forum_Post_EmojiPagerAdapter extends EmojiPagerAdapter {

    /**
     * Adds nothing to EmojiPagerAdapter; fm is passed straight through.
     */
    public Forum_Post_EmojiPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
