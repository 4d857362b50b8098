package app.devicecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.heytap.headset.Earphones;
import com.oplus.mydevices.sdk.DeviceInfoManager2;
import com.oplus.mydevices.sdk.device.DeviceInfo;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device card of the earphones (the phone's device list) follows their new name when the
 * phone's Bluetooth renames them: the card repository's receiver (EarDeviceReceiver) gets the
 * system's alias broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class CardAliasTest {

    /**
     * The card of the earphones in the phone's device list (null for none) once it passes the
     * check, waiting for the app's serial threads (at most 10 s).
     */
    static DeviceInfo card(String address, Predicate<DeviceInfo> check) throws InterruptedException {
        DeviceInfo card = DeviceInfoManager2.findDeviceByMac(address);
        for (int i = 0; i < 200 && !check.test(card); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            card = DeviceInfoManager2.findDeviceByMac(address);
        }
        return card;
    }

    @Test
    public void renamedEarphonesRenameTheirCard() throws Exception {
        Earphones earphones = Earphones.connect();
        DeviceInfo card = card(earphones.address, Objects::nonNull);
        assertNotNull("no card of the connected earphones", card);
        assertEquals(Earphones.NAME, card.getName());

        earphones.device.setAlias("Office Buds");
        // The app reads the alias again once its 3 s cache is old.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.bluetooth.device.action.ALIAS_CHANGED")
                .putExtra(BluetoothDevice.EXTRA_DEVICE, earphones.device));

        assertEquals("Office Buds", card(earphones.address, c -> c != null && "Office Buds".equals(c.getName())).getName());
    }
}
