package app.detail4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.heytap.headset.Earphones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device card opens the detail page of connected earphones (their own class: one connect a process). */
@RunWith(RobolectricTestRunner.class)
public class ConnectedDetailPageTest {
    @Test
    public void deviceCardOpensThePageOfConnectedEarphones() throws Exception {
        Earphones earphones = Earphones.connect();
        DetailMainActivity page = earphones.openDetail();
        String tag = "DetailMainFragment" + earphones.address;
        Fragment main = page.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(String.valueOf(main), main instanceof DetailMainFragment);
        // Opening the page keeps what the app knows of the connected earphones.
        assertEquals(2, earphones.shown().getConnectionState());
        assertEquals(80, earphones.shown().getLeftBattery());
    }
}
