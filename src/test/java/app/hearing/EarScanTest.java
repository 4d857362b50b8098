package app.hearing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.heytap.headset.Earphones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.earphone.EarphoneStandIn;
import standin.resource.ResourceServerStandIn;

/**
 * The hearing test's ear scan of connected earphones whose whitelist entry turns it on, with a bud
 * taken out during the scan (a class of its own: the earphones connect once per process).
 */
@RunWith(RobolectricTestRunner.class)
public class EarScanTest {

    @Test
    public void aBudOutDuringTheScanFailsItAndTheScanRunsAgainOnceBothAreIn() throws Exception {
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0), "{\"earScan\": 1}");
        EarphoneStandIn ears = earphones.standIn;
        ears.putOn();
        ears.scanMillis = 60_000;
        EarScanFragment scan = HearingTestRunTest.startScan(earphones);

        scan.mContinueBtn.performClick();
        HearingTestRunTest.run(earphones, () -> ears.scanning != null);
        ears.takeOut(2);
        // The page asks for both buds and the scan ends without data: it failed.
        HearingTestRunTest.run(earphones, () -> scan.earStatusTips.isShown() && !scan.progressView.isShown());
        assertEquals(scan.getString(com.oplus.melody.R.string.ear_scan_failed_title), scan.mScanTitle.getText().toString());
        assertFalse(scan.mContinueBtn.isEnabled());
        assertNull(scan.mEarScanResult);

        ears.scanMillis = 100;
        ears.putOn();
        HearingTestRunTest.run(earphones, () -> scan.mContinueBtn.isEnabled() && scan.earStatusTips.getVisibility() == View.GONE);
        scan.mContinueBtn.performClick();
        HearingTestRunTest.run(earphones, () -> scan.mEarScanResult != null);
        assertEquals(scan.getString(com.oplus.melody.R.string.ear_scan_done_title), scan.mScanTitle.getText().toString());
    }
}
