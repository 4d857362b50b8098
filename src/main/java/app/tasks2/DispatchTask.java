package app.tasks2;

import android.util.Log;

import com.heytap.health.rpc.RpcMsg;
import com.oplus.melody.ui.widget.MelodyStatusInfoViews;
import com.oplus.melody.ui.widget.MelodyTapLevelSettingGuidePreference;

import java.util.ArrayList;
import java.util.Iterator;

import app.battery3.NameAndBatteryInfoItem;

import app.rpc.security.RpcSharedState;

import config.ConfigManager;

import kotlin.jvm.internal.Intrinsics;

import app.bluetooth.log.BtLog;

import request.ConfigRequest;

import rpc.RpcMessageListener;

import taplevel.TapLevelSettingFragment;

import tooltips.ToolTips;

import uilog.UiLog;

/* Runs one of several small actions on its target, chosen by kind. */
public final class DispatchTask implements Runnable {
    /**
     * Selects the action in run(). Any value other than 0 to 4 falls to the default branch, so
     * target must then be an RpcMsg or the cast throws.
     */
    public final int kind;
    public final Object target;

    /**
     * Target comes first and kind second, the reverse of the field order.
     */
    public DispatchTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                PlayToneStateMachine.TransferArgs transferArgs = (PlayToneStateMachine.TransferArgs) this.target;
                // When get() yields null, the transfer is skipped and nothing is logged.
                PlayToneStateMachine playToneStateMachine = transferArgs.machine.get();
                if (playToneStateMachine != null) {
                    BtLog.logDebug("ZenModeTransferManager", "start ZenMode transfer");
                    playToneStateMachine.transfer(transferArgs.address, transferArgs.mode, transferArgs.flag);
                    return;
                }
                return;
            case 1:
                MelodyStatusInfoViews melodyStatusInfoViews = ((NameAndBatteryInfoItem) this.target).statusInfoViews;
                if (melodyStatusInfoViews != null) {
                    melodyStatusInfoViews.updateStatus(false);
                    return;
                }
                return;
            case 2:
                MelodyTapLevelSettingGuidePreference melodyTapLevelSettingGuidePreference = ((TapLevelSettingFragment) this.target).guidePreference;
                if (melodyTapLevelSettingGuidePreference != null) {
                    melodyTapLevelSettingGuidePreference.setGuideListener(null);
                    return;
                }
                return;
            case 3:
                ConfigRequest configRequest = (ConfigRequest) this.target;
                ConfigManager.Holder.INSTANCE.submit(configRequest.key, configRequest);
                return;
            case 4:
                ToolTips.LayoutListener layoutListener = (ToolTips.LayoutListener) this.target;
                // Any exception from the refresh is logged and swallowed, so this posted task
                // cannot throw out of run().
                try {
                    ToolTips tips = layoutListener.toolTips;
                    // The tooltip is refreshed only while it still has a parent. Otherwise only a
                    // warning is logged.
                    if (tips.mParent != null) {
                        tips.refreshWhileLayoutChange();
                    } else {
                        UiLog.logWarning("COUIToolTips", "onLayoutChange post mParent == null!");
                    }
                } catch (Exception e) {
                    Log.e("COUIToolTips", "refreshWhileLayoutChange fail,e:" + e.getMessage());
                }
                return;
            default:
                RpcMsg msg = (RpcMsg) this.target;
                // A null target fails here with an exception, before the lock is taken or any
                // listener is called.
                Intrinsics.checkNotNullParameter(msg, "$msg");
                // copy the listeners under the lock, then notify outside of it
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = RpcSharedState.pendingMessages;
                synchronized (arrayList2) {
                    arrayList.addAll(arrayList2);
                }
                // Listeners are called on the snapshot, so one that changes the shared list during
                // onMessage does not disturb this loop.
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    ((RpcMessageListener) it.next()).onMessage(msg);
                }
                return;
        }
    }
}
