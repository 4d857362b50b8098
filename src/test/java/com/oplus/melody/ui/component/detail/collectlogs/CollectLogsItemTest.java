/*
 * Connects earphones whose whitelist entry has collectLogs and opens their detail page. The test
 * then lists the collect-logs item, clicks it, and waits until feature 30 on earphones.standIn is
 * TRUE.
 */
package com.oplus.melody.ui.component.detail.collectlogs;

import static org.junit.Assert.assertTrue;

import app.detail4.DetailMainActivity;
import app.detail4.DetailPageTest;

import com.heytap.headset.Earphones;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.resource.ResourceServerStandIn;

/** The collect-logs item of connected earphones whose whitelist entry has it: it turns their log saving on. */
@RunWith(RobolectricTestRunner.class)
public class CollectLogsItemTest {
    @Test
    public void itemTurnsTheEarphonesLogSavingOn() throws Exception {
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0), "{\"collectLogs\": 1}");
        DetailMainActivity page = earphones.openDetail();
        // As the device's key map shows it.
        DetailPageTest.items(page).settingListChanged(Collections.singletonMap("other", Collections.singletonList(CollectLogsItem.ITEM_NAME)));
        // The item is looked up after settingListChanged has put it in an "other" group on its
        // own.
        CollectLogsItem item = DetailPageTest.items(page).findPreference(CollectLogsItem.ITEM_NAME);
        DetailPageTest.await(item::isVisible);
        item.performClick();
        // await returns quietly on timeout; the assertion below prints the whole features map if
        // it fails.
        DetailPageTest.await(() -> Boolean.TRUE.equals(earphones.standIn.features.get(30)));
        assertTrue(String.valueOf(earphones.standIn.features), Boolean.TRUE.equals(earphones.standIn.features.get(30)));
    }
}
