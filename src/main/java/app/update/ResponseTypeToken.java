package app.update;

import app.update.model.ApiResponse;

import com.google.gson.reflect.TypeToken;

/**
 * Data type for the version JSON
 */
public final class ResponseTypeToken extends TypeToken<ApiResponse> {
}
