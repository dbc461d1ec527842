// Stand-in for the outside code reader: the comment stored in the installed app's package file.
package unnamed.code;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public final class CodeReader {

    // "" when the package file has no comment or can't be read
    public static String read(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment;
        } catch (IOException e) {
            return "";
        }
    }
}
