package com.oplus.melody.ui.component.detail.gamemode;

import static org.junit.Assert.assertEquals;

import androidx.preference.Preference;

import app.detail4.DetailMainActivity;
import app.detail4.DetailPageTest;

import com.heytap.headset.Earphones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.resource.ResourceServerStandIn;

/** The detail page's game settings item of connected earphones whose whitelist entry has game sounds. */
@RunWith(RobolectricTestRunner.class)
public class GameSetItemTest {
    @Test
    public void itemShowsTheGameSoundOfTheEarphones() throws Exception {
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0),
                "{\"gameSoundList\": [{\"type\": 1, \"packageName\": \"com.example.game\"}]}");
        earphones.standIn.gameSound = 2;
        DetailMainActivity page = earphones.openDetail();
        DetailPageTest.await(() -> DetailPageTest.items(page).findPreference(GameSetItem.ITEM_NAME) != null);
        Preference item = DetailPageTest.items(page).findPreference(GameSetItem.ITEM_NAME);
        // The item asks the earphones for their game sound.
        DetailPageTest.await(() -> {
            earphones.runCommands();
            return item.getSummary() != null;
        });
        assertEquals("Game sound on", String.valueOf(item.getSummary()));
        // The earphones turn their game sound off and report it.
        earphones.standIn.gameSound = 0;
        earphones.standIn.report(0x12B);
        DetailPageTest.await(() -> "Game sound off".equals(String.valueOf(item.getSummary())));
        assertEquals("Game sound off", String.valueOf(item.getSummary()));
    }
}
