package com.galbetra.forum.emoji;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qianfan.DisplayRules;

/**
 * The pages of an emoji panel, EmojiGridFragment.PAGE_SIZE emoji each, over the whole table of
 * DisplayRules. The panels of the forum and pai screens are this adapter.
 */
public class EmojiPagerAdapter extends FragmentPagerAdapter {

    public EmojiPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return EmojiGridFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Ceiling division: 45 emoji at 20 a page gives 3 pages, the last one with 5.
        return (DisplayRules.getAllEmojis().size() + EmojiGridFragment.PAGE_SIZE - 1) / EmojiGridFragment.PAGE_SIZE;
    }
}
