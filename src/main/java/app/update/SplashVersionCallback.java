package app.update;

import c.c.a.e0.o;
import c.c.a.r;
import c.c.a.y;
import c.c.a.z;

import app.update.model.ApiResponse;

import com.bravelix.greenlight.SplashActivity;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.Collections;

/**
 * Used by SplashActivity for version info
 */
public final class SplashVersionCallback extends c.e.a.a.c.d_2 {
    
    public final SplashActivity activity;
    
    public SplashVersionCallback(SplashActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Parse the version JSON and take a further action with the assigned download type
     *
     * @param obj JSON of version
     */
    @Override
    public void a(Object obj, int i) {
        String str = (String) obj;
        if (str != null) {
            // The token supplies ApiResponse as the target type for parsing.
            Type type = new ResponseTypeToken().b;
            c.c.a.k gson = new c.c.a.k(o.h, c.c.a.d_2.IDENTITY, Collections.emptyMap(), false, false, false, true,
                    false, false, false, z.DEFAULT, null, 2, 2, Collections.emptyList(), Collections.emptyList(),
                    Collections.emptyList());
            StringReader reader = new StringReader(str);
            c.c.a.g0.a jsonReader = new c.c.a.g0.a(reader);
            jsonReader.c_4 = gson.j;
            boolean oldLenient = jsonReader.q();
            // The reader is lenient only for this parse; finally restores the old setting on every
            // path.
            jsonReader.c_4 = true;
            // This stays true only if the first peek hits end of input, so only an empty body
            // gives null and a later EOF is an error.
            boolean isEmpty = true;
            Object parsed;
            try {
                jsonReader.A();
                isEmpty = false;
                parsed = gson.a(new c.c.a.f0.a(type)).a(jsonReader);
            } catch (EOFException e) {
                // an empty document gives null
                if (!isEmpty) {
                    throw new y(e);
                }
                parsed = null;
            } catch (IllegalStateException e) {
                throw new y(e);
            } catch (IOException e) {
                throw new y(e);
            } catch (AssertionError e) {
                // Assertion errors are rethrown with a prefixed message and keep the original as
                // cause.
                AssertionError error = new AssertionError("AssertionError (GSON 2.8.6): " + e.getMessage());
                error.initCause(e);
                throw error;
            } finally {
                jsonReader.c_4 = oldLenient;
            }
            // After a value is read, anything but end of document is rejected.
            if (parsed != null) {
                try {
                    if (jsonReader.A() != c.c.a.g0.b_2.END_DOCUMENT) {
                        throw new r("JSON document was not fully consumed.");
                    }
                } catch (c.c.a.g0.d_2 e) {
                    throw new y(e);
                } catch (IOException e) {
                    throw new r(e);
                }
            }
            ApiResponse response = (ApiResponse) parsed;
            d.h.b.c_2.a(response, "obj");
            // Any code other than 20000 skips the update without asking for a download type.
            if (response.code != 20000) {
                this.activity.skipUpdate();
            } else {
                DownloadType downloadType = activity.getDownloadType(response);
                switch (downloadType) {
                    case APK:
                        d.h.b.c_2.a(null, "obj.data");
                        throw null;
                    case ZIP:
                        d.h.b.c_2.a(null, "obj.data");
                        throw null;
                    // NONE lands here and skips the update.
                    default:
                        this.activity.skipUpdate();
                        break;
                }
            }
        } else {
            d.h.b.c_2.a("raw");
            throw null;
        }
    }
    
    /**
     * A failed version request takes the same path as having no update.
     */
    @Override
    public void a(e.e_2 call, Exception exc, int i) {
        this.activity.skipUpdate();
    }
}
