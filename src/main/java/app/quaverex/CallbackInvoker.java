/*
 * Handles the completion of a set-command future for one address. It reads the command status (−1
 * when no result object arrived) and logs it with any error. It then either stops and reports that
 * status, or asks EarphoneRepository2 to open the connection. When it connects, it hands every
 * captured field to a ConnectStateAction, which judges that second future's result.
 */
package app.quaverex;

import app.about.CallbackConsumer;
import app.async.ThreadUtils;
import functions.BinaryAction;
import app.zenmode.scene.BackgroundTaskRunnable;

import bluetooth3.CallbackRunnable;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;

import kotlin.Unit;

public final class CallbackInvoker implements BinaryAction {
    public final String address;
    public final FeatureKeys.FeatureKey config;
    public final RenmeZoConnectSppManager.ConnectCallback callback;
    public final long startTime;
    public final Integer mode;
    public final boolean retry;
    public final boolean autoConnect;

    public CallbackInvoker(long startTime, RenmeZoConnectSppManager.ConnectCallback callback, FeatureKeys.FeatureKey config, Integer mode, String address, boolean retry, boolean autoConnect) {
        this.address = address;
        this.config = config;
        this.callback = callback;
        this.startTime = startTime;
        this.mode = mode;
        this.retry = retry;
        this.autoConnect = autoConnect;
    }

    @Override // functions.BinaryAction
    public final Object invoke(Object obj, Object obj2) {
        SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) obj;
        Throwable th = (Throwable) obj2;
        // A null DTO maps to −1, which matches none of 18, 8 or 9, so a command that returned no
        // DTO always falls through to the connect path.
        int setCommandStatus = setCommandStatusDTO != null ? setCommandStatusDTO.getSetCommandStatus() : -1;
        String str = this.address;
        LogUtil.e("m_spp_le.RenmeZoConnectSppManager", "directConnectSpp.setRenmeZoAction.whenComplete, addr: " + str + ", status: " + setCommandStatus, th);
        FeatureKeys.FeatureKey featureKey = FeatureKeys.FeatureKey.GOLD_HEARING;
        String str2 = this.config.name;
        // The flow stops only when both tests hold: the feature name is one of the three listed
        // and the status is 18, 8 or 9. For example, "collectLogs" with status 0, or
        // "personalTone" with status −1, still connects.
        if ((!str2.equals("firmwareUpdate") && !str2.equals("personalTone") && !str2.equals("collectLogs")) || (setCommandStatus != 18 && setCommandStatus != 8 && setCommandStatus != 9)) {
            CompletableFuture connectionAsync = EarphoneRepository2.getInstance().setConnectionAsync(str, true);
            if (connectionAsync != null) {
                // Fields are passed through unchanged, so mode becomes ConnectStateAction's
                // connectState and autoConnect becomes its connectFlag.
                connectionAsync.whenComplete(new CallbackConsumer(new ConnectStateAction(this.startTime, this.callback, this.config, this.mode, str, this.retry, this.autoConnect), 12));
            }
        } else {
            LogUtil.w("m_spp_le.RenmeZoConnectSppManager", "directConnectSpp.setRenmeZoAction failed funType: " + str2 + ", status: " + setCommandStatus);
            // The callback gets the raw status, for example 18, on the main thread.
            ThreadUtils.runOnMainThread(new CallbackRunnable(this.callback, str, setCommandStatus, 6));
            // The background task for this feature id gets −4, a code distinct from the −1 and −3
            // that ConnectStateAction uses on failure.
            ForkJoinPool.commonPool().execute(new BackgroundTaskRunnable(str, this.config.id, -4, 3));
        }
        return Unit.INSTANCE;
    }
}
