/*
 * Plays the host's part for Robolectric tests. start launches MainActivity through the package's
 * launch intent, and awaitLoad pumps the main looper until the background wheel load has posted
 * its result. frame renders a view into a bitmap. Tests call reset before start, so each begins
 * from the same static state.
 */
package com.telrevel.wheelofcolors;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Does the host's part in Robolectric: starts MainActivity as the launcher does, runs the main
 * looper until the wheel has loaded and draws frames.
 */
final class AppHost {
    private AppHost() {
    }

    /** MainActivity's statics outlive an activity; a new process starts with these. */
    static void reset() {
        MainActivity.initDone = false;
        MainActivity.doingLoading = false;
        MainActivity.dragging = false;
        MainActivity.elegirColores = false;
        MainActivity.wheelAngle = 0.0f;
        MainActivity.dragAngle = 0.0f;
        MainActivity.spinVelocity = 0.0f;
        MainActivity.visibleWheelAngle = 0.0f;
    }

    static ActivityController<MainActivity> start() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // setup drives the activity through create, start and resume and makes it visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        awaitLoad();
        return controller;
    }

    /** Runs the main looper until the running load, if any, has delivered its result. */
    static void awaitLoad() throws InterruptedException {
        // Both flags are needed: after reset, doingLoading is also false before the first load has
        // begun.
        runMainLooperUntil(() -> !MainActivity.doingLoading && MainActivity.initDone);
    }

    /** Runs what background threads post to the main looper until done holds, for 5 s at most. */
    static void runMainLooperUntil(BooleanSupplier done) throws InterruptedException {
        // Allows 1000 rounds with a 5 ms sleep each. On timeout it returns without failing, so
        // callers assert the outcome themselves.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // The sleep gives the background thread time to post its result before idle runs
            // whatever is queued.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Draws one frame of the view, as the window does on each vsync. */
    static Bitmap frame(View view) {
        // The view must already be laid out, since createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
