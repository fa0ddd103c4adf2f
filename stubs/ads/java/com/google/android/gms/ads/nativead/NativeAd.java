// Stand-in for the ad SDK's native ad: not the real SDK. Every asset is set, its texts made from
// the unit id.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class NativeAd {
    private final String unitId;

    public NativeAd(String unitId) {
        this.unitId = unitId;
    }

    /** Advertiser. */
    public String a() {
        return "Advertiser of " + unitId;
    }

    /** Body. */
    public String b() {
        return "Native ad " + unitId;
    }

    /** Call to action. */
    public String c() {
        return "Open";
    }

    /** Headline. */
    public String d() {
        return "Ad " + unitId;
    }

    /** Icon. */
    public Image e() {
        return new Image(new ColorDrawable(Color.rgb(33, 150, 243)));
    }

    /** Media content. */
    public MediaContent f() {
        return new MediaContent();
    }

    /** Price. */
    public String g() {
        return "Free";
    }

    /** Star rating. */
    public Double i() {
        // Always 4.5, as the price is always Free; in the SDK these assets are null when an ad
        // lacks them.
        return 4.5;
    }

    /** Store. */
    public String j() {
        return "Store of " + unitId;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable a() {
            return drawable;
        }
    }

    public static class MediaContent {
        public VideoController getVideoController() {
            return new VideoController();
        }
    }

    /** An image ad's video controller: it has no video to control. */
    public static class VideoController {
    }
}
