// Stand-in for androidx.core's ContextCompat (Google's repository, not reachable here): the platform's calls.
package androidx.core.content;

import android.content.Context;

public final class ContextCompat {

    public static int getColor(Context context, int id) {
        // Platform call only, unlike androidx, which also works below API 23.
        return context.getColor(id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
