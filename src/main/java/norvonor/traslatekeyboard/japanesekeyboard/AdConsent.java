/*
 * Answers two consent questions from the TCF keys in default SharedPreferences: whether ads may be
 * requested, and whether they may be shown. Both reread the preferences on every call, so the
 * singleton holds no state.
 */
package norvonor.traslatekeyboard.japanesekeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Ad consent read from the IAB TCF values that a consent tool stores in the default
 * SharedPreferences. With nothing stored, GDPR does not apply and ads are allowed.
 */
public class AdConsent {
    private static AdConsent instance;

    /**
     * Creates the one instance lazily; synchronized so concurrent first calls share it, and the
     * context is never kept.
     */
    public static synchronized AdConsent getInstance(Context context) {
        if (instance == null) instance = new AdConsent();
        return instance;
    }

    private static SharedPreferences tcf(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static boolean gdprApplies(SharedPreferences tcf) {
        return tcf.getInt("IABTCF_gdprApplies", 0) == 1;
    }

    /** Ads may be requested unless GDPR applies and no consent string is stored yet. */
    public boolean canRequestAds(Context context) {
        SharedPreferences tcf = tcf(context);
        return !gdprApplies(tcf) || tcf.contains("IABTCF_TCString");
    }

    /** Where GDPR applies, ads show only with consent to purpose 1 (store and access information). */
    public boolean canShowAds(Context context) {
        SharedPreferences tcf = tcf(context);
        // startsWith("1") checks only the first character, so "0111" refuses, "1111" allows, and a
        // missing string (empty) refuses.
        return !gdprApplies(tcf) || tcf.getString("IABTCF_PurposeConsents", "").startsWith("1");
    }
}
