/*
 * Offers two stateless helpers through the shared INSTANCE singleton. One reads a whole asset file
 * as UTF-8 text. The other packs a dotted three-part version string into a single int.
 */
package app.update;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.List;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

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
        // Every throwable is rethrown unchanged through sneakyThrow, including the checked
        // IOException from opening or reading the asset, so callers get it without a throws
        // clause.
        try {
            if (context == null) {
                Intrinsics.checkNotNullParameter(null, "content");
                throw null;
            } else if (name != null) {
                InputStream open = context.getAssets().open(name);
                String text;
                try {
                    Intrinsics.checkExpressionValueIsNotNull(open, "it");
                    Reader inputStreamReader = new InputStreamReader(open, Charsets.UTF_8);
                    StringWriter stringWriter = new StringWriter();
                    char[] buffer = new char[8192];
                    // Reads in 8192-character chunks until read returns -1 at end of stream, so an
                    // empty asset yields an empty string.
                    for (int read = inputStreamReader.read(buffer); read >= 0; read = inputStreamReader.read(buffer)) {
                        stringWriter.write(buffer, 0, read);
                    }
                    text = stringWriter.toString();
                    Intrinsics.checkExpressionValueIsNotNull(text, "buffer.toString()");
                } catch (Throwable e) {
                    // closeFinally closes the stream on both paths. On failure it is handed the
                    // original exception, so an error while closing does not replace it.
                    CloseableKt.closeFinally(open, e);
                    throw e;
                }
                CloseableKt.closeFinally(open, null);
                return text;
            } else {
                Intrinsics.checkNotNullParameter(null, "fileName");
                throw null;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Convert version string to version code
     * e.g. 1.64.3 to 1064003
     * */
    public final int parseVersionCode(String str) {
        if (str != null) {
            List<String> parts = StringsKt.split(str, new String[]{"."}, false, 0);
            // Parts after the third are ignored. Fewer than three parts throw
            // IndexOutOfBoundsException, and a non-numeric part throws NumberFormatException. The
            // second and third parts must stay below 1000 for codes to stay distinct: 1.1000.0
            // gives 2000000, the same as 2.0.0.
            return Integer.parseInt(parts.get(0)) * 1000000 + Integer.parseInt(parts.get(1)) * 1000 + Integer.parseInt(parts.get(2));
        }
        Intrinsics.checkNotNullParameter(null, "ver");
        throw null;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
