/*
 * Runs the launch screen: it fetches a remote ad configuration, stores it in shared preferences,
 * preloads ads, and then sends the user to the next screen. onCreate opens the preferences and one
 * shared editor, then calls fetchRemoteConfig. Every outcome of that call ends in
 * showAppOpenOrNavigate: consent refused, request failed, reply unparseable, or reply parsed. That
 * method either shows an app-open ad first or goes straight to scheduleNavigation, which posts
 * navigateRunnable after a fixed delay. The runnable picks the welcome, main or keyboard-setup
 * screen, may stop to ask for runtime permissions, and shows the splash ad before finishing; a
 * permission grant re-enters scheduleNavigation and a denial closes the activity.
 */
package norvonor.traslatekeyboard.japanesekeyboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import ads.AdPlacement;
import base.BaseActivity;
import cz.msebera.android.httpclient.Header;

import norvonor.intro.activity.KeypadWelcomeActivity;

public class KeypadSplashActivity extends BaseActivity {
    /**
     * System input method service, looked up in onCreate; isOwnInputMethodDefault treats a null
     * value as not default.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Preferences file named by AppConfig.PREFS_NAME, opened in onCreate before any other method
     * reads it.
     */
    SharedPreferences prefs;
    /**
     * One editor shared by onCreate, the remote-config parser and toggleSplashAds, so anything
     * staged on it is written by whichever of them commits next.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Built in onCreate from the application context; the parser uses it to preload ads and
     * toggleSplashAds uses it to show them.
     */
    AdManager adManager;

    /**
     * Created while the activity is constructed, so navigateRunnable runs on that thread's looper;
     * onBackPressed and onDestroy remove the callback through this same instance.
     */
    Handler handler = new Handler();
    /**
     * Chooses the next screen once the splash delay ends. Without the flagTutorial preference the
     * user goes to the welcome screen and no permission check happens. Otherwise permissions come
     * first; while a request is pending the runnable returns without navigating and leaves
     * onRequestPermissionsResult to schedule it again.
     */
    Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent;
            if(!prefs.getBoolean("flagTutorial", false)) {
                intent = new Intent(KeypadSplashActivity.this, KeypadWelcomeActivity.class);
            } else {
                if(!checkAndRequestPermissions()) return;
                // If this app's keyboard is the system default, the user goes to the main screen;
                // any other state, including a missing current subtype, goes to the keyboard setup
                // screen.
                if (isOwnInputMethodDefault()) {
                    intent = new Intent(KeypadSplashActivity.this, KeypadMainActivity.class);
                } else {
                    intent = new Intent(KeypadSplashActivity.this, KeypadSetKeypadKeyBoardActivityGreen.class);
                }
            }
            // startActivity runs before toggleSplashAds, which may flip the isSplashAds
            // preference, and finish then removes the splash so back navigation cannot return to
            // it.
            startActivity(intent);
            toggleSplashAds();
            finish();
        }
    };

    /**
     * Asks a remote endpoint for the ad configuration, but only when AdConsent allows ad requests.
     * Without consent it skips the network and goes straight to showAppOpenOrNavigate, leaving
     * earlier stored values in place.
     */
    private void fetchRemoteConfig()
    {
        if(AdConsent.getInstance(getApplicationContext()).canRequestAds(getApplicationContext()))
        {
            AsyncHttpClient httpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The server receives the package name as the PName form field of a POST.
            params.put("PName",getPackageName());
            String requestUri = getResources().getString(R.string.app_uri_id);
            String Replaceuri= requestUri.replace("Q","").replace("q","").replace("W","").replace("w","").replace("P","").replace("p","").replace("Z","").replace("z","").replace("X","").replace("x","");
            String mainUri = "https://"+Replaceuri+"New_Wallpaper_and_Keyboards.php";
            // The handler runs later, after onCreate has returned, and both its success and
            // failure callbacks lead to showAppOpenOrNavigate.
            httpClient.post(mainUri,params,new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try{
                        // Decodes the body with the platform default charset.
                        String response=new String(responseBody);
                        // The reply must carry at least 49 "@"-separated fields (indices 0 to 48).
                        // A shorter reply throws on the first missing index, which the catch below
                        // handles by dropping the staged values and going straight on to navigation.
                        String[] AppData = response.split("@");

                        // Each field follows one pattern: a value that is blank after trimming is
                        // replaced by a default, otherwise the trimmed text is stored. Ids fall
                        // back to string resources, mode strings to "none", and flags to false.
                        // For example " true " stores true, while "yes" stores false, because
                        // Boolean.parseBoolean accepts only "true", ignoring case.
                        if (!AppData[0].trim().equals("")) {
                            // isSplash selects the splash ad mode read by loadSplashAd and
                            // toggleSplashAds; only admob, true, adx and ad-adx have an effect
                            // there.
                            prefsEditor.putString("isSplash", AppData[0].trim());
                        } else {
                            prefsEditor.putString("isSplash", "none");
                        }

                        // AAppId is read back right after the commit and passed to updateAdAppId.
                        if (!AppData[1].trim().equals("")) {
                            prefsEditor.putString("AAppId", AppData[1].trim());
                        } else {
                            prefsEditor.putString("AAppId", getResources().getString(R.string.App_ids));
                        }

                        if (!AppData[2].trim().equals("")) {
                            prefsEditor.putString("ABanner", AppData[2].trim());
                        } else {
                            prefsEditor.putString("ABanner", getResources().getString(R.string.Ad_banner));
                        }

                        if (!AppData[3].trim().equals("")) {
                            prefsEditor.putString("AFull", AppData[3].trim());
                        } else {
                            prefsEditor.putString("AFull", getResources().getString(R.string.Ad_full));
                        }

                        if (!AppData[4].trim().equals("")) {
                            prefsEditor.putString("ANative", AppData[4].trim());
                        } else {
                            prefsEditor.putString("ANative", getResources().getString(R.string.Ad_native));
                        }

                        if (!AppData[5].trim().equals("")) {
                            prefsEditor.putString("AReward", AppData[5].trim());
                        } else {
                            prefsEditor.putString("AReward", getResources().getString(R.string.Ad_reward));
                        }

                        // Fields 6 to 9 are show flags for the four ids stored in fields 2 to 5,
                        // in the same banner, full, native, reward order.
                        if (!AppData[6].trim().equals("")) {
                            prefsEditor.putBoolean("isABannerShow", Boolean.parseBoolean(AppData[6].trim()));
                        } else {
                            prefsEditor.putBoolean("isABannerShow", false);
                        }

                        if (!AppData[7].trim().equals("")) {
                            prefsEditor.putBoolean("isAFullShow", Boolean.parseBoolean(AppData[7].trim()));
                        } else {
                            prefsEditor.putBoolean("isAFullShow", false);
                        }

                        if (!AppData[8].trim().equals("")) {
                            prefsEditor.putBoolean("isANativeShow", Boolean.parseBoolean(AppData[8].trim()));
                        } else {
                            prefsEditor.putBoolean("isANativeShow", false);
                        }

                        if (!AppData[9].trim().equals("")) {
                            prefsEditor.putBoolean("isARewardShow", Boolean.parseBoolean(AppData[9].trim()));
                        } else {
                            prefsEditor.putBoolean("isARewardShow", false);
                        }

                        // Fields 10 to 17 repeat the layout of fields 2 to 9 for the F-prefixed
                        // ids: four ids, each with its own string resource as fallback, then their
                        // four show flags.
                        if (!AppData[10].trim().equals("")) {
                            prefsEditor.putString("FBanner", AppData[10].trim());
                        } else {
                            prefsEditor.putString("FBanner", getResources().getString(R.string.f_banner));
                        }

                        if (!AppData[11].trim().equals("")) {
                            prefsEditor.putString("FFull", AppData[11].trim());
                        } else {
                            prefsEditor.putString("FFull", getResources().getString(R.string.f_full));
                        }

                        if (!AppData[12].trim().equals("")) {
                            prefsEditor.putString("FNative", AppData[12].trim());
                        } else {
                            prefsEditor.putString("FNative", getResources().getString(R.string.f_native));
                        }

                        if (!AppData[13].trim().equals("")) {
                            prefsEditor.putString("FReward", AppData[13].trim());
                        } else {
                            prefsEditor.putString("FReward", getResources().getString(R.string.f_reward));
                        }

                        if (!AppData[14].trim().equals("")) {
                            prefsEditor.putBoolean("isFBannerShow", Boolean.parseBoolean(AppData[14].trim()));
                        } else {
                            prefsEditor.putBoolean("isFBannerShow", false);
                        }

                        if (!AppData[15].trim().equals("")) {
                            prefsEditor.putBoolean("isFFullShow", Boolean.parseBoolean(AppData[15].trim()));
                        } else {
                            prefsEditor.putBoolean("isFFullShow", false);
                        }

                        if (!AppData[16].trim().equals("")) {
                            prefsEditor.putBoolean("isFNativeShow", Boolean.parseBoolean(AppData[16].trim()));
                        } else {
                            prefsEditor.putBoolean("isFNativeShow", false);
                        }

                        if (!AppData[17].trim().equals("")) {
                            prefsEditor.putBoolean("isFRewardShow", Boolean.parseBoolean(AppData[17].trim()));
                        } else {
                            prefsEditor.putBoolean("isFRewardShow", false);
                        }

                        // FB Native Banner
                        if (!AppData[18].trim().equals("")) {
                            prefsEditor.putString("FBNativeBanner", AppData[18].trim());
                        } else {
                            prefsEditor.putString("FBNativeBanner", getResources().getString(R.string.f_bannernative));
                        }

                        if (!AppData[19].trim().equals("")) {
                            prefsEditor.putBoolean("isFBNativeBannerShow", Boolean.parseBoolean(AppData[19].trim()));
                        } else {
                            prefsEditor.putBoolean("isFBNativeBannerShow", false);
                        }


                        // Fields 20 to 27 are placement modes; a blank one stores "none".
                        if (!AppData[20].trim().equals("")) {
                            prefsEditor.putString("WelcomeFull", AppData[20].trim());
                        } else {
                            prefsEditor.putString("WelcomeFull", "none");
                        }

                        if (!AppData[21].trim().equals("")) {
                            prefsEditor.putString("EnableNative", AppData[21].trim());
                        } else {
                            prefsEditor.putString("EnableNative" , "none");
                        }

                        if (!AppData[22].trim().equals("")) {
                            prefsEditor.putString("ThemeApplyFull", AppData[22].trim());
                        } else {
                            prefsEditor.putString("ThemeApplyFull", "none");
                        }

                        if (!AppData[23].trim().equals("")){
                            prefsEditor.putString("StickerBanner", AppData[23].trim());
                        } else {
                            prefsEditor.putString("StickerBanner", "none");
                        }

                        if (!AppData[24].trim().equals("")){
                            prefsEditor.putString("StickerFull", AppData[24].trim());
                        } else {
                            prefsEditor.putString("StickerFull", "none");
                        }

                        if (!AppData[25].trim().equals("")){
                            prefsEditor.putString("SettingNative",AppData[25].trim());
                        } else {
                            prefsEditor.putString("SettingNative", "none");
                        }

                        if (!AppData[26].trim().equals("")){
                            prefsEditor.putString("SettingFull", AppData[26].trim());
                        } else {
                            prefsEditor.putString("SettingFull", "none");
                        }

                        if (!AppData[27].trim().equals("")){
                            prefsEditor.putString("SoundBanner", AppData[27].trim());
                        } else {
                            prefsEditor.putString("SoundBanner", "none");
                        }

                        if (!AppData[28].trim().equals("")){
                            prefsEditor.putBoolean("isFailLoad", Boolean.parseBoolean(AppData[28].trim()));
                        } else {
                            prefsEditor.putBoolean("isFailLoad", false);
                        }
                        if (!AppData[29].trim().equals("")){
                            prefsEditor.putBoolean("onBackPressFull", Boolean.parseBoolean(AppData[29].trim()));
                        } else {
                            prefsEditor.putBoolean("onBackPressFull", false);
                        }
                        if (!AppData[30].trim().equals("")){
                            prefsEditor.putString("onBackNative", AppData[30].trim());
                        } else {
                            prefsEditor.putString("onBackNative", "none");
                        }
                        if (!AppData[31].trim().equals("")){
                            prefsEditor.putBoolean("onClickShow", Boolean.parseBoolean(AppData[31].trim()));
                        } else {
                            prefsEditor.putBoolean("onClickShow", false);
                        }

                        // App open
                        if (!AppData[32].trim().equals("")) {
                            // The app-open id falls back to the AppOpenId resource when the field
                            // is blank.
                            prefsEditor.putString("AppOpenId",AppData[32].trim());
                        } else {
                            prefsEditor.putString("AppOpenId",getResources().getString(R.string.AppOpenId));
                        }
                        if (!AppData[33].trim().equals("")) {
                            prefsEditor.putBoolean("isShowAppOpen", Boolean.parseBoolean(AppData[33].trim()));
                        } else {
                            prefsEditor.putBoolean("isShowAppOpen", false);
                        }
                        // isAdmobPreLoad, together with isAdxPreLoad from field 42, decides below
                        // whether full-screen ads are loaded right after the commit.
                        if (!AppData[34].trim().equals("")) {
                            prefsEditor.putBoolean("isAdmobPreLoad", Boolean.parseBoolean(AppData[34].trim()));
                        } else {
                            prefsEditor.putBoolean("isAdmobPreLoad", false);
                        }
                        if (!AppData[35].trim().equals("")) {
                            prefsEditor.putBoolean("isFbPreLoad", Boolean.parseBoolean(AppData[35].trim()));
                        } else {
                            prefsEditor.putBoolean("isFbPreLoad", false);
                        }

                        // Axbanner
                        if (!AppData[36].trim().equals("")){
                            prefsEditor.putString("Axbanner",AppData[36].trim());
                        } else {
                            prefsEditor.putString("Axbanner",getResources().getString(R.string.Axbanner));
                        }

                        if (!AppData[37].trim().equals("")){
                            prefsEditor.putString("AdXfull",AppData[37].trim());
                        } else {
                            prefsEditor.putString("AdXfull",getResources().getString(R.string.AdXfull));
                        }

                        if (!AppData[38].trim().equals("")){
                            prefsEditor.putString("Axnative",AppData[38].trim());
                        } else {
                            prefsEditor.putString("Axnative",getResources().getString(R.string.Axnative));
                        }

                        if (!AppData[39].trim().equals("")) {
                            prefsEditor.putBoolean("isShowAxbanner", Boolean.parseBoolean(AppData[39].trim()));
                        } else {
                            prefsEditor.putBoolean("isShowAxbanner", false);
                        }

                        if (!AppData[40].trim().equals("")) {
                            prefsEditor.putBoolean("isShowAdXfull", Boolean.parseBoolean(AppData[40].trim()));
                        } else {
                            prefsEditor.putBoolean("isShowAdXfull", false);
                        }

                        if (!AppData[41].trim().equals("")) {
                            prefsEditor.putBoolean("isShowAxnative", Boolean.parseBoolean(AppData[41].trim()));
                        } else {
                            prefsEditor.putBoolean("isShowAxnative", false);
                        }

                        if (!AppData[42].trim().equals("")) {
                            prefsEditor.putBoolean("isAdxPreLoad", Boolean.parseBoolean(AppData[42].trim()));
                        } else {
                            prefsEditor.putBoolean("isAdxPreLoad", false);
                        }

                        // TopBannerData is compared below with "banner" and "native" to choose
                        // which kind of banner to preload; any other value, including "none",
                        // preloads nothing.
                        if (!AppData[43].trim().equals("")) {
                            prefsEditor.putString("TopBanner", AppData[43].trim());
                        } else {
                            prefsEditor.putString("TopBanner", "none");
                        }

                        if (!AppData[44].trim().equals("")) {
                            prefsEditor.putString("TopBannerData", AppData[44].trim());
                        } else {
                            prefsEditor.putString("TopBannerData", "none");
                        }

                        if (!AppData[45].trim().equals("")) {
                            prefsEditor.putBoolean("isBannerPreload", Boolean.parseBoolean(AppData[45].trim()));
                        } else {
                            prefsEditor.putBoolean("isBannerPreload", false);
                        }

                        // Click Config
                        if (!AppData[46].trim().equals("")) {
                            // Non-numeric text throws NumberFormatException, and the catch below
                            // drops the values already staged.
                            prefsEditor.putInt("ClickCount", Integer.parseInt(AppData[46].trim()));
                        } else {
                            prefsEditor.putInt("ClickCount", 2);
                        }

                        if (!AppData[47].trim().equals("")) {
                            prefsEditor.putBoolean("isLoadResumeAppOpen", Boolean.parseBoolean(AppData[47].trim()));
                        } else {
                            prefsEditor.putBoolean("isLoadResumeAppOpen", false);
                        }

                        // showAppOpenInSplash is the flag that showAppOpenOrNavigate checks, so
                        // this field decides whether an app-open ad runs before navigation.
                        if (!AppData[48].trim().equals("")) {
                            prefsEditor.putBoolean("showAppOpenInSplash", Boolean.parseBoolean(AppData[48].trim()));
                        } else {
                            prefsEditor.putBoolean("showAppOpenInSplash", false);
                        }


                        // commit writes synchronously, so the reads below go through prefs and
                        // already see the new values.
                        prefsEditor.commit();
                        prefsEditor.apply();

                        // Every key read from here on was just stored above, so the defaults
                        // passed to these getters never apply on this path.
                        updateAdAppId(prefs.getString("AAppId", getResources().getString(R.string.App_ids)));

                        if(prefs.getBoolean("isAdmobPreLoad", true))
                            adManager.loadFullAd(KeypadSplashActivity.this.getApplicationContext());

                        if(prefs.getBoolean("isAdxPreLoad", true))
                            adManager.loadXFullAd(KeypadSplashActivity.this.getApplicationContext());

                        // Banner preloading needs isBannerPreload and a TopBannerData of banner or
                        // native. "banner" preloads both banner networks for the BANNER placement;
                        // "native" preloads the native banner plus X-network native ads.
                        if(prefs.getBoolean("isBannerPreload",false)){
                            if(prefs.getString("TopBannerData","none").equals("banner"))
                            {
                                if(prefs.getBoolean("isBannerPreload", false))
                                {
                                    adManager.preloadABanner(KeypadSplashActivity.this.getApplicationContext(), AdPlacement.BANNER,false);
                                    adManager.preloadAxBanner(KeypadSplashActivity.this.getApplicationContext(), AdPlacement.BANNER,false);
                                }
                            }
                            else
                            {
                                if(prefs.getString("TopBannerData","none").equals("native"))
                                {
                                    if(prefs.getBoolean("isBannerPreload", false))
                                    {
                                        adManager.preloadNativeBanner(KeypadSplashActivity.this.getApplicationContext());
                                        adManager.preloadAxNative(KeypadSplashActivity.this.getApplicationContext());
                                        adManager.preloadAxNative(KeypadSplashActivity.this.getApplicationContext());
                                    }
                                }
                            }
                        }

                        // loadSplashAd only schedules preloads; toggleSplashAds shows the ad
                        // later, when navigateRunnable fires, using the same isSplash value.
                        loadSplashAd();
                        showAppOpenOrNavigate();
                    }catch (Exception e){
                        // Any parse failure still leads to navigation, so the splash never gets
                        // stuck on a bad reply. A fresh editor drops what was staged, so a later
                        // commit cannot write a half-updated config.
                        prefsEditor = prefs.edit();
                        showAppOpenOrNavigate();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A network or HTTP error leaves the previously stored configuration untouched
                    // and continues to navigation.
                    showAppOpenOrNavigate();
                }
            });
        }
        else {
            showAppOpenOrNavigate();
        }
    }

    /**
     * Starts preloading the splash full-screen ad for the isSplash mode. admob or true calls
     * schedulePreload, adx calls scheduleXFullPreload, and ad-adx calls both. Any other value,
     * such as none, schedules nothing.
     */
    private void loadSplashAd() {
        if(prefs.getString("isSplash","none").equals("admob") || prefs.getString("isSplash","none").equals("true")) {
            adManager.schedulePreload(KeypadSplashActivity.this, getApplicationContext());
            return;
        }

        if(prefs.getString("isSplash", "none").equals("ad-adx")) {
            adManager.schedulePreload(KeypadSplashActivity.this, getApplicationContext());
            adManager.scheduleXFullPreload(KeypadSplashActivity.this, getApplicationContext());
            return;
        }

        if(prefs.getString("isSplash", "none").equals("adx")) {
            adManager.scheduleXFullPreload(KeypadSplashActivity.this, getApplicationContext());
            return;
        }
    }

    /**
     * Reads the app's manifest metadata, puts the given id under the Google Mobile Ads application
     * id key, and logs the value read back. Any exception, such as null metadata, is swallowed so
     * the splash flow continues.
     */
    private void updateAdAppId(String  AdMobId) {
        try {
            ApplicationInfo ai = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

            ai.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", AdMobId);

            String value = ai.metaData.getString("com.google.android.gms.ads.APPLICATION_ID");

            Log.d("AppId","ReNamed Found: "+value);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the splash ad matching isSplash. It has to use the same mode strings as loadSplashAd,
     * or it will try to show an ad that was never loaded.
     */
    private void toggleSplashAds() {
        // Each mode shows at most one ad and returns; unknown modes such as none show nothing.
        if(prefs.getString("isSplash", "none").equals("admob") || prefs.getString("isSplash", "none").equals("true")) {
            adManager.postFullPreload();
            return;
        }
        if(prefs.getString("isSplash", "none").equals("adx")) {
            adManager.postXFullPreload();
            return;
        }
        if(prefs.getString("isSplash", "none").equals("ad-adx")) {
            // Alternate between the two splash networks on each launch
            if(prefs.getBoolean("isSplashAds", true)) {
                adManager.postFullPreload();
                prefsEditor.putBoolean("isSplashAds", false);
                prefsEditor.commit();
                prefsEditor.apply();
            } else {
                adManager.postXFullPreload();
                prefsEditor.putBoolean("isSplashAds", true);
                prefsEditor.commit();
                prefsEditor.apply();
            }
            return;
        }
    }

    /**
     * Navigation always goes through this 2000 ms delay, and a destroyed splash schedules none.
     * onBackPressed and onDestroy remove the same runnable, which stops a finished splash from
     * still launching the next screen.
     */
    public void scheduleNavigation() {
        if (!isDestroyed()) handler.postDelayed(navigateRunnable, 2000);
    }

    /**
     * An app-open ad comes before navigation only when ads may be requested and the stored
     * showAppOpenInSplash flag is true; otherwise navigation is scheduled at once.
     */
    public void showAppOpenOrNavigate() {
        if(!AdConsent.getInstance(getApplicationContext()).canRequestAds(getApplicationContext()) || !prefs.getBoolean("showAppOpenInSplash", false)) {
            scheduleNavigation();
            return;
        }

        // Navigation waits for the listener's onComplete; even then scheduleNavigation posts
        // nothing if the activity was destroyed in the meantime.
        MyApplication.appOpenAd.showAdIfAvailable(this, new MyApplication.AppOpenListener() {
            @Override
            public void onComplete() {
                scheduleNavigation();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on, in full screen, while the splash waits for the network and the
        // delay.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        getTitleBar().hide();
        inputMethodManager= (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The preferences and editor must exist before fetchRemoteConfig, because its callbacks
        // and navigateRunnable both use them.
        prefs = getSharedPreferences(AppConfig.PREFS_NAME, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        adManager = new AdManager(getApplicationContext());

        // query state of external storage
        String state = Environment.getExternalStorageState();
        // Wraps the stored click total: a value of 1000 or above becomes 0 on this launch, while
        // 999 is kept.
        if (prefs.getInt("TotalClickCount",0) >= 1000) {
            prefsEditor.putInt("TotalClickCount",0);
            prefsEditor.commit();
            prefsEditor.apply();
        }
        // The storage state read above goes only to AppConfig.initConfig, which runs before the
        // remote fetch starts.
        AppConfig.initConfig(getApplicationContext(), state, prefs);
        fetchRemoteConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the resume app-open setting from the stored isLoadResumeAppOpen, defaulting to
        // true, after onStart turned it off for the splash's lifetime.
        AdState.resumeAppOpenEnabled = prefs.getBoolean("isLoadResumeAppOpen", true);
        handler.removeCallbacks(navigateRunnable);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Turns off resume app-open ads while the splash is visible; onDestroy restores the
        // configured value.
        AdState.resumeAppOpenEnabled = false;
    }

    /**
     * True only when the manager exists, a current input method subtype is reported, and this
     * package's input method is the system default.
     */
    public boolean isOwnInputMethodDefault()
    {
        return inputMethodManager != null && inputMethodManager.getCurrentInputMethodSubtype() != null
                && isDefaultInputMethod(getApplicationContext(), inputMethodManager);
    }

    @SuppressLint("InlinedApi")
    boolean checkAndRequestPermissions() {
        // All four checks run on every API level; only the branch below decides which results
        // count.
        int writeStorageResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStorageResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int recordAudioResult = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int readMediaImagesResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if(Build.VERSION.SDK_INT  <= Build.VERSION_CODES.S_V2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (writeStorageResult != PackageManager.PERMISSION_GRANTED || readStorageResult != PackageManager.PERMISSION_GRANTED || recordAudioResult != PackageManager.PERMISSION_GRANTED) {

                    listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
                    ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 201);

                    return false;
                }
            }
        } else {
            if (readMediaImagesResult != PackageManager.PERMISSION_GRANTED || recordAudioResult != PackageManager.PERMISSION_GRANTED) {

                listPermissionsNeeded.add(Manifest.permission.READ_MEDIA_IMAGES);
                listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 201);

                return false;
            }
        }

        return true;
    }

    /**
     * Handles the answer to request 201 with the same API split as checkAndRequestPermissions. If
     * every requested permission was granted, navigation is scheduled again, so navigateRunnable
     * re-checks and proceeds; otherwise a toast is shown and the splash closes.
     */
    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for other request codes are left to the superclass.
        if (requestCode != 201) return;

        // grantResults follows the order of the requested list: indices 0 to 2 are write storage,
        // read storage and audio here, and 0 and 1 are media images and audio on API 33 and up.
        if(Build.VERSION.SDK_INT  <= Build.VERSION_CODES.S_V2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                scheduleNavigation();

            } else {

                Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                scheduleNavigation();

            } else {
                Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Linear search of installed input methods; returns the first whose package matches, or null
     * when none does.
     */
    public InputMethodInfo findInputMethodByPackage(String packageName, InputMethodManager inputMethodManager) {
        for (InputMethodInfo imi : inputMethodManager.getInputMethodList()) {
            if (packageName.equals(imi.getPackageName())) return imi;
        }

        return null;
    }

    /**
     * Compares this package's input method id with the DEFAULT_INPUT_METHOD secure setting, which
     * holds the id of the current default keyboard. Returns false when the package has no input
     * method or the setting is absent, since equals(null) is false.
     */
    public boolean isDefaultInputMethod(Context context, InputMethodManager inputMethodManager) {
        String packageName = context.getPackageName();

        InputMethodInfo imiFound = findInputMethodByPackage(packageName, inputMethodManager);
        if (imiFound == null) return false;

        final ContentResolver contentResolver = context.getContentResolver();
        String defaultInputMethodFullName =
                Settings.Secure.getString(contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD);

        return imiFound.getId().equals(defaultInputMethodFullName);
    }

    /**
     * Back press cancels pending navigation and closes the splash, so the user leaves without
     * reaching the next screen; the removal sits in a try block so finish still runs if it throws.
     */
    @Override
    public void onBackPressed() {
        try {
            handler.removeCallbacks(navigateRunnable);
        } catch (Exception ex) {

        }
        finish();
    }
}
