package com.qianfan;

import com.galbetra.forum.emoji.model.Emojicon;
import com.galbetra.forum.util.SmileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The forum's emoji codes: "[s:N]" is the N-th image (from 1) of the app's one emoji table,
 * SmileUtils', where chat names the same images by word.
 */
public class DisplayRules {

    private static List<Emojicon> emojis;

    /**
     * Every emoji in table order, as the emoji panels show them.
     */
    public static synchronized List<Emojicon> getAllEmojis() {
        // Built once, under the class lock, and then shared. Callers get the same list, so
        // changing it changes it for every panel.
        if (emojis == null) {
            emojis = new ArrayList<>();
            List<Integer> resIds = SmileUtils.getEmojiResIds();
            for (int i = 0; i < resIds.size(); i++) {
                // Codes count from 1: the table's first image (index 0) is "[s:1]".
                emojis.add(new Emojicon("[s:" + (i + 1) + "]", resIds.get(i)));
            }
        }
        return emojis;
    }

    /**
     * The emoji a code such as "[s:3]" names, or null for a code outside the table.
     */
    public static Emojicon getEmojiFromName(String name) {
        for (Emojicon emojicon : getAllEmojis()) {
            if (emojicon.getEmoji().equals(name)) {
                return emojicon;
            }
        }
        return null;
    }
}
