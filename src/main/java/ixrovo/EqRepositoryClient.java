/*
 * Single entry point per process for earphone equalizer data, keyed by device address. getInstance
 * creates one instance lazily: the server implementation in the main process and the client
 * implementation in any other process. Subclasses supply the queries, the LiveData streams and the
 * request and set commands declared here.
 */
package ixrovo;

import androidx.lifecycle.LiveData;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.model.repository.eq.EqRepositoryClientImpl;

import java.util.List;

import process.ProcessUtils;
import app.feature.BaseRepository;

public abstract class EqRepositoryClient extends BaseRepository {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile EqRepositoryClient instance;

    public EqRepositoryClient() {
        super(10000);
    }

    public static EqRepositoryClient getInstance() {
        // The outer check skips the lock once an instance exists. The inner check, under the lock,
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (EqRepositoryClient.class) {
                if (instance == null) {
                    // The main process talks to the device directly; other processes go through the client.
                    if (ProcessUtils.isMainProcess(AppContextHolder.application)) {
                        instance = new EqRepositoryServerImpl();
                    } else {
                        instance = new EqRepositoryClientImpl();
                    }
                }
            }
        }
        return instance;
    }

    public abstract List<EqSettingData> getEqInfoList(String adr);

    public abstract int getEqualizerMode(String adr);

    public abstract LiveData<List<EqSettingData>> observeEqInfoList(String adr);

    public abstract LiveData<BassEngineValue> observeIxroVo(String adr);

    public abstract void requestAllEqInfo(String adr2);

    public abstract void requestEqFeature(String adr2);

    public abstract void requestEqTypes(String adr2);

    /**
     * action is passed through to the device command unchanged in the server implementation.
     */
    public abstract void setEqInfo(String str, EqSettingData eqSettingData, int action);
}
