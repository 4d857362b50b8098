package com.oplus.melody.alive.component.clicktakephoto;

/** A press on the earphone that asks the camera to take a photo: the device event's id and the earphone's address. */
public final class ClickTakePhotoEvent {
    private final int eventId;
    private final String address;

    public ClickTakePhotoEvent(int eventId, String address) {
        this.eventId = eventId;
        this.address = address;
    }

    public int getEventId() {
        return eventId;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "ClickTakePhotoEvent{eventId=" + eventId + '}';
    }
}
