package util;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Keeps a page's content above the soft keyboard: the content view (the first child of the
 * activity's content frame) is given the height of the window's visible part (KeyBoardListener).
 */
public final class KeyBoardReSizeUtil {
    public View contentView;
    public KeyBoardListener listener;
    public WeakReference<? extends Activity> activityRef;
    public FrameLayout.LayoutParams layoutParams;
    public int usableHeightPrevious;
}
