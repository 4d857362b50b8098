package runner;

import com.oplus.melody.BaseApplication;

/**
 * Application tasks run off the main thread: 9 removes every device card (the Bluetooth permission
 * was refused), 12 sets up the tracking.
 */
public final class TaskRunnable implements Runnable {

    public final int kind;

    public TaskRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9:
                BaseApplication.runRemoveAllDeviceCards();
                return;
            case 12:
                BaseApplication.runInitOplusTrack();
                return;
            default:
                throw new IllegalArgumentException("unknown task " + kind);
        }
    }
}
