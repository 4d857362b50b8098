package com.heytap.headset;

import static org.junit.Assert.assertEquals;

import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The earphones connect through the app's own Bluetooth path (broadcasts, profiles, RFCOMM). */
@RunWith(RobolectricTestRunner.class)
public class ConnectedHomeTest {
    @Test
    public void bondedEarphonesOpenTheDataLink() throws Exception {
        Earphones earphones = Earphones.connect();
        // The app opened its data link (RFCOMM) to the earphones and shows them connected.
        assertEquals(2, HeadsetCoreService.Holder.INSTANCE.getDeviceState(earphones.address));
        assertEquals(2, earphones.shown().getConnectionState());
        assertEquals(Earphones.NAME, earphones.shown().getName());
    }
}
