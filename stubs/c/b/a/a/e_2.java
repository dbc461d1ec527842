// Stand-in for the obfuscated log utility library: writes the values to android.util.Log.
package c.b.a.a;

import android.util.Log;

import java.util.Arrays;

public final class e_2 {

    public static void a(Object... values) {
        Log.d("greenLight", Arrays.toString(values));
    }
}
