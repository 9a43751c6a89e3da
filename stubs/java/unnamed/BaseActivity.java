package unnamed;

import android.app.Activity;

/**
 * Stand-in for androidx's ComponentActivity, under the name the shrunk build gave it: the
 * activity that screens are composed in.
 */
public class BaseActivity extends Activity {
}
