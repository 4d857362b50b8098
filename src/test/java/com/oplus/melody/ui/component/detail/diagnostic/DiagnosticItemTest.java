/*
 * Checks that the detail page's diagnosis item, given one diagnosis entry, shows that entry's name
 * as its title and opens the entry's URL when tapped. The test sets a single-entry list straight
 * on the whitelist repository instance and opens the detail page. It then reports a setting list
 * that names the item, and waits until the item is visible and enabled. Before the click, it
 * drains every activity the page has already started, so the intent it checks can only be the one
 * the tap started.
 */
package com.oplus.melody.ui.component.detail.diagnostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.detail4.DetailMainActivity;
import app.detail4.DetailPageTest;
import app.melody.task.RetryHandler;
import app.melody.task.WhitelistRepository;

import com.heytap.headset.Earphones;
import com.oplus.melody.common.data.DiagnosisConfigDTO;
import com.oplus.melody.common.util.JsonUtils;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The detail page's diagnosis item of connected earphones. In this app (com.heytap.headset) the
 * whitelist's processing drops every diagnosis entry, so the entry is put where that processing
 * keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticItemTest {
    @Test
    public void clickOpensTheDiagnosisPageOfTheEntry() throws Exception {
        Earphones earphones = Earphones.connect();
        ((RetryHandler) WhitelistRepository.getInstance()).mDiagnosisList = Collections.singletonList(
                (DiagnosisConfigDTO) JsonUtils.fromJson(DiagnosisConfigDTO.class,
                        "{\"name\": \"Earbud check\", \"url\": \"https://diagnosis.example/buds\"}"));
        DetailMainActivity page = earphones.openDetail();
        // The reported setting list maps the key "other" to the single name "diagnostic", which is
        // what brings the item into the page's list.
        DetailPageTest.items(page).settingListChanged(Collections.singletonMap("other", Collections.singletonList("diagnostic")));
        DiagnosticItem item = DetailPageTest.items(page).findPreference(DiagnosticItem.ITEM_NAME);
        // The item can appear before it is usable, so the test waits for both visibility and
        // enabled state before reading the title.
        DetailPageTest.await(() -> item.isVisible() && item.isEnabled());
        assertEquals("Earbud check", String.valueOf(item.getTitle()));
        // Each getNextStartedActivity call takes one intent off the queue, so the loop ends with
        // the queue empty; otherwise the intent read after the click could be an older one.
        while (Shadows.shadowOf(page).getNextStartedActivity() != null) {
            // Drops what the page started before.
        }
        item.performClick();
        // peekNextStartedActivity leaves the intent on the queue, so the getNextStartedActivity
        // call that follows still returns it.
        DetailPageTest.await(() -> Shadows.shadowOf(page).peekNextStartedActivity() != null);
        Intent opened = Shadows.shadowOf(page).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The intent's own text is the failure message, so a mismatch shows the whole intent
        // rather than just the data string.
        assertTrue(String.valueOf(opened), "https://diagnosis.example/buds".equals(opened.getDataString()));
    }
}
