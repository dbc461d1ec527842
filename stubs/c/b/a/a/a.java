// Stand-in for the obfuscated app utility library: the running app's versionName.
package c.b.a.a;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageManager;

public final class a {

    public static String a() {
        Application app = ActivityThread.currentApplication();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
