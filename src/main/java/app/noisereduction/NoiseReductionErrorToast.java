/*
 * Runnable that shows a short toast for a failed noise reduction command: error code 14 selects
 * one message resource, and any other code selects a second one.
 */
package app.noisereduction;

import android.content.Context;
import android.widget.Toast;

public final class NoiseReductionErrorToast implements Runnable {
    public final Context context;
    public final int errorCode;

    public NoiseReductionErrorToast(int errorCode2, Context context2) {
        this.errorCode = errorCode2;
        this.context = context2;
    }

    /**
     * NoiseReductionSetConsumer posts this to the UI thread. Duration 0 is Toast.LENGTH_SHORT.
     */
    public final void run() {
        int i3 = this.errorCode;
        Context context2 = this.context;
        if (i3 == 14) {
            Toast.makeText(context2, 2131887209, 0).show();
        } else {
            Toast.makeText(context2, 2131887211, 0).show();
        }
    }
}
