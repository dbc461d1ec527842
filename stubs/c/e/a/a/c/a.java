// Stand-in for the obfuscated HTTP utility library's callback base: a request hands it the
// response on OkHttp's thread, and it hands each result on to the main thread.
package c.e.a.a.c;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Response;

public abstract class a {

    // turns a successful response into the result, on OkHttp's thread
    public abstract Object parse(Response response, int id) throws Exception;

    // the result, on the main thread
    public abstract void a(Object result, int id);

    // a failure, on the main thread
    public abstract void a(Call call, Exception e, int id);

    // download progress from 0 to 1, on the main thread
    public void a(float progress, long total, int id) {
    }

    public static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
