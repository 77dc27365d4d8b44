/*
 * Supplies the three pages of the pai home to a ViewPager from fragments created once in the
 * constructor, so getItem returns the same instance for a position every time. The page count and
 * the titles both come from the titles array. scrollToTop forwards to the fragment at the given
 * position.
 */
package com.galbetra.forum.fragment.adapter;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galbetra.forum.fragment.pai.PaiRecommendFragment;
import com.galbetra.forum.fragment.pai.PaiSubscribeFragment;
import com.galbetra.forum.fragment.pai.PaiTopicFragment;

/**
 * 即拍首页的三页，顺序与标题一致：0 话题，1 推荐，2 达人（活跃度排行）
 */
public class PaiPagerAdapter extends FragmentPagerAdapter {

    private String[] mTitles;

    private PaiTopicFragment paiTopicFragment;
    private PaiRecommendFragment paiRecommendFragment;
    private PaiSubscribeFragment paiSubscribeFragment;

    /**
     * handler交给子页面，子页面可以请PaiFragment切换页面
     */
    public PaiPagerAdapter(FragmentManager fm, String[] titles, Handler handler) {
        super(fm);
        this.mTitles = titles;
        paiTopicFragment = new PaiTopicFragment();
        // Only the recommend page receives the handler; the other two are built without it.
        paiRecommendFragment = PaiRecommendFragment.newInstance(handler);
        paiSubscribeFragment = new PaiSubscribeFragment();
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return paiTopicFragment;
            case 1:
                return paiRecommendFragment;
            // Every position other than 0 and 1 returns the subscribe page. A titles array longer
            // than three would therefore repeat it.
            default:
                return paiSubscribeFragment;
        }
    }

    @Override
    public int getCount() {
        // The page count follows the titles array, so the array needs exactly three entries to
        // match getItem.
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    /**
     * 当前页的列表回到顶部
     */
    public void scrollToTop(int position) {
        switch (position) {
            case 0:
                paiTopicFragment.scrollToTop();
                break;
            case 1:
                paiRecommendFragment.scrollToTop();
                break;
            case 2:
                paiSubscribeFragment.scrollToTop();
                // A position outside 0 to 2 does nothing.
                break;
        }
    }
}
