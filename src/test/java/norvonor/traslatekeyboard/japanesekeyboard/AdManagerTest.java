/*
 * Drives AdManager's banner, native and full-screen slots under Robolectric. Results are checked
 * through containers, AdManager's fields and the StandInNetwork.TAG log. setUp empties AdManager's
 * statics, turns every show switch on, and builds a fresh manager plus a live KeypadMainActivity
 * for full-screen shows. Ad results arrive only when the paused main looper runs, so tests call
 * idle() between a request and the checks on its outcome. Failures come from writing BAD_ID into a
 * slot's id pref, and consent is set through the TCF keys that AdConsent reads.
 */
package norvonor.traslatekeyboard.japanesekeyboard;

import static android.view.View.GONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import ads.AdPlacement;
import y2.StandInNetwork;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * An id written over a configured one; wherever it is used, the tests expect the request to
     * fail: the container is hidden or a retry flag is set.
     */
    private static final String BAD_ID = "ca-app-pub-12/ab";
    private Application app;
    private SharedPreferences prefs;
    private AdManager adManager;
    private Activity activity;

    /** AdManager's static slots outlive a test: each starts with them empty. */
    static void resetAdManager() throws IllegalAccessException {
        // Assumes every static field is a boolean or a reference: setting null on a static of
        // another primitive type, or on a final one, would throw.
        for (Field field : AdManager.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) field.set(null, field.getType() == boolean.class ? false : null);
        }
    }

    @Before
    public void setUp() throws Exception {
        // The reset must run before the new AdManager is built, so that earlier tests leave no
        // cached views, ads or flags behind.
        resetAdManager();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
        // Every show switch starts on; a test that needs the disabled path turns one off itself.
        prefs.edit().putBoolean("isABannerShow", true).putBoolean("isShowAxbanner", true)
                .putBoolean("isANativeShow", true).putBoolean("isShowAxnative", true)
                .putBoolean("isAFullShow", true).putBoolean("isShowAdXfull", true).commit();
        adManager = new AdManager(app);
        activity = Robolectric.buildActivity(KeypadMainActivity.class).setup().get();
    }

    private static void idle() {
        // Advances the main looper by 10 ms. The load results checked after idle() are delivered
        // through this looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private long logged(String message) {
        // Counts exact matches, so each call that logs "show interstitial <id>" adds one to the
        // total.
        return ShadowLog.getLogsForTag(StandInNetwork.TAG).stream().filter(item -> item.msg.equals(message)).count();
    }

    private static int rule(RelativeLayout layout, int verb) {
        // Reads the layout rule set on the container's first child: RelativeLayout.TRUE when the
        // verb applies, 0 when it does not.
        return ((RelativeLayout.LayoutParams) layout.getChildAt(0).getLayoutParams()).getRules()[verb];
    }

    @Test
    public void liveBannersFillTheirLayoutOrHideIt() {
        RelativeLayout top = new RelativeLayout(app), bottom = new RelativeLayout(app);
        RelativeLayout failed = new RelativeLayout(app), off = new RelativeLayout(app);
        // By the assertions below, a final true aligns the banner to the parent's top, and false
        // to its bottom.
        adManager.showABanner(app, top, AdPlacement.BANNER, true);
        adManager.showAxBanner(app, bottom, AdPlacement.BANNER, false);
        prefs.edit().putString("ABanner", BAD_ID).putBoolean("isShowAxbanner", false).commit();
        adManager.showABanner(app, failed, AdPlacement.BANNER, true);
        adManager.showAxBanner(app, off, AdPlacement.BANNER, true);
        // The disabled slot is hidden synchronously, before any looper time. The failed request is
        // only hidden after idle(), and it leaves no child.
        assertEquals(GONE, off.getVisibility());
        idle();

        assertEquals(RelativeLayout.TRUE, rule(top, RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(RelativeLayout.TRUE, rule(bottom, RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertTrue(top.getChildAt(0) instanceof y2.h_2);
        assertEquals(GONE, failed.getVisibility());
        assertEquals(0, failed.getChildCount());
    }

    @Test
    public void liveNativesFillTheirContainerOrHideIt() {
        RelativeLayout full = new RelativeLayout(app), banner = new RelativeLayout(app);
        adManager.showNativeAd(app, full, false);
        new AdManager(app).showAxNative(app, banner, true);
        idle();

        NativeAdView fullView = (NativeAdView) full.getChildAt(0);
        // The expected texts come from a NativeAd built with the same resource id, so the test
        // never hard-codes them.
        assertEquals(new NativeAd(app.getString(R.string.Ad_native)).d(), ((TextView) fullView.getHeadlineView()).getText().toString());
        assertNotNull(fullView.findViewById(R.id.ad_media));
        NativeAdView bannerView = (NativeAdView) banner.getChildAt(0);
        assertEquals(new NativeAd(app.getString(R.string.Axnative)).b(), ((TextView) bannerView.getBodyView()).getText().toString());
        // Only the full-size native layout is expected to contain the ad_media view.
        assertNull(bannerView.findViewById(R.id.ad_media));

        prefs.edit().putString("ANative", BAD_ID).putBoolean("isShowAxnative", false).commit();
        RelativeLayout failed = new RelativeLayout(app), off = new RelativeLayout(app);
        adManager.showNativeAd(app, failed, true);
        adManager.showAxNative(app, off, true);
        assertEquals(GONE, off.getVisibility());
        idle();
        assertEquals(GONE, failed.getVisibility());
    }

    @Test
    public void cachedBannersAndNativesShowOrHideAndPreloadAgain() throws Exception {
        // Every cached slot is preloaded first; the show calls that follow run without idling, so
        // they must use what was cached.
        adManager.preloadABanner(app, AdPlacement.BANNER, true);
        adManager.preloadAxBanner(app, AdPlacement.BANNER, true);
        adManager.preloadNativeBanner(app);
        adManager.preloadAxNative(app);
        idle();
        RelativeLayout[] shown = {new RelativeLayout(app), new RelativeLayout(app), new RelativeLayout(app), new RelativeLayout(app)};
        adManager.showABannerCached(app, shown[0], false);
        adManager.showAxBannerCached(app, shown[1], true);
        adManager.showNativeBanner(app, shown[2]);
        adManager.showAxNativeCached(app, shown[3]);
        // assertSame checks that the container received the preloaded view object itself. These
        // views live in AdManager's statics, except the native banner, which is an instance field.
        assertSame(AdManager.aBannerView, shown[0].getChildAt(0));
        assertEquals(RelativeLayout.TRUE, rule(shown[0], RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertSame(AdManager.axBannerView, shown[1].getChildAt(0));
        assertSame(adManager.nativeBannerView, shown[2].getChildAt(0));
        assertSame(AdManager.sharedAxNativeView, shown[3].getChildAt(0));

        resetAdManager();
        ShadowLog.clear();
        AdManager empty = new AdManager(app);
        RelativeLayout[] hidden = {new RelativeLayout(app), new RelativeLayout(app), new RelativeLayout(app), new RelativeLayout(app)};
        // With nothing cached, each call hides its container at once. The loaded flags checked
        // after idle() show that it also starts a preload, so a later call can show one.
        empty.showABannerCached(app, hidden[0], true);
        empty.showAxBannerCached(app, hidden[1], true);
        empty.showNativeBanner(app, hidden[2]);
        empty.showAxNativeCached(app, hidden[3]);
        for (RelativeLayout container : hidden) assertEquals(GONE, container.getVisibility());
        idle();
        assertTrue(AdManager.aBannerLoaded && AdManager.axBannerLoaded && empty.nativeBannerLoaded && AdManager.axNativeLoaded);
    }

    @Test
    public void fullScreenAdsShowAndAdClosedFollows() {
        // Expected totals: full is shown by showPreloadedFullAd, by the first
        // schedulePreload/postFullPreload pair, and by the last pair, for 3. xFull is shown by
        // showXFullAd and by the scheduleXFullPreload/postXFullPreload pair, for 2.
        String full = app.getString(R.string.Ad_full), xFull = app.getString(R.string.AdXfull);
        adManager.loadFullAd(app);
        adManager.loadXFullAd(app);
        idle();
        adManager.showPreloadedFullAd(activity, app);
        // adClosed is false as soon as the show starts and becomes true only once the looper has
        // run.
        assertFalse(AdState.adClosed);
        idle();
        assertTrue(AdState.adClosed);
        adManager.schedulePreload(activity, app);
        adManager.postFullPreload();
        adManager.showXFullAd(activity, app);
        idle();
        adManager.scheduleXFullPreload(activity, app);
        adManager.postXFullPreload();
        // The last pair runs with isAdmobPreLoad off and idles after each step, and it still
        // counts as one full show in the totals.
        prefs.edit().putBoolean("isAdmobPreLoad", false).commit();
        adManager.schedulePreload(activity, app);
        idle();
        adManager.postFullPreload();
        idle();

        assertEquals(3, logged("show interstitial " + full));
        assertEquals(2, logged("show interstitial " + xFull));
    }

    @Test
    public void failedFullScreenLoadIsRequestedAgainOnTheNextScheduleOrShow() throws Exception {
        // Runs twice so both orders are covered: show full then schedule xFull, and schedule full
        // then show xFull.
        for (boolean showFirst : new boolean[] {true, false}) {
            // Each pass resets the statics so the second pass starts with no ads and no retry
            // flags.
            resetAdManager();
            prefs.edit().putString("AFull", BAD_ID).putString("AdXfull", BAD_ID).commit();
            adManager.loadFullAd(app);
            adManager.loadXFullAd(app);
            idle();
            assertTrue(AdManager.fullRetry && AdManager.xFullRetry);

            // Removing the keys drops the failing ids. Both slots must then be filled by the next
            // call, whether that call is a show or a schedule.
            prefs.edit().remove("AFull").remove("AdXfull").commit();
            if (showFirst) {
                adManager.showPreloadedFullAd(activity, app);
                adManager.scheduleXFullPreload(activity, app);
            } else {
                adManager.schedulePreload(activity, app);
                adManager.showXFullAd(activity, app);
            }
            idle();
            assertTrue(AdManager.fullAd != null && AdManager.xFullAd != null);
        }
    }

    @Test
    public void secondShowOfAShownAdFails() {
        adManager.preloadFullAd(app);
        idle();
        adManager.showFullAdIfEnabled(activity, app);
        idle();
        // adClosed is forced false so the second call must set it true itself. The single logged
        // show proves it reports closed without showing the used ad again.
        AdState.adClosed = false;
        adManager.showFullAdIfEnabled(activity, app);

        assertTrue(AdState.adClosed);
        assertEquals(1, logged("show interstitial " + app.getString(R.string.Ad_full)));
    }

    @Test
    public void withoutConsentNoSlotRequestsOrShowsAnything() {
        SharedPreferences tcf = PreferenceManager.getDefaultSharedPreferences(app);
        // gdprApplies 1 plus a stored TCString lets canRequestAds pass, while "0111" fails
        // canShowAds. The empty log below shows that AdManager makes no request in that state
        // either.
        tcf.edit().putInt("IABTCF_gdprApplies", 1).putString("IABTCF_TCString", "CP").putString("IABTCF_PurposeConsents", "0111").commit();
        RelativeLayout[] containers = new RelativeLayout[8];
        for (int i = 0; i < containers.length; i++) containers[i] = new RelativeLayout(app);
        adManager.showABanner(app, containers[0], AdPlacement.BANNER, true);
        adManager.showAxBanner(app, containers[1], AdPlacement.BANNER, true);
        adManager.showNativeAd(app, containers[2], true);
        adManager.showAxNative(app, containers[3], true);
        adManager.showABannerCached(app, containers[4], true);
        adManager.showAxBannerCached(app, containers[5], true);
        adManager.showNativeBanner(app, containers[6]);
        adManager.showAxNativeCached(app, containers[7]);
        adManager.loadFullAd(app);
        adManager.preloadFullAd(app);
        adManager.loadXFullAd(app);
        adManager.schedulePreload(activity, app);
        adManager.scheduleXFullPreload(activity, app);
        idle();

        for (RelativeLayout container : containers) assertEquals(GONE, container.getVisibility());
        assertTrue(ShadowLog.getLogsForTag(StandInNetwork.TAG).isEmpty());

        // Changing the first purpose character to "1" is enough: exactly one full load is then
        // logged.
        tcf.edit().putString("IABTCF_PurposeConsents", "1111").commit();
        adManager.loadFullAd(app);
        assertEquals(1, logged("load interstitial " + app.getString(R.string.Ad_full)));
    }
}
