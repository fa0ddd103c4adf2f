package norvonor.intro.activity;

import base.BaseActivity;

/** A screen the splash starts; what it shows is outside this project. */
public class KeypadWelcomeActivity extends BaseActivity {
}
