// Stand-in for the ad SDK's full-screen load callback: not the real SDK.
package j3;

import y2.l_2;

public abstract class b_2 {
    /** The ad failed to load. */
    public void a(l_2 error) {
    }

    /** The ad loaded. */
    public void b(a_2 ad) {
    }
}
