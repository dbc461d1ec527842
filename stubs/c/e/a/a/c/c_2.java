// Stand-in for the obfuscated HTTP utility library's file callback: writes the body to
// destDir/fileName, telling the progress as it goes, and gives the File.
package c.e.a.a.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class c_2 extends a {

    private final String destDir;
    private final String fileName;

    public c_2(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    @Override
    public Object parse(Response response, final int id) throws IOException {
        ResponseBody body = response.body();
        final long total = body.contentLength();
        File dir = new File(destDir);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long written = 0;
            for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                out.write(buffer, 0, read);
                written += read;
                final float progress = total > 0 ? written / (float) total : 0f;
                runOnMain(() -> a(progress, total, id));
            }
        }
        return file;
    }
}
