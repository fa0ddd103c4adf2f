// Stand-in for the ad SDK's native ad loader: not the real SDK. A loaded native ad calls
// onNativeAdLoaded, then the listener's g().
package y2;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class d_2 {
    private final a_2 builder;

    d_2(a_2 builder) {
        this.builder = builder;
    }

    /**
     * Loads one ad per call; the SDK's loader also offers loadAds for several.
     */
    public void a(e_2 request) {
        StandInNetwork.load("native", builder.unitId, () -> {
            builder.nativeAdLoadedListener.onNativeAdLoaded(new NativeAd(builder.unitId));
            builder.adListener.g();
        }, builder.adListener::e);
    }

    public static class a_2 {
        final String unitId;
        NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        b_2 adListener;

        /**
         * The context is ignored.
         */
        public a_2(Context context, String unitId) {
            this.unitId = unitId;
        }

        public a_2 c(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdLoadedListener = listener;
            return this;
        }

        public a_2 e(b_2 listener) {
            adListener = listener;
            return this;
        }

        public d_2 a() {
            return new d_2(this);
        }
    }
}
