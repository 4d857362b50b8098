package com.oplus.melody.ui.component.detail.gamemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import app.detail4.DetailMainActivity;
import app.detail4.DetailPageTest;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.resource.ResourceServerStandIn;

/** The detail page's game settings item of connected earphones whose whitelist entry has game sounds, and the page it opens. */
@RunWith(RobolectricTestRunner.class)
public class GameSetItemTest {
    @Test
    public void itemShowsTheGameSoundOfTheEarphonesAndItsPageSetsIt() throws Exception {
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0),
                "{\"gameSoundList\": [{\"type\": 1, \"packageName\": \"com.example.game\"}]}");
        earphones.standIn.gameSound = 2;
        // The earphones' game mode is on (feature 40), as they report.
        earphones.standIn.features.put(40, true);
        earphones.standIn.report(0x10D);
        DetailPageTest.await(() -> earphones.shown().getGameModeMainStatus() == 1);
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

        // The item opens the game settings page, which lists the earphones' game sound types.
        item.performClick();
        Intent[] next = new Intent[1];
        earphones.awaitCommands(() -> (next[0] = Shadows.shadowOf(page).getNextStartedActivity()) != null);
        GameSetFragment game = (GameSetFragment) ((FragmentActivity) AppStart.open(next[0])).getSupportFragmentManager().getFragments().get(0);
        earphones.awaitCommands(() -> game.mGameSoundCategory.findPreference("2") != null);
        // The game sound switch (feature 39) turns them on; type 2 chosen (0x423) is theirs and checked.
        game.mGameSoundSwitchPreference.performClick();
        earphones.awaitCommands(() -> game.mGameSoundCategory.findPreference("2").isEnabled());
        assertEquals(true, earphones.standIn.features.get(39));
        game.mGameSoundCategory.findPreference("2").performClick();
        earphones.awaitCommands(() -> earphones.standIn.gameSound == 2 && "Game sound on".equals(String.valueOf(item.getSummary())));
        assertEquals(2, earphones.standIn.gameSound);
        assertTrue(((TwoStatePreference) game.mGameSoundCategory.findPreference("2")).isChecked());
        assertFalse(((TwoStatePreference) game.mGameSoundCategory.findPreference("1")).isChecked());
    }
}
