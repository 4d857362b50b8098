package com.oplus.melody.ui.component.detail.dress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.detail4.DetailPageTest;
import app.dispatch4.DressDetailFragment;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A series header of the dress list opens the series' page, with its summary and dresses; a dress there opens its own page. */
@RunWith(RobolectricTestRunner.class)
public class DressSeriesDetailTest {
    @Test
    public void theSeriesPageShowsItsDressesAndOpensOne() throws Exception {
        Earphones earphones = Earphones.connect(Dresses.server(), "{\"customDress\": 1}");
        PersonalDressActivity page = Dresses.openDressPage(earphones);
        Dresses.functions(page).dressPreference.performClick();
        DetailPageTest.await(() -> AppStart.withText(page.getWindow().getDecorView(), "Sky") != null);
        Dresses.clickRow(page.getWindow().getDecorView(), "Sky");
        Fragment shown = page.getSupportFragmentManager().findFragmentById(com.oplus.melody.R.id.fragment_container);
        assertTrue(String.valueOf(shown), shown instanceof DressDetailFragment);
        DetailPageTest.await(() -> AppStart.withText(shown.requireView(), "Moon") != null);
        assertTrue(AppStart.texts(shown.requireView()).contains("Day and night"));
        Dresses.clickRow(shown.requireView(), "Moon");
        Activity dress = AppStart.follow(page);
        assertEquals(PersonalDressDetailActivity.class, dress.getClass());
        assertEquals("102", ((PersonalDressDetailActivity) dress).mViewModel.resourceId);
    }
}
