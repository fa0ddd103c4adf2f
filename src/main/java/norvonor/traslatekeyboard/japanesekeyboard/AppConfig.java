/*
 * Chooses where the app keeps its files and records that choice in its own preferences.
 */
package norvonor.traslatekeyboard.japanesekeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class AppConfig {
    /** Name of the app's SharedPreferences. */
    public static final String PREFS_NAME = "JapaneseKeyboardPrefs";

    /**
     * Picks the app's data folder from the external storage state, creates it when missing, and
     * stores its path under AppDataPath.
     */
    public static void initConfig(Context context, String storageState, SharedPreferences prefs) {
        // Only the exact MEDIA_MOUNTED state selects external storage; every other state, null
        // included, uses internal files.
        File dataDir = Environment.MEDIA_MOUNTED.equals(storageState)
                ? context.getExternalFilesDir(null) : context.getFilesDir();
        if (!dataDir.exists()) dataDir.mkdirs();
        // commit writes synchronously, so AppDataPath can be read as soon as initConfig returns.
        prefs.edit().putString("AppDataPath", dataDir.getAbsolutePath()).commit();
    }
}
