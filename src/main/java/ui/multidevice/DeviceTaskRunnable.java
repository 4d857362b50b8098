/*
 * Runs one of several small jobs, chosen by taskType, on an untyped payload whose real type
 * depends on that type. Types 0 to 6 request multi-connect information for a fragment's device,
 * flush deferred privacy tasks, show a toast, reveal a view, start an animation, or send
 * device-event notifications. Any other type saves a hearing enhancement entity. Every branch
 * casts the payload without checking it, so each type must be paired with its matching payload
 * type or a ClassCastException is thrown.
 */
package ui.multidevice;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.garberex.appcompat.edittext.COUIInputView;
import com.garberex.appcompat.searchview.COUIHintAnimationLayout;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.HearingEnhancementEncryptDao;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.mydevices.sdk.DeviceInfoManager2;
import com.oplus.mydevices.sdk.DeviceSdkContext;
import com.oplus.mydevices.sdk.internal.DeviceServiceConnection;

import app.melody.PrivacyPreferences;
import app.tasks2.HeadsetCommandFacade;

import deferred.DeferredTask;
import log.MyDevicesLogger;

import java.util.LinkedList;
import java.util.List;

public final class DeviceTaskRunnable implements Runnable {
    public final int taskType;
    public final Object payload;

    public DeviceTaskRunnable(Object obj, int taskType) {
        this.taskType = taskType;
        this.payload = obj;
    }

    @Override
    public final void run() {
        // Starts as true and is cleared only in case 6 when the service connection is missing or
        // not in state 1; it is used only in the log message.
        boolean connected = true;
        switch (this.taskType) {
            case 0:
                LogUtil.i("MultipleConnection", "fetchMultiConnectStateInformation");
                MultiConnectFragment multiConnectFragment = (MultiConnectFragment) this.payload;
                String str = multiConnectFragment.deviceMac;
                HeadsetCommandFacade.SingletonHolder.INSTANCE.requestMultiConnectInformation(str);
                return;
            case 1:
                // Deferred tasks are flushed and this runnable is removed from the shared pending
                // list only once the statement has been accepted; otherwise the method returns and
                // leaves the list unchanged.
                if (PrivacyPreferences.isHeyMelodyStatementAccepted()) {
                    PrivacyPreferences.flushPendingTasks((DeferredTask) this.payload);
                    LinkedList list = PrivacyPreferences.pendingTasks;
                    // The pending list is shared, so the removal holds the list's monitor.
                    synchronized (list) {
                        list.remove(this);
                    }
                    return;
                }
                return;
            case 2:
                Toast.makeText((Context) this.payload, 2131887211, 0).show();
                return;
            case 3:
                ((COUIInputView) this.payload).A.setVisibility(0);
                return;
            case 4:
                ((COUIHintAnimationLayout) this.payload).o.start();
                return;
            case 5:
                Bundle bundle = new Bundle();
                // For this type the payload must be a single device id string.
                bundle.putString("deviceId", (String) this.payload);
                DeviceInfoManager2.notifyEvent(196613, bundle);
                return;
            case 6:
                // Joins the removed device ids with "|" before notifying
                StringBuffer stringBuffer = new StringBuffer();
                int index = 0;
                for (Object obj : (List) this.payload) {
                    int nextIndex = index + 1;
                    // Guards against the counter wrapping negative after Integer.MAX_VALUE;
                    // throwIndexOverflow throws, so the following throw null is never reached.
                    if (index < 0) {
                        kotlin.collections.CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    stringBuffer.append((String) obj);
                    // No separator is added after the last id, so [a, b, c] becomes a|b|c; an
                    // empty list produces an empty string.
                    if (index != ((List) this.payload).size() - 1) {
                        stringBuffer.append("|");
                    }
                    index = nextIndex;
                }
                Bundle removedBundle = new Bundle();
                removedBundle.putString("deviceId", stringBuffer.toString());
                boolean debugEnabled = MyDevicesLogger.debugEnabled;
                StringBuilder builder = new StringBuilder("notify card removed: ");
                DeviceServiceConnection deviceServiceConnection = DeviceSdkContext.serviceConnection;
                if (deviceServiceConnection == null || deviceServiceConnection.connectionState != 1) {
                    connected = false;
                }
                builder.append(connected);
                builder.append(", ");
                builder.append((List) this.payload);
                LogUtil.d("DeviceInfoManager", builder.toString());
                DeviceInfoManager2.notifyEvent(196610, removedBundle);
                return;
            default:
                // Every taskType other than 0 to 6 reaches this branch, so the payload must be a
                // HearingEnhancementEntity.
                LogUtil.i("TableMigrate", "run: restore hearing enhancement data");
                HearingEnhancementEncryptDao.getInstance().save((HearingEnhancementEntity) this.payload);
                return;
        }
    }
}
