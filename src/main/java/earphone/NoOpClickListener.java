package earphone;

import android.view.View;

/**
 * Click listener with an empty body, for views that must take clicks without acting on them.
 */
public final class NoOpClickListener implements View.OnClickListener {

    // Swallows the click without doing anything.
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
