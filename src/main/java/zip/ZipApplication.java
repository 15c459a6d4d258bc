package zip;

import androidx.multidex.MultiDexApplication;

/**
 * The application base class: a MultiDexApplication, so the secondary dex files are installed
 * before the app's own code runs.
 */
public class ZipApplication extends MultiDexApplication {
}
