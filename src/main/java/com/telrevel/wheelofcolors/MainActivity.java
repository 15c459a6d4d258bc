/*
 * Holds the whole game's shared state in static fields that GameView reads and writes, and drives
 * it from one activity. startLoading hands an InitTask for the current view size to a
 * BackgroundTaskRunner, and onSuccess or onFailure receives the result. A Runnable reposts itself
 * on gameView about every 25 ms; each pass colours the background after the segment under the
 * pointer and invalidates the view, whose onDraw calls updateWheelPosition to advance the spin
 * with friction and rebuild wheelMatrix. The colour dialog edits a working copy of the chosen
 * colours, stores it on confirm and reloads the wheel.
 */
package com.telrevel.wheelofcolors;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import app.wheel.Dimensions;
import app.wheel.InitTask;
import sharing.ShareHelper;

import java.util.Random;

/**
 * Receives the outcome of the InitTask that startLoading submits, through onSuccess or onFailure.
 */
public class MainActivity extends Activity
        implements  BackgroundTaskRunner.TaskCallback<Dimensions>{
    /**********************************************************************************************************************************
     * Important variables
     **********************************************************************************************************************************/
    public static Paint paint;
    public static String packageName = "";
    /**
     * GameView sets this on a touch down away from the pivot and clears it on up or cancel;
     * btnTirar_onClick also clears it. While it is true, updateWheelPosition shows wheelAngle plus
     * dragAngle without storing the sum.
     */
    public static boolean dragging = false;

    /**
     * Found in onCreate; the animation loop posts itself on this view, so onStart and onResume
     * need it to exist.
     */
    public static GameView gameView; // Canvas

    /**
     * Written by GameView on construction, on size change and on edit-mode draws; onSuccess
     * compares them with the loaded dimensions.
     */
    public static int viewWidth;// width of the canvas
    public static int viewHeight;

    /**
     * onDraw starts a new load whenever this is false and no load is running.
     */
    public static boolean initDone;// used to prevent various instances of the initTask.
    /**
     * Set in startLoading before the task is submitted and cleared in onSuccess; while it is set,
     * onDraw draws nothing and the colour dialog will not open.
     */
    public static boolean doingLoading;
    public static int spareIntA;
    public static int spareIntB;
    public static float spareFloatA;
    public static float spareFloatB;
    public static float spareFloatC = 0.9f;
    // The following values are obtained after loading.
    public static int wheelCenterX;
    /**
     * Applied by postTranslate after the rotation about the bitmap's own centre, so they place the
     * unrotated bitmap's top-left corner.
     */
    public static int wheelCenterY; // Position of the wheel
    /**
     * recolorWheel rewrites the pixels of this bitmap in place.
     */
    public static Bitmap wheelSourceBitmap; // Colors are replaced in the pixels of this bitmap
    public static Bitmap spareBitmap;
    /**
     * GameView draws this with wheelMatrix; when it is null, both onDraw and updateWheelPosition
     * return early.
     */
    public static Bitmap wheelBitmap;
    /**
     * Drawn by GameView, scaled into wheelRect.
     */
    public static Bitmap pointerBitmap;
    // Direct color replacing stuff
    public static int colorCount = 6;
    /**
     * Centre for GameView's touch angles; a touch down whose rounded position equals this exact
     * pixel starts no drag.
     */
    public static int pivotX; // Motion pivot point
    public static int pivotY;
    /**
     * updateWheelPosition copies into this with set(), so it must already exist once wheelBitmap
     * is non-null.
     */
    public static Matrix wheelMatrix;
    public static Rect wheelRect;
    /**
     * idxPreset holds ten alpha keys from buildColorTables; idxSelected holds the chosen palette
     * colours in palette order, of which only the first colorCount are used.
     */
    public static int[] idxPreset = new int[10];
    public static int[] idxSelected = new int[10];
    public static final int pink = Color.rgb(255, 153, 255);
    public static final int brown = Color.rgb(102, 51, 0);
    public static final int purple = Color.rgb(153, 0, 153);
    public static final int orange = Color.rgb(255, 128, 0);
    public static final int green = Color.rgb(51, 204, 51);
    public static final int blue = Color.rgb(0, 102, 204);
    /**
     * Index i here matches button i, coloresElegidos[i] and the preference key ending in i.
     */
    public static int[] colorPalette = {
            Color.RED,
            Color.YELLOW,
            orange,
            green,
            blue,
            purple,
            brown,
            pink,
            Color.WHITE,
            Color.BLACK,
    };
    /**
     * While true, updateWheelPosition returns at once and the wheel does not move.
     */
    public static boolean elegirColores = false;
    public static int[] idBtnColor = {
            R.id.btnColor0, R.id.btnColor1, R.id.btnColor2, R.id.btnColor3, R.id.btnColor4,
            R.id.btnColor5, R.id.btnColor6, R.id.btnColor7, R.id.btnColor8, R.id.btnColor9
    };
    public static Button[] btnColor = new Button[10];
    /**
     * coloresElegidos is the committed choice that is saved; auxColoresElegidos is the copy edited
     * while the dialog is open.
     */
    public static boolean[] coloresElegidos = new boolean[10];
    public static boolean[] auxColoresElegidos = new boolean[10];
    public static final int[] ruleta = {
            R.drawable.ruleta3, R.drawable.ruleta4, R.drawable.ruleta5, R.drawable.ruleta6,
            R.drawable.ruleta7, R.drawable.ruleta8, R.drawable.ruleta9, R.drawable.ruleta10
    };
    public static final int[] borders = {
            R.drawable.borde3, R.drawable.borde4, R.drawable.borde5, R.drawable.borde6,  R.drawable.borde7,
            R.drawable.borde8, R.drawable.borde9, R.drawable.borde10
    };
    // Wheel angle showing
    public static float wheelAngle = 0.0f;
    /**
     * Degrees in [0, 360), measured on each drawn frame from the touch-down point to the current
     * touch around the pivot; it is added to wheelAngle on release.
     */
    public static float dragAngle = 0.0f;
    /**
     * updateWheelPosition adds a fortieth of this to wheelAngle per step; a positive value turns
     * the same way that a positive drag angle does.
     */
    public static float spinVelocity = 0.0f;
    /**
     * Read by the animation loop to pick the background colour.
     */
    public static float visibleWheelAngle = 0.0f;
    // Parameters
    public static float maxSpinVelocity = 2000.0f;
    /**
     * The animation loop splits 360 degrees into this many slices.
     */
    public static int selectedCount = 0;

    /**
     * Turns off logging here, and in GameView also the red error fill.
     */
    public static boolean silent = false;

    /**********************************************************************************************************************************
     * Various functions
     **********************************************************************************************************************************/
    /**
     * Mezcla 2 bitmaps para sacar 1 sólo
     * @param b1 Source bitmap
     * @param b2 Overlay bitmap.
     * @return Mezcla de ambos
     */
    public static Bitmap mergeBitmaps(Bitmap b1, Bitmap b2){
        // The result takes b1's size and config; b2 is drawn at the origin on top of it, and
        // anything beyond b1's bounds is clipped.
        Bitmap bOverlay = Bitmap.createBitmap(b1.getWidth(), b1.getHeight(), b1.getConfig());
        Canvas canvas = new Canvas(bOverlay);
        canvas.drawBitmap(b1, new Matrix(), null);
        canvas.drawBitmap(b2, new Matrix(), null);
        return bOverlay;
    }

    /**
     * Instantly refreshes the color palette of the bitmap
     */
    public static void recolorWheel() {
        if(wheelSourceBitmap == null){
            if (!silent) {
                Log.e("MainActivity", "hacerRemplazoDeColores ha fallado!: bmp_ruleta NULL");
            }
            return;
        }
        // Rebuilt on each call so that the current selection is applied.
        buildColorTables();
        int pixelCount = wheelSourceBitmap.getHeight() * wheelSourceBitmap.getWidth();
        int[] pixeles = new int[pixelCount];
        // Array with the pixels loaded
        wheelSourceBitmap.getPixels(pixeles, 0,
                wheelSourceBitmap.getWidth(),
                0,
                0,
                wheelSourceBitmap.getWidth(),
                wheelSourceBitmap.getHeight());
        // Por cada pixel: a non-opaque alpha close to a preset alpha selects the segment color
        for (int i = 0; i < pixelCount; i++) {
            int alpha = Color.alpha(pixeles[i]);
            // A pixel that is not fully opaque and whose alpha lies within 1 of preset a takes
            // colour a. The loop does not stop at a match, so a later preset in range wins. Every
            // palette colour is opaque, so pixels replaced once are never matched again by a later
            // call on the same bitmap.
            for (int a = 0; a < colorCount; a++) {
                if ((Math.abs(alpha - idxPreset[a])) < 2)
                    if (alpha != 255) {
                        pixeles[i] = idxSelected[a];
                    }
            }
        }
        // Now transfer pixels back
        wheelSourceBitmap.setPixels(pixeles, 0,
                wheelSourceBitmap.getWidth(),
                0,
                0,
                wheelSourceBitmap.getWidth(),
                wheelSourceBitmap.getHeight());
    }
    /**
     * Load data into matrices
     * An alpha value correspond with each color in the drawable
     */
    public static void buildColorTables(){
        // Build colors
        selectedCount = 0;
        // Compacts the chosen entries in palette order; choosing 0, 3 and 5 gives red, green and
        // purple, with selectedCount 3.
        for(int a=0; a < 10; a++){
            if(coloresElegidos[a]){
                idxSelected[selectedCount] = colorPalette[a];
                selectedCount++;
            }
        }
        // Bounds the recolor loop; with nothing chosen, no pixel changes.
        colorCount = selectedCount;
        // Fill the preset alpha values
        idxPreset[0] = Color.alpha(Color.parseColor("#FA2B2A29"));
        idxPreset[1] = Color.alpha(Color.parseColor("#F52B2A29"));
        idxPreset[2] = Color.alpha(Color.parseColor("#F02B2B29"));
        idxPreset[3] = Color.alpha(Color.parseColor("#EB2B2929"));
        idxPreset[4] = Color.alpha(Color.parseColor("#E62B2A29"));
        idxPreset[5] = Color.alpha(Color.parseColor("#E12B2A29"));
        idxPreset[6] = Color.alpha(Color.parseColor("#DC2B2A29"));
        idxPreset[7] = Color.alpha(Color.parseColor("#D72B2A28"));
        idxPreset[8] = Color.alpha(Color.parseColor("#D22B2929"));
        idxPreset[9] = Color.alpha(Color.parseColor("#CC2B2929"));
    }

    /**
     * Random number generator
     * @param fromNumber Starting number
     * @param toNumber Ending number
     * @return The random number
     */
    public static int randomInRange(int fromNumber, int toNumber) {
        Random r = new Random();
        // Both ends are inclusive: (400, 1800) yields 400 to 1800. The bound must be positive, so
        // toNumber must not be below fromNumber. A new Random is created on every call.
        return r.nextInt((toNumber - fromNumber) + 1) + fromNumber;
    }

    /**
     * Compatibility with Android API version 30
     * @param btn Button to set the drawable to
     * @param d Drawable to use
     */
    private static void setButtonBackground(Button btn, Drawable d){
        // Uses setBackground on API level R and above, and the deprecated setBackgroundDrawable
        // below it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            applyBackground(btn, d);
        } else {
            applyBackgroundLegacy(btn, d);
        }
    }
    private static void applyBackground(Button btn, Drawable d){
        btn.setBackground(d);
    }
    @SuppressWarnings("deprecation")
    private static void applyBackgroundLegacy(Button btn, Drawable d){
        btn.setBackgroundDrawable(d);
    }

    /**
     * Updates the Wheel position
     * We get the angle from the previous calculations and we draw the wheel.
     */
    public static void updateWheelPosition(){
        // -------- Primero de todo: verificamos que todo sea correcto --------
        if(wheelBitmap == null){
            if (!silent) {
                Log.e("MainActivity", "updateWheelPosition() ERROR: bmp_ruleta NULL");
            }
            return;
        }
        // The wheel is frozen while the colour dialog is open.
        if(elegirColores){
            return;
        }
        // --------
        Matrix matrix = new Matrix();
        if(dragging){
            // While dragging, show the dragged angle without storing it yet
            visibleWheelAngle = (wheelAngle + dragAngle + 360.0f) % 360.0f;
        } else {
            if(spinVelocity != 0){
                if(spinVelocity > 0) {
                    if (spinVelocity > maxSpinVelocity) {
                        spinVelocity = maxSpinVelocity;
                    }
                    // Friction is 1% plus a constant 4 per step; at 2000 the wheel turns 50
                    // degrees and the speed drops to 1976. Clamping at zero stops the wheel from
                    // reversing.
                    wheelAngle += ((spinVelocity) / 40.0f);
                    spinVelocity = (spinVelocity * 0.99f) - 4;
                    if (spinVelocity <= 0) {
                        spinVelocity = 0.0f;
                    }
                } else {
                    // Mirrors the positive branch: clamp, turn, decay towards zero, stop at zero.
                    if (spinVelocity < -maxSpinVelocity) {
                        spinVelocity = -maxSpinVelocity;
                    }
                    wheelAngle += (spinVelocity / 40.0f);
                    spinVelocity = (spinVelocity * 0.99f) + 4;
                    if (spinVelocity >= 0.0f) {
                        spinVelocity = 0.0f;
                    }
                }
            }
            // Java's % keeps the dividend's sign, so adding 360 keeps the result in [0, 360) as
            // long as wheelAngle is above -360; one step moves at most 50 degrees.
            wheelAngle = (wheelAngle + 360.0f) % 360.0f;
            visibleWheelAngle = wheelAngle;
        }
        // ------ Draw the wheel!!!
        matrix.postRotate(visibleWheelAngle, wheelBitmap.getWidth() / 2.0f, wheelBitmap.getHeight() / 2.0f);
        matrix.postTranslate(wheelCenterX, wheelCenterY);
        // GameView draws before calling this method, so each frame shows the matrix from the
        // previous step.
        wheelMatrix.set(matrix);
    }
    /*
     * ############################################################
     * ############################################################
     * ############################################################
     * ############################################################
     * INTERMEDIARIO DE LOS CLICKS
     * ############################################################
     * ############################################################
     * ############################################################
     * ############################################################
     */
    public void btnTirar_onClick(View v){
        // A positive speed between 400 and 1800 with the default maximum, so a button spin always
        // turns the same way.
        spinVelocity = randomInRange(Math.round(maxSpinVelocity * 0.20f), Math.round(maxSpinVelocity * 0.90f) );
        if(!silent){
            Log.e("MainActivity", "Aceleracion rand=" + spinVelocity);
        }
        dragging = false;
    }
    public void btnShare_click(View v){
        ShareHelper.share(this);
    }

    public void adView_onClick(View v){
        openDeveloperPage();
    }
    public void privacyPolicy_onClick(View v){
        openUrl("http://studio.example/?page_id=103");
    }

    public void btnCancelSetColors_onClick(View v){
        if(!silent){
            Log.e("MainActivity", "btnCancelSetColors_onClick");
        }
        findViewById(R.id.elegirColores).setVisibility(View.GONE);
        elegirColores = false;
    }
    /**
     * The working copy lets Cancel discard edits; elegirColores also freezes the wheel while the
     * dialog is shown.
     */
    public void btnOpenChooseColors_onClick(View v){
        if(doingLoading){
            return;
        }
        elegirColores = true;
        LinearLayout l = findViewById(R.id.elegirColores);
        System.arraycopy(coloresElegidos, 0, auxColoresElegidos, 0, 10);
        for(int i = 0; i < 10; i++){
            updateColorButton(i, coloresElegidos[i]);
        }
        l.setVisibility(View.VISIBLE);
    }
    public void btnSetColors_onClick(View v){
        if(!silent){
            Log.e("MainActivity", "btnSetColors_onClick");
        }
        // Calculate number of chosen
        int totalSelected = 0;
        for(int i = 0; i < 10; i++){
            if(auxColoresElegidos[i]){
                totalSelected++;
            }
        }
        // We need at least 03 colors at all times!
        if(totalSelected < 3){
            for(int i = 0; i < 10; i++){
                if( (auxColoresElegidos[i] == false) && (totalSelected < 3) ){
                    auxColoresElegidos[i] = true;
                    totalSelected++;
                }
            }
        }
        // Commits, stores and then reloads the wheel at the current size so the new colours take
        // effect.
        System.arraycopy(auxColoresElegidos, 0, coloresElegidos, 0, 10);
        // Save all!
        saveColorPrefs();
        findViewById(R.id.elegirColores).setVisibility(View.GONE);
        elegirColores = false;
        startLoading(viewWidth, viewHeight);
    }
    // Colors dialog
    public void btnColor0_onClick(View v){
        toggleColor(0);

    }
    public void btnColor1_onClick(View v){
        toggleColor(1);
    }
    public void btnColor2_onClick(View v){
        toggleColor(2);
    }
    public void btnColor3_onClick(View v){
        toggleColor(3);
    }
    public void btnColor4_onClick(View v){
        toggleColor(4);
    }
    public void btnColor5_onClick(View v){
        toggleColor(5);
    }
    public void btnColor6_onClick(View v){
        toggleColor(6);
    }
    public void btnColor7_onClick(View v){
        toggleColor(7);
    }
    public void btnColor8_onClick(View v){
        toggleColor(8);

    }
    public void btnColor9_onClick(View v){
        toggleColor(9);
    }

    @Override
    public void onSuccess(Dimensions result) {
        // If the view was resized during the load, initDone stays false and, with doingLoading now
        // cleared, the next onDraw starts another load.
        initDone = ( (result.getWidth() == viewWidth ) && (result.getHeight() == viewHeight) );
        doingLoading = false;
        findViewById(R.id.loading).setVisibility(View.GONE);
        if (!silent) {
            if (initDone) {
                Log.e("MainActivity", "doingLoading = false; initDone=true");
            } else {
                Log.e("MainActivity", "doingLoading = false; initDone=false");
            }
        }
    }

    @Override
    public void onFailure(Exception e) {
        if (!silent) {
            Log.e("MainActivity", "Critical error at init: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        // Any loading failure ends the whole process.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * Método que funciona como un proceso infinito.
     * Mantiene actualizado el fondo del área del juego con el color del segmento que está ante el puntero.
     */
    private final Runnable animacion = new Runnable(){
        @Override
        public synchronized void run(){
            long since = System.currentTimeMillis();
            if( (doingLoading == false) && (initDone == true) ) {
                LinearLayout fondo = findViewById(R.id.layoutFondo);
                //---------
                if (visibleWheelAngle > 180) {
                    fondo.setBackgroundColor(Color.BLACK);
                } else {
                    fondo.setBackgroundColor(Color.WHITE);
                }
                //---------
                float degreesPerSlice = (360.0f / selectedCount);
                float sliceDegreesShift = 90.0f; // Slice angle
                //----------
                float visibleAngle = (visibleWheelAngle + sliceDegreesShift) % 360.0f; // Visible angle of the wheel
                // With 4 slices of 90 degrees, visibleAngle in [270, 360) gives index 1, [180,
                // 270) gives 2, [90, 180) gives 3 and [0, 90) gives 0; a wheel angle of 200 shifts
                // to 290 and so gives index 1.
                int colorIndex = 0;
                int startSegment = selectedCount - 1;
                for(int a = startSegment; a >= 0; a--){
                    colorIndex++;
                    if(a == 0){
                        colorIndex = 0;
                    }
                    if(visibleAngle >= (degreesPerSlice * a)){
                        fondo.setBackgroundColor(idxSelected[colorIndex]);
                        break;
                    }
                }
            }

            // Removing before re-posting keeps a single pending pass. postInvalidate leads to
            // onDraw, which advances the spin, so each redraw is one physics step; the invalidate
            // calls in onTouchEvent add extra steps.
            gameView.removeCallbacks(animacion);
            gameView.postInvalidate();
            // How long do we wait until the next cycle?
            long now = System.currentTimeMillis();
            // Aims at a 25 ms period; 10 ms of work leaves a 15 ms wait.
            long spareTime = 25 - (now - since);
            if(spareTime < 1){
                spareTime = 1; // Wait at least 1 millisecond
            }
            gameView.postDelayed(animacion, spareTime);
        }
    };

    public void toggleColor(int id){
        if (!silent) {
            Log.e("MainActivity", "btnColor_onClick(" + id + ")");
        }
        // Only the working copy changes until Set is pressed.
        auxColoresElegidos[id] = !auxColoresElegidos[id];
        updateColorButton(id, auxColoresElegidos[id]);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = getApplicationContext().getPackageName();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }
        gameView = findViewById(R.id.gameview_container);
        // The chosen colours are read from preferences before the first load.
        loadColorPrefs();
    }

    @Override
    public void onStop() {
        super.onStop();
        saveColorPrefs();
    }

    @Override
    protected void onDestroy() {
        saveColoresNiPetarLaApp();
        super.onDestroy();
    }


    @Override
    public void onStart(){
        super.onStart();
        if (!silent) {
            Log.e("MainActivity", "ON START!");
        }
        try {
            // Restarts the loop with a single pending pass.
            gameView.removeCallbacks(animacion);
            gameView.postDelayed(animacion, 25);
        } catch (Exception e){
            Log.e("MainActivity", "Excepction e: " + e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the stored choice and hides the dialog, which also unfreezes the wheel.
        loadColorPrefs();
        elegirColores = false;
        findViewById(R.id.elegirColores).setVisibility(View.INVISIBLE);

        gameView.removeCallbacks(animacion);
        gameView.postDelayed(animacion, 25);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the animation loop, and with it the redraws that step the wheel.
        gameView.removeCallbacks(animacion);
        saveColorPrefs();
    }

    public void saveColoresNiPetarLaApp(){
        try{
            // Errors during saving are swallowed so that destruction continues.
            saveColorPrefs();
        } catch (Exception e){
            if (!silent) {
                Log.e("MainActivity", "Ignorar errores en destroy");
            }
        }
    }

    /**
     * Start loading the wheel into bmp_ruleta.
     * It can only be started if loading isn´t running already!
     * @param withWidth Total width
     * @param withHeight Total height
     */
    public void startLoading(int withWidth, int withHeight) {
        // It always starts a loading...
        // ...if there isn´t a loading running already.
        if(doingLoading == false) {
            // Set before submitting, so calls from GameView's onDraw and onSizeChanged start no
            // second task until onSuccess clears it.
            doingLoading = true;
            // Both flag and indicator are reset in onSuccess.
            findViewById(R.id.loading).setVisibility(View.VISIBLE);
            // ------------------ start background loading process ------------------
            new BackgroundTaskRunner().submit(new InitTask(withWidth, withHeight), this);
            // ------------------
        }
    }

    public void openDeveloperPage(){
        if (!silent) {
            Log.e("MainActivity", "irAlMarketAmigo ");
        }
        // Each target is tried only when the previous startActivity threw and openUrl returned
        // false.
        if (!openUrl("market://search?q=pub:ExampleStudio")) {
            if (!openUrl("samsungapps://SellerDetail/exampleseller")) {
                openUrl("https://play.google.com/store/apps/developer?id=ExampleStudio");
            }
        }
    }

    public void loadColorPrefs(){

        SharedPreferences prefs = this.getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
        // With no stored value, the first six colours are on and the last four off.
        for(int i = 0; i < 6; i++){
            coloresElegidos[i] = prefs.getBoolean("coloresElegidos" + i, true);
        }
        for(int i = 6; i < 10; i++){
            coloresElegidos[i] = prefs.getBoolean("coloresElegidos" + i, false);
        }
    }

    public boolean openUrl(String uri) {
        if(!silent){
            Log.e("MainActivity", "navegarAurl " + uri);
        }
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(i);
            return true;
        }catch (Exception e){
            if(!silent){
                Log.e("MainActivity", "navegarAurl error: "+e.toString());
            }
            return false;
        }
    }

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    public void saveColorPrefs(){
        SharedPreferences prefs = this.getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEd = prefs.edit();
        for (int i = 0; i < 10; i++) {
            prefsEd.putBoolean("coloresElegidos" + i, coloresElegidos[i]);
        }
        // commit writes synchronously and returns once stored.
        prefsEd.commit();
    }

    public void updateColorButton(int id, boolean active){
        // Check that the button background has the correct color
        btnColor[id] = findViewById(idBtnColor[id]);
        btnColor[id].setBackgroundColor(colorPalette[id]);
        // Check that the stroke and background is ok
        GradientDrawable s = new GradientDrawable();
        s.setShape(GradientDrawable.RECTANGLE);
        s.setCornerRadii(new float[] { 15.0f, 15.0f, 15.0f, 15.0f, 15.0f, 15.0f , 15.0f, 15.0f });
        s.setColor(colorPalette[id]);
        int strokeColor = Color.BLACK;
        // The last palette entry gets a white stroke and label so that the mark stays visible on
        // it.
        if(id == 9){
            strokeColor = Color.WHITE;
        }
        // A selected button gets a 15-pixel stroke and a label; an unselected one has no stroke
        // and empty text.
        if(active){
            s.setStroke(15, strokeColor);
            btnColor[id].setText(getString(R.string.colorSelected));
            btnColor[id].setTextColor(strokeColor);
        } else{
            btnColor[id].setText("");
        }
        setButtonBackground(btnColor[id], s);
    }

}
