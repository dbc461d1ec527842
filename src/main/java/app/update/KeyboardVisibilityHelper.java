/*
 * Watches the activity's window for layout passes and infers the soft keyboard opening or closing
 * from changes in the visible display height. The constructor registers a global layout listener
 * on the decor view, and that listener reads and updates the helper's lastVisibleHeight and
 * listener fields. Companion.setListener builds a helper and attaches a callback, which the
 * listener casts to MainActivity.KeyboardListener. A drop in height reports the keyboard size to
 * that callback, and a rise sends a closeKeyboard message to the activity's web page.
 */
package app.update;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.bravelix.greenlight.MainActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Monitor the keyboard module
 */
public final class KeyboardVisibilityHelper {
    public final View decorView;
    /**
     * Visible frame height at the last counted change, where 0 means no layout has been measured
     * yet.
     */
    public int lastVisibleHeight;
    public OnKeyboardChangeListener listener;
    
    public static final Companion Companion = new Companion(null);
    
    public KeyboardVisibilityHelper(Activity activity) {
        if (activity != null) {
            Window window = activity.getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window, "activity.window");
            View decorView = window.getDecorView();
            Intrinsics.checkExpressionValueIsNotNull(decorView, "activity.window.decorView");
            this.decorView = decorView;
            // The anonymous listener holds a reference to this helper, so the helper stays
            // reachable through the view tree observer with no other reference.
            this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    Rect rect = new Rect();
                    decorView.getWindowVisibleDisplayFrame(rect);
                    int height = rect.height();
                    // The first measured layout only records the baseline and reports nothing.
                    if (lastVisibleHeight == 0) {
                        lastVisibleHeight = height;
                    } else if (lastVisibleHeight != height) {
                        // a height change of more than 200 px counts as the keyboard showing or hiding
                        if (lastVisibleHeight - height > 200) {
                            // Example: with a baseline of 1800 and a visible height of 1000, the
                            // drop is 800, so onKeyboardShow(800) is called and 1000 becomes the
                            // baseline. The rise back to 1800 then sends closeKeyboard. Changes of
                            // 200 or less leave the baseline where it is.
                            if (listener != null) {
                                OnKeyboardChangeListener current = listener;
                                if (current != null) {
                                    ((MainActivity.KeyboardListener) current).onKeyboardShow(lastVisibleHeight - height);
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            }
                            lastVisibleHeight = height;
                        } else if (height - lastVisibleHeight > 200) {
                            if (listener != null) {
                                OnKeyboardChangeListener current = listener;
                                if (current != null) {
                                    MainActivity mainActivity = ((MainActivity.KeyboardListener) current).activity;
                                    mainActivity.evalJs("javascript:sendToJs('closeKeyboard')");
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            }
                            lastVisibleHeight = height;
                        }
                    }
                }
            });
            return;
        }
        Intrinsics.checkNotNullParameter(null, "activity");
        throw null;
    }
    
    public static interface OnKeyboardChangeListener {
    }
    
    public static final class Companion {
        
        public final void setListener(Activity activity, OnKeyboardChangeListener onKeyboardChangeListener) {
            if (activity != null) {
                if (onKeyboardChangeListener != null) {
                    // Each call creates a new helper with its own layout listener, so calling it
                    // twice makes both helpers react to the same layout changes.
                    new KeyboardVisibilityHelper(activity).listener = onKeyboardChangeListener;
                } else {
                    Intrinsics.checkNotNullParameter(null, "onSoftKeyBoardChangeListener");
                    throw null;
                }
            } else {
                Intrinsics.checkNotNullParameter(null, "activity");
                throw null;
            }
        }
        
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
