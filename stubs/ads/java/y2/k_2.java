// Stand-in for the ad SDK's full-screen content callback: not the real SDK.
package y2;

/**
 * Lacks the SDK's impression and click events.
 */
public abstract class k_2 {
    /** The ad was dismissed. */
    public void b() {
    }

    /** The ad failed to show. */
    public void c(a_2 error) {
    }

    /** The ad showed. */
    public void e() {
    }
}
