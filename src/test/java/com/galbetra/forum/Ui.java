package com.galbetra.forum;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbetra.forum.base.OkHttpClientManager;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the job tests do as a user would: start screens, wait for the server, read and tap views. */
public final class Ui {

    private Ui() {
    }

    /**
     * Runs the main looper, letting background replies arrive and the looper's clock move on 50 ms a
     * step, until the condition holds (or 10 s pass).
     */
    public static boolean waitFor(BooleanSupplier condition) {
        // Each step moves the looper clock 50 ms, then sleeps 50 ms of real time so OkHttp threads
        // can reply; 200 steps make 10 s of looper time.
        for (int i = 0; i < 200; i++) {
            idleFor(50);
            // Checked after idling, so handlers for replies already posted have run.
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** Lets delayed messages of the next ms run. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The permissions StartActivity's chain asks for, granted as the user would. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Holds the app's server replies (on OkHttp's threads) while a screen starts. */
    private static final class Replies implements Interceptor {
        /**
         * Read and written only while holding this interceptor's monitor.
         */
        boolean held;

        @Override
        public Response intercept(Chain chain) throws IOException {
            synchronized (this) {
                // A loop, because wait() can return without notifyAll().
                while (held) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // intercept may only throw IOException, so an interrupt is wrapped.
                        throw new IOException(e);
                    }
                }
            }
            // Once released, the request goes on unchanged.
            return chain.proceed(chain.request());
        }
    }

    private static final Replies REPLIES = new Replies();

    /** Starts (creates, starts, resumes, shows and lays out) the activity of the intent. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // ButterKnife's debounced taps are re-enabled by a post to the main looper; a test that ends
        // right after such a tap loses the post (the looper is reset) and later taps would all be
        // dropped. A new screen comes long after any earlier tap, so taps are enabled again here.
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A device draws the first frame long before a server reply comes back: replies are held
        // until the new screen is shown and laid out.
        synchronized (REPLIES) {
            // The client is shared by all screens, so the interceptor is added only once.
            if (!OkHttpClientManager.getClient().interceptors().contains(REPLIES)) {
                OkHttpClientManager.getClient().interceptors().add(REPLIES);
            }
            // From here, calls made during setup block on OkHttp's threads until the finally
            // block.
            REPLIES.held = true;
        }
        try {
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            layout(activity);
            return activity;
        } finally {
            // Released even if setup throws; otherwise later calls would wait forever.
            synchronized (REPLIES) {
                REPLIES.held = false;
                REPLIES.notifyAll();
            }
        }
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started intent is reused, so its extras reach the new screen.
        return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** A quick swipe from right to left across the view, as a finger flings. */
    public static void swipeLeft(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        // Down at x 400, then five moves of 70 px every 10 ms to x 50, then up at x 40 at 60 ms.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 400, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE, 400 - 70 * i, y, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, 40, y, 0));
    }

    /** The texts of the shown text views under the view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view is skipped with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text are skipped.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The row (child) of a laid-out list that shows the text, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Lays the window out at 480x800, as a screen would, so lists create their rows. */
    public static View layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // EXACTLY fixes the window at 480x800 whatever the content asks for.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root;
    }
}
