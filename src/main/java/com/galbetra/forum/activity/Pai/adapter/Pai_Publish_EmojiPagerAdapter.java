package com.galbetra.forum.activity.Pai.adapter;

import android.support.v4.app.FragmentManager;

import com.galbetra.forum.emoji.EmojiPagerAdapter;

/**
 * The emoji panel of PaiPublishActivity: the app's one emoji table, a page of a grid each.
 */
public class Pai_Publish_EmojiPagerAdapter extends EmojiPagerAdapter {

    /**
     * All paging comes from EmojiPagerAdapter; this constructor only passes fm through.
     */
    public Pai_Publish_EmojiPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
