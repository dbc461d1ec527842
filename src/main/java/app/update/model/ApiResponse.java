package app.update.model;

/**
 * Object for version info
 */
public class ApiResponse {
    /**
     * Only 20000 lets the splash go on to choose a download type.
     */
    public int code;
    public ApiResponse() {
    }
}
