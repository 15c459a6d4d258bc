package zip;

import android.content.Context;

import androidx.multidex.MultiDex;

/**
 * Installs the app's secondary dex files; MainApp calls it from attachBaseContext.
 */
public final class WheelLoader {
    private WheelLoader() {
    }

    public static void attach(Context context) {
        MultiDex.install(context);
    }
}
