/*
 * Requests banner, native and full-screen ads, and either places them in a caller's RelativeLayout
 * when they arrive or holds them in fields for a later show call. Most entry points first check
 * AdConsent.canShowAds together with a boolean preference, and they take the ad unit id from a
 * preference string with a string resource as fallback. There are two parallel sets of methods,
 * one driven by "A..." preference keys and one by "Ax..." keys, and both share
 * populateNativeAdView and getAdSize. Load state lives in flags that the load listeners set and
 * the show methods read. The full-screen ads, banners and Ax native cache use static fields shared
 * by every instance, while the A native banner cache and the containers belong to each instance.
 * For full-screen ads, schedulePreload or scheduleXFullPreload builds a Runnable, and
 * postFullPreload or postXFullPreload later posts it to the main thread.
 */
package norvonor.traslatekeyboard.japanesekeyboard;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import j3.a_2;
import y2.b_2;
import y2.d_2;
import y2.e_2;
import y2.f_2;
import y2.h_2;
import y2.k_2;
import y2.l_2;

public class AdManager {
    /**
     * Both flags start true, and the native load error listeners in showNativeAd and showAxNative
     * set them false. Nothing in this class sets them back to true, so after one failure on an
     * instance, later successful loads on that instance hide the container instead of showing the
     * ad.
     */
    public boolean axNativeEnabled=true,nativeEnabled=true;
    /**
     * Only the g() callback of preloadNativeBanner's listener sets this true. While it is true,
     * preloadNativeBanner returns at once and showNativeBanner attaches nativeBannerView.
     */
    public boolean nativeBannerLoaded = false;
    /**
     * Each post call replaces its handler with a new one on the main looper. The runnables are
     * built by schedulePreload and scheduleXFullPreload and are run by those handlers.
     */
    private Handler fullHandler, xFullHandler;
    private Runnable fullRunnable, xFullRunnable;
    SharedPreferences prefs;
    /**
     * These are static, so every AdManager sees the same held objects. A successful load replaces
     * them, and a failed loadFullAd or loadXFullAd sets them to null.
     */
    static a_2 fullAd, xFullAd;
    /**
     * fullLoading blocks overlapping loadFullAd calls across all instances. fullRetry is set only
     * by a failed loadFullAd, and it is what lets schedulePreload and showPreloadedFullAd start a
     * fresh load. The X pair works the same way for loadXFullAd, and the aBanner pair is written
     * by the listener in preloadABanner.
     */
    public static boolean fullLoading, fullRetry, xFullLoading, xFullRetry, aBannerLoaded,aBannerFailed;
    public static h_2 aBannerView;
    /**
     * The containers are kept in fields because the load listeners in showNativeAd and
     * showAxNative read these fields rather than the method argument. A second call made before
     * the first load returns therefore sends the earlier result into the newer layout.
     */
    RelativeLayout nativeContainer, axNativeContainer;
    NativeAdView nativeAdView, axNativeView;
    public boolean nativeBannerFailed;
    NativeAdView nativeBannerView;

    /**
     * These are static, so a native view preloaded through one instance can be shown by
     * showAxNativeCached on another.
     */
    public static boolean axNativeLoaded, axNativeFailed;
    public static NativeAdView sharedAxNativeView;

    public static boolean axBannerLoaded, axBannerFailed;
    public static h_2 axBannerView;

    /**
     * Preference values are read on each call rather than copied here, so changed ad flags and
     * unit ids take effect on the next load or show.
     */
    public AdManager(Context context) {
        prefs = context.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }
    /**
     * Converts the default display's width from pixels to density-independent units and passes it
     * to f_2.a. The cast truncates, so 1080 px at density 2.625 gives 411.43 and then 411.
     */
    private f_2 getAdSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return f_2.a(context, adWidth);
    }
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView, boolean bannerAds) {
        // The media view is bound only for the full layout. Banner callers pass true and skip it.
        if(!bannerAds){
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);
        }
        // Asset views are looked up by id in the inflated layout and registered here, before
        // setNativeAd is called at the end of the method.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());


        // The results of b(), c(), e() and a() are each checked for null. A null hides the
        // matching view with GONE; otherwise the view is filled and made VISIBLE.
        if (nativeAd.b() == null) {
            adView.getBodyView().setVisibility(GONE);
        } else {
            adView.getBodyView().setVisibility(VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.b());
        }

        if (nativeAd.c() == null) {
            adView.getCallToActionView().setVisibility(GONE);
        } else {
            adView.getCallToActionView().setVisibility(VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.c());
        }

        if (nativeAd.e() == null) {
            adView.getIconView().setVisibility(GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.e().a());
            adView.getIconView().setVisibility(VISIBLE);
        }
        if (nativeAd.g() == null) {
            adView.getPriceView().setVisibility(GONE);
        } else {
            adView.getPriceView().setVisibility(GONE);
            ((TextView) adView.getPriceView()).setText(nativeAd.g());
        }
        if (nativeAd.j() == null) {
            adView.getStoreView().setVisibility(GONE);
        } else {
            adView.getStoreView().setVisibility(GONE);
            ((TextView) adView.getStoreView()).setText(nativeAd.j());
        }
        if (nativeAd.i() != null) {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.i().floatValue());
        }
        adView.getStarRatingView().setVisibility(GONE);
        if (nativeAd.a() == null) {
            adView.getAdvertiserView().setVisibility(GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.a());
            adView.getAdvertiserView().setVisibility(VISIBLE);
        }
        adView.setNativeAd(nativeAd);
        nativeAd.f().getVideoController();

    }
    /**
     * Builds a new h_2 on each call and adds it to layout only from the g() callback, so the
     * layout keeps its current children until a result arrives. If consent is refused or
     * isABannerShow is false (the default), layout is hidden and emptied at once.
     */
    public void showABanner(Context context, RelativeLayout layout, f_2 placement, boolean isTopPlacement) {
        if (AdConsent.getInstance(context).canShowAds(context) && prefs.getBoolean("isABannerShow", false)) {
         h_2 banner = new h_2(context);
            banner.setAdUnitId(prefs.getString("ABanner", context.getResources().getString(R.string.Ad_banner)));
            banner.setAdSize(getAdSize(context));
            e_2 adRequest = new e_2.a_2().c();
            banner.setAdListener(new b_2() {
                @Override
                public void e(l_2 loadAdError) {
                    // The error callback empties and hides layout. g() below adds views but never
                    // changes visibility, so once hidden, the layout stays GONE unless other code
                    // shows it again.
                    super.e(loadAdError);
                    layout.setBackgroundColor(Color.TRANSPARENT);
                    layout.removeAllViews();
                    layout.setVisibility(GONE);

                }

                @Override
                public void f() {
                    super.f();

                }

                @Override
                public void g() {
                    super.g();
                    // Emptying first means each g() call leaves exactly one banner in the layout.
                    layout.removeAllViews();
                    layout.setBackgroundColor(Color.TRANSPARENT);
                    layout.addView(banner);
                }

            });
            // The request starts before the layout params are set. The banner keeps these params,
            // so when g() adds it, it sits at the top or bottom edge and is centred horizontally.
            banner.b(adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(isTopPlacement ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            banner.setLayoutParams(params);

        } else {
            layout.setBackgroundColor(Color.TRANSPARENT);
            layout.removeAllViews();
            layout.setVisibility(GONE);
        }
    }
    /**
     * The static fullLoading guard allows one request in flight across all instances. After a
     * successful load, fullLoading stays true until one of the k_2 callbacks resets it, so calls
     * made while an ad is held also return at once.
     */
    public void loadFullAd(Context context) {
        if (AdConsent.getInstance(context).canShowAds(context) && prefs.getBoolean("isAFullShow", false)) {
            if (fullLoading) return;
            fullLoading = true;
            e_2 adRequest = new e_2.a_2().c();
            a_2.b(context,
                    prefs.getString("AFull", context.getResources().getString(R.string.Ad_full)),
                    adRequest,
                    new j3.b_2() {
                        @Override
                        public void a(l_2 error) {
                            // A failed load drops any held ad and sets fullRetry. schedulePreload
                            // and showPreloadedFullAd check that flag before calling this method
                            // again.
                            super.a(error);
                            fullAd = null;
                            fullLoading = false;
                            fullRetry = true;
                        }

                        @Override
                        public void b(a_2 interstitialAd) {
                            super.b(interstitialAd);
                            fullAd = interstitialAd;
                            // The k_2 callbacks write AdState.adClosed: b() and c() set it true,
                            // and e() sets it false.
                            fullAd.c(new k_2() {
                                @Override
                                public void b() {
                                    // b() resets both flags and requests the next ad immediately.
                                    // fullAd keeps the old object until that load finishes, then
                                    // it is replaced on success or set to null on failure.
                                    super.b();
                                    fullLoading = false;
                                    fullRetry = false;
                                    AdState.adClosed = true;
                                    loadFullAd(context);
                                }

                                @Override
                                public void c(y2.a_2 error) {
                                    // c() clears fullLoading without requesting a new ad, and it
                                    // leaves fullAd set.
                                    super.c(error);
                                    fullLoading = false;
                                    AdState.adClosed = true;
                                }

                                @Override
                                public void e() {
                                    super.e();
                                    fullLoading = false;
                                    AdState.adClosed = false;
                                }
                            });
                        }
                    }
            );
        }
    }
    /**
     * Sends the same request as loadFullAd but without the fullLoading guard or the retry flags. A
     * failure leaves fullAd as it was, and its k_2 callbacks only write AdState.adClosed, so
     * nothing here starts a follow-up load.
     */
    public void preloadFullAd(Context context) {
        if (AdConsent.getInstance(context).canShowAds(context) && prefs.getBoolean("isAFullShow", false)) {
            e_2 adRequest = new e_2.a_2().c();
            a_2.b(context,
                    prefs.getString("AFull", context.getResources().getString(R.string.Ad_full)),
                    adRequest,
                    new j3.b_2() {
                        @Override
                        public void a(l_2 error) {
                            super.a(error);
                        }

                        @Override
                        public void b(a_2 interstitialAd) {
                            super.b(interstitialAd);
                            fullAd = interstitialAd;
                            fullAd.c(new k_2() {
                                @Override
                                public void b() {
                                    super.b();
                                    AdState.adClosed = true;
                                }

                                @Override
                                public void c(y2.a_2 error) {
                                    super.c(error);
                                    AdState.adClosed = true;
                                }

                                @Override
                                public void e() {
                                    super.e();
                                    AdState.adClosed = false;
                                }
                            });
                        }
                    }
            );
        }
    }
    /**
     * Only builds fullRunnable. Nothing is shown until postFullPreload posts it, so this method
     * must run first. isAdmobPreLoad (default true) picks one of two paths: show the ad held from
     * loadFullAd, reloading if the last attempt failed; or start preloadFullAd now and later show
     * through showFullAdIfEnabled. If consent is refused, fullRunnable keeps whatever an earlier
     * call stored.
     */
    public void schedulePreload(Activity activity,Context context) {
        try {
            if (AdConsent.getInstance(context).canShowAds(context)) {
                if (prefs.getBoolean("isAdmobPreLoad", true)) {
                    fullRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // postFullPreload posts this runnable to the main looper, so
                            // runOnUiThread is already on the UI thread and runs the show
                            // immediately.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showPreloadedFullAd(activity,context);
                                }
                            });
                        }
                    };
                    // A failed load has already left fullLoading false. Clearing both flags here
                    // and calling loadFullAd is what restarts the load chain after an error.
                    if (fullRetry) {
                        fullLoading = false;
                        fullRetry = false;
                        loadFullAd(context);
                    }
                } else {
                    preloadFullAd(context);
                    fullRunnable = new Runnable() {
                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showFullAdIfEnabled(activity,context);
                                }
                            });
                        }
                    };
                }
            }
        } catch (Exception ignored) {
        }
    }
    /**
     * Each loaded ad is inflated into a fresh view from the full or banner layout and placed into
     * nativeContainer, replacing its children. When bannerAds is true, the media view is left
     * unbound.
     */
    public void showNativeAd(Context context, RelativeLayout nativeLayout, boolean bannerAds) {
        nativeContainer = nativeLayout;
        if (AdConsent.getInstance(context).canShowAds(context) && prefs.getBoolean("isANativeShow", false)) {
            d_2.a_2 builder =new d_2.a_2(context, prefs.getString("ANative", context.getResources().getString(R.string.Ad_native)));
            builder.c(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if(!bannerAds) {
                        nativeAdView = (NativeAdView) inflater.inflate(R.layout.native_full_ads, null);
                    }
                    else{
                        nativeAdView = (NativeAdView) inflater.inflate(R.layout.native_banner_ads, null);
                    }
                    populateNativeAdView(nativeAd, nativeAdView,bannerAds);
                    nativeContainer.removeAllViews();
                    // nativeEnabled is false after any earlier error on this instance. In that
                    // case the freshly populated ad is discarded and the container is hidden.
                    if (nativeEnabled) {
                        nativeContainer.addView(nativeAdView);
                    } else {
                        nativeContainer.setBackgroundColor(Color.TRANSPARENT);
                        nativeContainer.removeAllViews();
                        nativeContainer.setVisibility(GONE);
                    }
                }

            });
            // The error listener turns nativeEnabled off for this instance and hides the
            // container. The loader built here is used for this single request.
            d_2 adLoader = builder.e(new b_2() {
                @Override
                public void e(l_2 error) {
                    super.e(error);
                    nativeEnabled=false;
                    nativeContainer.setBackgroundColor(Color.TRANSPARENT);
                    nativeContainer.removeAllViews();
                    nativeContainer.setVisibility(GONE);
                }
            }).a();
            adLoader.a(new e_2.a_2().c());
        }
        else {
            nativeContainer.setBackgroundColor(Color.TRANSPARENT);
            nativeContainer.removeAllViews();
            nativeContainer.setVisibility(GONE);
        }
    }
    /**
     * Follows the same flow as showABanner, using the isShowAxbanner flag and the Axbanner unit
     * id. The error path hides the layout before emptying it, which reaches the same end state.
     */
    public void showAxBanner(Context context, RelativeLayout layout, f_2 placement, boolean isTopPlacement) {
        if (AdConsent.getInstance(context).canShowAds(context) && prefs.getBoolean("isShowAxbanner", false)) {
            h_2 banner = new h_2(context);
            banner.setAdUnitId(prefs.getString("Axbanner", context.getResources().getString(R.string.Axbanner)));
            banner.setAdSize(getAdSize(context));

            e_2 adRequest = new e_2.a_2().c();

            banner.setAdListener(new b_2() {
                @Override
                public void e(l_2 loadAdError) {
                    super.e(loadAdError);
                    layout.setVisibility(GONE);
                    layout.setBackgroundColor(Color.TRANSPARENT);
                    layout.removeAllViews();
                }
                @Override
                public void f() {
                    super.f();
                }
                @Override
                public void g() {
                    super.g();
                    layout.removeAllViews();
                    layout.setBackgroundColor(Color.TRANSPARENT);
                    layout.addView(banner);
                }
            });

            banner.b(adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(isTopPlacement ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            banner.setLayoutParams(params);
        } else {
            layout.setVisibility(GONE);
            layout.setBackgroundColor(Color.TRANSPARENT);
            layout.removeAllViews();
        }
    }
    /**
     * Mirrors loadFullAd on the X fields. xFullLoading blocks overlapping requests across
     * instances, a failure nulls xFullAd and sets xFullRetry, and the b() callback of k_2 starts
     * the next load.
     */
    public void loadXFullAd(Context context) {
        if (AdConsent.getInstance(context).canShowAds(context) && prefs.getBoolean("isShowAdXfull", false)) {
            if (xFullLoading) return;
            xFullLoading = true;
            e_2 adRequest = new e_2.a_2().c();
            a_2.b(context,
                    prefs.getString("AdXfull", context.getResources().getString(R.string.AdXfull)),
                    adRequest,
                    new j3.b_2() {
                        @Override
                        public void a(l_2 error) {
                            super.a(error);
                            xFullAd = null;
                            xFullLoading = false;
                            xFullRetry = true;
                        }

                        @Override
                        public void b(a_2 interstitialAd) {
                            super.b(interstitialAd);
                            xFullAd = interstitialAd;
                            xFullAd.c(new k_2() {
                                @Override
                                public void b() {
                                    super.b();
                                    xFullLoading = false;
                                    xFullRetry = false;
                                    AdState.adClosed = true;
                                    loadXFullAd(context);
                                }

                                @Override
                                public void c(y2.a_2 error) {
                                    super.c(error);
                                    xFullLoading = false;
                                    AdState.adClosed = true;
                                }

                                @Override
                                public void e() {
                                    super.e();
                                    xFullLoading = false;
                                    AdState.adClosed = false;
                                }
                            });
                        }
                    }
            );
        }
    }
    /**
     * Unlike schedulePreload, this method checks neither consent nor a preference. The gate is
     * left to loadXFullAd, and showXFullAd shows any held xFullAd. Call it before
     * postXFullPreload, or the post has nothing new to run.
     */
    public void scheduleXFullPreload(Activity activity, Context context) {
        try {
            xFullRunnable = new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showXFullAd(activity, context);
                        }
                    });
                }
            };
            // xFullRetry is true only after a failed loadXFullAd. Clearing it here before
            // reloading means a second failure is needed to trigger the next retry.
            if (xFullRetry) {
                xFullLoading = false;
                xFullRetry = false;
                loadXFullAd(context);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Follows the same flow as showNativeAd but uses axNativeContainer, axNativeView and
     * axNativeEnabled, so failures here do not switch off the A native slot.
     */
    public void showAxNative(Context context, RelativeLayout nativeLayout, boolean bannerAds) {
        axNativeContainer = nativeLayout;
        if (AdConsent.getInstance(context).canShowAds(context) && prefs.getBoolean("isShowAxnative", false)) {
            d_2.a_2 builder =new d_2.a_2(context, prefs.getString("Axnative", context.getResources().getString(R.string.Axnative)));
            builder.c(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if(!bannerAds) {
                        axNativeView = (NativeAdView) inflater.inflate(R.layout.native_full_ads, null);
                    }
                    else{
                        axNativeView = (NativeAdView) inflater.inflate(R.layout.native_banner_ads, null);
                    }
                    populateNativeAdView(nativeAd, axNativeView,bannerAds);
                    axNativeContainer.removeAllViews();
                    if (axNativeEnabled) {
                        axNativeContainer.addView(axNativeView);
                    } else {
                        axNativeContainer.setBackgroundColor(Color.TRANSPARENT);
                        axNativeContainer.removeAllViews();
                        axNativeContainer.setVisibility(GONE);
                    }
                }

            });
            d_2 adLoader = builder.e(new b_2() {
                @Override
                public void e(l_2 error) {
                    super.e(error);
                    axNativeEnabled=false;
                    axNativeContainer.setBackgroundColor(Color.TRANSPARENT);
                    axNativeContainer.removeAllViews();
                    axNativeContainer.setVisibility(GONE);
                }
            }).a();
            adLoader.a(new e_2.a_2().c());
        }
        else {
            axNativeContainer.setBackgroundColor(Color.TRANSPARENT);
            axNativeContainer.removeAllViews();
            axNativeContainer.setVisibility(GONE);
        }
    }

    /**
     * Loads one native ad into nativeBannerView without attaching it to any layout;
     * showNativeBanner attaches it later. nativeBannerLoaded stops repeat requests once a load has
     * reported g().
     */
    public void preloadNativeBanner(Context context) {
        if (AdConsent.getInstance(context).canShowAds(context) && prefs.getBoolean("isANativeShow", false)) {
            if (nativeBannerLoaded) return;
            
            d_2.a_2 builder = new d_2.a_2(context, prefs.getString("ANative", context.getResources().getString(R.string.Ad_native)));
            builder.c(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    // The view and the loaded flag are set by different callbacks. That is why
                    // showNativeBanner checks nativeBannerView for null even when
                    // nativeBannerLoaded is true.
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    nativeBannerView = (NativeAdView) inflater.inflate(R.layout.native_banner_ads, null);
                    populateNativeAdView(nativeAd, nativeBannerView, true);
                }
            });
            d_2 adLoader = builder.e(new b_2() {
                @Override
                public void e(l_2 error) {
                    super.e(error);
                    // A failure leaves the flag false, so the next showNativeBanner call passes
                    // the guard and requests again.
                    nativeBannerLoaded = false;
                    nativeBannerFailed = true;
                }
                
                @Override
                public void g() {
                    super.g();
                    nativeBannerLoaded = true;
                    nativeBannerFailed = false;
                }
            }).a();
            adLoader.a(new e_2.a_2().c());
        }
    }
    /**
     * Works like preloadNativeBanner but writes the static sharedAxNativeView and axNative flags,
     * so any instance's showAxNativeCached can use the result.
     */
    public void preloadAxNative(Context context) {
        if (AdConsent.getInstance(context).canShowAds(context) && prefs.getBoolean("isShowAxnative", false)) {
            if (axNativeLoaded) return;
            
            d_2.a_2 builder = new d_2.a_2(context, prefs.getString("Axnative", context.getResources().getString(R.string.Axnative)));
            builder.c(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    sharedAxNativeView = (NativeAdView) inflater.inflate(R.layout.native_banner_ads, null);
                    populateNativeAdView(nativeAd, sharedAxNativeView, true);
                }
            });
            d_2 adLoader = builder.e(new b_2() {
                @Override
                public void e(l_2 error) {
                    super.e(error);
                    axNativeLoaded = false;
                    axNativeFailed = true;
                }
                
                @Override
                public void g() {
                    super.g();
                    axNativeLoaded = true;
                    axNativeFailed = false;
                }
            }).a();
            adLoader.a(new e_2.a_2().c());
        }
    }
    /**
     * Each accepted call creates a new h_2 and replaces the static aBannerView. The aBannerLoaded
     * check stops this once g() has fired. The banner is only loaded here and is not added to any
     * layout.
     */
    public void preloadABanner(Context context, f_2 placement, boolean isTopPlacement) {
        if (AdConsent.getInstance(context).canShowAds(context) && !aBannerLoaded && prefs.getBoolean("isABannerShow", false)) {
            aBannerView = new h_2(context);
            aBannerView.setAdUnitId(prefs.getString("ABanner", context.getResources().getString(R.string.Ad_banner)));
            aBannerView.setAdSize(getAdSize(context));

            e_2 adRequest = new e_2.a_2().c();
            b_2 adListener = new b_2() {
                @Override
                public void e(l_2 loadAdError) {
                    // A failure leaves aBannerLoaded false, so showABannerCached will call this
                    // method again.
                    super.e(loadAdError);
                    aBannerLoaded = false;
                    aBannerFailed = true;
                }

                @Override
                public void f() {
                    super.f();
                }

                @Override
                public void g() {
                    super.g();
                    aBannerLoaded = true;
                    aBannerFailed = false;
                }
            };

            aBannerView.setAdListener(adListener);
            aBannerView.b(adRequest);
        }
    }

    /**
     * Works like preloadABanner but uses the static axBannerView and axBanner flags with the
     * isShowAxbanner preference and the Axbanner unit id.
     */
    public void preloadAxBanner(Context context, f_2 placement, boolean isTopPlacement) {
        if (AdConsent.getInstance(context).canShowAds(context) && !axBannerLoaded && prefs.getBoolean("isShowAxbanner", false)) {
            axBannerView = new h_2(context);
            axBannerView.setAdUnitId(prefs.getString("Axbanner", context.getResources().getString(R.string.Axbanner)));
            axBannerView.setAdSize(getAdSize(context));

            e_2 adRequest = new e_2.a_2().c();
            b_2 adListener = new b_2() {
                @Override
                public void e(l_2 loadAdError) {
                    super.e(loadAdError);
                    axBannerLoaded = false;
                    axBannerFailed = true;
                }

                @Override
                public void f() {
                    super.f();
                }

                @Override
                public void g() {
                    super.g();
                    axBannerLoaded = true;
                    axBannerFailed = false;
                }
            };

            axBannerView.setAdListener(adListener);
            axBannerView.b(adRequest);
        }
    }

    /**
     * Shows the cached ad without clearing it, so calling this again shows the same object. A new
     * load starts here only after a recorded failure, which also left no ad to show.
     */
    public void showPreloadedFullAd(Activity activity, Context context) {
        // Any exception here is caught and discarded, so the caller gets no sign when nothing was
        // shown.
        try {
            if (AdConsent.getInstance(context).canShowAds(context)) {
                if (fullAd != null) {
                    fullAd.e(activity);
                }
                if (fullRetry) {
                    fullLoading = false;
                    fullRetry = false;
                    loadFullAd(context);
                }
            }
        } catch (Exception ignored) {
        }
    }
    /**
     * Only shows the ad. It neither clears fullAd nor starts a load, so an ad from preloadFullAd
     * stays in place and the next call shows the same object.
     */
    public void showFullAdIfEnabled(Activity activity, Context context) {
        try {
            if (AdConsent.getInstance(context).canShowAds(context)) {
                if (this.prefs.getBoolean("isAFullShow", false)){
                    if (fullAd != null) {
                        fullAd.e(activity);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
    /**
     * Posts fullRunnable on a new main-looper handler with a 1 ms delay. Until schedulePreload has
     * stored a runnable, this shows nothing.
     */
    public void postFullPreload() {
        try {
            this.fullHandler = new Handler(Looper.getMainLooper());
            this.fullHandler.postDelayed(this.fullRunnable, 1L);
        } catch (Exception ignored) {
        }
    }
    /**
     * Checks neither consent nor a preference. It shows whatever xFullAd holds, then reloads only
     * if the last loadXFullAd failed.
     */
    public void showXFullAd(Activity activity, Context context) {
        try {
            if (xFullAd != null) {
                xFullAd.e(activity);
            }
            if (xFullRetry) {
                xFullLoading = false;
                xFullRetry = false;
                loadXFullAd(context);
            }
        } catch (Exception ignored) {
        }
    }
    /**
     * Posts xFullRunnable the same way postFullPreload posts fullRunnable, and it likewise depends
     * on scheduleXFullPreload having run first.
     */
    public void postXFullPreload() {
        try {
            this.xFullHandler = new Handler(Looper.getMainLooper());
            this.xFullHandler.postDelayed(this.xFullRunnable, 1L);
        } catch (Exception ignored) {
        }
    }

    /**
     * Moves the preloaded view into container. The view is first detached from any previous
     * parent, because a view can belong to only one ViewGroup and addView would throw otherwise.
     * When nothing usable is cached, the container is hidden and a new preload starts, so the ad
     * appears only on a later call.
     */
    public void showNativeBanner(Context context, RelativeLayout container) {
        if (AdConsent.getInstance(context).canShowAds(context) && prefs.getBoolean("isANativeShow", false)) {
            if (nativeBannerLoaded) {
                container.removeAllViews();
                if (nativeBannerView != null) {
                    try {
                        if (nativeBannerView.getParent() != null) {
                            ((ViewGroup) nativeBannerView.getParent()).removeView(nativeBannerView);
                        }
                    } catch (Exception e) {
                    }
                    container.addView(nativeBannerView);
                } else {
                    // The loaded flag was true but the view is missing. The flag is reset before
                    // preloading, because otherwise preloadNativeBanner would return at its guard.
                    container.setBackgroundColor(Color.TRANSPARENT);
                    container.setVisibility(GONE);
                    nativeBannerLoaded = false;
                    preloadNativeBanner(context);
                }
            } else {
                container.setBackgroundColor(Color.TRANSPARENT);
                container.removeAllViews();
                container.setVisibility(GONE);
                nativeBannerLoaded = false;
                preloadNativeBanner(context);
            }
        } else {
            // Resetting the flag while ads are not allowed means a later allowed call will request
            // a fresh ad.
            nativeBannerLoaded = false;
            container.setBackgroundColor(Color.TRANSPARENT);
            container.removeAllViews();
            container.setVisibility(GONE);
        }
    }
    /**
     * Works like showNativeBanner but for the static Ax native view. The return after a successful
     * attach confines the trailing preloadAxNative call to the cases where nothing was shown.
     */
    public void showAxNativeCached(Context context, RelativeLayout container) {
        if (AdConsent.getInstance(context).canShowAds(context) && prefs.getBoolean("isShowAxnative", false)) {
            if (axNativeLoaded) {
                container.removeAllViews();
                if (sharedAxNativeView != null) {
                    try {
                        if (sharedAxNativeView.getParent() != null) {
                            ((ViewGroup) sharedAxNativeView.getParent()).removeView(sharedAxNativeView);
                        }
                    } catch (Exception e) {
                    }
                    container.addView(sharedAxNativeView);
                    return;
                } else {
                    // Resetting the flag lets preloadAxNative below pass its axNativeLoaded guard.
                    axNativeLoaded = false;
                    container.setBackgroundColor(Color.TRANSPARENT);
                    container.setVisibility(GONE);
                }
            } else {
                axNativeLoaded = false;
                container.setBackgroundColor(Color.TRANSPARENT);
                container.removeAllViews();
                container.setVisibility(GONE);
            }
            preloadAxNative(context);
        } else {
            axNativeLoaded = false;
            container.setBackgroundColor(Color.TRANSPARENT);
            container.removeAllViews();
            container.setVisibility(GONE);
        }
    }

    /**
     * Reattaches the static aBannerView and sets its placement params. Every other outcome resets
     * aBannerLoaded, starts a new preload when ads are allowed, and falls through to hide and
     * empty container.
     */
    public void showABannerCached(Context context, RelativeLayout container, boolean isTopPlacement) {
        if (AdConsent.getInstance(context).canShowAds(context) && prefs.getBoolean("isABannerShow", false)) {
            if (aBannerLoaded) {
                container.removeAllViews();
                if (aBannerView != null) {
                    try {
                        if (aBannerView.getParent() != null) {
                            ((ViewGroup) aBannerView.getParent()).removeView(aBannerView);
                        }
                    } catch (Exception e) {
                    }
                    container.addView(aBannerView);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(isTopPlacement ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    aBannerView.setLayoutParams(params);
                    return;
                }
            }
            // The flag must be cleared first, because preloadABanner does nothing while
            // aBannerLoaded is true; this covers the loaded-but-null view case.
            aBannerLoaded = false;
            preloadABanner(context, f_2.i, isTopPlacement);
        } else {
            aBannerLoaded = false;
        }
        // Every path except the successful attach above reaches this point, including the one
        // where ads are not allowed.
        container.setVisibility(GONE);
        container.setBackgroundColor(Color.TRANSPARENT);
        container.removeAllViews();
    }

    /**
     * Works like showABannerCached for the static axBannerView, with the isShowAxbanner preference
     * deciding whether to attach or preload.
     */
    public void showAxBannerCached(Context context, RelativeLayout container, boolean isTopPlacement) {
        if (AdConsent.getInstance(context).canShowAds(context) && prefs.getBoolean("isShowAxbanner", false)) {
            if (axBannerLoaded) {
                container.removeAllViews();
                if (axBannerView != null) {
                    try {
                        if (axBannerView.getParent() != null) {
                            ((ViewGroup) axBannerView.getParent()).removeView(axBannerView);
                        }
                    } catch (Exception e) {
                    }
                    container.addView(axBannerView);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(isTopPlacement ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    axBannerView.setLayoutParams(params);
                    return;
                }
            }
            // Cleared first for the same reason as in showABannerCached: preloadAxBanner does
            // nothing while axBannerLoaded is true.
            axBannerLoaded = false;
            preloadAxBanner(context, f_2.i, isTopPlacement);
        } else {
            axBannerLoaded = false;
        }
        container.setVisibility(GONE);
        container.setBackgroundColor(Color.TRANSPARENT);
        container.removeAllViews();
    }
}
