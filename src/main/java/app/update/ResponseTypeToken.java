package app.update;

import app.update.model.ApiResponse;

/**
 * Data type for the version JSON
 */
public final class ResponseTypeToken extends c.c.a.f0.a<ApiResponse> {
}
