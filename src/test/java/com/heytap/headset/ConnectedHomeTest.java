package com.heytap.headset;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;

import app.detail4.DetailPageTest;
import app.model2.DeviceRepository;
import app.model2.ProductInfo;

import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;

import java.util.List;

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

    @Test
    public void storedEarphonesReachTheDeviceList() throws Exception {
        Earphones earphones = Earphones.connect();
        DeviceRepository repository = DeviceRepository.Provider.getInstance();
        repository.updateDevice(earphones.address, Earphones.NAME, "1", earphones.productIdHex());
        LiveData<List<ProductInfo>> devices = repository.getDevices();
        devices.observeForever(list -> { });
        DetailPageTest.await(() -> devices.getValue() != null && !devices.getValue().isEmpty());
        // The list the device screens observe holds the stored earphones.
        assertEquals(1, devices.getValue().size());
        assertEquals(earphones.address, devices.getValue().get(0).mMacAddress);
        assertEquals(Earphones.NAME, devices.getValue().get(0).mName);
    }
}
