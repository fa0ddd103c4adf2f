package norvonor.traslatekeyboard.japanesekeyboard;

import base.BaseActivity;

/** A screen the splash starts; what it shows is outside this project. */
public class KeypadMainActivity extends BaseActivity {
}
