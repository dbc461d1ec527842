package app.update;

import com.bravelix.greenlight.R;

/**
 * View ids
 */
public final class Ids {
    public static final int webview = R.id.webview;
}
