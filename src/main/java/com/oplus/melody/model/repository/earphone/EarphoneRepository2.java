package com.oplus.melody.model.repository.earphone;

import android.content.Context;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.ContextUtils;
import com.oplus.melody.model.repository.personaldress.ToneFileVerifyInformationDTO;

import app.feature.BaseRepository;
import app.fragment.DerivedLiveData;
import app.fragment.LiveData;
import app.async.LiveDataHelper;
import process.ProcessUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Base for the earphone repository; getInstance picks the implementation once per process and
 * keeps it for the life of the process.
 */
public abstract class EarphoneRepository2 extends BaseRepository {
    /**
     * Must stay volatile for the double-checked locking below, so another thread never sees a
     * reference to a half-built instance.
     */
    public static volatile EarphoneRepository2 instance;

    public EarphoneRepository2() {
        super(3000);
    }

    // The main process hosts the real repository; other processes talk to it through a client.
    public static EarphoneRepository2 getInstance() {
        // Unlocked first check lets every call after initialisation skip the lock.
        if (instance == null) {
            synchronized (EarphoneRepository2.class) {
                // Checked again under the lock so two threads that both passed the first check
                // cannot each create an instance.
                if (instance == null) {
                    // Reads the application from ContextUtils, so it has to be set before the
                    // first call here.
                    HeyMelodyApplication application = ContextUtils.application;
                    if (ProcessUtils.isMainProcess(application)) {
                        instance = new EarphoneRepository(application);
                    } else {
                        instance = new EarphoneRepositoryClientImpl();
                    }
                }
            }
        }
        return instance;
    }

    public List<String> getAddressList() {
        // Throws outside the main process before anything else runs.
        ProcessUtils.assertInMainProcess();
        // The base version reports no addresses as an empty list, never null.
        return Collections.emptyList();
    }

    public boolean isSupported(String address) {
        // Same main-process rule as getAddressList; the base version answers false for every
        // address, including null.
        ProcessUtils.assertInMainProcess();
        return false;
    }

    public abstract void applyLayout(String address, int value, boolean first, boolean second);

    public abstract void applyNoiseReduction(Context context, String address, NoiseReductionInfoDTO noiseReductionInfo);

    /**
     * Raw future: the result type is set by the implementation, so callers cast the value they
     * get.
     */
    public abstract CompletableFuture applyModeAsync(int first, int second, int third, String address);

    public abstract CompletableFuture applyParamsAsync(int first, int second, int third, String address);

    public abstract CompletableFuture<CommandResult> applySettingsAsync(String address, int value, boolean first, boolean second);

    public abstract void bindDevice(String address);

    public abstract void bindService(Context context, String address, String name);

    public abstract void clearCache(String address);

    public abstract void connect(String address);

    public abstract void disableAnc(String address);

    public abstract void disconnect(String address);

    public abstract void enableAnc(String address);

    public abstract void enableFeature(String address);

    public abstract LiveData<List<DeviceDetectStatus>> getDevicesLiveData();

    public abstract LiveData<NoiseExistResult> getDeviceLiveData(String address);
    
    public abstract CompletableFuture getDeviceInfoAsync(int code, String address);

    public abstract LiveData<List<EarphoneDTO>> getEarphoneListLiveData();

    public abstract LiveData<UserInteractionInfo> getStatusLiveData();

    public abstract CompletableFuture getStatusInfoAsync(int code, String address);

    public abstract CompletableFuture<NoiseExistResult> getEarphoneInfoAsync(String address);

    public abstract LiveData<BoxCoverActionDTO> getBoxCoverLiveData();

    public abstract BoxCoverActionDTO getBoxCoverAction();

    public abstract EarphoneDTO getLatestEarphone();

    public abstract CompletableFuture<List<EarToneDTO>> getEarToneList(String address);

    public abstract HeadsetRssiDetectionDTO getDetectionInfo(String address);

    public abstract void updateConfig(String address, int index, String key, String value);

    public abstract void refresh();

    public abstract void sendRequest(int code, String address);

    public abstract void rename(String address);

    public abstract boolean isBonded(String address);

    public abstract void forget(String address);

    public abstract void pauseDevice(String address);

    public abstract void resumeDevice(String address);

    public abstract void stopScan();

    public abstract void release();

    public abstract boolean isScanning();

    public abstract void markFavorite(String address);

    public abstract void notifyChange(int code, String address);

    public abstract CompletableFuture<CommandResult> setConnectionAsync(String address, boolean connect);

    public abstract CompletableFuture<CommandResult> fetchSettings(String address);

    public abstract CompletableFuture queryInfoAsync(int count, String address);

    public abstract CompletableFuture<CommandResult> uploadToneFile(String address, ToneFileVerifyInformationDTO info);

    public abstract EarphoneDTO findEarphone(String address);

    /**
     * Final and built only from getEarphoneLiveData for the same address, so implementations
     * supply that source and this method follows any change to it.
     */
    public final DerivedLiveData getEarphoneState(String address) {
        return LiveDataHelper.mirrorLiveData(getEarphoneLiveData(address));
    }

    public abstract LiveData<EarphoneDTO> getEarphoneLiveData(String address);

    public abstract LiveData<EarphoneDTO> getLeftEarphoneLiveData();

    public abstract EarphoneDTO getCurrentEarphone();

    public abstract EarphoneDTO getActiveEarphone();

    public abstract LiveData<EarphoneDTO> getRightEarphoneLiveData();

    public abstract LiveData<EarphoneDTO> getCaseEarphoneLiveData();

    public abstract LiveData<EarphoneDTO> getConnectedLiveData();

    public abstract LiveData<EarphoneDTO> getDisconnectedLiveData();

    public abstract LiveData<Integer> getBatteryLiveData();

    public abstract CompletableFuture getBatteryInfoAsync(int code, String address);

    public abstract CompletableFuture getConfigAsync(int code, String address);

    public abstract CompletableFuture getModeAsync(int code, String address);

    public abstract CompletableFuture getRssiInfoAsync(int code, String address);

    public abstract CompletableFuture getSuppInfoAsync(int code, String address);

    public abstract void removeDevice(String address);

    public abstract void resetDevice(String address);

    public abstract void selectDevice(String address);

    public abstract void selectEarphone(String address);

    public abstract void sendDetection(int code, String address);

    public abstract void setAutoSwitch(String address, boolean enabled);

    public abstract CompletableFuture<CommandResult> setByteParam(String address, byte value);

    public abstract CompletableFuture<CommandResult> setDetectionAsync(String address, int value, boolean enabled);

    public abstract void setDefaultDevice(String address);

    public abstract CompletableFuture setIntParamAsync(int code, int value, String address);

    public abstract CompletableFuture<CommandResult> setLowLatency(String address, boolean enabled);

    public abstract CompletableFuture<CommandResult> setModeAsync(String address, int value, boolean enabled);

    public abstract CompletableFuture<CommandResult> setNoiseFlag(String address, boolean enabled);

    public abstract void setEnabled(String address, boolean enabled);

    public abstract CompletableFuture<CommandResult> setVoiceFlag(String address, boolean enabled);

    public abstract void startScan(String address);

    public abstract void unbind(Context context, String address);

    public abstract void unbindService(Context context, String address, String name);

    public abstract void updateName(String address, String name);

    public abstract void updateTone(String address, String tone);

    public abstract LiveData<EarphoneDTO> getActiveEarphoneLiveData();

    public abstract void bind(Context context, String address);

    public abstract CompletableFuture sendCommandAsync(int code, String address);

    public abstract CompletableFuture querySettingAsync(int code, String address);

    public abstract CompletableFuture setLevelAsync(int code, int value, String address);

    public abstract CompletableFuture setValueAsync(int code, int value, String address);

    public abstract CompletableFuture sendListAsync(int code, Context context, String address, List list);
}
