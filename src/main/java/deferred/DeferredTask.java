package deferred;

import com.oplus.melody.common.util.ServiceUtils;

/**
 * The application's deferred start step: brings the background service up once the start is done.
 */
public final class DeferredTask implements Runnable {

    public final int kind;

    public DeferredTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        ServiceUtils.ensureService();
    }
}
