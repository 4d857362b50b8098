package app.zendedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import app.dispatch3.GameSoundSource;
import app.sound.GameSoundManager;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game sound type set as the game page and the game sound manager set it (0x423): the earphones take it, and the spatial page's game-type flag follows their report. */
@RunWith(RobolectricTestRunner.class)
public class SpatialGameTypeTest {
    @Test
    public void gameSoundTypeReachesTheEarphonesAndTheSpatialPageShowsIt() throws Exception {
        Earphones earphones = Earphones.connect();
        FragmentActivity page = (FragmentActivity) earphones.openRoute("/ui/spatial_audio");
        earphones.awaitCommands(() -> page.getSupportFragmentManager().findFragmentByTag("ZendeDexContentFragment") != null);
        ZendeDexContentFragment content = (ZendeDexContentFragment) page.getSupportFragmentManager().findFragmentByTag("ZendeDexContentFragment");

        GameSoundSource.getInstance().setGameSoundTypeEnable(earphones.address, 2, true);
        earphones.awaitCommands(() -> earphones.standIn.gameSound == 2 && content.mIsGameTypeSelected);
        assertEquals(2, earphones.standIn.gameSound);
        assertTrue(content.mIsGameTypeSelected);
    }

    @Test
    public void gameSoundTurnedOffFreesThePhoneSpatialAudio() throws Exception {
        AppStart.home();
        GameSoundManager manager = new GameSoundManager();
        // The earphones' game sound is exclusive with the phone's spatial audio.
        manager.getMutexCache().put(Earphones.ADDRESS, true);
        manager.applyGameSound(Earphones.ADDRESS, 2, true);
        assertTrue(manager.getMutexDevices().contains(Earphones.ADDRESS));
        // The game exits: the game sound goes off, no disconnect in between.
        manager.applyGameSound(Earphones.ADDRESS, 2, false);
        assertFalse(manager.getMutexDevices().contains(Earphones.ADDRESS));
    }
}
