package com.telrevel.wheelofcolors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the wheel and pointer from MainActivity's static fields. It turns one finger's drag into a
 * drag angle and, on release, into a spin velocity. Each draw also moves the wheel one step.
 */
public class GameView extends View {
    public static String logTag = "GameView";
    public boolean inEditMode = false;
    /************************************
     * Important variables
     ************************************/
    // Width and height of the View
    int viewWidth = 0;
    int viewHeight = 0;
    // Input options
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    public float touchX = 0.0f;
    public float touchY = 0.0f;
    public float downX = 0.0f;
    public float downY = 0.0f;
    public float startX = 0.0f;
    public float startY = 0.0f;
    public long touchStartTime = 0;

    /************************************
     * VIEW FUNCTIONS
     * Define the methods of the class
     ************************************/
    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSize();
    }

    /**
     * Called from the constructor, where width and height are usually still 0, so it normally
     * returns early. Loading then starts from onSizeChanged or onDraw.
     */
    private void initSize(){
        inEditMode = isInEditMode();
        viewWidth = getWidth();
        viewHeight = getHeight();
        MainActivity.viewWidth = viewWidth;
        MainActivity.viewHeight = viewHeight;

        if(
                (viewWidth == 0) || (viewHeight == 0) ||
                        ( inEditMode )
        ){
            return;
        }

        // Both flags are checked so no second load starts while one runs or after one has
        // finished.
        if ( (!MainActivity.initDone) && (!MainActivity.doingLoading) ){
            Context c = getContext();
            if(c instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity)c;
                mainActivity.startLoading(viewWidth, viewHeight);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas){
        inEditMode = isInEditMode();
        if(canvas == null){
            return;
        }
        if (inEditMode){
            viewWidth = getWidth();
            viewHeight = getHeight();
            MainActivity.viewWidth = viewWidth;
            MainActivity.viewHeight = viewHeight;
        }

        if( (viewWidth==0) || (viewHeight==0) ){
            return;
        }

        // Loading wasn't ok
        if (!MainActivity.initDone){
            if(inEditMode){
                return;
            }
            // It hasn´t been started?
            if (!MainActivity.doingLoading){
                Context c = getContext();
                if(c instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity)c;
                    mainActivity.startLoading(viewWidth, viewHeight);
                }
            }
            return;
        }

        // We're still loading. Don't draw the wheel
        if (MainActivity.doingLoading){
            if (!MainActivity.silent){
                Log.e(logTag, "doingLoading!");
            }
            return;
        }

        if(MainActivity.wheelBitmap == null){
            if (!MainActivity.silent){
                Log.e(logTag,"bmp_ruleta NULL!");
                canvas.drawColor(Color.RED); // error draw
            }
            return;
        }

        // --- Render the wheel! ---
        canvas.drawBitmap(MainActivity.wheelBitmap, MainActivity.wheelMatrix, null);
        // Drawn after the wheel so the pointer stays on top; the pointer bitmap is scaled to fit
        // wheelRect.
        canvas.drawBitmap(MainActivity.pointerBitmap, null, MainActivity.wheelRect, null);

        // --- Manual touch! ---
        if(MainActivity.dragging){
            // Live drag angle: the angles of the down point and the current point around the
            // pivot, each put in [0, 360), then their difference mod 360. Down at 350° and current
            // at 10° give (10 - 350 + 360) % 360 = 20.
            double dx = MainActivity.pivotX;
            double dy = MainActivity.pivotY;
            double x2 = downX;
            double y2 = downY;
            double x3 = touchX;
            double y3 = touchY;
            // Angle 1
            double b = y2 - dy;
            double a = x2 - dx;
            double result = Math.atan2(b, a);
            result = Math.toDegrees(result);
            if (result < 0) {
                // atan2 returns (-180, 180]; adding 360 maps -90 to 270.
                result = (result + 360.0) % 360.0;
            }
            double angulo1 = result;
            // Angulo2
            b = y3 - dy;
            a = x3 - dx;
            result = Math.atan2(b, a);
            result = Math.toDegrees(result);
            if (result < 0) {
                result = (result + 360.0) % 360.0;
            }
            double angulo2 = result;

            // Total angle the user dragged
            MainActivity.dragAngle = (float)(((angulo2 - angulo1) + 360.0) % 360.0);

        }

        // Move the wheel one step
        MainActivity.updateWheelPosition();

    }

    /**
     * Notification that the view changed its size
     * @param w New width
     * @param h New height
     * @param oldw Old width
     * @param oldh Old height
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        inEditMode = isInEditMode();
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
        MainActivity.viewWidth = viewWidth;
        MainActivity.viewHeight = viewHeight;


        // What happens if the wheel is already initialized?
        // We re-initialize the wheel!
        if (!MainActivity.doingLoading) {
            Context c = getContext();
            if(c instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity)c;
                mainActivity.startLoading(viewWidth, viewHeight);
            }
        }
    }


    @Override
    public boolean performClick(){
        return super.performClick();
    }

    /**
     * Touch listener.
     * Used when dragging the wheel.
     *
     * @param ev MotionEvent object
     * @return True if the event was handled
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(ev == null){
            return super.onTouchEvent(ev);
        }
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);
        final int maskedAction = ev.getActionMasked();
        switch (maskedAction) {
            //////////////////////////////////
            // Finger touched the screen
            // Save starting coordinates for later use
            //////////////////////////////////
            case MotionEvent.ACTION_DOWN: {
                // Saving the ID of the first pointer, because it is the most important.
                if (activePointerId == MotionEvent.INVALID_POINTER_ID){
                    activePointerId = pointerId;
                    // Start a drag action?
                    touchX = ev.getX(pointerIndex);
                    touchY = ev.getY(pointerIndex);
                    // A touch on the exact pivot pixel has no defined angle, so it does not start
                    // a drag.
                    if( (Math.round(touchX) == MainActivity.pivotX) && (Math.round(touchY) == MainActivity.pivotY) ){
                        MainActivity.dragging = false;
                    } else {
                        // Drag action started
                        MainActivity.dragging = true;
                        // Stops any running spin so the wheel follows the finger.
                        MainActivity.spinVelocity = 0.0f; // Stop the wheel!
                        // No angle dragged yet; the last drag's angle must not be added on release.
                        MainActivity.dragAngle = 0.0f;
                        downX = touchX; // Save touch coordinates at the beginning.
                        downY = touchY;
                        // Both pairs hold the down point: downX/downY feed the live angle in
                        // onDraw, startX/startY feed the release velocity.
                        startX = downX;
                        startY = downY;
                        touchStartTime = System.currentTimeMillis();
                    }
                }
                break;
            } // End case ACTION_DOWN

            //////////////////////////////////
            // Moving on the screen
            // Recalculating the starting position again and again.
            //////////////////////////////////
            case MotionEvent.ACTION_MOVE: {
                // Find the saved ID again and follow only that pointer
                final int pointerCount = ev.getPointerCount();
                // Only the tracked finger moves touchX/touchY; other fingers are ignored.
                for(int idx = 0; idx < pointerCount; idx++){
                    if(  ev.getPointerId(idx) == activePointerId ){
                        touchX = ev.getX(idx);
                        touchY = ev.getY(idx);
                    }
                }
                break;
            } // End case ACTION_MOVE

            //////////////////////////////////
            // Released a finger from the screen
            // Calculate the releasing speed with the implemented formula.
            //////////////////////////////////
            case MotionEvent.ACTION_UP: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if(MainActivity.dragging) {
                    MainActivity.dragging = false;
                    double endTouchTime = System.currentTimeMillis();
                    double timeDiffSeconds = (endTouchTime - touchStartTime) / 1000.0;
                    // The velocity divides by this time, so a release in the same millisecond as
                    // the down neither spins the wheel nor keeps the drag angle.
                    if (timeDiffSeconds > 0) {
                        // Accumulate the new angle
                        MainActivity.wheelAngle =  (MainActivity.dragAngle + MainActivity.wheelAngle) % 360.0f;
                        // Start spinning! We will make friction so we´re going to slow down
                        // Calculate the total angle between starting point and ending point
                        double dx = MainActivity.pivotX;
                        double dy = MainActivity.pivotY;
                        double x2 = startX;
                        double y2 = startY;
                        double x3 = touchX;
                        double y3 = touchY;
                        // Angle 1
                        double b = y2 - dy;
                        double a = x2 - dx;
                        double result = Math.atan2(b, a);
                        result = Math.toDegrees(result);
                        double angulo1 = result;
                        // Angulo2: touchX, touchY
                        b = y3 - dy;
                        a = x3 - dx;
                        result = Math.atan2(b, a);
                        result = Math.toDegrees(result);
                        // The raw difference lies in (-360, 360). It is folded to the shorter arc,
                        // and the sign is positive in the direction of rising atan2 angle. Start
                        // 170° and end -170° give -340, which becomes 20° with sign +1.
                        double distanciaAngular = (result - angulo1);

                        // El tiempo lo convertímos a decimal
                        // velocidad = (espacio / tiempo) * signo
                        double deltaAngulo = Math.abs(distanciaAngular) % 360.0d;
                        if (deltaAngulo > 180.0) {
                            deltaAngulo = 360.0 - deltaAngulo;
                        }
                        int signo = (
                                ( (distanciaAngular >= 0.0) && (distanciaAngular <= 180.0) )  ||
                                        ( (distanciaAngular <= -180.0) && (distanciaAngular >= -360.0) )
                        )? 1 : -1;
                        // Degrees per second over the shorter arc: 90° in 0.5 s gives 180.
                        // updateWheelPosition caps it at maxSpinVelocity.
                        double velocidad = (deltaAngulo * signo ) / timeDiffSeconds;
                        MainActivity.spinVelocity = (float)velocidad;
                        if (!MainActivity.silent){
                            Log.e(logTag, "Tirada realizada. Aceleracion = " + MainActivity.spinVelocity);
                        }
                    }
                }
                break;
            }

            ///////////////////////////////////////
            // Cancel case
            // Forget the pointer and stop dragging
            ///////////////////////////////////////
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                // dragAngle is not added to wheelAngle here, so the wheel goes back to its angle
                // from before the drag.
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                MainActivity.dragging = false;
                break;
            }
            default:
                break;
        } // <-- end of the switch
        // Every touch event redraws, and each redraw also steps the wheel.
        invalidate();
        return true;
    } // <-- end method onTouchEvent(...)

}
