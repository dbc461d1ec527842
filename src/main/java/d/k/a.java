package d.k;

import java.nio.charset.Charset;

// Character sets.
public final class a {

    public static final Charset a = kotlin.text.Charsets.UTF_8;
}
