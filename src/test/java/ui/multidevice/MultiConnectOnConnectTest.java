package ui.multidevice;

import static org.junit.Assert.assertTrue;

import app.detail4.DetailPageTest;

import com.heytap.headset.Earphones;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;

/**
 * The multi-device connection page, open while bonded earphones connect: once they are connected,
 * it asks them for the other devices that they are connected to. A class apart from
 * MultiConnectConfirmTest: one connection per test process.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiConnectOnConnectTest {
    @Test
    public void thePageAsksTheEarphonesThatConnectWhileItIsOpen() throws Exception {
        Earphones earphones = Earphones.bonded(new ResourceServerStandIn().start(0));
        // They report the multi-connect commands (group 29).
        earphones.standIn.supportedGroups = IntStream.concat(Arrays.stream(earphones.standIn.supportedGroups), IntStream.of(29)).toArray();
        MultiConnectTest.open(earphones.home, earphones.address, earphones.productIdHex(), Earphones.NAME);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        earphones.connectProfiles();
        DetailPageTest.await(() -> earphones.standIn.multiConnectAsks > 0);
        assertTrue(earphones.standIn.multiConnectAsks > 0);
    }
}
