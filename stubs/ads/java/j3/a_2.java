// Stand-in for the ad SDK's interstitial ad: not the real SDK. A show calls e(), then b() on the
// main looper as when a person closes the ad; a second show of the same ad calls c() instead.
package j3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import y2.StandInNetwork;
import y2.e_2;
import y2.k_2;

public class a_2 {
    private final String format;
    private final String unitId;
    private k_2 callback;
    private boolean shown;

    protected a_2(String format, String unitId) {
        this.format = format;
        this.unitId = unitId;
    }

    public static void b(Context context, String unitId, e_2 request, b_2 loadCallback) {
        StandInNetwork.load("interstitial", unitId,
                () -> loadCallback.b(new a_2("interstitial", unitId)), loadCallback::a);
    }

    public void c(k_2 callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        if (shown) {
            StandInNetwork.logShow(format + " again, refused", unitId);
            if (callback != null) callback.c(new y2.a_2(3, "The ad has already been shown."));
            return;
        }
        shown = true;
        StandInNetwork.logShow(format, unitId);
        if (callback == null) return;
        // Only shown and dismissed are reported; the SDK also reports the impression and any click
        // through this callback.
        callback.e();
        new Handler(Looper.getMainLooper()).post(callback::b);
    }
}
