package com.oplus.melody.ui.component.detail.moresetting;

import androidx.lifecycle.LiveData;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EncryptDaoTask;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.base.DetailBaseViewModel;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.channelswitch.ChannelSwitchVo;
import app.channelswitch.CallbackDispatcher;
import app.channelswitch.DispatchAdapter;
import app.melody.task.WhitelistRepository;
import app.service.speech.ObservableValue;
import app.ui.lambda.DispatchingCallback;
import app.util.convert.MultiConverter;

/**
 * Model of the more-settings page of one device: the device's capability list (settingList) and
 * its whitelist config decide which setting items the page shows (itemsData, item names).
 */
public class MoreSettingViewModel extends DetailBaseViewModel {
    /** Feature type of the wear detection (smart play) switch in the device's switch reports. */
    public static final int FEATURE_SMART_PLAY = 4;

    public final String address;
    public final String colorId;
    public List<Integer> settingList;
    public WhitelistConfigDTO whitelistConfig;
    public final ObservableValue<List<String>> itemsData = new ObservableValue<>();

    public MoreSettingViewModel(String address, String productId, String colorId, String deviceName) {
        this.address = address;
        this.colorId = colorId;
        this.productId = productId;
        this.deviceName = deviceName;
    }

    public String getAddress() {
        return address;
    }

    /** Capability list of the device; each change rebuilds the items (CallbackDispatcher 27). */
    public LiveData<List<Integer>> getCapabilityData() {
        return LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EarphoneDTO::getEarCapability));
    }

    /** Whitelist config of the product; each change rebuilds the items (DispatchingCallback 1). */
    public LiveData<WhitelistConfigDTO> getWhitelistConfigData() {
        return LiveDataHelper.mapOnMain(WhitelistRepository.getInstance().getContentFlow(), new DispatchAdapter(5, productId, deviceName));
    }

    public LiveData<Integer> getWearDetectionStatus() {
        return LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EarphoneDTO::getWearDetectionStatus));
    }

    public LiveData<ChannelSwitchVo> getChannelSwitchData() {
        return LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), new MultiConverter(23)));
    }

    public CompletableFuture<SetCommandStatusDTO> setSmartPlayEnabled(boolean enabled) {
        return EarphoneRepository2.getInstance().setFunctionSwitch(address, FEATURE_SMART_PLAY, enabled);
    }

    /** The channel switch is kept on the phone, in the device's record. */
    public void setChannelSwitch(boolean on) {
        ThreadUtils.ThreadHolder.ioExecutor.execute(new EncryptDaoTask((EarphoneRepository) EarphoneRepository2.getInstance(), address, on ? 1 : 0, 0));
    }

    /** Starts the observers that feed settingList and whitelistConfig for as long as the owner lives. */
    public void observeItems(androidx.lifecycle.LifecycleOwner owner) {
        getCapabilityData().observe(owner, new CallbackDispatcher(this, 27)::invoke);
        getWhitelistConfigData().observe(owner, new DispatchingCallback(this, 1)::invoke);
    }
}
