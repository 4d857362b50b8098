/*
 * Judges the result of a connection attempt for one address. It reads the command status (−1
 * without a DTO) and the earphone's SPP-over-GATT state from EarphoneRepository2, and logs both. A
 * cancelled attempt is only logged. Success (state 2, or status 0 with no error) posts the
 * callback to the main handler and may queue a positive background code. Failure queues a negative
 * code, then either starts one more attempt whose result goes to SppRetryCallback, or reports the
 * status through CallbackNotifier on the main thread.
 */
package app.quaverex;

import kotlin.jvm.internal.Intrinsics;

import app.async.SppRetryCallback;
import app.async.ThreadUtils;
import kotlin.jvm.functions.Function2;
import app.util.convert.MultiConverter;
import app.dress.task.TaskRunnable;
import app.ui.multiconnection.DispatchingConsumer;
import app.zenmode.scene.BackgroundTaskRunnable;

import androidx.media3.session.l0_2;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public final class ConnectStateAction implements Function2<Object, Object, Object> {
    public final String address;
    public final long startTime;
    public final Integer connectState;
    public final FeatureKeys.FeatureKey config;
    public final boolean retry;
    public final boolean connectFlag;
    public final RenmeZoConnectSppManager.ConnectCallback callback;

    public ConnectStateAction(long startTime, RenmeZoConnectSppManager.ConnectCallback callback, FeatureKeys.FeatureKey config, Integer connectState, String address, boolean retry, boolean connectFlag) {
        this.address = address;
        this.startTime = startTime;
        this.connectState = connectState;
        this.config = config;
        this.retry = retry;
        this.connectFlag = connectFlag;
        this.callback = callback;
    }

    @Override // functions.BinaryAction
    public final Object invoke(Object obj, Object obj2) {
        SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) obj;
        Throwable th = (Throwable) obj2;
        int setCommandStatus = setCommandStatusDTO != null ? setCommandStatusDTO.getSetCommandStatus() : -1;
        String str = this.address;
        EarphoneDTO findEarphone = EarphoneRepository2.getInstance().findEarphone(str);
        Integer sppOverGattConnectionState = findEarphone != null ? findEarphone.getSppOverGattConnectionState() : null;
        LogUtil.e("m_spp_le.RenmeZoConnectSppManager", "directConnectSpp.whenComplete, addr: " + str + ", newState: " + sppOverGattConnectionState + ", status: " + setCommandStatus, th);
        // Counts as cancelled when the cause of th is a CancellationException; a null th or a null
        // cause gives false.
        boolean isCancelled = (th != null ? th.getCause() : null) instanceof CancellationException;
        String causeMessage = null;
        if (th != null) {
            Throwable cause = th.getCause();
            if (cause != null) {
                causeMessage = cause.getMessage();
            }
        }
        // The non-short-circuit | evaluates both tests. Either one, including a cause message
        // equal to a fresh CancellationException's toString(), skips every callback and background
        // task for this attempt.
        if (Intrinsics.areEqual(causeMessage, new CancellationException().toString()) | isCancelled) {
            MultiConverter.logInfo("directConnectSpp cancel, addr: ", LogUtil.mask(str), "m_spp_le.RenmeZoConnectSppManager");
        } else {
            FeatureKeys.FeatureKey featureKey = this.config;
            int i2 = featureKey.id;
            boolean z = this.retry;
            // State 2 counts as success even when th is set. For example, th non-null with state 2
            // is success, while th null with status −1 and state 0 is failure.
            if ((sppOverGattConnectionState != null && sppOverGattConnectionState.intValue() == 2) || (th == null && setCommandStatus == 0)) {
                LogUtil.v("m_spp_le.RenmeZoConnectSppManager", "directConnectSpp.callback1 connected ok, addr: " + LogUtil.mask(str) + ", cost time: " + (System.currentTimeMillis() - this.startTime));
                Integer connectState = this.connectState;
                // The callback is delayed 0 s when connectState was already 2, and 1 s otherwise,
                // including when it is null.
                long j2 = (connectState == null || connectState.intValue() != 2) ? 1L : 0L;
                RenmeZoConnectSppManager.ConnectCallback connectCallback = this.callback;
                ThreadUtils.ThreadHolder.mainHandler.postDelayed(new l0_2(22, connectCallback, str), TimeUnit.SECONDS.toMillis(j2));
                // The success task is queued only when connectState was not 2, with code 1 when
                // retry is set and 3 when it is not.
                if (connectState == null || connectState.intValue() != 2) {
                    ForkJoinPool.commonPool().execute(new BackgroundTaskRunnable(str, i2, !z ? 3 : 1, 3));
                }
            } else {
                // The failure code is −1 with retry and −3 without, so the background task records
                // which path failed.
                ForkJoinPool.commonPool().execute(new BackgroundTaskRunnable(str, i2, !z ? -3 : -1, 3));
                boolean z2 = this.connectFlag;
                RenmeZoConnectSppManager.ConnectCallback connectCallback2 = this.callback;
                // With retry the callback is not called here; it is passed on to SppRetryCallback.
                // If setConnectionAsync returns null, nothing more runs on this path.
                if (z) {
                    LogUtil.v("m_spp_le.RenmeZoConnectSppManager", "retryConnectSpp, addr: " + LogUtil.mask(str));
                    CompletableFuture connectionAsync = EarphoneRepository2.getInstance().setConnectionAsync(str, true);
                    if (connectionAsync != null) {
                        connectionAsync.whenComplete(new DispatchingConsumer(new SppRetryCallback(str, z2, featureKey, connectCallback2), 1));
                    }
                } else {
                    if (z2) {
                        // When connectFlag is true, a TaskRunnable(4) is posted to the main thread
                        // before the status is reported.
                        ThreadUtils.runOnMainThread(new TaskRunnable(4));
                    }
                    LogUtil.v("m_spp_le.RenmeZoConnectSppManager", "directConnectSpp.callback2, addr: " + LogUtil.mask(str));
                    // The reported status can be −1 when no DTO arrived.
                    ThreadUtils.runOnMainThread(new CallbackNotifier(connectCallback2, str, setCommandStatus, 1));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
