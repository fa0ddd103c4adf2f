package norvonor.traslatekeyboard.japanesekeyboard;

/** Ad state shared by the app's screens. */
public class AdState {
    /** True once a full-screen ad was dismissed or failed to show, false while one shows. */
    public static boolean adClosed;
    /** Whether the app-open ad may show when the app comes back to the foreground. */
    public static boolean resumeAppOpenEnabled;
}
