/*
 * Single-method callback that is handed a RelativeLayout to act on.
 */
package earphone;

import android.widget.RelativeLayout;

public interface LayoutCallback {
    void applyLayout(RelativeLayout relativeLayout);
}
