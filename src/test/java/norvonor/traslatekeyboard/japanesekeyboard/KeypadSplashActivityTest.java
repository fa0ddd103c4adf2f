package norvonor.traslatekeyboard.japanesekeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeypadSplashActivityTest {
    /** Runs the main looper until the splash has scheduled navigation, for 20 s at most. */
    static void awaitNavigationScheduled(KeypadSplashActivity splash) throws InterruptedException {
        for (int i = 0; i < 1000 && !splash.handler.hasCallbacks(splash.navigateRunnable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
