// Stand-in for androidx.core's ActivityCompat, which no registry here serves: only the call the
// splash makes, handed on to the platform.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Needs API 23, which androidx's version does not.
        activity.requestPermissions(permissions, requestCode);
    }
}
