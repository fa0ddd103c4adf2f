// Stand-in for the ad SDK's ad size: not the real SDK. Sizes are in dp.
package y2;

import android.content.Context;

public class f_2 {
    /** The standard 320x50 banner. */
    public static final f_2 i = new f_2(320, 50);

    public final int width;
    public final int height;

    f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An adaptive banner of the given width, about 15% as tall, from 50 to 90 dp. */
    public static f_2 a(Context context, int widthDp) {
        // The context is ignored; the SDK picks the height from the device's screen.
        return new f_2(widthDp, Math.max(50, Math.min(90, Math.round(widthDp * 0.15f))));
    }
}
