package app.hearing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import app.detail4.DetailPageTest;

import com.heytap.headset.Earphones;
import com.oplus.melody.R;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.hearingenhance.HearingDetectInfoDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.earphone.EarphoneStandIn;
import standin.resource.ResourceServerStandIn;

/**
 * A whole hearing test of connected earphones, from their detail page's hearing item: prepare,
 * ear scan, tone test, result; the profile is saved, listed and turned on in the earphones (a
 * class of its own: the earphones connect once per process).
 */
@RunWith(RobolectricTestRunner.class)
public class HearingTestRunTest {
    /** The earphones' feature switch of the hearing enhancement. */
    private static final int FEATURE_HEARING_ENHANCEMENT = 11;

    /**
     * Runs the main looper, its clock too, until the condition holds (at most 30 s), while the
     * app's command intents go to its background service.
     */
    static void run(Earphones earphones, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            earphones.awaitCommands(() -> true);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The start page of the hearing item, started: the ear scan waits for "continue". */
    static EarScanFragment startScan(Earphones earphones) throws Exception {
        HearingEnhancementActivity page = (HearingEnhancementActivity) DetailPageTest.clickItem(earphones.openDetail(), "hearingEnhancement");
        run(earphones, () -> page.currentFragment instanceof HearingEnhancementPrepareDetectFragmentV2 && page.currentFragment.getView() != null);
        HearingEnhancementPrepareDetectFragmentV2 prepare = (HearingEnhancementPrepareDetectFragmentV2) page.currentFragment;
        assertEquals("Start", prepare.startButton.getText().toString());
        prepare.startButton.performClick();
        run(earphones, () -> page.currentFragment instanceof EarScanFragment && ((EarScanFragment) page.currentFragment).mContinueBtn != null
                && ((EarScanFragment) page.currentFragment).mContinueBtn.isShown() && ((EarScanFragment) page.currentFragment).mContinueBtn.isEnabled());
        return (EarScanFragment) page.currentFragment;
    }

    @Test
    public void scanToneTestAndResultGiveAProfileThatIsSavedListedAndTurnedOn() throws Exception {
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0), "{\"earScan\": 1, \"hearingEnhancement\": 1}");
        EarphoneStandIn ears = earphones.standIn;
        ears.putOn();
        // The wearer hears from -35 dB in the left ear, from -19 dB in the right.
        ears.threshold.put(1, -35);
        ears.threshold.put(2, -19);
        EarScanFragment scan = startScan(earphones);
        HearingEnhancementActivity page = (HearingEnhancementActivity) scan.getActivity();

        scan.mContinueBtn.performClick();
        run(earphones, () -> scan.mEarScanResult != null && scan.mContinueBtn.isShown());
        assertArrayEquals(new byte[]{10, 12, 14, 16, 11, 13, 15, 17}, scan.mEarScanResult.getResultData());
        scan.mContinueBtn.performClick();
        run(earphones, () -> page.currentFragment instanceof HearingEnhancementDetectingFragmentV2
                && ((HearingEnhancementDetectingFragmentV2) page.currentFragment).currentTask != null);
        HearingEnhancementDetectingFragmentV2 test = (HearingEnhancementDetectingFragmentV2) page.currentFragment;
        int id = test.detectionId;

        // Each ear at each frequency: the wearer tries one level below theirs (not heard), then
        // theirs (heard), and goes on.
        for (int i = 0; i < test.taskList.size(); i++) {
            int task = i;
            run(earphones, () -> test.btnClickable && test.currentTaskIndex == task);
            int level = ears.threshold.get(test.currentTask.deviceType);
            int index = HearingEnhanceDataUtils.DB_LEVEL_VALUES.indexOf(level);
            for (int step : new int[]{index - 1, index}) {
                test.seekBar.setProgress((step * test.seekBar.getMax() + 23) / (HearingEnhancementDetectingFragmentV2.DETECT_NODES.size() - 1));
                int played = HearingEnhanceDataUtils.DB_LEVEL_VALUES.get(step);
                run(earphones, () -> ears.tone != null && ears.tone[0] == test.currentTask.deviceType && ears.tone[1] == test.currentTask.type
                        && ears.tone[2] == played && test.dbValue == played);
                assertEquals(step == index, ears.heard());
            }
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            test.nextButton.performClick();
        }
        run(earphones, () -> test.endDialog != null && test.endDialog.isShowing());
        test.endDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The earphones' curves come back, the result shows; "use" it.
        run(earphones, () -> page.currentFragment instanceof HearingEnhancementDetectFragment
                && ((HearingEnhancementDetectFragment) page.currentFragment).restoreDesId > 0);
        HearingEnhancementDetectFragment result = (HearingEnhancementDetectFragment) page.currentFragment;
        assertEquals(List.of(-35f, -35f, -35f, -35f, -35f, -35f), result.leftCurveData);
        assertEquals(List.of(-19f, -19f, -19f, -19f, -19f, -19f), result.rightCurveData);
        assertEquals("Use result", result.useResultButton.getText().toString());
        result.useResultButton.performClick();

        // Saved and listed; the earphones keep it, with its restore data.
        run(earphones, () -> page.currentFragment instanceof HearingEnhancementListFragment
                && ((HearingEnhancementListFragment) page.currentFragment).recyclerView != null
                && ((HearingEnhancementListFragment) page.currentFragment).recyclerView.findViewHolderForAdapterPosition(1) != null);
        HearingEnhancementListFragment list = (HearingEnhancementListFragment) page.currentFragment;
        HearingEnhancementEntity saved = (HearingEnhancementEntity) list.adapter.items.get(1);
        assertEquals(String.valueOf(id), saved.getUid());
        assertEquals(12, saved.getData().getHearingEnhancementList().size());
        for (HearingDetectInfoDTO point : saved.getData().getHearingEnhancementList()) {
            assertEquals((int) ears.threshold.get(point.getDeviceType()), point.getDbValue());
        }
        assertEquals(id, ears.hearingUid);
        assertEquals(12 * 3, ears.hearingPoints.length);
        assertEquals((byte) result.restoreDesId, ears.restoreData.get(1)[0]);
        assertEquals(3, ears.earScanData[0]);

        // Its switch turns the enhancement on in the earphones.
        assertFalse(list.switchStatus);
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkbox_touch_layout).performClick();
        run(earphones, () -> list.switchStatus);
        assertEquals(Boolean.TRUE, ears.features.get(FEATURE_HEARING_ENHANCEMENT));
        assertEquals(String.valueOf(id), HearingEnhancementRepository.getInstance().getUsageInfo().getValue().getUid());
    }
}
