/*
 * Tests the series part of the dress list, using the resource server from Dresses, whose series
 * "Sky" holds Sun (101) and Moon (102) with the summary "Day and night". The first test taps the
 * series header and expects a DressDetailFragment in the page's container that shows Moon and the
 * summary. It then taps Moon and expects the dress page for id 102. The second test opens the
 * dress list twice and waits each time for a newly stored series object. It then checks that the
 * stored series has exactly one name and one summary.
 */
package com.oplus.melody.ui.component.detail.dress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.detail4.DetailPageTest;
import app.dispatch4.DressDetailFragment;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.model.repository.personaldress.DressSeriesDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepositoryServerImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A series header of the dress list opens the series' page, with its summary and dresses; a dress there opens its own page. */
@RunWith(RobolectricTestRunner.class)
public class DressSeriesDetailTest {
    /**
     * Runs before each method, so the FileProvider roots and last click times left by an earlier
     * method can't turn this method's first tap into a double tap or point at an old data folder.
     */
    @Before
    public void forgetEarlierMethods() throws Exception {
        Dresses.forgetEarlierMethods();
    }

    @Test
    public void theSeriesPageShowsItsDressesAndOpensOne() throws Exception {
        Earphones earphones = Earphones.connect(Dresses.server(), "{\"customDress\": 1}");
        PersonalDressActivity page = Dresses.openDressPage(earphones);
        Dresses.functions(page).dressPreference.performClick();
        // The list fills in after the server answers, so the test waits until a view showing the
        // series name "Sky" exists before clicking its row.
        DetailPageTest.await(() -> AppStart.withText(page.getWindow().getDecorView(), "Sky") != null);
        Dresses.clickRow(page.getWindow().getDecorView(), "Sky");
        // The series page replaces the content of the same container rather than starting an
        // activity, so the fragment is read from the container.
        Fragment shown = page.getSupportFragmentManager().findFragmentById(com.oplus.melody.R.id.fragment_container);
        assertTrue(String.valueOf(shown), shown instanceof DressDetailFragment);
        // The series' dresses load after the fragment is shown, so the test waits for Moon's row
        // before checking the summary text.
        DetailPageTest.await(() -> AppStart.withText(shown.requireView(), "Moon") != null);
        assertTrue(AppStart.texts(shown.requireView()).contains("Day and night"));
        Dresses.clickRow(shown.requireView(), "Moon");
        Activity dress = AppStart.follow(page);
        assertEquals(PersonalDressDetailActivity.class, dress.getClass());
        // "102" is Moon's id on the server, so the opened page proves that the row opened the
        // dress that was tapped.
        assertEquals("102", ((PersonalDressDetailActivity) dress).mViewModel.resourceId);
    }

    /** The dress list opened again syncs the stored series with the server's: the row keeps its name and summary. */
    @Test
    public void theSeriesSyncedAgainKeepsItsNameAndSummary() throws Exception {
        Earphones earphones = Earphones.connect(Dresses.server(), "{\"customDress\": 1}");
        PersonalDressRepositoryServerImpl dresses = (PersonalDressRepositoryServerImpl) PersonalDressRepository.getInstance();
        DressSeriesDTO stored = null;
        // Two passes: the first stores the series, and the second syncs the stored copy with the
        // server again, which is the case under test.
        for (int open = 0; open < 2; open++) {
            // The lambda below needs an effectively final copy of the previous pass's object.
            DressSeriesDTO before = stored;
            PersonalDressActivity page = Dresses.openDressPage(earphones);
            Dresses.functions(page).dressPreference.performClick();
            // The comparison is by reference, so the wait ends only once the repository holds a
            // new object. On the first pass before is null, and only the non-null check matters.
            DetailPageTest.await(() -> dresses.getDressSeries(earphones.standIn.colorId, earphones.productIdHex()) != before
                    && dresses.getDressSeries(earphones.standIn.colorId, earphones.productIdHex()) != null);
            stored = dresses.getDressSeries(earphones.standIn.colorId, earphones.productIdHex());
        }
        // The server lists exactly one series, so index 0 is "Sky".
        DressSeriesDTO.SeriesData sky = stored.getSeriesList().get(0);
        // Requiring the map's values to equal exactly ["Sky"] catches both a lost name and a name
        // doubled by the second sync; the summary check below does the same.
        assertEquals(List.of("Sky"), new ArrayList<>(sky.getSeriesName().values()));
        assertEquals(List.of("Day and night"), new ArrayList<>(sky.getSummary().values()));
    }
}
