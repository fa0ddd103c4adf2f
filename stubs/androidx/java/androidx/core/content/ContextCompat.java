// Stand-in for androidx.core's ContextCompat, which no registry here serves: only the call the
// splash makes, handed on to the platform.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // Needs API 23, unlike androidx's version.
        return context.checkSelfPermission(permission);
    }
}
