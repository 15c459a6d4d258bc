/*
 * Loads the wheel, border and pointer images for a view of the given size and stores the results
 * in MainActivity's static fields, then returns that size. The wheel image is scaled to a square
 * of the shorter side, recoloured, and merged with its border. The square is then centred in the
 * view, and its rectangle and pivot are stored for drawing and touch. The returned size lets the
 * receiver spot a load built for a view size that has since changed.
 */
package app.wheel;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.telrevel.wheelofcolors.MainActivity;
import com.telrevel.wheelofcolors.MainApp;
import com.telrevel.wheelofcolors.R;

import java.util.concurrent.Callable;

/**
 * Builds MainActivity's wheel state for a view of the given size, on the background thread, and
 * returns that size.
 */
public class InitTask implements Callable<Dimensions> {
    private final int width;
    private final int height;

    public InitTask(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Dimensions call() {
        Resources res = MainApp.getInstance().getResources();
        MainActivity.buildColorTables();
        // For a 1080 by 1920 view, side is 1080.
        int side = Math.min(width, height);
        // Unfiltered scaling keeps the segment marker alphas exact for recolorWheel.
        Bitmap wheel = BitmapFactory.decodeResource(res, MainActivity.ruleta[MainActivity.selectedCount - 3]);
        // The selectedCount - 3 index puts a three-colour wheel at index 0. The mutable ARGB_8888
        // copy lets recolorWheel write its pixels.
        MainActivity.wheelSourceBitmap = Bitmap.createScaledBitmap(wheel, side, side, false)
                .copy(Bitmap.Config.ARGB_8888, true);
        // Must run before the merge below, because it edits wheelSourceBitmap in place and the
        // merge reads it.
        MainActivity.recolorWheel();
        Bitmap border = BitmapFactory.decodeResource(res, MainActivity.borders[MainActivity.selectedCount - 3]);
        // The border is scaled with filtering, since no exact alpha values are needed from it.
        MainActivity.wheelBitmap = MainActivity.mergeBitmaps(MainActivity.wheelSourceBitmap,
                Bitmap.createScaledBitmap(border, side, side, true));
        MainActivity.pointerBitmap = BitmapFactory.decodeResource(res, R.drawable.pointer);
        // These two are the square's top-left corner. For 1080 by 1920, wheelCenterX is 0 and
        // wheelCenterY is 420, so the pivot is (540, 960).
        MainActivity.wheelCenterX = (width - side) / 2;
        MainActivity.wheelCenterY = (height - side) / 2;
        MainActivity.pivotX = MainActivity.wheelCenterX + side / 2;
        MainActivity.pivotY = MainActivity.wheelCenterY + side / 2;
        MainActivity.wheelRect = new Rect(MainActivity.wheelCenterX, MainActivity.wheelCenterY,
                MainActivity.wheelCenterX + side, MainActivity.wheelCenterY + side);
        // The matrix is created on the first load only and reused by later loads.
        if (MainActivity.wheelMatrix == null) {
            MainActivity.wheelMatrix = new Matrix();
        }
        // Runs last, since updateWheelPosition works on wheelMatrix and wheelBitmap, which its own
        // test also sets first.
        MainActivity.updateWheelPosition();
        return new Dimensions(width, height);
    }
}
