package app.koin;

import android.content.Context;

import com.heytap.headset.HeyMelodyApplication;

/**
 * Kind 0 runs context initialisation.
 */
public final class LocaleInitTask implements Runnable {
    public final Context context;
    public final int kind;

    public LocaleInitTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                HeyMelodyApplication.runContextInit(context);
                return;
            default:
                // The other kind was AppCompat 1.6's own per-app locale sync, which the AppCompat
                // on the class path (1.3) does not have.
                return;
        }
    }
}
