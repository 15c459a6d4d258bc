/*
 * Launches the app through AppHost and ten times moves the main looper 25 ms ahead, then redraws
 * the whole decor view, so the last frame shows the settled window. That frame is written as a PNG
 * at full quality, and its path is printed.
 */
package com.telrevel.wheelofcolors;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app in Robolectric, its host here, and writes a screenshot of its window to
 * the path given as -Dscreenshot. The normal test run leaves it out; README.md gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Falls back to wheel.png, relative to the working directory.
        String path = System.getProperty("screenshot", "wheel.png");
        View window = AppHost.start().get().getWindow().getDecorView();
        Bitmap frame = null;
        // Each round lets posted and delayed work run before the window is drawn.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            frame = AppHost.frame(window);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(path);
    }
}
