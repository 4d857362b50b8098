package app.tasks2;

import com.heytap.health.rpc.RpcMsg;
import com.oplus.melody.ui.widget.MelodyStatusInfoViews;
import com.oplus.melody.ui.widget.MelodyTapLevelSettingGuidePreference;

import java.util.ArrayList;
import java.util.Iterator;

import app.battery3.NameAndBatteryInfoItem;

import app.rpc.security.RpcSharedState;

import kotlin.jvm.internal.Intrinsics;

import rpc.RpcMessageListener;

import app.taplevel.TapLevelSettingFragment;

/* Runs one of several small actions on its target, chosen by kind. */
public final class DispatchTask implements Runnable {
    /**
     * Selects the action in run(): 1 hides the status of the name-and-battery item; any other value
     * falls to the default branch, so target must then be an RpcMsg or the cast throws.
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
