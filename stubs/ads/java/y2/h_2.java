// Stand-in for the ad SDK's banner view: not the real SDK. A loaded banner takes its ad size and
// shows a plain solid box.
package y2;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class h_2 extends FrameLayout {
    private String adUnitId;
    private f_2 adSize;
    private b_2 adListener;

    public h_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(b_2 adListener) {
        this.adListener = adListener;
    }

    /**
     * An unset size or unit id goes unchecked here; the SDK's loadAd throws IllegalStateException
     * for either.
     */
    public void b(e_2 request) {
        StandInNetwork.load("banner", adUnitId, () -> {
            float density = getResources().getDisplayMetrics().density;
            setMinimumWidth(Math.round(adSize.width * density));
            setMinimumHeight(Math.round(adSize.height * density));
            setBackgroundColor(Color.rgb(255, 193, 7));
            adListener.g();
        }, adListener::e);
    }
}
