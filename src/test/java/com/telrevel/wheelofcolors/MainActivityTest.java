/*
 * Robolectric tests of MainActivity: the launch and background wheel load, spinning and friction,
 * and the background colour taken from under the pointer. They also cover the recolouring of
 * marker pixels, the reload when a load's size is stale, and the colour chooser with its
 * three-colour minimum and persistence. The share and link buttons and the font are checked last.
 * Each test resets the statics first, and most start the activity through AppHost, which waits for
 * the load. Several tests read pixels from wheelBitmap or a drawn frame and compare them with
 * colorPalette entries, so they rely on the wheel images' sector layout.
 */
package com.telrevel.wheelofcolors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.wheel.Dimensions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        AppHost.reset();
    }

    /**
     * performClick runs the view's click listener at once, with no touch events.
     */
    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void runAnimationLoop() {
        // Moves the main looper's clock 25 ms ahead and runs whatever becomes due, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    }

    static int background(MainActivity activity) {
        // The cast assumes layoutFondo's background is a ColorDrawable and fails otherwise.
        return ((ColorDrawable) activity.findViewById(R.id.layoutFondo).getBackground()).getColor();
    }

    static void assertWheelColours(int... paletteIndexes) {
        // selectedCount must equal the number of expected colours. Then sector k must show
        // colorPalette[paletteIndexes[k]].
        assertEquals(paletteIndexes.length, MainActivity.selectedCount);
        for (int k = 0; k < paletteIndexes.length; k++) {
            assertEquals(MainActivity.colorPalette[paletteIndexes[k]],
                    sectorPixel(MainActivity.wheelBitmap, k, paletteIndexes.length));
        }
    }

    /** The colour of the wheel bitmap in the middle of sector k of n, at half its radius. */
    static int sectorPixel(Bitmap wheel, int k, int n) {
        // The middle of sector k lies (k - 0.5)/n of a turn from 3 o'clock. For k = 0 and n = 6
        // this is -30 degrees, so sector 0 ends at 0 degrees.
        double angle = Math.toRadians((k - 0.5) * 360.0 / n);
        // Half the radius keeps the sample away from both the centre and the border.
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
        // The wheel bitmap is a square of the view's shorter side.
        int side = Math.min(MainActivity.gameView.getWidth(), MainActivity.gameView.getHeight());
        assertEquals(side, MainActivity.wheelBitmap.getWidth());
        assertEquals(side, MainActivity.wheelBitmap.getHeight());
        // With nothing chosen yet, the wheel shows the first six palette colours.
        assertWheelColours(0, 1, 2, 3, 4, 5);
    }

    @Test
    public void spinButtonTurnsTheWheelUntilItStopsUnderTheBackgroundColour() throws Exception {
        MainActivity activity = AppHost.start().get();
        click(activity, R.id.btnTirar);
        float velocity = MainActivity.spinVelocity;
        // The spin button sets a speed between 400 and 1800.
        assertTrue(velocity >= 400 && velocity <= 1800);

        AppHost.frame(MainActivity.gameView);
        // One frame advances the angle by velocity / 40, so a speed of 800 moves it 20 degrees.
        assertEquals(velocity / 40.0f, MainActivity.wheelAngle, 0.001f);
        // Every frame must slow the wheel, and the 1000-frame cap ends the loop if it never stops.
        for (int frames = 0; frames < 1000 && MainActivity.spinVelocity > 0; frames++) {
            velocity = MainActivity.spinVelocity;
            AppHost.frame(MainActivity.gameView);
            assertTrue(MainActivity.spinVelocity < velocity);
        }
        assertEquals(0.0f, MainActivity.spinVelocity, 0.0f);

        // Runs the looper's due work after the stop, before the background is read.
        runAnimationLoop();
        // Sector k spans (k - 1) to k sixths of the turn, clockwise from 3 o'clock; the pointer
        // stands at 270 degrees on the screen.
        float underPointer = ((270.0f - MainActivity.visibleWheelAngle) % 360.0f + 360.0f) % 360.0f;
        // Dividing by 60 gives the sixth of the turn, and + 1 mod 6 turns it into the sector
        // index. For visibleWheelAngle 100, underPointer is 170 and the sixth is 2, so the sector
        // is 3.
        int sector = ((int) (underPointer / 60.0f) + 1) % 6;
        assertEquals(MainActivity.colorPalette[sector], background(activity));
    }

    @Test
    public void backgroundTakesTheColourDrawnUnderThePointer() throws Exception {
        MainActivity activity = AppHost.start().get();
        for (float angle : new float[] {0.0f, 45.0f, 200.0f}) {
            // One frame applies the angle and the looper run updates the background; the second
            // frame is the one sampled.
            MainActivity.wheelAngle = angle;
            AppHost.frame(MainActivity.gameView);
            runAnimationLoop();
            Bitmap frame = AppHost.frame(MainActivity.gameView);
            // The sample point is straight above the pivot, 3/10 of the wheel's height below its
            // top. On a 1000 px wheel that is 200 px above the pivot, under the pointer.
            int belowPointer = frame.getPixel(MainActivity.pivotX,
                    MainActivity.wheelRect.top + MainActivity.wheelRect.height() * 3 / 10);
            assertEquals("wheel at " + angle, belowPointer, background(activity));
        }
    }

    @Test
    public void spinSlowsByFrictionIsCappedAndStopsAtZero() {
        // A 2x2 bitmap and a fresh matrix are all updateWheelPosition needs here, so no load runs.
        MainActivity.wheelBitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        MainActivity.wheelMatrix = new Matrix();
        // The -5000 is held to a step of 50 degrees, the 2000/40 of the spin test's rule. Then 0 -
        // 50 wraps to 310, and friction leaves -1976.
        MainActivity.spinVelocity = -5000.0f;
        MainActivity.updateWheelPosition();
        assertEquals(310.0f, MainActivity.wheelAngle, 0.001f);
        assertEquals(-1976.0f, MainActivity.spinVelocity, 0.01f);

        MainActivity.spinVelocity = 5000.0f;
        MainActivity.updateWheelPosition();
        // From 310, a +50 step reaches 360, which wraps to 0.
        assertEquals(0.0f, MainActivity.wheelAngle, 0.001f);
        assertEquals(1976.0f, MainActivity.spinVelocity, 0.01f);

        // A speed too small to outlast friction drops to exactly zero in either direction and
        // never changes sign.
        for (float slow : new float[] {3.0f, -3.0f}) {
            MainActivity.spinVelocity = slow;
            MainActivity.updateWheelPosition();
            assertEquals(0.0f, MainActivity.spinVelocity, 0.0f);
        }

        float angle = MainActivity.wheelAngle;
        // While the chooser is open the wheel neither turns nor slows.
        MainActivity.elegirColores = true;
        MainActivity.spinVelocity = 1000.0f;
        MainActivity.updateWheelPosition();
        assertEquals(angle, MainActivity.wheelAngle, 0.0f);
        assertEquals(1000.0f, MainActivity.spinVelocity, 0.0f);
    }

    @Test
    public void recolorWheelReplacesMarkerAlphasOfChosenColoursOnly() {
        // Only colours 0 to 5 are chosen.
        Arrays.fill(MainActivity.coloresElegidos, false);
        Arrays.fill(MainActivity.coloresElegidos, 0, 6, true);
        // Markers share these RGB bits. As asserted below, alpha 0xFA stands for colour 0 and 0xF4
        // for colour 1.
        int marker = Color.rgb(0x2B, 0x2A, 0x29);
        int opaque = Color.rgb(1, 2, 3);
        int[] pixels = {
                (0xFA << 24) | (marker & 0xFFFFFF),
                (0xF4 << 24) | (marker & 0xFFFFFF),
                opaque,
                (0xCC << 24) | (marker & 0xFFFFFF), // the tenth colour's marker, not chosen
                Color.TRANSPARENT,
        };
        MainActivity.wheelSourceBitmap = Bitmap.createBitmap(pixels.length, 1, Bitmap.Config.ARGB_8888);
        MainActivity.wheelSourceBitmap.setPixels(pixels, 0, pixels.length, 0, 0, pixels.length, 1);

        MainActivity.recolorWheel();

        Bitmap b = MainActivity.wheelSourceBitmap;
        // Chosen markers are replaced by the full palette colour, alpha included.
        assertEquals(MainActivity.colorPalette[0], b.getPixel(0, 0));
        assertEquals(MainActivity.colorPalette[1], b.getPixel(1, 0));
        // Opaque and fully transparent pixels are not markers and stay as they were.
        assertEquals(opaque, b.getPixel(2, 0));
        // The marker of an unchosen colour keeps its alpha.
        assertEquals(0xCC, Color.alpha(b.getPixel(3, 0)));
        assertEquals(Color.TRANSPARENT, b.getPixel(4, 0));
    }

    @Test
    public void loadForAnotherSizeLeavesInitNotDoneAndTheNextFrameReloads() throws Exception {
        MainActivity activity = AppHost.start().get();
        // A result one pixel wider than the current view counts as stale. initDone stays false, no
        // load runs and the loading view stays hidden.
        activity.onSuccess(new Dimensions(MainActivity.viewWidth + 1, MainActivity.viewHeight));
        assertFalse(MainActivity.initDone);
        assertFalse(MainActivity.doingLoading);
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());

        // The next draw sees initDone false and starts a new load.
        AppHost.frame(MainActivity.gameView);
        assertTrue(MainActivity.doingLoading);
        AppHost.awaitLoad();
        assertTrue(MainActivity.initDone);
    }

    @Test
    public void colourChooserMarksTogglesAndSetsTheWheelColours() throws Exception {
        MainActivity activity = AppHost.start().get();
        // The chooser opens on the current selection: colour 0 carries the selected text and a 15
        // px stroke, and colour 9 is blank.
        click(activity, R.id.btnOpenChooseColors);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.elegirColores).getVisibility());
        TextView first = activity.findViewById(R.id.btnColor0);
        TextView last = activity.findViewById(R.id.btnColor9);
        assertEquals(activity.getString(R.string.colorSelected), first.getText().toString());
        assertEquals(15, shadowOf((GradientDrawable) first.getBackground()).getStrokeWidth());
        assertEquals("", last.getText().toString());

        // These clicks turn 0 and 1 off and 9 on, which leaves 2 to 5 and 9.
        click(activity, R.id.btnColor0);
        click(activity, R.id.btnColor1);
        click(activity, R.id.btnColor9);
        assertEquals("", first.getText().toString());
        assertEquals(activity.getString(R.string.colorSelected), last.getText().toString());

        // Set closes the chooser and starts a load; the wheel then shows the chosen colours in
        // index order.
        click(activity, R.id.btnSetColors);
        assertEquals(View.GONE, activity.findViewById(R.id.elegirColores).getVisibility());
        assertFalse(MainActivity.elegirColores);
        AppHost.awaitLoad();
        assertWheelColours(2, 3, 4, 5, 9);
    }

    @Test
    public void cancelDropsTheEditsAndTheChooserStaysShutWhileLoading() throws Exception {
        MainActivity activity = AppHost.start().get();
        click(activity, R.id.btnOpenChooseColors);
        // A toggle is only an edit. Cancel leaves coloresElegidos[0] true, and reopening shows it
        // marked again.
        click(activity, R.id.btnColor0);
        click(activity, R.id.btnCancelSetColors);
        assertEquals(View.GONE, activity.findViewById(R.id.elegirColores).getVisibility());
        assertTrue(MainActivity.coloresElegidos[0]);

        click(activity, R.id.btnOpenChooseColors);
        assertEquals(activity.getString(R.string.colorSelected),
                ((TextView) activity.findViewById(R.id.btnColor0)).getText().toString());
        // Set starts a load, and opening the chooser while it runs does nothing.
        click(activity, R.id.btnSetColors);
        click(activity, R.id.btnOpenChooseColors);
        assertEquals(View.GONE, activity.findViewById(R.id.elegirColores).getVisibility());
        // Waits for the load so the test ends with nothing pending.
        AppHost.awaitLoad();
    }

    @Test
    public void setKeepsAtLeastThreeColours() throws Exception {
        MainActivity activity = AppHost.start().get();
        click(activity, R.id.btnOpenChooseColors);
        // Turning off 0 to 4 would leave only colour 5.
        for (int id : new int[] {R.id.btnColor0, R.id.btnColor1, R.id.btnColor2, R.id.btnColor3, R.id.btnColor4}) {
            click(activity, id);
        }
        click(activity, R.id.btnSetColors);
        // With fewer than three chosen, set brings colours back; here 0 and 1, giving 0, 1 and 5.
        assertArrayEquals(new boolean[] {true, true, false, false, false, true, false, false, false, false},
                MainActivity.coloresElegidos);
        AppHost.awaitLoad();
        assertWheelColours(0, 1, 5);
    }

    @Test
    public void colourChoiceIsKeptWhenTheAppStartsAgain() throws Exception {
        ActivityController<MainActivity> first = AppHost.start();
        click(first.get(), R.id.btnOpenChooseColors);
        click(first.get(), R.id.btnColor9);
        click(first.get(), R.id.btnSetColors);
        AppHost.awaitLoad();
        // Destroying the activity and resetting the statics imitate a new process. Clearing
        // coloresElegidos then shows that the choice is read back at start.
        first.pause().stop().destroy();

        AppHost.reset();
        Arrays.fill(MainActivity.coloresElegidos, false);
        AppHost.start();
        // The default six plus colour 9.
        assertWheelColours(0, 1, 2, 3, 4, 5, 9);
    }

    @Test
    public void shareOpensTheChooserWithTheStoreLink() throws Exception {
        MainActivity activity = AppHost.start().get();
        click(activity, R.id.btnShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The link ends with the app's package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.telrevel.wheelofcolors"));
    }

    static void handle(String uri) {
        // Registers a placeholder viewer for ACTION_VIEW of this URI, so from then on that link
        // resolves.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "viewer.View";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void moreAppsFallsBackToTheNextLinkAndPrivacyPolicyOpensItsPage() throws Exception {
        MainActivity activity = AppHost.start().get();
        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // button must pick a link that resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String market = "market://search?q=pub:ExampleStudio";
        String samsung = "samsungapps://SellerDetail/exampleseller";
        String web = "https://play.google.com/store/apps/developer?id=ExampleStudio";
        // The button tries the market link, then the second scheme, then the web page. Adding
        // handlers from last to first shows each fallback in turn.
        handle(web);
        click(activity, R.id.btnMoreApps);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
        handle(samsung);
        click(activity, R.id.btnMoreApps);
        assertEquals(samsung, shadowOf(activity).getNextStartedActivity().getDataString());
        handle(market);
        click(activity, R.id.btnMoreApps);
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getDataString());

        String policy = "http://studio.example/?page_id=103";
        handle(policy);
        click(activity, R.id.btnPrivacyPolicy);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(policy, page.getDataString());
    }

    @Test
    public void buttonsAndLabelsUseTheLayoutsFont() throws Exception {
        MainActivity activity = AppHost.start().get();
        // Measuring the same text with the view's paint, with the bundled font and with the
        // default shows which typeface is in use without comparing Typeface objects.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/DejaVuSans.ttf");
        // The first child of the loading container is taken to be its label.
        TextView label = (TextView) ((ViewGroup) activity.findViewById(R.id.loading)).getChildAt(0);
        for (TextView view : new TextView[] {activity.findViewById(R.id.btnTirar), label}) {
            String text = "Wheel of Colors";
            Paint withFont = new Paint(view.getPaint());
            withFont.setTypeface(font);
            Paint withDefault = new Paint(view.getPaint());
            withDefault.setTypeface(Typeface.DEFAULT);
            assertEquals(withFont.measureText(text), view.getPaint().measureText(text), 0.001f);
            assertNotEquals(withDefault.measureText(text), view.getPaint().measureText(text), 0.001f);
        }
    }
}
