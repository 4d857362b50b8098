/*
 * Defines the whitelist repository contract and picks one implementation per process through a
 * lazily created singleton. The int and String getConfig overloads and getConfigType all delegate
 * to findConfig.
 */
package app.melody.task;

import androidx.media3.session.j1_2;

import app.feature.BaseRepository;
import androidx.lifecycle.LiveData;

import com.oplus.melody.common.data.DiagnosisConfigDTO;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.data.WhitelistContentDO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;

import java.util.List;

import process.ProcessUtils;

public abstract class WhitelistRepository extends BaseRepository {
    /**
     * Volatile, so a fully constructed instance is visible to threads that read it outside the
     * lock in getInstance.
     */
    public static volatile WhitelistRepository instance;

    /**
     * Uses double-checked locking. The main process gets RetryHandler, and every other process
     * gets LocalWhitelistRepository, with the choice made once.
     */
    public static WhitelistRepository getInstance() {
        if (instance == null) {
            synchronized (WhitelistRepository.class) {
                if (instance == null) {
                    if (ProcessUtils.isMainProcess(AppContextHolder.context)) {
                        instance = new RetryHandler();
                    } else {
                        instance = new LocalWhitelistRepository();
                    }
                }
            }
        }
        return instance;
    }

    public WhitelistRepository(){
        super(4000);
    }

    public abstract WhitelistConfigDTO findConfig(String id, String name);

    /**
     * The int product id is turned into a string by j1_2.colorToHex before lookup.
     */
    public final WhitelistConfigDTO getConfig(int productId, String deviceName) {
        return findConfig(j1_2.colorToHex(productId), deviceName);
    }

    /** The same lookup for a product id that is already text. */
    public final WhitelistConfigDTO getConfig(String productId, String deviceName) {
        return findConfig(productId, deviceName);
    }

    public final String getConfigType(String deviceName) {
        // Passes deviceName in the id position with a null name. An empty string is returned when
        // no config is found.
        WhitelistConfigDTO dto = findConfig(deviceName, null);
        return dto != null ? dto.getType() : "";
    }

    public abstract WhitelistConfigDTO loadConfig(String deviceName);

    public abstract List<DiagnosisConfigDTO> getDiagnosisList();

    public abstract List<WhitelistConfigDTO> getWhitelist();

    public abstract WhitelistContentDO getContent();

    public abstract LiveData<WhitelistContentDO> getContentFlow();

    public abstract void sendRequest(String productId);

    /** A device of another app core was detected (its config has a coreFrom); only logged. */
    public void onCoreFromDetected() {
        LogUtil.i("WhitelistRepository", "onCoreFromDetected");
    }
}
