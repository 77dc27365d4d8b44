/*
 * Abstract fragment base that also serves as a vertical-scroll delegate; each subclass must report
 * its own tag.
 */
package com.galbetra.forum.fragment.pai.paiTag;

import com.galbetra.forum.base.BaseFragment;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

public abstract class BaseTopicFragment extends BaseFragment implements CanScrollVerticallyDelegate {

    public abstract String getSelfTag();


}
