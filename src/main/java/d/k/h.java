package d.k;

import java.util.List;

import kotlin.text.StringsKt;

// String splitting, handed on to kotlin.text.
public final class h {

    // mask only marks which arguments were left at their defaults
    public static List<String> a(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask) {
        return StringsKt.split(text, delimiters, ignoreCase, limit);
    }
}
