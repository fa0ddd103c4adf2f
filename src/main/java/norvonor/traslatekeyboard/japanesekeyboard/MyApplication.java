/*
 * Creates the shared AppOpenManager when the process starts and begins its first load, so screens
 * find an ad already requested.
 */
package norvonor.traslatekeyboard.japanesekeyboard;

import android.app.Application;

public class MyApplication extends Application {
    public interface AppOpenListener {
        void onComplete();
    }

    public static AppOpenManager appOpenAd;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenAd = new AppOpenManager(this);
        appOpenAd.loadAd();
    }
}
