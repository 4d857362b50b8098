package com.oplus.melody.ui.component.detail.dress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.detail4.DetailPageTest;
import app.dispatch4.DressDetailFragment;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A series header of the dress list opens the series' page, with its summary and dresses; a dress there opens its own page. */
@RunWith(RobolectricTestRunner.class)
public class DressSeriesDetailTest {
    @Test
    public void theSeriesPageShowsItsDressesAndOpensOne() throws Exception {
        Earphones earphones = Earphones.connect(Dresses.server(), "{\"customDress\": 1}");
        // A question sent off the main thread whose answer is handled before its sender goes on
        // (held here by the waits' lock, as load held it) leaves the link waiting for nothing.
        HeadsetCoreService core = HeadsetCoreService.Holder.INSTANCE;
        Thread sender = new Thread(() -> core.pollCommandManager.getBatteryLevel(earphones.address));
        synchronized (core.timeoutProcessor.timeoutTasks) {
            sender.start();
            for (int i = 0; i < 100 && sender.getState() != Thread.State.BLOCKED; i++) {
                Thread.sleep(20);
            }
            for (int i = 0; i < 40; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        }
        sender.join();
        DetailPageTest.await(() -> core.timeoutProcessor.timeoutTasks.get(earphones.address).size() == 0);
        assertEquals("{}", String.valueOf(core.timeoutProcessor.timeoutTasks.get(earphones.address)));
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
