/*
 * Checks the dress list from Dresses' server: both dresses, Sun (101) and Moon (102), appear.
 * Sun's card opens its page, and applying it there records 101 as the earphones' pop-up dress.
 * Back on the list, the view model then marks Sun as the dress in use. inUse walks the list's
 * groups in order and returns the first item marked current.
 */
package com.oplus.melody.ui.component.detail.dress;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.detail4.DetailPageTest;
import app.dispatch4.DressItem;
import app.dispatch4.PersonalDressDetailFragment;
import app.dispatch4.PersonalDressGroup;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dress list of connected earphones shows the product's dresses; one applied from its page shows as the one in use. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDressListTest {
    /**
     * The list is opened from the dress page's styles entry, and both dresses must be drawn before
     * a row is clicked.
     */
    @Test
    public void theListShowsTheDressesAndAppliesOne() throws Exception {
        Earphones earphones = Earphones.connect(Dresses.server(), "{\"customDress\": 1}");
        PersonalDressActivity page = Dresses.openDressPage(earphones);
        Dresses.functions(page).dressPreference.performClick();
        DetailPageTest.await(() -> AppStart.withText(page.getWindow().getDecorView(), "Sun") != null
                && AppStart.withText(page.getWindow().getDecorView(), "Moon") != null);
        // Sun's card opens its page, whose button applies it.
        Dresses.clickRow(page.getWindow().getDecorView(), "Sun");
        // The card starts PersonalDressDetailActivity, whose detail fragment is taken from its
        // fragment manager; get() throws if there is none.
        Activity detail = AppStart.follow(page);
        PersonalDressDetailFragment dress = (PersonalDressDetailFragment) ((PersonalDressDetailActivity) detail).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof PersonalDressDetailFragment).findFirst().get();
        // The apply button is enabled only once the page is ready, so the test waits before
        // tapping it.
        DetailPageTest.await(() -> dress.mApplyBtn.isEnabled());
        dress.mApplyBtn.performClick();
        // popTheme reads on a background thread, as the app does; the wait ends once the stored
        // pop-up dress reads "101".
        DetailPageTest.await(() -> "101".equals(Dresses.popTheme(earphones.address)));
        assertEquals("101", Dresses.popTheme(earphones.address));
        // Back on the list, Sun is the dress in use.
        DetailPageTest.await(() -> inUse(page) != null);
        // "101" is Sun's id, so the list's current item is the dress applied on its page.
        assertEquals("101", inUse(page).getThemeId());
    }

    /**
     * Returns the first item across all groups that reports isCurrentTopic, or null if the list
     * isn't loaded yet or no item is current.
     */
    private static DressItem inUse(PersonalDressActivity page) {
        // The list LiveData stays null until the view model posts its first list, and the wait
        // above relies on that null.
        if (page.viewModel.dressListData.getValue() == null) {
            return null;
        }
        for (PersonalDressGroup group : page.viewModel.dressListData.getValue()) {
            for (DressItem item : group.dressList) {
                if (item.isCurrentTopic()) {
                    return item;
                }
            }
        }
        return null;
    }
}
