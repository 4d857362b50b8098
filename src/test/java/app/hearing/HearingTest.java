/*
 * Opens the hearing enhancement pages from the detail page of addresses with no connected
 * earphones, one address per test, A1 to A5, so a profile saved in one test is not fetched for
 * another. The helpers open the page with an optional saved profile and unwrap the prepare step
 * shown as the start page's child. The tests cover the start button before and after a failed
 * connect, the listing and deletion of saved profiles, and that after a tone test ends the
 * repository's entityMap no longer takes later saves.
 */
package app.hearing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.detail4.DetailMainActivity;
import app.detail4.DetailPageTest;

import com.oplus.melody.R;
import com.oplus.melody.model.db.HearingEnhancementEncryptDao;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepositoryServerImpl;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hearing test pages, opened from the detail page's item (route /ui/hearing_enhance). */
@RunWith(RobolectricTestRunner.class)
public class HearingTest {

    /**
     * Saves the given profile, if any, then opens the detail page of the address and taps its
     * hearingEnhancement item; returns once the activity's current fragment has a view, which is
     * the list with a saved profile and the prepare step without one.
     */
    private static HearingEnhancementActivity open(String address, HearingEnhancementEntity saved) throws Exception {
        // A profile saved earlier, before the device's page opens.
        if (saved != null) {
            ArrayList<HearingEnhancementEntity> entities = new ArrayList<>();
            entities.add(saved);
            // get() waits for the insert, so the page finds the profile as it opens.
            HearingEnhancementRepository.getInstance().insertAll(entities).get();
        }
        DetailMainActivity detail = DetailPageTest.open(address, DetailPageTest.NAME);
        Activity page = DetailPageTest.clickItem(detail, "hearingEnhancement");
        assertTrue(String.valueOf(page), page instanceof HearingEnhancementActivity);
        HearingEnhancementActivity hearing = (HearingEnhancementActivity) page;
        DetailPageTest.await(() -> hearing.currentFragment != null && hearing.currentFragment.getView() != null);
        return hearing;
    }

    /**
     * Only valid for pages opened without saved profiles; with one, the current fragment is the
     * list and the cast fails.
     */
    private static HearingEnhancementPrepareDetectFragmentV2 prepare(HearingEnhancementActivity page) throws Exception {
        // The start page (HearingDetectFragment) shows the prepare step as its child, and the page
        // records that child as its current fragment.
        HearingEnhancementPrepareDetectFragmentV2 prepare = (HearingEnhancementPrepareDetectFragmentV2) page.currentFragment;
        assertTrue(String.valueOf(prepare.getParentFragment()), prepare.getParentFragment() instanceof HearingDetectFragment);
        return prepare;
    }

    @Test
    public void withoutSavedProfilesTheStartPageOpens() throws Exception {
        HearingEnhancementPrepareDetectFragmentV2 prepare = prepare(open("12:34:56:78:9A:A1", null));

        assertTrue(prepare.startButton.isShown());
        assertTrue(prepare.clickable);
    }

    @Test
    public void aFailedConnectGivesTheStartButtonBack() throws Exception {
        HearingEnhancementPrepareDetectFragmentV2 prepare = prepare(open("12:34:56:78:9A:A2", null));

        prepare.startButton.performClick();
        // No earphones answer, so the connect fails and the button can be tapped again.
        DetailPageTest.await(() -> prepare.clickable);
        assertTrue(prepare.clickable);
        // The failed connect leaves the prepare fragment attached rather than closing it.
        assertTrue(prepare.isAdded());
    }

    @Test
    public void savedProfilesAreListed() throws Exception {
        String address = "12:34:56:78:9A:A3";
        HearingEnhancementEntity entity = new HearingEnhancementEntity();
        entity.uid = "7";
        entity.name = "Office";
        entity.address = address;

        HearingEnhancementActivity page = open(address, entity);

        assertTrue(String.valueOf(page.currentFragment), page.currentFragment instanceof HearingEnhancementListFragment);
        HearingEnhancementListFragment list = (HearingEnhancementListFragment) page.currentFragment;
        // Profiles load after the view, so the list is awaited before its items are read.
        DetailPageTest.await(() -> list.adapter.items != null && !list.adapter.items.isEmpty());
        // Row 0 is the list's header (the switch), then the saved profiles.
        assertEquals(2, list.adapter.items.size());
        // Items hold rows of different kinds, so row 1 is cast to read its name.
        assertEquals("Office", ((HearingEnhancementEntity) list.adapter.items.get(1)).name);
    }

    @Test
    public void aDeletedProfileStaysDeleted() throws Exception {
        String address = "12:34:56:78:9A:A4";
        HearingEnhancementEntity entity = new HearingEnhancementEntity();
        entity.uid = "8";
        entity.name = "Home";
        entity.address = address;
        HearingEnhancementActivity page = open(address, entity);
        HearingEnhancementListFragment list = (HearingEnhancementListFragment) page.currentFragment;
        DetailPageTest.await(() -> list.adapter.items != null && !list.adapter.items.isEmpty());

        // Edit, select all, delete, confirm.
        list.setEditMode(true);
        list.selectAllEntities(true);
        // performClick returns true only when a click listener ran, so this also checks that the
        // delete item is wired.
        assertTrue(list.navigationView.findViewById(R.id.nav_deletion).performClick());
        // The deletion is confirmed with the dialog's neutral button.
        list.pendingDialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // join() inside the condition refetches the address's profiles on each poll.
        DetailPageTest.await(() -> HearingEnhancementRepository.getInstance().fetchEntities(address).join().isEmpty());

        assertTrue(HearingEnhancementRepository.getInstance().fetchEntities(address).get().isEmpty());
    }

    @Test
    public void aToneTestThatEndsNoLongerFollowsTheSavedProfiles() throws Exception {
        String address = "12:34:56:78:9A:A5";
        HearingEnhancementActivity page = open(address, null);
        prepare(page);
        // What the prepare page does once the earphones accept the start of the tone test. These
        // earphones are not connected, so the test ends at once and the start page shows again.
        page.switchFragment(0, 0, HearingEnhancementDetectingFragment.class.getName());
        AtomicBoolean destroyed = new AtomicBoolean();
        // Watches the fragment that is current after the switch; its onDestroy marks the end of
        // the tone test.
        page.currentFragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                destroyed.set(true);
            }
        });
        DetailPageTest.await(destroyed::get);
        assertTrue(destroyed.get());

        // A profile saved afterwards reaches the repository's records only while a test runs.
        HearingEnhancementEntity later = new HearingEnhancementEntity();
        later.uid = "99";
        later.name = "Later";
        later.address = address;
        // List.of is immutable, so it is copied into an ArrayList, the type that every insertAll
        // call here gets.
        HearingEnhancementRepository.getInstance().insertAll(new ArrayList<>(List.of(later))).get();
        // Waits until the encrypted DAO's live list holds uid 99, so the save has landed before
        // entityMap is checked.
        DetailPageTest.await(() -> HearingEnhancementEncryptDao.getInstance().getAll().getValue() != null
                && HearingEnhancementEncryptDao.getInstance().getAll().getValue().stream().anyMatch(e -> "99".equals(e.getUid())));

        // The cast exposes entityMap of the server implementation; uid 99 stays out of it.
        assertFalse(((HearingEnhancementRepositoryServerImpl) HearingEnhancementRepository.getInstance()).entityMap.containsKey("99"));
    }
}
