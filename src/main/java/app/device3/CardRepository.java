package app.device3;

import androidx.lifecycle.LiveData;

/**
 * The main-process side of the device cards: the cards themselves, answered to other processes
 * through handleMessage.
 */
public abstract class CardRepository extends DeviceCardBase {

    public abstract LiveData<DeviceCard> observeDeviceCards();

    public abstract boolean removeDevice(String address);

    public abstract void updateDevice(DeviceCard device);

    @Override
    public LiveData<DeviceCard> getCardLiveData() {
        return observeDeviceCards();
    }

    @Override
    public boolean removeDeviceCard(String deviceId) {
        return removeDevice(deviceId);
    }

    @Override
    public void updateCard(DeviceCard cardInfo) {
        updateDevice(cardInfo);
    }
}
