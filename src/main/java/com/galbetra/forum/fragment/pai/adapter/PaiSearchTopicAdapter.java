/*
 * Topic search-result adapter whose footer starts hidden (state 0) until it is set, and whose
 * retry tap sends message 2 to the handler.
 */
package com.galbetra.forum.fragment.pai.adapter;

import android.content.Context;
import android.os.Handler;

import com.galbetra.forum.entity.pai.PaiSearchTopicEntity;

import java.util.List;

/**
 * 话题搜索结果，最后一项为footer（未搜索时不显示）
 */
public class PaiSearchTopicAdapter extends PaiTopicBaseAdapter<PaiSearchTopicEntity.DataEntity> {

    /**
     * 点击重试时发给页面的消息，对应PaiTopicFragment.SEARCHTRYAGAIN
     */
    private static final int SEARCHTRYAGAIN = 0X02;

    public PaiSearchTopicAdapter(Context context, List<PaiSearchTopicEntity.DataEntity> infos, Handler handler) {
        super(context, infos, handler, SEARCHTRYAGAIN, 0);
    }
}
