// Stand-in for the ad SDK's ad listener: not the real SDK.
package y2;

/**
 * Lacks the SDK's click, close and impression events.
 */
public abstract class b_2 {
    /** The ad failed to load. */
    public void e(l_2 error) {
    }

    /** The ad opened. */
    public void f() {
    }

    /** The ad loaded. */
    public void g() {
    }
}
