package track;

import android.content.Context;
import android.util.Log;

/**
 * Run when tracking is in debug: logs what the tracking was set up with.
 */
public final class TrackDebugTask implements Runnable {

    public final Context context;
    public final boolean debug;

    public TrackDebugTask(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
    }

    @Override
    public void run() {
        TrackConfig config = TrackManager.getConfig();
        Log.d("OplusTrack-OplusTrack", "debug=" + debug + " package=" + context.getPackageName()
                + (config == null ? "" : " appCode=" + config.appCode + " channel=" + config.channel + " region=" + config.region));
    }
}
