/*
 * Abstract game-sound repository registered with BaseRepository under 26000, whose message codes
 * start at 26001. getInstance lazily creates one instance per process. The main process gets
 * GameSoundHandler and every other process gets GameSoundClient, so callers use one API in any
 * process.
 */
package app.dispatch3;

import androidx.lifecycle.LiveData;

import app.feature.BaseRepository;
import process.ProcessUtils;

import com.oplus.melody.btsdk.api.data.GameSoundInfo;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.util.concurrent.CompletableFuture;

public abstract class GameSoundSource extends BaseRepository {
    /**
     * volatile is required for the double-checked locking below, so other threads never see a
     * partly constructed instance.
     */
    public static volatile GameSoundSource instance;

    public abstract void requestGameSoundInfo(String str);
    public abstract LiveData<GameSoundInfo> observeGameSoundInfo(String address);
    public abstract CompletableFuture<SetCommandStatusDTO> setGameSoundTypeEnable(String addr, int type, boolean enable);

    public static GameSoundSource getInstance() {
        if (instance == null) {
            synchronized (GameSoundSource.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (instance == null) {
                    if (ProcessUtils.isMainProcess(AppContextHolder.application)) {
                        instance = new GameSoundHandler();
                    } else {
                        instance = new GameSoundClient();
                    }
                }
            }
        }
        return instance;
    }

    public GameSoundSource() {
        super(26000);
    }
}
