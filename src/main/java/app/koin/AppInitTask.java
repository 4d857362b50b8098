package app.koin;

import com.heytap.headset.HeyMelodyApplication;

import com.google.gson.internal.b_2;

/**
 * Kind 0 runs the application init. Any other kind calls b_2.N with 0.
 */
public final class AppInitTask implements Runnable {
    public final HeyMelodyApplication application;
    public final int kind;

    public AppInitTask(HeyMelodyApplication application, int kind) {
        this.kind = kind;
        this.application = application;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                HeyMelodyApplication.runApplicationInit(application);
                return;
            default:
                b_2.N(application, 0);
                return;
        }
    }
}
