/*
 * Drives the wheel's touch handling with synthetic MotionEvents aimed at points on a circle around
 * the pivot, then checks MainActivity's static angle and velocity fields. A drag presses at one
 * angle, moves to another, draws a frame and waits. A release then flings with a speed bounded by
 * the time held and the total time. The tests cover a fling, a tap that stops the wheel, a cancel
 * that restores the angle, and drags that cross 0 degrees in either direction.
 */
package com.telrevel.wheelofcolors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        AppHost.start();
    }

    /** A finger on the wheel at the given angle, clockwise from 3 o'clock around its centre. */
    static void touch(int action, double degrees) {
        // A third of the wheel's width is two thirds of its radius, which keeps the touch inside
        // the wheel. Because screen y grows downwards, 90 degrees lands straight below the pivot.
        double r = MainActivity.wheelRect.width() / 3.0;
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                (float) (MainActivity.pivotX + r * Math.cos(Math.toRadians(degrees))),
                (float) (MainActivity.pivotY + r * Math.sin(Math.toRadians(degrees))), 0);
        MainActivity.gameView.dispatchTouchEvent(event);
        // obtain takes the event from a shared pool, so it is returned once dispatched.
        event.recycle();
    }

    /** Presses at one angle, moves to another and holds there for at least the given time. */
    static long drag(double from, double to, long millis) throws InterruptedException {
        long start = System.currentTimeMillis();
        touch(MotionEvent.ACTION_DOWN, from);
        touch(MotionEvent.ACTION_MOVE, to);
        // The frame between move and release lets the view apply the drag, which the
        // visibleWheelAngle checks depend on.
        AppHost.frame(MainActivity.gameView);
        Thread.sleep(millis);
        return start;
    }

    /** The release speed is the shorter arc over the real time from press to release. */
    static void assertReleaseSpeed(double degrees, long heldMillis, long start) {
        // The slowest bound divides by all real time elapsed, including the touch calls. The
        // fastest divides by the sleep alone. For 90 degrees held 500 ms, the speed can be at most
        // 180 degrees per second.
        double slowest = degrees * 1000.0 / (System.currentTimeMillis() - start);
        double fastest = degrees * 1000.0 / heldMillis;
        double speed = MainActivity.spinVelocity;
        // The 0.01 margin absorbs float rounding, and the sign must match the arc's direction.
        assertTrue(speed + " for " + degrees, Math.abs(speed) >= Math.abs(slowest) - 0.01
                && Math.abs(speed) <= Math.abs(fastest) + 0.01 && Math.signum(speed) == Math.signum(degrees));
    }

    @Test
    public void dragTurnsTheWheelWithTheFingerAndFlingsOnRelease() throws Exception {
        long start = drag(0.0, 90.0, 500);
        assertEquals(90.0f, MainActivity.visibleWheelAngle, 0.01f);
        touch(MotionEvent.ACTION_UP, 90.0);
        // Release adds the drag to the stored angle: 0 + 90.
        assertEquals(90.0f, MainActivity.wheelAngle, 0.01f);
        assertReleaseSpeed(90.0, 500, start);
        AppHost.frame(MainActivity.gameView);
        // One more frame at the fling speed carries the wheel past 90.
        assertTrue(MainActivity.wheelAngle > 90.0f);

        // A quick tap, down and up before any redraw, stops the wheel where it is.
        float angle = MainActivity.wheelAngle;
        touch(MotionEvent.ACTION_DOWN, 45.0);
        Thread.sleep(5);
        touch(MotionEvent.ACTION_UP, 45.0);
        assertEquals(angle, MainActivity.wheelAngle, 0.01f);
        assertEquals(0.0f, MainActivity.spinVelocity, 0.0f);
    }

    @Test
    public void cancelledDragLeavesTheWheelAtItsAngleFromBefore() throws Exception {
        MainActivity.wheelAngle = 30.0f;
        drag(0.0, 90.0, 100);
        // The visible angle is the stored 30 plus the 90 degree drag.
        assertEquals(120.0f, MainActivity.visibleWheelAngle, 0.01f);
        touch(MotionEvent.ACTION_CANCEL, 90.0);
        AppHost.frame(MainActivity.gameView);
        // Cancel drops the drag: the visible angle returns to 30 and no fling starts.
        assertEquals(30.0f, MainActivity.visibleWheelAngle, 0.01f);
        assertEquals(0.0f, MainActivity.spinVelocity, 0.0f);
    }

    @Test
    public void dragAngleCrossesZeroAndReleaseTakesTheShorterArcWithItsSign() throws Exception {
        MainActivity.wheelAngle = 100.0f;
        long start = drag(350.0, 10.0, 100);
        // Going from 350 to 10 is a 20 degree clockwise step, not -340. dragAngle is kept in 0 to
        // 360.
        assertEquals(20.0f, MainActivity.dragAngle, 0.01f);
        touch(MotionEvent.ACTION_UP, 10.0);
        // 100 + 20 = 120, with a positive speed.
        assertEquals(120.0f, MainActivity.wheelAngle, 0.01f);
        assertReleaseSpeed(20.0, 100, start);

        start = drag(190.0, 170.0, 100);
        // Going from 190 to 170 is stored as 340, which is -20 mod 360. Release takes the shorter
        // arc of -20, so the angle returns to 100 and the speed is negative.
        assertEquals(340.0f, MainActivity.dragAngle, 0.01f);
        touch(MotionEvent.ACTION_UP, 170.0);
        assertEquals(100.0f, MainActivity.wheelAngle, 0.01f);
        assertReleaseSpeed(-20.0, 100, start);
    }
}
