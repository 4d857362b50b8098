/*
 * Declares the earphone repository that callers reach through a lazily created, process-wide
 * singleton, built as an EarphoneRepository from AppContextHolder.application on the first
 * getInstance call, so that value has to be set by then. Most members are abstract: lookups
 * returning EarphoneDTO, LiveData streams of earphone and adapter state, and commands answering
 * through CompletableFuture, all supplied by a subclass. The few with bodies are two
 * main-process-checked defaults, a final getEarphoneState that mirrors getEarphoneLiveData through
 * a fresh MediatorLiveData, and setBassEngineValue, which logs and returns an already failed
 * future.
 */
package com.oplus.melody.model.repository.earphone;

import android.content.Context;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.model.repository.personaldress.ToneFileVerifyInformationDTO;

import app.feature.BaseRepository;
import process.ProcessUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public abstract class EarphoneRepository2 extends BaseRepository {
    /**
     * Written under the class lock in getInstance; volatile makes the fully built repository
     * visible to threads that read it without taking the lock.
     */
    public static volatile EarphoneRepository2 instance;

    public EarphoneRepository2() {
        super(3000);
    }

    public static EarphoneRepository2 getInstance() {
        // The unlocked check lets every call after creation return without synchronizing.
        if (instance == null) {
            synchronized (EarphoneRepository2.class) {
                // Checked again under the lock because another thread may have created the
                // repository between the first check and entering the block; without it two
                // repositories could be built.
                if (instance == null) {
                    // Reads the application from ContextUtils, so it has to be set before the
                    // first call here.
                    // The app runs in one process (the manifest declares no other), so the
                    // main-process repository is the only one.
                    instance = new EarphoneRepository(AppContextHolder.application);
                }
            }
        }
        // Later calls return this same object, so state held by the concrete repository is shared
        // by every caller in the process.
        return instance;
    }

    public List<String> getAddressList() {
        // The process check runs before the answer; the base answer is Collections.emptyList(),
        // which is immutable, so callers must not add to it.
        ProcessUtils.assertInMainProcess();
        return Collections.emptyList();
    }

    /**
     * Not abstract, so a subclass that does not override it reports every address, null included,
     * as unsupported.
     */
    public boolean isSupported(String address) {
        ProcessUtils.assertInMainProcess();
        return false;
    }

    public abstract void applyLayout(String address, int value, boolean first, boolean second);

    public abstract void connect(String address);

    public abstract void disconnect(String address);

    public abstract LiveData<BoxCoverActionDTO> getBoxCoverLiveData();

    public abstract EarphoneDTO getLatestEarphone();

    public abstract CompletableFuture<List<EarToneDTO>> getEarToneList(String address);

    public abstract HeadsetRssiDetectionDTO getDetectionInfo(String address);

    public abstract void updateConfig(String address, int index, String key, String value);

    public abstract boolean isBonded(String address);

    public abstract void pauseDevice(String address);

    public abstract void markFavorite(String address);

    public abstract void notifyChange(int code, String address);

    public abstract CompletableFuture<SetCommandStatusDTO> setConnectionAsync(String address, boolean connect);

    public abstract EarphoneDTO findEarphone(String address);

    public final LiveData<EarphoneDTO> getEarphoneState(String address) {
        // A new mediator is made on each call, so two callers get two separate LiveData objects
        // fed from getEarphoneLiveData.
        MediatorLiveData<EarphoneDTO> mirror = new MediatorLiveData<>();
        // Values pass through only while the mirror has an active observer, since MediatorLiveData
        // observes its sources only then; getEarphoneLiveData is asked once per getEarphoneState
        // call.
        mirror.addSource(getEarphoneLiveData(address), mirror::setValue);
        return mirror;
    }

    public abstract LiveData<EarphoneDTO> getEarphoneLiveData(String address);

    public abstract LiveData<EarphoneDTO> getLeftEarphoneLiveData();

    public abstract EarphoneDTO getCurrentEarphone();

    public abstract EarphoneDTO getActiveEarphone();

    public abstract LiveData<EarphoneDTO> getRightEarphoneLiveData();

    public abstract LiveData<EarphoneDTO> getCaseEarphoneLiveData();

    public abstract LiveData<EarphoneDTO> getConnectedLiveData();

    public abstract LiveData<EarphoneDTO> getDisconnectedLiveData();

    public abstract void removeDevice(String address);

    public abstract void selectEarphone(String address);

    public abstract CompletableFuture<SetCommandStatusDTO> setDetectionAsync(String address, int value, boolean enabled);

    /**
     * Both leading arguments are int, so swapping type and value still compiles; keep the declared
     * order, with the address last.
     */
    public abstract CompletableFuture<SetCommandStatusDTO> setIntParamAsync(int type, int value, String address);

    /**
     * Sets the bass engine value of the given engine type and channel (MelvaLioFragment's bass
     * row). The tree has no bass-engine set command (only the receive side, PollCommandManager's
     * bass engine result), so nothing is sent: the future fails with
     * UnsupportedOperationException, which the caller's exceptionally() logs.
     */
    public CompletableFuture<SetCommandStatusDTO> setBassEngineValue(int type, int channel, int value, String address) {
        com.oplus.melody.common.util.LogUtil.w("EarphoneRepository", "setBassEngineValue: no command in the tree, type " + type
                + ", channel " + channel + ", value " + value);
        // The future is failed before it is returned, so stages the caller chains with thenApply
        // or thenAccept never run, and only exceptionally, handle or whenComplete see the
        // UnsupportedOperationException.
        CompletableFuture<SetCommandStatusDTO> future = new CompletableFuture<>();
        future.completeExceptionally(new UnsupportedOperationException("setBassEngineValue"));
        return future;
    }

    public abstract void setEnabled(String address, boolean enabled);

    public abstract void unbind(Context context, String address);

    /**
     * Two int arguments come first here too, so status and type can be swapped without a compile
     * error.
     */
    public abstract CompletableFuture<SetCommandStatusDTO> sendCommandAsync(int status, int type, String address);

    // The same earphone under other names its callers use.
    public abstract EarphoneDTO getEarphone(String address);

    public abstract EarphoneDTO getEarphoneDto(String address);

    public abstract LiveData<EarphoneDTO> getEarphoneData();

    public abstract LiveData<EarphoneDTO> getEarphoneData(String address);

    public abstract LiveData<EarphoneDTO> getEarphoneStateLiveData(String address);

    public abstract LiveData<EarphoneDTO> getHeadsetState(String address);

    public abstract LiveData<List<EarphoneDTO>> getDeviceListLiveData();

    /** The Bluetooth adapter state (BluetoothAdapter.STATE_*). */
    public abstract LiveData<Integer> getStateLiveData();

    public abstract LiveData<UserInteractionInfo> getUserInteractionEvent();

    public abstract boolean isConnected(String address);

    public abstract boolean isDiscoveryDialogShowing(String address);

    public abstract void ignorePopup(String address);

    public abstract void reconnect(String address);

    public abstract void registerDiscoverPolicy();

    public abstract void refreshAccountState(String address);

    public abstract void requestDeviceVersion(String address);

    public abstract void initHeadsetVersion(Context context, String address, String name);

    public abstract void requestEarphoneInfo(Context context, String address, String productId);

    /**
     * colorId is the only int; address and accountKey are both String, so passing them in the
     * wrong order compiles silently.
     */
    public abstract void updateAccountBondInfo(String address, int colorId, String accountKey);

    // Commands to the earphones; each future completes with the earphone's answer.
    public abstract CompletableFuture<SetCommandStatusDTO> setFunctionSwitch(String address, int featureId, boolean enabled);

    public abstract CompletableFuture<SetCommandStatusDTO> setFunctionEnabled(String address, int featureId, boolean enabled);

    public abstract CompletableFuture<SetCommandStatusDTO> setSafeRemindEnable(String address, int featureId, boolean enabled);

    public abstract CompletableFuture<SetCommandStatusDTO> setSwitchStatus(String address, int featureId, boolean enabled);

    public abstract CompletableFuture<SetCommandStatusDTO> setSwitchEnable(String address, int featureId, boolean enabled);

    public abstract CompletableFuture<SetCommandStatusDTO> setCommandEnable(String address, int featureId, boolean enabled);

    public abstract CompletableFuture<SetCommandStatusDTO> setMultiDeviceConnectSecure(String address, int featureId, boolean enabled);

    public abstract CompletableFuture<SetCommandStatusDTO> setSpeechPerceptionStatus(String address, int featureId, boolean enabled);

    public abstract CompletableFuture<SetCommandStatusDTO> setGameModeStatus(String address, int featureId, boolean enabled, boolean skipRecord);

    public abstract CompletableFuture<SetCommandStatusDTO> setGameModeMainEnable(String address, int featureId, boolean enabled, boolean skipRecord);

    public abstract CompletableFuture<SetCommandStatusDTO> setFullDuplexState(String address, int state, boolean phoneFullDuplex, boolean skipRecord);

    /**
     * Same argument shape as setIntParamAsync: two ints before the address, which the compiler
     * cannot tell apart.
     */
    public abstract CompletableFuture<SetCommandStatusDTO> setGameStatus(int type, int value, String address);

    public abstract CompletableFuture<SetCommandStatusDTO> setSwitchState(int value, String address);

    public abstract CompletableFuture<SetCommandStatusDTO> setWelleVelMode(String address, boolean enabled);

    public abstract CompletableFuture<SetCommandStatusDTO> setFindMode(String address, boolean enabled);

    /**
     * Takes the address before the key, both as String, so the compiler cannot catch the two being
     * swapped.
     */
    public abstract CompletableFuture<SetCommandStatusDTO> setAccountKey(int type, String address, String accountKey);

    /**
     * These three queries take their selector int first and the address last, the reverse of the
     * address-first setters above.
     */
    public abstract CompletableFuture<SetCommandStatusDTO> queryStateAsync(int noiseModeIndex, String address);

    public abstract CompletableFuture<SetCommandStatusDTO> queryModeAsync(int spatialType, String address);

    public abstract CompletableFuture<SetCommandStatusDTO> queryDeviceAsync(int spatialType, String address);

    /**
     * Unlike the other queries this one resolves to an EarphoneConfig rather than a
     * SetCommandStatusDTO.
     */
    public abstract CompletableFuture<EarphoneConfig> queryConfigAsync(int configType, String address);

    /**
     * type and mode are both int, so their order is not checked by the compiler.
     */
    public abstract CompletableFuture<SetCommandStatusDTO> sendParamAsync(int type, int mode, String address);

    public abstract CompletableFuture<SetCommandStatusDTO> setZendeDexType(int spatialType, String address);

    public abstract CompletableFuture<SetCommandStatusDTO> doFitDetection(String address);

    /**
     * The tone is described by a verification DTO from the personaldress package rather than by
     * raw fields.
     */
    public abstract CompletableFuture<SetCommandStatusDTO> setEarTone(String address, ToneFileVerifyInformationDTO tone);

    /**
     * The only command that takes an Activity and a list of key functions, and it puts the command
     * int first and the address third, unlike the address-first setters.
     */
    public abstract CompletableFuture<SetCommandStatusDTO> triggerEvent(int command, Activity activity, String address, List<KeyFunctionInfoDTO> keyFunctions);
}
