/*
 * Runnable that applies stored Bluetooth data to the repository at a later time;
 * ReceivedInfoApplier schedules it one second after it stores a noise-mode index. It calls
 * applyUpdate with an EarphoneInfoUpdater of type 2, which recomputes the in-ear noise-reduction
 * mode.
 */
package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO;

public final class DeferredInfoRefresh implements Runnable {
    public final int type;
    public final EarphoneRepository repository;
    public final BluetoothReceiveDTO receiveData;

    public DeferredInfoRefresh(EarphoneRepository earphoneRepository, BluetoothReceiveDTO bluetoothReceiveDTO, int type) {
        this.type = type;
        this.repository = earphoneRepository;
        this.receiveData = bluetoothReceiveDTO;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The type only picks a switch branch, and both branches pass the same updater type to
        // applyUpdate.
        switch (this.type) {
            case 0:
                EarphoneRepository earphoneRepository = this.repository;
                earphoneRepository.getClass();
                earphoneRepository.applyUpdate(this.receiveData, new EarphoneInfoUpdater(earphoneRepository, 2));
                return;
            default:
                EarphoneRepository earphoneRepository2 = this.repository;
                earphoneRepository2.getClass();
                earphoneRepository2.applyUpdate(this.receiveData, new EarphoneInfoUpdater(earphoneRepository2, 2));
                return;
        }
    }
}
