package app.koin;

import com.heytap.headset.HeyMelodyApplication;


/**
 * Kind 0 runs the application init. Any other kind does nothing.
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
                // Kind 1 (posted first by the discovery manager) called b_2.N(application, 0), which
                // exists nowhere and which nothing in the tree describes: it does nothing here.
                return;
        }
    }
}
