// Stand-in for the obfuscated storage and zip utility library: the external files folder and unzip.
package b.b.k;

import android.app.ActivityThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOError;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class s {

    // the app's external files folder, where the zip is downloaded and the game unzipped
    public static String a() {
        return ActivityThread.currentApplication().getExternalFilesDir(null).getPath();
    }

    // unzips every entry under destDir; a failure is thrown as an IOError
    public static void a(String zipPath, String destDir) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    in.transferTo(out);
                }
            }
        } catch (IOException e) {
            throw new IOError(e);
        }
    }
}
