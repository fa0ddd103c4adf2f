// Stand-in for the ad SDK's app-open ad: not the real SDK. It behaves as the interstitial stand-in.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import j3.a_2;
import y2.StandInNetwork;
import y2.e_2;
import y2.k_2;
import y2.l_2;

public class AppOpenAd extends a_2 {
    private AppOpenAd(String unitId) {
        super("app-open", unitId);
    }

    /**
     * Context and request are ignored here, unlike the SDK, which sends the request with the load.
     */
    public static void load(Context context, String unitId, e_2 request, AppOpenAdLoadCallback loadCallback) {
        StandInNetwork.load("app-open", unitId,
                () -> loadCallback.onAdLoaded(new AppOpenAd(unitId)), loadCallback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(k_2 callback) {
        c(callback);
    }

    public void show(Activity activity) {
        e(activity);
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(l_2 error) {
        }
    }
}
