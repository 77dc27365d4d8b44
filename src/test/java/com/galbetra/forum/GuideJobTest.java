package com.galbetra.forum;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.galbetra.forum.activity.StartActivity;
import com.galbetra.forum.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Guide pages: shown on the first start instead of the timer; a fling on the last page goes on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideJobTest {

    /**
     * The second fling goes straight from the guide to the main screen. The next start must go to
     * the main screen on its timer, with no guide.
     */
    @Test
    public void firstStartShowsGuideUntilFlungOnItsLastPage() {
        TestServer.start();
        Ui.grantPermissions();
        SharedPreferencesUtil.getInstance().setIsFirstStartApp(true);
        SharedPreferencesUtil.getInstance().setAdShowTime(0);
        StartActivity splash = Ui.start(StartActivity.class);
        ViewPager guide = (ViewPager) splash.findViewById(R.id.guide_viewpager);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // 3100 ms is long enough for the timer to start the main screen on a later start. A null
        // here shows that the guide holds the timer back.
        Ui.idleFor(3100);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // a fling on the first page only turns the page
        Ui.layout(splash);
        Ui.swipeLeft(guide);
        Ui.idleFor(1000);
        assertEquals(1, guide.getCurrentItem());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Item 1 is the last page, so this fling leaves the guide. The start is asserted without
        // idling, so it must happen during the fling itself.
        Ui.swipeLeft(guide);
        assertEquals(MainTabActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The flag is cleared when the guide is left, so the guide shows on one start only.
        assertFalse(SharedPreferencesUtil.getInstance().getIsFirstStartApp());

        // the next start has no guide and keeps the timer
        StartActivity again = Ui.start(StartActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.guide_viewpager).getVisibility());
        Ui.idleFor(3100);
        assertEquals(MainTabActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
