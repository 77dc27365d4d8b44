package com.galbetra.forum.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the login and registration flow, so they can all be closed together once the
 * user is logged in.
 */
public class ActivityStackUtils {
    private static ActivityStackUtils instance;
    private final List<Activity> activityStack = new ArrayList<>();

    private ActivityStackUtils() {
    }

    public static synchronized ActivityStackUtils getInstance() {
        if (instance == null) {
            instance = new ActivityStackUtils();
        }
        return instance;
    }

    /**
     * Adds the activity once; pushing it again (e.g. on every resume) changes nothing.
     */
    public void pushActivity(Activity activity) {
        // contains compares with equals, which for activities means the same instance.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * Removes the activity from the stack without finishing it.
     */
    public void popActivity(Activity activity) {
        // Removing an activity that is not stacked changes nothing.
        activityStack.remove(activity);
    }

    /**
     * Finishes every stacked activity and empties the stack.
     */
    public void clearActivityStack() {
        // Copied and cleared before finishing, so popActivity calls made while these activities
        // close cannot disturb the loop.
        List<Activity> activities = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : activities) {
            // Activities already finishing are left alone rather than finished twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
