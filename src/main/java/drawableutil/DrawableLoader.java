/*
 * Declares a drawable-loading contract, with a static helper that fetches a resource drawable
 * through ContextCompat.
 */
package drawableutil;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Loads drawables of the app's resources. */
public interface DrawableLoader {
    Drawable load(Context context, int id);

    final class Impl {
        private Impl() {
        }

        public static Drawable getDrawable(Context context, int id) {
            // ContextCompat picks the right platform call for the running Android version.
            return ContextCompat.getDrawable(context, id);
        }
    }
}
