/*
 * Launches KeypadSplashActivity against a local config server and checks what it stores, which ads
 * it loads and shows, and where it navigates. One server, started on the first setUp and stopped
 * after the class, serves a temp data file. Each test rewrites that file with the shipped reply,
 * changed field by field, before it launches. launch() resets AdManager, builds the splash and
 * waits for navigation to be scheduled; navigate() then passes the delay and reads the started
 * screen. Loads and shows are checked by exact messages in the StandInNetwork log.
 */
package norvonor.traslatekeyboard.japanesekeyboard;

import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import configserver.ConfigServer;
import norvonor.intro.activity.KeypadWelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class KeypadSplashActivityTest {
    /**
     * Key of this app's line in the data file, whose lines have the form package=reply.
     */
    private static final String PACKAGE = "norvonor.traslatekeyboard.japanesekeyboard";
    /**
     * The full-screen ids the shipped config is expected to carry; show messages in the log are
     * compared against them.
     */
    private static final String FULL_ID = "ca-app-pub-2000000000000000/2000000002";
    private static final String X_FULL_ID = "ca-app-pub-2000000000000000/2000000012";
    /**
     * The shipped reply for this package: fields separated by '@', addressed by index in config().
     */
    private static String shipped;
    private static Path dataFile;
    private static HttpsServer server;
    private Application app;

    @BeforeClass
    public static void readShippedConfig() throws Exception {
        for (String line : Files.readAllLines(Paths.get(ConfigServer.DEFAULT_DATA_FILE))) {
            // If several lines match, the last one wins; if none matches, shipped stays null and
            // config() throws.
            if (line.startsWith(PACKAGE + "=")) shipped = line.substring(PACKAGE.length() + 1);
        }
        // A temp copy is served so that each test can change the reply without touching the
        // shipped file.
        dataFile = Files.createTempFile("configs", ".txt");
    }

    @AfterClass
    public static void stopConfigServer() throws Exception {
        server.stop(0);
        Files.delete(dataFile);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Started once Robolectric has set up its TLS provider, which the app's client uses too.
        if (server == null) server = ConfigServer.start(dataFile.toString());
        // Each test starts from the unchanged shipped reply; a test that needs another reply calls
        // serve again before launching.
        serve(config());
    }

    /** The shipped config with fields changed: index, value, index, value... */
    private static String config(Object... changes) {
        // The -1 limit keeps trailing empty fields, so "a@@" gives three fields and later indices
        // stay aligned with the shipped layout.
        String[] fields = shipped.split("@", -1);
        // changes must come in index/value pairs; an odd count or an index past the last field
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < changes.length; i += 2) fields[(Integer) changes[i]] = (String) changes[i + 1];
        return String.join("@", fields);
    }

    /** Serves the reply for this app's package, or none (404) when it is null. */
    private static void serve(String reply) throws Exception {
        // Rewriting the whole file drops any earlier reply, and the tests rely on the next request
        // reading the new content.
        Files.writeString(dataFile, reply == null ? "" : PACKAGE + "=" + reply + "\n");
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Runs the main looper until done holds, for 20 s at most. */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of a real 20 ms sleep give about 20 s. The sleep lets the config request,
        // which does not run on the main looper, make progress between idles.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final check is returned so callers can assert it; false means the wait timed out.
        return done.getAsBoolean();
    }

    /** Runs the main looper until the splash has scheduled navigation, for 20 s at most. */
    static boolean awaitNavigationScheduled(KeypadSplashActivity splash) throws InterruptedException {
        return await(() -> splash.handler.hasCallbacks(splash.navigateRunnable));
    }

    private KeypadSplashActivity launch() throws Exception {
        // Reset first, so ads or flags from an earlier launch in the same test do not count for
        // this one.
        AdManagerTest.resetAdManager();
        KeypadSplashActivity splash = Robolectric.buildActivity(KeypadSplashActivity.class).setup().get();
        assertTrue(awaitNavigationScheduled(splash));
        return splash;
    }

    /** Lets the 2 s to navigation pass and gives the screen started, or null. */
    private static Intent navigate(KeypadSplashActivity splash) {
        // 2100 ms is just past the 2 s navigation delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return shadowOf(splash).getNextStartedActivity();
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag(y2.StandInNetwork.TAG).stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void startOpensFullScreenResetsClicksAndFetchesConfig() throws Exception {
        // The 1000 is expected to be reset to 0, and isSplash to take the shipped value "admob".
        prefs().edit().putInt("TotalClickCount", 1000).commit();
        KeypadSplashActivity splash = launch();

        int flags = splash.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertFalse(splash.getActionBar().isShowing());
        TextView content = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.app_name), content.getText().toString());
        assertEquals(0, prefs().getInt("TotalClickCount", -1));
        assertTrue(Files.isDirectory(Paths.get(prefs().getString("AppDataPath", ""))));
        assertEquals("admob", prefs().getString("isSplash", null));
    }

    @Test
    public void remoteConfigStoresFieldsAndDefaultsForBlankOnes() throws Exception {
        // Field 0 is padded and is expected back trimmed as "adx". The blank id fields fall back
        // to the resource ids, and the blank flags read as false. Field 46's "7" is parsed as
        // ClickCount 7.
        serve(config(0, " adx ", 2, "", 6, " ", 20, "", 36, "", 46, "7", 47, "yes"));
        launch();

        assertEquals("adx", prefs().getString("isSplash", null));
        assertEquals(app.getString(R.string.Ad_banner), prefs().getString("ABanner", null));
        assertEquals(app.getString(R.string.Axbanner), prefs().getString("Axbanner", null));
        assertFalse(prefs().getBoolean("isABannerShow", true));
        assertFalse(prefs().getBoolean("isLoadResumeAppOpen", true));
        assertEquals("none", prefs().getString("WelcomeFull", null));
        assertEquals(FULL_ID, prefs().getString("AFull", null));
        assertEquals(7, prefs().getInt("ClickCount", 0));
        assertTrue(prefs().getBoolean("showAppOpenInSplash", false));
    }

    @Test
    public void shortOrNonNumericRepliesAndFailedRequestsStillNavigate() throws Exception {
        // Three bad cases: a two-field reply, a non-numeric field 46, and a 404. Each must still
        // reach the welcome screen, leave the earlier isSplash value "ad-adx" in place and never
        // write AAppId.
        for (String reply : new String[] {"admob@" + FULL_ID, config(46, "many"), null}) {
            prefs().edit().clear().putString("isSplash", "ad-adx").commit();
            serve(reply);
            KeypadSplashActivity splash = launch();

            assertEquals(KeypadWelcomeActivity.class.getName(), navigate(splash).getComponent().getClassName());
            assertEquals("ad-adx", prefs().getString("isSplash", null));
            assertFalse(prefs().contains("AAppId"));
        }
    }

    @Test
    public void withoutConsentNoConfigIsRequested() throws Exception {
        // gdprApplies 1 with no TCString makes canRequestAds false. Navigation is therefore
        // scheduled right after setup, without waiting for a reply, and no config is stored.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("IABTCF_gdprApplies", 1).commit();
        KeypadSplashActivity splash = Robolectric.buildActivity(KeypadSplashActivity.class).setup().get();

        assertTrue(splash.handler.hasCallbacks(splash.navigateRunnable));
        navigate(splash);
        assertFalse(prefs().contains("isSplash"));
    }

    @Test
    public void preloadsFollowTheConfig() throws Exception {
        KeypadSplashActivity splash = launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdManager.fullAd != null && AdManager.xFullAd != null);
        assertTrue(AdManager.aBannerLoaded && AdManager.axBannerLoaded);
        assertFalse(AdManager.axNativeLoaded);

        // Field 0 "none" with these fields changed must leave both full-screen slots and aBanner
        // empty, while both native slots get loaded.
        serve(config(0, "none", 34, "false", 42, "false", 44, "native"));
        splash = launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdManager.fullAd == null && AdManager.xFullAd == null && !AdManager.aBannerLoaded);
        assertTrue(splash.adManager.nativeBannerLoaded && AdManager.axNativeLoaded);
    }

    @Test
    public void splashAdFollowsIsSplashAndAdAdxAlternates() throws Exception {
        // Each row pairs an isSplash value with the full-screen id that must be shown, or null for
        // no show. The three "ad-adx" rows run as consecutive launches and expect full, then
        // xFull, then full again, so the alternation carries over from one launch to the next.
        String[][] shows = {{"admob", FULL_ID}, {"true", FULL_ID}, {"adx", X_FULL_ID},
                {"ad-adx", FULL_ID}, {"ad-adx", X_FULL_ID}, {"ad-adx", FULL_ID}, {"none", null}};
        for (String[] show : shows) {
            serve(config(0, show[0]));
            ShadowLog.clear();
            KeypadSplashActivity splash = launch();
            navigate(splash);
            shadowOf(Looper.getMainLooper()).idle();

            // The isSplash value is the assert message, so a failure names its row.
            assertEquals(show[0], FULL_ID.equals(show[1]), logged("show interstitial " + FULL_ID));
            assertEquals(show[0], X_FULL_ID.equals(show[1]), logged("show interstitial " + X_FULL_ID));
        }
    }

    @Test
    public void appOpenAdShowsWhenLoadedAndNavigationFollowsItsClose() throws Exception {
        KeypadSplashActivity splash = launch();
        // On the first launch the app-open ad is only requested; nothing is loaded yet to show.
        assertFalse(logged("show app-open " + prefs().getString("AppOpenId", null)));
        assertTrue(logged("load app-open " + prefs().getString("AppOpenId", null)));
        navigate(splash);

        // The second launch shows the ad loaded during the first. adClosed is true, and the
        // welcome screen still follows, so navigation goes on after the ad.
        splash = launch();
        assertTrue(logged("show app-open " + prefs().getString("AppOpenId", null)));
        assertTrue(AdState.adClosed);
        assertEquals(KeypadWelcomeActivity.class.getName(), navigate(splash).getComponent().getClassName());
    }

    @Test
    public void navigationPicksWelcomeMainOrKeyboardSetup() throws Exception {
        assertEquals(KeypadWelcomeActivity.class.getName(), navigate(launch()).getComponent().getClassName());

        // flagTutorial together with both permissions granted leads to keyboard setup instead of
        // the welcome screen.
        prefs().edit().putBoolean("flagTutorial", true).commit();
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES, RECORD_AUDIO);
        assertEquals(KeypadSetKeypadKeyBoardActivityGreen.class.getName(), navigate(launch()).getComponent().getClassName());

        // Registers this package's input method and makes it the default with a current subtype;
        // the expected screen then becomes the main one.
        InputMethodInfo ime = new InputMethodInfo(PACKAGE, PACKAGE + ".Ime", "Keyboard", null);
        ShadowInputMethodManager inputMethods = shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE));
        inputMethods.setInputMethodInfoList(List.of(ime));
        inputMethods.setCurrentInputMethodSubtype(new InputMethodSubtype.InputMethodSubtypeBuilder().build());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        assertEquals(KeypadMainActivity.class.getName(), navigate(launch()).getComponent().getClassName());
    }

    @Test
    public void permissionAnswersResumeNavigationOrCloseTheSplash() throws Exception {
        prefs().edit().putBoolean("flagTutorial", true).commit();
        String[] asked = {READ_MEDIA_IMAGES, RECORD_AUDIO};
        // The answers are: both granted, the second denied, and an empty (cancelled) answer. Only
        // the RECORD_AUDIO entry at index 1 decides the outcome.
        int[][] answers = {{PERMISSION_GRANTED, PERMISSION_GRANTED}, {PERMISSION_GRANTED, PERMISSION_DENIED}, {}};
        for (int[] answer : answers) {
            KeypadSplashActivity splash = launch();
            // With flagTutorial set and no permissions granted, the 2 s navigation opens the
            // permission request instead of a screen.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, navigate(splash).getAction());
            assertEquals(201, shadowOf(splash).getLastRequestedPermission().requestCode);
            assertArrayEquals(asked, shadowOf(splash).getLastRequestedPermission().requestedPermissions);

            // A result for another request code is ignored and leaves the splash open.
            splash.onRequestPermissionsResult(7, new String[0], new int[0]);
            assertFalse(splash.isFinishing());
            splash.onRequestPermissionsResult(201, answer.length == 0 ? new String[0] : asked, answer);
            boolean granted = answer.length > 0 && answer[1] == PERMISSION_GRANTED;
            assertEquals(granted, splash.handler.hasCallbacks(splash.navigateRunnable));
            assertEquals(!granted, splash.isFinishing());
            // The expected toast text is spelled exactly as the app shows it.
            assertEquals(granted ? null : "Premission not granted", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    @Test
    public void backOrDestroyCancelsNavigation() throws Exception {
        KeypadSplashActivity splash = launch();
        // Back must finish the splash and drop the pending navigation, so nothing starts after the
        // delay.
        splash.onBackPressed();

        assertTrue(splash.isFinishing());
        assertNull(navigate(splash));

        AdManagerTest.resetAdManager();
        ActivityController<KeypadSplashActivity> controller = Robolectric.buildActivity(KeypadSplashActivity.class).setup();
        assertTrue(awaitNavigationScheduled(controller.get()));
        controller.pause().stop().destroy();
        assertNull(navigate(controller.get()));

        // Destroyed before the config reply arrives.
        prefs().edit().clear().commit();
        controller = Robolectric.buildActivity(KeypadSplashActivity.class).setup().pause().stop().destroy();
        assertTrue(await(() -> prefs().contains("isSplash")));
        assertNull(navigate(controller.get()));
    }

    @Test
    public void resumeAppOpenIsOffWhileTheSplashIsStarted() throws Exception {
        // With field 47 "false", resumeAppOpenEnabled is off while the splash runs and stays off
        // after it is destroyed.
        serve(config(47, "false"));
        AdState.resumeAppOpenEnabled = true;
        ActivityController<KeypadSplashActivity> controller = Robolectric.buildActivity(KeypadSplashActivity.class).setup();
        assertFalse(AdState.resumeAppOpenEnabled);
        awaitNavigationScheduled(controller.get());
        controller.pause().stop().destroy();
        assertFalse(AdState.resumeAppOpenEnabled);

        // With the key removed and a 404 reply, the value after destroy is expected to be true.
        prefs().edit().remove("isLoadResumeAppOpen").commit();
        serve(null);
        Robolectric.buildActivity(KeypadSplashActivity.class).setup().pause().stop().destroy();
        assertTrue(AdState.resumeAppOpenEnabled);
    }
}
