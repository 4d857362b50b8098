/*
 * Reacts to LiveData updates for a PlayToneStateMachine, writing the new value into its fields and
 * fanning it out to the machine's registered listeners. The connection branch records the state
 * and calls every non-null connection callback under the list's lock. Then, for a valid Bluetooth
 * address and a machine that isn't idle, it sends message 109 when the state is 3 or 0. The
 * capability branch records readiness and refreshes the ear-status flag from capability 265 only
 * when the whitelist flag allows it. It notifies capability listeners only when the machine isn't
 * idle.
 */
package app.playtone;

import com.oplus.melody.common.util.CollectionUtils;
import android.bluetooth.BluetoothAdapter;

import app.earphone.model.EarphoneCapabilityInfo;
import app.earphone.model.ResultCallback;
import app.fragment.LiveDataObserver;
import app.logging.LogFormatter;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;

import java.util.Iterator;

public final class PlayToneStateListener implements LiveDataObserver {
    // 0 observes the connection state, any other value observes the ear capability
    public final int type;
    public final PlayToneStateMachine stateMachine;

    @Override // app.fragment.LiveDataObserver
    public final void onChanged(Object obj) {
        int type = this.type;
        PlayToneStateMachine playToneStateMachine = this.stateMachine;
        switch (type) {
            case 0:
                // Unboxing expects a non-null Integer, so a null update would throw
                // NullPointerException.
                int intValue = ((Integer) obj).intValue();
                // Stored before the callbacks run, so a callback that reads connectState sees the
                // new value.
                playToneStateMachine.connectState = intValue;
                // The list's own monitor is held for the whole loop, so each callback runs while
                // holding it.
                synchronized (playToneStateMachine.connectionListeners) {
                    LogUtil.d("PlayToneStateMachine", "onConnectionStateChange state = " + intValue + ", listeners num = " + playToneStateMachine.connectionListeners.size());
                    Iterator<ResultCallback> it = playToneStateMachine.connectionListeners.iterator();
                    while (it.hasNext()) {
                        ResultCallback next = it.next();
                        if (next != null) {
                            next.onResult(intValue);
                        }
                    }
                }
                // checkBluetoothAddress returns false for a null or malformed address. In that
                // case, or when the machine is idle, the state is only recorded.
                if (BluetoothAdapter.checkBluetoothAddress(playToneStateMachine.deviceAddress) && !playToneStateMachine.isIdle()) {
                    if (intValue == 3 || intValue == 0) {
                        playToneStateMachine.sendMessage(109);
                        return;
                    }
                    return;
                }
                return;
            default:
                EarphoneCapabilityInfo earphoneCapabilityInfo = (EarphoneCapabilityInfo) obj;
                // A null update returns before touching earCapabilityReady, so the previous
                // readiness is kept.
                if (earphoneCapabilityInfo == null) {
                    LogUtil.w("PlayToneStateMachine", "onEarCapabilityChanged capabilityInfoVO is null!");
                    return;
                }
                boolean isCapabilityReady = earphoneCapabilityInfo.isCapabilityReady();
                // Recorded even when false, so a not-ready update clears readiness but skips the
                // listeners below.
                playToneStateMachine.earCapabilityReady = isCapabilityReady;
                if (!isCapabilityReady) {
                    LogUtil.w("PlayToneStateMachine", "onEarCapabilityChanged isCapabilityReady is false!");
                    return;
                }
                // With an empty capability list, supportEarStatus keeps its earlier value, yet the
                // listeners below still run.
                if (!CollectionUtils.isEmpty(earphoneCapabilityInfo.getCapability())) {
                    // When whitelistSupported is false, supportEarStatus is left unchanged and
                    // only logged.
                    if (playToneStateMachine.whitelistSupported) {
                        playToneStateMachine.supportEarStatus = EarphoneUtils.hasCapability(265, earphoneCapabilityInfo.getCapability());
                    }
                    LogFormatter.appendAndLog(new StringBuilder("onEarCapabilityChanged mSupportEarStatus = "), playToneStateMachine.supportEarStatus, "PlayToneStateMachine");
                }
                // An idle machine keeps the fields recorded above but notifies no capability
                // listener.
                if (playToneStateMachine.isIdle()) {
                    return;
                }
                synchronized (playToneStateMachine.earCapabilityListeners) {
                    LogUtil.d("PlayToneStateMachine", "onEarCapabilityChanged  mIsCapabilityReady = " + playToneStateMachine.earCapabilityReady + ", listeners num = " + playToneStateMachine.earCapabilityListeners.size());
                    Iterator<PlayToneStateMachine.EarCapabilityListener> it2 = playToneStateMachine.earCapabilityListeners.iterator();
                    while (it2.hasNext()) {
                        PlayToneStateMachine.EarCapabilityListener next2 = it2.next();
                        if (next2 != null) {
                            next2.onEarCapabilityChange(playToneStateMachine.earCapabilityReady);
                        }
                    }
                }
                return;
        }
    }

    /**
     * type 0 makes onChanged cast each value to Integer, and any other type casts it to
     * EarphoneCapabilityInfo. Observing LiveData of the other kind throws ClassCastException.
     */
    public PlayToneStateListener(PlayToneStateMachine playToneStateMachine, int type) {
        this.type = type;
        this.stateMachine = playToneStateMachine;
    }
}
