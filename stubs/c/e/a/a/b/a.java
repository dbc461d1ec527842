// Stand-in for the obfuscated HTTP utility library's GET request builder, on okhttp3: the call
// runs on OkHttp's own threads and hands each callback on the main thread; an answer other than
// 2xx is a failure.
package c.e.a.a.b;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class a {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    // the url
    public String a;

    public RequestCall a() {
        return new RequestCall(new Request.Builder().url(a).get().build());
    }

    public static final class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public void a(final c.e.a.a.c.a callback) {
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    c.e.a.a.c.a.runOnMain(() -> callback.a(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response answer = response) {
                        if (!answer.isSuccessful()) {
                            throw new IOException("HTTP " + answer.code() + " for " + request.url());
                        }
                        Object result = callback.parse(answer, 0);
                        c.e.a.a.c.a.runOnMain(() -> callback.a(result, 0));
                    } catch (Exception e) {
                        c.e.a.a.c.a.runOnMain(() -> callback.a(call, e, 0));
                    }
                }
            });
        }
    }
}
