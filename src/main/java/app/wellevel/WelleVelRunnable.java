package app.wellevel;

import android.content.Context;
import android.widget.Toast;

import com.heytap.headset.R;

/**
 * UI-thread step of the control guide's start (DispatchingCallback 11). Kind 1: the earphones
 * refused the guide mode with status 8 or 9, the statuses that the rest of the app answers with
 * "wear both earbuds" (DressResultConsumer), so the page tells the user that and stays.
 */
public final class WelleVelRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public WelleVelRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        EarDetectGuideFragment fragment = (EarDetectGuideFragment) target;
        Context context = fragment.getContext();
        // A fragment that has already left its activity shows nothing.
        if (context == null) {
            return;
        }
        Toast.makeText(context, R.string.hearing_wear_both_title, Toast.LENGTH_SHORT).show();
    }
}
