/*
 * Holds at most one loaded app-open ad and hands it out once. loadAd fills loadedAd when consent
 * and the isShowAppOpen pref allow it. showAdIfAvailable takes the ad and clears the slot. Every
 * path then calls the listener and starts the next load, so the slot refills after each use.
 */
package norvonor.traslatekeyboard.japanesekeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.appopen.AppOpenAd;

import y2.e_2;
import y2.k_2;

/** Loads the app-open ad and shows it when asked, one ad at a time. */
public class AppOpenManager {
    private final Context context;
    private AppOpenAd loadedAd;

    public AppOpenManager(Context context) {
        this.context = context;
    }

    /** Loads an ad when ads may be requested and the pref isShowAppOpen is set. */
    public void loadAd() {
        SharedPreferences prefs = context.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
        // If either check fails, no request is made and loadedAd keeps its current value.
        if (!AdConsent.getInstance(context).canRequestAds(context) || !prefs.getBoolean("isShowAppOpen", false)) return;
        // The stored AppOpenId wins; the resource id is used only while that pref is absent.
        AppOpenAd.load(context, prefs.getString("AppOpenId", context.getResources().getString(R.string.AppOpenId)),
                new e_2.a_2().c(), new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        loadedAd = ad;
                    }
                });
    }

    /**
     * Shows a loaded ad and calls onComplete once it is dismissed or fails to show; with no ad
     * loaded, calls it at once. Either way the next ad is loaded.
     */
    public void showAdIfAvailable(Activity activity, MyApplication.AppOpenListener listener) {
        if (loadedAd == null) {
            listener.onComplete();
            loadAd();
            return;
        }
        AppOpenAd ad = loadedAd;
        // Clearing the slot before showing stops a second call from showing the same ad again.
        loadedAd = null;
        // The overrides b and c both set AdState.adClosed to true, notify the listener and load
        // the next ad; e only sets adClosed to false.
        ad.setFullScreenContentCallback(new k_2() {
            @Override
            public void b() {
                super.b();
                AdState.adClosed = true;
                listener.onComplete();
                loadAd();
            }

            @Override
            public void c(y2.a_2 error) {
                super.c(error);
                AdState.adClosed = true;
                listener.onComplete();
                loadAd();
            }

            @Override
            public void e() {
                super.e();
                AdState.adClosed = false;
            }
        });
        ad.show(activity);
    }
}
