// Stand-in for the ad network that the ad SDK talks to: not the real SDK. Loads answer on the main
// looper after the call returns, and succeed only for unit ids of the form ca-app-pub-<digits>/<digits>.
// Every load, outcome and show is logged under TAG.
package y2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.Consumer;
import java.util.regex.Pattern;

public final class StandInNetwork {
    public static final String TAG = "AdNetworkStandIn";
    private static final Pattern UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

    private StandInNetwork() {
    }

    public static void load(String format, String unitId, Runnable onLoaded, Consumer<l_2> onFailed) {
        Log.i(TAG, "load " + format + " " + unitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            // A well-formed id always loads here; the real network can still answer with no fill.
            if (unitId != null && UNIT_ID.matcher(unitId).matches()) {
                Log.i(TAG, "loaded " + format + " " + unitId);
                onLoaded.run();
            } else {
                Log.i(TAG, "failed " + format + " " + unitId);
                onFailed.accept(new l_2(1, "Invalid request: malformed ad unit id " + unitId));
            }
        });
    }

    public static void logShow(String format, String unitId) {
        Log.i(TAG, "show " + format + " " + unitId);
    }
}
