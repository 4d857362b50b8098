package com.oplus.melody.model.repository.multidevicesconnect;

import java.util.List;

/**
 * The phones and other devices that one earphone is connected to at a time (multi-device
 * connection), as the earphone reports it: one element per device, in connection order.
 */
public class MultiConnectStateDTO {
    private String address;
    private Long timestamp;
    private List<Element> elements;

    public MultiConnectStateDTO(String address, Long timestamp, List<Element> elements) {
        this.address = address;
        this.timestamp = timestamp;
        this.elements = elements;
    }

    /** The earphone's address. */
    public String getAddress() {
        return address;
    }

    /** When the state was read, in elapsed realtime milliseconds. */
    public Long getTimestamp() {
        return timestamp;
    }

    public List<Element> getElements() {
        return elements;
    }

    /** One device that the earphone knows; connection state 2 is connected. */
    public static class Element implements Cloneable {
        private String address;
        private String deviceName;
        private int connectionState;
        private boolean currentDevice;
        private boolean mainAudioDevice;
        private boolean audioActive;
        private int deviceType;

        public Element(String address, String deviceName, int connectionState, boolean currentDevice,
                boolean mainAudioDevice, boolean audioActive, int deviceType) {
            this.address = address;
            this.deviceName = deviceName;
            this.connectionState = connectionState;
            this.currentDevice = currentDevice;
            this.mainAudioDevice = mainAudioDevice;
            this.audioActive = audioActive;
            this.deviceType = deviceType;
        }

        public String getAddress() {
            return address;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public int getConnectionState() {
            return connectionState;
        }

        public void setConnectionState(int connectionState) {
            this.connectionState = connectionState;
        }

        /** Whether the device is this phone. */
        public boolean isCurrentDevice() {
            return currentDevice;
        }

        public boolean isMainAudioDevice() {
            return mainAudioDevice;
        }

        public boolean isAudioActive() {
            return audioActive;
        }

        public int getDeviceType() {
            return deviceType;
        }

        @Override
        public Element clone() {
            try {
                return (Element) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
