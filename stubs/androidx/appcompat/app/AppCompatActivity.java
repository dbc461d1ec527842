// Stand-in for androidx.appcompat (Google's repository, not reachable here): a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * A plain Activity in this stub, unlike AppCompat's, which adds a support action bar.
 */
public class AppCompatActivity extends Activity {
}
