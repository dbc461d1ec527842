/*
 * Handles the version response for SplashActivity by parsing the string with Gson into an
 * ApiResponse. Parsing follows Gson's fromJson steps: a lenient reader, an empty document mapped
 * to null, and a check that nothing follows the parsed value. A response code other than 20000, a
 * NONE download type, or the okhttp Call/Exception override all lead to skipUpdate.
 */
package app.update;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import app.update.model.ApiResponse;

import com.bravelix.greenlight.SplashActivity;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;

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
            // The TypeToken subclass carries the ApiResponse type into the adapter lookup.
            Type type = new ResponseTypeToken().getType();
            Gson gson = new Gson();
            StringReader reader = new StringReader(str);
            JsonReader jsonReader = gson.newJsonReader(reader);
            boolean oldLenient = jsonReader.isLenient();
            // Leniency is forced on so relaxed JSON, such as unquoted names, still parses. The
            // finally block restores the reader's previous setting.
            jsonReader.setLenient(true);
            boolean isEmpty = true;
            Object parsed;
            try {
                // peek separates an empty document, which throws EOFException while isEmpty is
                // still true, from input cut off mid-value, which is rethrown as a syntax error.
                jsonReader.peek();
                isEmpty = false;
                parsed = gson.getAdapter(TypeToken.get(type)).read(jsonReader);
            } catch (EOFException e) {
                // an empty document gives null
                if (!isEmpty) {
                    throw new JsonSyntaxException(e);
                }
                parsed = null;
            } catch (IllegalStateException e) {
                throw new JsonSyntaxException(e);
            } catch (IOException e) {
                throw new JsonSyntaxException(e);
            } catch (AssertionError e) {
                AssertionError error = new AssertionError("AssertionError (GSON 2.8.6): " + e.getMessage());
                error.initCause(e);
                throw error;
            } finally {
                jsonReader.setLenient(oldLenient);
            }
            if (parsed != null) {
                try {
                    // Any token left after the value, as in {"code":1} followed by 2, throws
                    // JsonIOException.
                    if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                        throw new JsonIOException("JSON document was not fully consumed.");
                    }
                } catch (MalformedJsonException e) {
                    throw new JsonSyntaxException(e);
                } catch (IOException e) {
                    throw new JsonIOException(e);
                }
            }
            ApiResponse response = (ApiResponse) parsed;
            // An empty response string leaves parsed null, and that fails here before the code is
            // read.
            Intrinsics.checkExpressionValueIsNotNull(response, "obj");
            // Any code other than 20000 skips the update without consulting the download type.
            if (response.code != 20000) {
                this.activity.skipUpdate();
            } else {
                DownloadType downloadType = activity.getDownloadType(response);
                switch (downloadType) {
                    case APK:
                        Intrinsics.checkExpressionValueIsNotNull(null, "obj.data");
                        throw null;
                    case ZIP:
                        Intrinsics.checkExpressionValueIsNotNull(null, "obj.data");
                        throw null;
                    default:
                        this.activity.skipUpdate();
                        break;
                }
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "raw");
            throw null;
        }
    }
    
    @Override
    public void a(okhttp3.Call call, Exception exc, int i) {
        this.activity.skipUpdate();
    }
}
