package app.update;

import android.content.Context;

import b.b.k.s;

import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.List;

/**
 * Asset and version utilities
 */
public final class AssetUtils {

    public static final AssetUtils INSTANCE = new AssetUtils();

    /**
     * Read a text file from the assets
     * @param context Context
     * @param name name of text file
     * @return the file's contents
     */
    public final String readAssetText(Context context, String name) {
        try {
            if (context == null) {
                d.h.b.c_2.a("content");
                throw null;
            } else if (name != null) {
                InputStream open = context.getAssets().open(name);
                String text;
                try {
                    d.h.b.c_2.a(open, "it");
                    Reader inputStreamReader = new InputStreamReader(open, d.k.a.a);
                    StringWriter stringWriter = new StringWriter();
                    char[] buffer = new char[8192];
                    // read returns -1 only at end of stream, and only then does the loop stop.
                    for (int read = inputStreamReader.read(buffer); read >= 0; read = inputStreamReader.read(buffer)) {
                        stringWriter.write(buffer, 0, read);
                    }
                    text = stringWriter.toString();
                    d.h.b.c_2.a(text, "buffer.toString()");
                } catch (Throwable e) {
                    s.a(open, e);
                    throw e;
                }
                s.a((Closeable) open, (Throwable) null);
                return text;
            } else {
                d.h.b.c_2.a("fileName");
                throw null;
            }
        } catch (Throwable e) {
            // Checked exceptions, such as an IOException from opening a missing asset, escape as
            // they are despite no throws clause.
            throw sneakyThrow(e);
        }
    }

    /**
     * Convert version string to version code
     * e.g. 1.64.3 to 1064003
     * */
    public final int parseVersionCode(String str) {
        // Needs at least three dot-separated numeric parts; fewer throws IndexOutOfBoundsException
        // and non-digits throw NumberFormatException. Extra parts are ignored. Example: 2.0.15
        // gives 2000015. A minor or patch above 999 spills into the next field, so 1.0.1000 equals
        // 1.1.0.
        if (str != null) {
            List parts = d.k.h.a(str, new String[]{"."}, false, 0, 6);
            return Integer.parseInt((String) parts.get(0)) * 1000000 + Integer.parseInt((String) parts.get(1)) * 1000 + Integer.parseInt((String) parts.get(2));
        }
        d.h.b.c_2.a("ver");
        throw null;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
