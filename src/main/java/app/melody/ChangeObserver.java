/*
 * A LiveData observer whose selector picks one of three reactions to each posted value. Selector 0
 * stores a new privacy map in PrivacyPreferences and then runs a snapshot of its pending tasks.
 * Selector 1 picks the enabled tip-clean entry with the earliest time and notifies its address.
 * Any other selector replaces the matching device in the card list by MAC address and reposts the
 * list. The branches share no state with each other, only static fields of other classes. The
 * selector must match the type of value the observed LiveData emits, or the cast in that branch
 * throws ClassCastException.
 */
package app.melody;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.headsettip.HeadsetTipCleanDTO;

import device.DeviceStatus;
import device.DevicesCardRepository;
import dranebex.DraneBexNotifyManager;


import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;

public final class ChangeObserver implements Observer {
    /**
     * Fixed at construction; 0 and 1 have their own branches, and every other value takes the
     * device-status branch.
     */
    public final int selector;

    public ChangeObserver(int selector) {
        this.selector = selector;
    }

    @Override
    public final void onChanged(final Object obj) {
        switch (this.selector) {
            case 0:
                Map map = (Map) obj;
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debug("MelodyPreferences", "onPrivacyChanged from=sPrivacyObserver value=" + map);
                }
                // The cache is published before the tasks run, so any task that reads it sees the
                // new map.
                PrivacyPreferences.privacyCache = map;
                List pendingTasks = PrivacyPreferences.pendingTasks;
                List list;
                // The queue is copied under its lock and the tasks run outside it, so a task that
                // locks or adds to the queue cannot block this loop or break its iterator; the
                // queue itself is not cleared here.
                synchronized (pendingTasks) {
                    list = pendingTasks.isEmpty() ? Collections.EMPTY_LIST : new ArrayList(pendingTasks);
                }
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ((Runnable) it.next()).run();
                }
                return;
            case 1:
                ArrayList arrayList = (ArrayList) obj;
                Intrinsics.checkNotNullParameter(arrayList, "list");
                LogUtil.debug("DraneBexNotifyManager", "tipCleanLiveData:".concat(DraneBexLogFormatter.listToString(arrayList)));

                // Disabled entries are dropped first, so a disabled entry with an earlier time
                // never wins.
                List arrayList2 = new ArrayList();
                for (Object next : arrayList) {
                    HeadsetTipCleanDTO draneBexCleanDTO = (HeadsetTipCleanDTO) next;
                    if (draneBexCleanDTO.getEnable()) {
                        arrayList2.add(next);
                    }
                }
                Object next2 = null;

                // To get min(Time_attribute)
                Iterator it2 = arrayList2.iterator();
                // Keeps the first entry with the strictly smallest time: for times 30, 10, 10 the
                // second entry wins, because a tie does not replace the current pick. With no
                // enabled entries next2 stays null.
                if (it2.hasNext()) {
                    next2 = it2.next();
                    if (it2.hasNext()) {
                        long time = ((HeadsetTipCleanDTO) next2).getTime();
                        do {
                            Object next3 = it2.next();
                            long time2 = ((HeadsetTipCleanDTO) next3).getTime();
                            if (time > time2) {
                                next2 = next3;
                                time = time2;
                            }
                        } while (it2.hasNext());
                    }
                }

                HeadsetTipCleanDTO dto = (HeadsetTipCleanDTO) next2;
                LogUtil.debug("DraneBexNotifyManager", "notifyTipCleanDto:" + DraneBexLogFormatter.dtoToString(dto));
                // An empty or all-disabled list only logs, and no notification is sent.
                if (dto != null) {
                    DraneBexNotifyManager.notifyCleanTip(dto.getMAddress());
                    return;
                } else {
                    return;
                }
            default:
                DeviceStatus deviceStatus = (DeviceStatus) obj;
                Intrinsics.checkNotNullParameter(deviceStatus, "it");
                AtomicBoolean atomicBoolean = DevicesCardRepository.isDataFromMelody;
                // Skipped when the flag is absent or true, so card updates only apply while the
                // flag is false.
                if (atomicBoolean == null || atomicBoolean.get()) {
                    return;
                }
                androidx.lifecycle.MutableLiveData liveDataWrapper = DevicesCardRepository.cardListLiveData;
                // A null card list means there is nothing to update.
                if (liveDataWrapper.getValue() != null) {
                    // Working on a copy leaves the current LiveData value untouched until the new
                    // list is posted.
                    ArrayList arrayList3 = new ArrayList();
                    Object d2 = liveDataWrapper.getValue();
                    Intrinsics.checkNotNull(d2);
                    arrayList3.addAll((Collection) d2);
                    DeviceStatus deviceStatus2 = null;
                    Iterator it3 = arrayList3.iterator();
                    while (true) {
                        if (!it3.hasNext()) {
                            break;
                        }
                        Object next3 = it3.next();
                        // Only the first card whose MAC address equals the incoming status is
                        // taken; areEqual treats two null addresses as equal.
                        if (Intrinsics.areEqual(deviceStatus.getMMacAddress(), ((DeviceStatus) next3).getMMacAddress())) {
                            deviceStatus2 = (DeviceStatus) next3;
                            break;
                        }
                    }
                    // A status for a device that has no card is ignored rather than added.
                    if (deviceStatus2 == null) {
                        return;
                    }
                    // The old entry is removed and the new one appended, so the updated device
                    // moves to the end of the list.
                    arrayList3.remove(deviceStatus2);
                    arrayList3.add(deviceStatus);
                    liveDataWrapper.postValue(arrayList3);
                    return;
                }
                return;
        }
    }

    /**
     * Fixes selector 1, the tip-clean branch; the manager argument is not stored.
     */
    public ChangeObserver(DraneBexNotifyManager manager) {
        this.selector = 1;
    }
}
