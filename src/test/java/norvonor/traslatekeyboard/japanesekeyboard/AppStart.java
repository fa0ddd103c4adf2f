/*
 * Runs one complete app start against a locally served config and prints what it leaves behind, to
 * be read by hand rather than asserted.
 */
package norvonor.traslatekeyboard.japanesekeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;

import configserver.ConfigServer;
import y2.StandInNetwork;

/**
 * The app's start in its host here, Robolectric (not part of the default test run):
 * mvn -B test -Dtest=AppStart [-Dconfigs=FILE]. It serves the configs with the config server
 * stand-in, launches the splash with MyApplication as Android does from the manifest, runs the main
 * looper and prints the stored config, the stand-in ad network's log and the screen started next.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // If the configs property is unset, null is passed to ConfigServer.start as it is.
        HttpsServer server = ConfigServer.start(System.getProperty("configs"));
        try {
            KeypadSplashActivity splash = Robolectric.buildActivity(KeypadSplashActivity.class).setup().get();
            // Runs the looper until navigation is scheduled, then 2.1 s more so the 2 s delay has
            // passed and the next screen has been started.
            KeypadSplashActivityTest.awaitNavigationScheduled(splash);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

            System.out.println("== Config stored in " + AppConfig.PREFS_NAME);
            Map<String, ?> prefs = splash.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).getAll();
            // A TreeMap sorts the keys, so the printout keeps the same order between runs.
            new TreeMap<>(prefs).forEach((key, value) -> System.out.println(key + " = " + value));
            System.out.println("== Ad network stand-in log");
            ShadowLog.getLogsForTag(StandInNetwork.TAG).forEach(item -> System.out.println(item.msg));
            System.out.println("== Next screen: " + shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Stopping in finally releases the server even when a launch step throws.
            server.stop(0);
        }
    }
}
