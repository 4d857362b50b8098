/*
 * Callback taking a result and an error, whose kind picks one of two actions on a SummaryHelper.
 * Kind 0 unbinds the helper's service connection once the operation succeeded. Any other kind
 * turns a delivered binder into a GlobalSummaryService, stores it in the helper and registers the
 * helper's listener, then runs TaskRunnable(helper, 18) on the main thread. Both paths return
 * Unit, and failures are rethrown unwrapped.
 */
package app.service.speech;

import android.os.IBinder;
import android.os.IInterface;

import app.async.ThreadUtils;
import app.tasks.TaskRunnable;

import com.oplus.melody.common.util.LogUtil;

import functions.BinaryAction;

import kotlin.Unit;

import summary.ipc.GlobalSummaryListener;
import summary.ipc.GlobalSummaryService;

public final class StateCallback implements BinaryAction {
    public final int kind;
    public final SummaryHelper helper;

    public StateCallback(SummaryHelper summaryHelper, int kind) {
        this.kind = kind;
        this.helper = summaryHelper;
    }

    @Override
    public final Object invoke(Object value, Object error) {
        try {
            GlobalSummaryService globalSummaryService;
            switch (this.kind) {
                case 0:
                    // A non-null error means the operation failed, so nothing is unbound.
                    if (((Throwable) error) == null) {
                        SummaryHelper summaryHelper = this.helper;
                        summaryHelper.getMContext().unbindService(summaryHelper.serviceConnection.getValue());
                    }
                    return Unit.INSTANCE;
                default:
                    IBinder binder = (IBinder) value;
                    if (((Throwable) error) == null && binder != null) {
                        int defaultFlags = GlobalSummaryService.ServiceStub.defaultFlags;
                        // queryLocalInterface returns the object itself when the binder lives in
                        // this process; otherwise calls go through a ServiceProxy around the
                        // remote binder.
                        IInterface localInterface = binder.queryLocalInterface("com.oplus.summary.IGlobalSummaryServiceBinder");
                        if (localInterface != null && (localInterface instanceof GlobalSummaryService)) {
                            globalSummaryService = (GlobalSummaryService) localInterface;
                        } else {
                            GlobalSummaryService.ServiceStub.ServiceProxy serviceProxy = new GlobalSummaryService.ServiceStub.ServiceProxy();
                            serviceProxy.remote = binder;
                            globalSummaryService = serviceProxy;
                        }
                        SummaryHelper summaryHelper = this.helper;
                        summaryHelper.summaryBinder = globalSummaryService;
                        LogUtil.d("AISummaryHelper", "registerGlobalSummaryListener, IGlobalSummaryServiceBinder:" + globalSummaryService);
                        globalSummaryService.registerListener((GlobalSummaryListener) summaryHelper.summaryListener.getValue());
                        // The follow-up task is posted only after registration returns.
                        ThreadUtils.runOnMainThread(new TaskRunnable(summaryHelper, 18));
                    }
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // This throw only satisfies the compiler; sneakyThrow itself never returns.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as those of the binder call) unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
