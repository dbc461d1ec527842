// Stand-in for the obfuscated file utility library: existence checks and deletes.
package c.b.a.a;

import java.io.File;

public final class b_2 {

    // whether the file or folder exists
    public static boolean d(String path) {
        return new File(path).exists();
    }

    // deletes a folder with all that is in it
    public static boolean b(String path) {
        return deleteTree(new File(path));
    }

    // deletes a file
    public static boolean a(String path) {
        return new File(path).delete();
    }

    private static boolean deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        return file.delete();
    }
}
