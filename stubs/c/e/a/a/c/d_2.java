// Stand-in for the obfuscated HTTP utility library's string callback: the body as a String.
package c.e.a.a.c;

import java.io.IOException;

import okhttp3.Response;

public abstract class d_2 extends a {

    @Override
    public Object parse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
