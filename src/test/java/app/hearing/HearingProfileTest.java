package app.hearing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import androidx.recyclerview.widget.RecyclerView;

import app.detail4.DetailPageTest;

import com.heytap.headset.Earphones;
import com.oplus.melody.R;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.resource.ResourceServerStandIn;

/**
 * The saved hearing profile that connected earphones use (a class of its own: the earphones
 * connect once per process).
 */
@RunWith(RobolectricTestRunner.class)
public class HearingProfileTest {
    /** The earphones' feature switch of the hearing enhancement. */
    private static final int FEATURE_HEARING_ENHANCEMENT = 11;

    @Test
    public void theProfileInUseIsShownOnAndItsSwitchTurnsTheEarphonesOff() throws Exception {
        // The whitelist entry turns the hearing enhancement on for these earphones.
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0), "{\"hearingEnhancement\": 1}");
        HearingEnhancementEntity saved = new HearingEnhancementEntity();
        saved.uid = "7";
        saved.name = "Office";
        saved.address = earphones.address;
        ArrayList<HearingEnhancementEntity> entities = new ArrayList<>();
        entities.add(saved);
        // get() blocks until the insert ends, so the profile exists before the earphones report
        // its uid.
        HearingEnhancementRepository.getInstance().insertAll(entities).get();
        // The earphones report the enhancement on, with the profile of id 7.
        earphones.standIn.features.put(FEATURE_HEARING_ENHANCEMENT, true);
        earphones.standIn.hearingUid = 7;
        earphones.standIn.hearingName = "Office";
        earphones.standIn.report(0x10D);
        earphones.standIn.report(0x115);
        DetailPageTest.await(() -> HearingEnhancementRepository.getInstance().getUsageInfo().getValue() != null
                && EarphoneRepository2.getInstance().getEarphone(earphones.address).getHearingEnhanceUsageStatus() == 1);

        HearingEnhancementActivity page = (HearingEnhancementActivity) earphones.openRoute("/ui/hearing_enhance");
        // Row 1, the first profile after the header row, must be laid out, since its view holder
        // is tapped below.
        DetailPageTest.await(() -> page.currentFragment instanceof HearingEnhancementListFragment
                && ((HearingEnhancementListFragment) page.currentFragment).recyclerView != null
                && ((HearingEnhancementListFragment) page.currentFragment).recyclerView.findViewHolderForAdapterPosition(1) != null);
        HearingEnhancementListFragment list = (HearingEnhancementListFragment) page.currentFragment;
        assertTrue(list.switchStatus);
        // selectedEntity is the adapter's row marked as in use.
        assertEquals("7", list.adapter.selectedEntity.getUid());

        // Its row's switch, tapped: the earphones turn the enhancement off.
        RecyclerView.ViewHolder row = list.recyclerView.findViewHolderForAdapterPosition(1);
        row.itemView.findViewById(R.id.checkbox_touch_layout).performClick();
        DetailPageTest.await(() -> !list.switchStatus);
        assertEquals(Boolean.FALSE, earphones.standIn.features.get(FEATURE_HEARING_ENHANCEMENT));
        assertFalse(list.switchStatus);
    }
}
