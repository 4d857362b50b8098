package com.oplus.melody.model.bluetooth;

/**
 * One event from the Bluetooth layer as the repositories receive it: its id (0x100000 and up) and
 * the data that the event carries (a DeviceInfo, a SetCommandStateInfo, a SimpleStateInfo...).
 */
public class BluetoothReceiveDTO<T> {
    private final int eventId;
    private final T data;

    public BluetoothReceiveDTO(int eventId, T data) {
        this.eventId = eventId;
        this.data = data;
    }

    public int getEventId() {
        return eventId;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BluetoothReceiveDTO{eventId=0x" + Integer.toHexString(eventId) + ", data=" + data + '}';
    }
}
