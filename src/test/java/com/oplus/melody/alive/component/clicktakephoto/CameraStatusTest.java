/*
 * Connects simulated earphones and checks that the phone's camera status reaches them, with the
 * status value 1 expected on the earphones' side.
 */
package com.oplus.melody.alive.component.clicktakephoto;

import static org.junit.Assert.assertEquals;

import app.detail4.DetailPageTest;

import com.heytap.headset.Earphones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Earphones that connect are told the phone's camera status once their capabilities are read. */
@RunWith(RobolectricTestRunner.class)
public class CameraStatusTest {
    @Test
    public void connectedEarphonesAreToldTheCameraStatus() throws Exception {
        Earphones earphones = Earphones.connect();
        // Each poll runs the commands the earphones received, so the status only changes once the
        // app has sent its command.
        DetailPageTest.await(() -> {
            earphones.runCommands();
            return earphones.standIn.cameraStatus == 1;
        });
        assertEquals(1, earphones.standIn.cameraStatus);
    }
}
