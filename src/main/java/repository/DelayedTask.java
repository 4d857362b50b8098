/*
 * Runnable holding a kind selector, a payload and a timestamp, and running one of two jobs. Kind 0
 * fetches a fixed list of repositories by id, then logs the elapsed time since the timestamp and
 * the payload string as the caller. Kind 1 looks up an earphone by the payload string. If one is
 * found, it passes the earphone's product id and device type, the payload and the timestamp to
 * PlayToneStateMachine.updateState.
 */
package repository;

import android.os.SystemClock;

import app.playtone.PlayToneStateMachine;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;

import kotlin.collections.ArraysKt;

public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object payload;
    public final long timestamp;

    /**
     * Fixes kind 0, so the string payload is the caller label that run logs.
     */
    public DelayedTask(long timestamp, String str) {
        this.kind = 0;
        this.timestamp = timestamp;
        this.payload = str;
    }

    @Override
    public final void run() {
        // Any kind other than 0 or 1 matches no case and does nothing.
        switch (this.kind) {
            case 0:
                for (Object repositoryId : ArraysKt.toList(new Integer[]{3000, 6000, 8000, 10000, 18000, 20000, 22000, 25000, 26000, 29000, 32000})) {
                    int i = ((Number) repositoryId).intValue();
                    MelodyRepositoryCenter.INSTANCE.getRepositoryInstance(i);
                }
                // Elapsed time is measured with SystemClock.uptimeMillis, so timestamp must come
                // from the same clock; for example, timestamp 1000 and uptime 1250 log time=250.
                LogUtil.v("MelodyRepositoryCenter", "onCreate time=" + (SystemClock.uptimeMillis() - this.timestamp) + " by " + ((String) this.payload));
                return;
            case 1:
                EarphoneDTO findEarphone = EarphoneRepository2.getInstance().findEarphone((String) this.payload);
                // An unknown payload gives null, and the state update is skipped without logging.
                if (findEarphone != null) {
                    PlayToneStateMachine.updateState(findEarphone.getProductId(), (String) this.payload, EarphoneUtils.getDeviceType(findEarphone), this.timestamp, 0L);
                    return;
                }
                return;
        }
    }

    public DelayedTask(int kind, long timestamp, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.timestamp = timestamp;
    }
}
