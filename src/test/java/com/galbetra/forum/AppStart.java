package com.galbetra.forum;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galbetra.forum.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README), not a test: starts the server replacement, then the app from its
 * launcher activity through the permission chain, the first-start guide and the splash to the main
 * screen, prints the texts the screen shows and writes target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server replacement starts before the app so its first requests get answers.
        TestServer.start();
        Ui.grantPermissions();
        Activity splash = Ui.start(StartActivity.class);
        // Idles past the splash timer, as GuideJobTest does. On a first start the guide is shown
        // instead, so nothing moves on yet.
        Ui.idleFor(3100);
        // first start: the guide shows; the user swipes to its last page and flings on
        View guide = splash.findViewById(R.id.guide_viewpager);
        Ui.layout(splash);
        Ui.swipeLeft(guide);
        Ui.idleFor(1000);
        Ui.swipeLeft(guide);
        Activity main = Ui.next(splash);
        // The condition never holds. This runs the looper for waitFor's full timeout so the main
        // screen's requests finish before the screen is read.
        Ui.waitFor(() -> false);
        View root = Ui.layout(main);
        System.out.println("Screen of " + main.getClass().getSimpleName() + ":");
        for (String text : Ui.texts(root)) {
            System.out.println("  " + text);
        }
        // Fixed 480×800 picture; the root is drawn at its laid-out size into it.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/start.png");
        // Creates target/screenshots on the first run so the stream can open.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
