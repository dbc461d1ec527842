package app.update;

/**
 * Type of download
 */
public enum DownloadType {
    /**
     * NONE, or any type not handled, makes the splash skip updating.
     */
    NONE,
    APK,
    ZIP
}
