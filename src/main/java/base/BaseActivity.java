/*
 * Base screen class whose getTitleBar returns the platform action bar.
 */
package base;

import android.app.ActionBar;
import android.app.Activity;

/** Base of the app's screens. */
public class BaseActivity extends Activity {
    public ActionBar getTitleBar() {
        return getActionBar();
    }
}
