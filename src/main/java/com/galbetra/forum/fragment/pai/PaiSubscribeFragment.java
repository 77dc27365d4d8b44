/*
 * Hosts two child fragments, one per tab, in a shared container and switches between them by
 * hiding and showing instead of replacing. init builds the tabs, shows the 24h fragment, registers
 * with the application bus and then installs the tab listener, which adds a fragment on first use
 * and records the visible position in itemIndex. onEvent and scrollToTop both act through that tab
 * state.
 */
package com.galbetra.forum.fragment.pai;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.base.BaseFragment;
import com.galbetra.forum.event.To24hFragmentEvent;

public class PaiSubscribeFragment extends BaseFragment {
    @Bind(R.id.subscribe_tabLayout)
    TabLayout subscribeTabLayout;

    FragmentManager fragmentManager;

    Pai24hActiveFragment pai24hActiveFragment;
    PaiTotalActiveFragment paiTotalActiveFragment;

    final String[] tabs = new String[]{"24h活跃度", "总活跃度"};
    TabLayout.Tab tab24h;
    /**
     * Tracks the visible tab position: 0 for the 24h fragment and 1 for the total one. scrollToTop
     * reads it to pick its target.
     */
    private int itemIndex = 0;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_paisubscribe;
    }

    @Override
    protected void init() {
        // initView runs before the listener is set, so the first tab's automatic selection when it
        // is added does not reach the listener. initView shows the 24h fragment itself instead.
        initView();
        initListener();
    }

    private void initView() {
        for (int i = 0; i < tabs.length; i++) {
            subscribeTabLayout.addTab(subscribeTabLayout.newTab().setText(tabs[i]));
        }
        // Kept so onEvent can select the first tab directly.
        tab24h = subscribeTabLayout.getTabAt(0);
        fragmentManager = getChildFragmentManager();
        // A retained 24h instance is shown again, with the total fragment hidden, instead of being
        // added to the container a second time.
        if (pai24hActiveFragment == null) {
            pai24hActiveFragment = new Pai24hActiveFragment();
            fragmentManager.beginTransaction().add(R.id.fragment_participate_container, pai24hActiveFragment).commit();
        } else {
            fragmentManager.beginTransaction().show(pai24hActiveFragment).commit();
            if (paiTotalActiveFragment != null) {
                fragmentManager.beginTransaction().hide(paiTotalActiveFragment).commit();
            }
        }
        itemIndex = 0;
        MyApplication.getBus().register(this);
    }

    private void initListener() {
        subscribeTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions follow the order of the tabs array. Each branch hides the other
                // fragment before showing its own.
                switch (tab.getPosition()) {
                    case 0:
                        if (paiTotalActiveFragment != null) {
                            fragmentManager.beginTransaction().hide(paiTotalActiveFragment).commit();
                        }
                        if (pai24hActiveFragment == null) {
                            fragmentManager.beginTransaction().add(R.id.fragment_participate_container, pai24hActiveFragment).commit();
                        } else {
                            fragmentManager.beginTransaction().show(pai24hActiveFragment).commit();
                        }
                        itemIndex = 0;
                        break;
                    case 1:
                        if (pai24hActiveFragment != null) {
                            fragmentManager.beginTransaction().hide(pai24hActiveFragment).commit();
                        }
                        if (paiTotalActiveFragment == null) { // 解决重复 Add 的解决办法
                            paiTotalActiveFragment = new PaiTotalActiveFragment();
                            fragmentManager.beginTransaction().add(R.id.fragment_participate_container, paiTotalActiveFragment).commit();
                        } else {
                            fragmentManager.beginTransaction().show(paiTotalActiveFragment).commit();
                        }
                        itemIndex = 1;
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void getData(int nowpage) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the register call in initView, so events stop arriving
        // once the bound tab layout is gone.
        super.onDestroyView();
        ButterKnife.unbind(this);
        MyApplication.getBus().unregister(this);
    }

    /**
     * When another tab is selected, this runs the listener's position 0 branch, which hides the
     * total fragment and sets itemIndex to 0. Reselecting does nothing, because onTabReselected is
     * empty.
     */
    public void onEvent(To24hFragmentEvent event) {
        tab24h.select();
    }

    public void scrollToTop() {
        // Forwards to the fragment named by itemIndex. Nothing happens if that fragment has not
        // been created.
        if (itemIndex == 0 && pai24hActiveFragment != null)
            pai24hActiveFragment.scrollToTop();
        else if (itemIndex == 1 && paiTotalActiveFragment != null)
            paiTotalActiveFragment.scrollToTop();
    }
}
