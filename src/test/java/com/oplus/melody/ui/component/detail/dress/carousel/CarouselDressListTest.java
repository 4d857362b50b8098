/*
 * Drives one carousel, "Mine" with styles 101 and 102, through the carousel list. The dress page
 * is opened first so the product's dresses are stored. The carousel is created through
 * DressCarouselService, and its switch row is keyed "carousel_" plus its id. The first tap only
 * downloads the styles and leaves the switch off; a second tap applies the carousel to the
 * earphones. A reopened list shows the carousel on, and its switch turns it off (id -1) and on
 * again. The remove row with its confirm deletes it from storage and from the list.
 */
package com.oplus.melody.ui.component.detail.dress.carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.SwitchPreferenceCompat;

import app.detail4.DetailPageTest;
import carousel.DressCarouselService;
import carousel.EquipmentCarouselService;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepositoryServerImpl;
import com.oplus.melody.ui.component.detail.dress.Dresses;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The carousel list of connected earphones lists the product's carousels; a carousel's switch
 * downloads its styles, then applies it to the earphones; opened again, the list shows it on and
 * its switch takes it off and puts it on again; its remove row deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CarouselDressListTest {
    /**
     * Steps depend on order: the styles must be available before the switch can apply, and the
     * carousel must exist before the list opens.
     */
    @Test
    public void theListAppliesAndDeletesACarousel() throws Exception {
        Earphones earphones = Earphones.connect(Dresses.server(), "{\"customDress\": 1}");
        String product = earphones.productIdHex();
        int color = earphones.standIn.colorId;
        // The dress page fetches the product's dresses.
        Dresses.openDressPage(earphones);
        // The repository is read directly to learn when the dresses fetched by the dress page are
        // stored for this colour and product.
        PersonalDressRepositoryServerImpl dresses = (PersonalDressRepositoryServerImpl) PersonalDressRepository.getInstance();
        DetailPageTest.await(() -> dresses.getPersonalDress(color, product) != null);
        // get() blocks until the carousel is stored and yields its id, which also names its switch
        // row.
        long id = DressCarouselService.Companion.getInstance().updateCarouselDress(product, color, "Mine", 0, Arrays.asList("101", "102")).get();
        Activity page = earphones.openRoute("/ui/carousel_dress");
        // The list loads from storage, so the test waits for the row titled "Mine".
        DetailPageTest.await(() -> AppStart.withText(page.getWindow().getDecorView(), "Mine") != null);
        CarouselDressListFragment list = (CarouselDressListFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentById(com.oplus.melody.R.id.carousel_dress_list);
        // Its styles are not here yet: the switch downloads them and stays off.
        SwitchPreferenceCompat row = list.findPreference("carousel_" + id);
        // The first tap finds the styles missing, so it starts their download; the switch must
        // stay unchecked.
        row.performClick();
        assertFalse(row.isChecked());
        // Both of the carousel's themes must be available before the switch can apply it.
        DetailPageTest.await(() -> list.viewModel.isThemeAvailable("101") && list.viewModel.isThemeAvailable("102"));
        // A garbage collection, as one may come at any time on a phone.
        System.gc();
        // The row is looked up again by key rather than reusing the earlier reference, so the tap
        // goes to whatever row the list holds now.
        list.<SwitchPreferenceCompat>findPreference("carousel_" + id).performClick();
        // Applying is done once the earphones' stored carousel exists and the switch shows
        // checked; both are awaited, since either may come first.
        DetailPageTest.await(() -> EquipmentCarouselService.Companion.getInstance().getEquipmentCarousel(earphones.address) != null
                && ((SwitchPreferenceCompat) list.findPreference("carousel_" + id)).isChecked());
        // The applied carousel is the one created above.
        assertEquals(id, EquipmentCarouselService.Companion.getInstance().getEquipmentCarousel(earphones.address).getCarouselId());
        // After the carousel is applied, the recorded pop-up dress reads "0".
        assertEquals("0", Dresses.popTheme(earphones.address));
        // Opened again, the list shows it on; its switch takes it off and puts it on again.
        page.finish();
        // A fresh list page must get the on state from what is stored, not from the earlier page.
        Activity again = earphones.openRoute("/ui/carousel_dress");
        CarouselDressListFragment list2 = (CarouselDressListFragment) ((FragmentActivity) again).getSupportFragmentManager()
                .findFragmentById(com.oplus.melody.R.id.carousel_dress_list);
        // The row and its checked state arrive after loading, so the test waits for both.
        DetailPageTest.await(() -> list2.findPreference("carousel_" + id) != null
                && ((SwitchPreferenceCompat) list2.findPreference("carousel_" + id)).isChecked());
        assertTrue(((SwitchPreferenceCompat) list2.findPreference("carousel_" + id)).isChecked());
        // Turning the switch off must clear the earphones' carousel, which then reads id -1, and
        // uncheck the row.
        list2.<SwitchPreferenceCompat>findPreference("carousel_" + id).performClick();
        DetailPageTest.await(() -> EquipmentCarouselService.Companion.getInstance().getEquipmentCarousel(earphones.address).getCarouselId() == -1
                && !((SwitchPreferenceCompat) list2.findPreference("carousel_" + id)).isChecked());
        assertFalse(((SwitchPreferenceCompat) list2.findPreference("carousel_" + id)).isChecked());
        assertEquals(-1, EquipmentCarouselService.Companion.getInstance().getEquipmentCarousel(earphones.address).getCarouselId());
        // Turning the switch on again must store the same id for the earphones and check the row.
        list2.<SwitchPreferenceCompat>findPreference("carousel_" + id).performClick();
        DetailPageTest.await(() -> EquipmentCarouselService.Companion.getInstance().getEquipmentCarousel(earphones.address).getCarouselId() == id
                && ((SwitchPreferenceCompat) list2.findPreference("carousel_" + id)).isChecked());
        // The list's view model must track the carousel that is back on.
        assertEquals(id, list2.viewModel.currentCarouselId);
        // Remove, and confirm.
        Dresses.clickRow(list2.requireView(), again.getString(com.oplus.melody.R.string.common_remove));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion is asynchronous, so the test waits until the row is gone before checking
        // storage and the screen.
        DetailPageTest.await(() -> list2.findPreference("carousel_" + id) == null);
        // No carousel remains stored for this colour and product.
        assertTrue(DressCarouselService.Companion.getInstance().getCarouselDressList(color, product).isEmpty());
        // No view still shows the title "Mine".
        assertNull(AppStart.withText(again.getWindow().getDecorView(), "Mine"));
    }
}
