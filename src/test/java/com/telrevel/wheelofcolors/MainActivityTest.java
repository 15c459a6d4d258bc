package com.telrevel.wheelofcolors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        AppHost.reset();
    }

    /** The colour of the wheel bitmap in the middle of sector k of n, at half its radius. */
    static int sectorPixel(Bitmap wheel, int k, int n) {
        double angle = Math.toRadians((k - 0.5) * 360.0 / n);
        double r = wheel.getWidth() / 4.0;
        return wheel.getPixel((int) (wheel.getWidth() / 2.0 + r * Math.cos(angle)),
                (int) (wheel.getHeight() / 2.0 + r * Math.sin(angle)));
    }

    @Test
    public void launcherStartsMainActivityWhichLoadsTheWheel() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(MainActivity.class.getName(), app.getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        MainActivity activity = AppHost.start().get();

        assertTrue(MainActivity.initDone);
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        int side = Math.min(MainActivity.gameView.getWidth(), MainActivity.gameView.getHeight());
        assertEquals(side, MainActivity.wheelBitmap.getWidth());
        assertEquals(side, MainActivity.wheelBitmap.getHeight());
        for (int k = 0; k < 6; k++) {
            assertEquals(MainActivity.colorPalette[k], sectorPixel(MainActivity.wheelBitmap, k, 6));
        }
    }
}
