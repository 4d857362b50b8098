/*
 * Routes each value handed to accept to one of many unrelated actions, chosen by the kind fixed in
 * the constructor. The target field carries the object that action works on. Each branch casts
 * both target and the argument to the types its kind expects, so pairing a kind with the wrong
 * target or input throws ClassCastException. The branches update cached database entities, post
 * values to LiveData and observable holders, fill cursor rows, start view animations, react to
 * ear-wear changes, or forward the input to a callback's invoke. Kinds beyond 22 fall to default,
 * which acts like kind 22.
 */
package com.oplus.melody.model.db;

import com.oplus.melody.common.util.CollectionUtils;
import android.database.MatrixCursor;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.btsdk.api.data.BluetoothReceiveData;
import com.oplus.melody.btsdk.protocol.commands.history.ConnectDevice;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.common.widget.transparentvideo.AlphaMovieView;
import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO;
import com.oplus.melody.model.net.data.CoverImageInfoDO;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneInfo;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.control.BaseZaldaRioFragment;
import com.oplus.melody.ui.component.detail.adaptiveear.AdaptiveEarItem;
import com.oplus.melody.ui.component.detail.opsreduction.buttonseekbar.NoiseReductionButtonSeekBarView;
import com.oplus.melody.ui.widget.MelodyCompatImageView;

import app.async.LiveDataHelper;
import app.battery3.BatteryInfoObserver;
import app.bluetooth.BluetoothLocalRepository;
import app.detail2.DeviceDetailAction;
import app.detail3.SeekBarRunnable;
import app.aldelin.DeviceSettingCallback;
import app.dispatch4.DressActionFunction;
import app.dispatch4.SwitchLambda;
import app.earbuds.FirmwareTrackHelper;
import app.melody.task.WhitelistRepository;
import app.multiselect.ChooseValueHolder;
import app.service.speech.ObservableValue;
import app.state.SharedDataHolder;
import app.ui.lambda.DispatchingCallback;
import app.ui.voiceassist.VoiceAssistCallback;
import bluetooth.receive.BluetoothReceiveState;
import discovery.DiscoveryActionManager;
import app.outline.LogOutline;
import model.holder.EarphonePairHolder;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class ActionDispatchConsumer implements Consumer {
    /**
     * Object the chosen action works on; its real type depends on kind and is checked only by the
     * cast inside accept.
     */
    public final Object target;
    /**
     * Selects the branch in accept; it is final, so one instance always performs the same action.
     */
    public final int kind;

    public ActionDispatchConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            // Stamps the target string onto the entity as its address.
            case 0:
                ((HearingEnhancementEntity) obj).setAddress((String) this.target);
                return;
            // Looks in the dao's cached entity list for the entry that findMatchEntity pairs with
            // the input and removes it from that list in place; when nothing matches, the list is
            // left as is.
            case 1:
                HearingEnhancementEntity hearingEnhancementEntity = (HearingEnhancementEntity) obj;
                HearingEnhancementEncryptDao hearingEnhancementEncryptDao = (HearingEnhancementEncryptDao) this.target;
                ObservableValue<List<HearingEnhancementEntity>> observableValue = hearingEnhancementEncryptDao.cachedEntities;
                HearingEnhancementEntity findMatchEntity = HearingEnhancementEntity.findMatchEntity(observableValue.getValue(), hearingEnhancementEntity);
                if (findMatchEntity != null) {
                    observableValue.getValue().remove(findMatchEntity);
                    return;
                }
                return;
            // Sends one firmware tracking record. It combines the earphone target's product id,
            // MAC address and firmware version with the connect count, name and address of the
            // input ConnectDevice, plus the whitelist config found by the earphone's product id
            // and name.
            case 2:
                ConnectDevice connectDevice = (ConnectDevice) obj;
                EarphoneDTO earphoneDTO = (EarphoneDTO) this.target;
                FirmwareTrackHelper.INSTANCE.trackFirmwareConnectDevices(earphoneDTO.getProductId(), earphoneDTO.getMacAddress(), EarphoneUtils.getFirmwareVersion(earphoneDTO), 1, connectDevice.getConnectTimes(), connectDevice.getDeviceName(), connectDevice.getAddress(), WhitelistRepository.getInstance().findConfig(earphoneDTO.getProductId(), earphoneDTO.getName()));
                return;
            // Posts the zen mode info into the target LiveData through LiveDataHelper rather than
            // setting it directly.
            case 3:
                LiveDataHelper.postValue((androidx.lifecycle.MutableLiveData) this.target, (ZenModeInfoDO) obj);
                return;
            // Kinds 4, 12, 14, 15 and 18 to 22 only forward the input to the target's invoke,
            // where the real handling lives.
            case 4:
                ((DeviceDetailAction) this.target).invoke(obj);
                return;
            // Adds one cursor row per whitelist config. product_id is the config id passed through
            // parseHexInt and written back as a decimal string, and support_wear_check is stored
            // as 1 or 0 from supportsWearCheck.
            case 5:
                WhitelistConfigDTO whitelistConfigDTO = (WhitelistConfigDTO) obj;
                ((MatrixCursor) this.target).newRow().add("name", whitelistConfigDTO.getName()).add("product_id", Integer.toString(androidx.media3.session.j1_2.parseHexInt(whitelistConfigDTO.getId()))).add("support_wear_check", Integer.valueOf(WhitelistUtils.supportsWearCheck(whitelistConfigDTO) ? 1 : 0));
                return;
            // Starts video preparation on the target view; the input is ignored.
            case 6:
                ((AlphaMovieView) this.target).prepareVideo();
                return;
            // Hands the received path list to the image view's animationTarget, logging the list
            // size first.
            case 7:
                List list = (List) obj;
                MelodyCompatImageView melodyCompatImageView = (MelodyCompatImageView) this.target;
                LogUtil.log("MelodyCompatImageView", "setAnimationPathList second " + list.size());
                MelodyCompatImageView.applyAnimationPathList(melodyCompatImageView.animationTarget, list);
                return;
            // Uses the holder's value and partner; both must carry a valid ear status, or the
            // branch logs and stops.
            case 8:
                EarphonePairHolder earphonePairHolder = (EarphonePairHolder) obj;
                EarphoneInfo earphoneInfo = earphonePairHolder.value;
                EarphoneInfo earphoneInfo2 = earphonePairHolder.partner;
                if (earphoneInfo2 == null || !earphoneInfo2.isEarStatusValid() || !earphoneInfo.isEarStatusValid()) {
                    LogUtil.log("DiscoveryActionManager", "onWearDetectChangeEvent invalid, " + earphoneInfo);
                    return;
                } else if ((earphoneInfo.getLeftStatus() & 2) == 0 && (earphoneInfo.getRightStatus() & 2) == 0) {
                    LogUtil.log("DiscoveryActionManager", "onWearDetectChangeEvent not wear action, " + earphoneInfo);
                    return;
                } else if ((earphoneInfo2.getLeftStatus() & 2) != 0 || (earphoneInfo2.getRightStatus() & 2) != 0) {
                    LogUtil.log("DiscoveryActionManager", "onWearDetectChangeEvent not wear action, " + earphoneInfo);
                    return;
                } else {
                    // Looks up the stored earphone by the value's address; without one, nothing
                    // else happens.
                    String address = earphoneInfo.getAddress();
                    EarphoneDTO findEarphone = EarphoneRepository2.getInstance().findEarphone(address);
                    if (findEarphone == null) {
                        LogUtil.log("DiscoveryActionManager", "onWearDetectChangeEvent earphone is null, " + earphoneInfo);
                        return;
                    }
                    HeyMelodyApplication application = AppContextHolder.application;
                    // shouldUseCapsuleInsteadOfDialog is reached only when the whitelist config
                    // found by product id and name supports wear check.
                    WhitelistConfigDTO findConfig = WhitelistRepository.getInstance().findConfig(findEarphone.getProductId(), findEarphone.getName());
                    if (WhitelistUtils.supportsWearCheck(findConfig)) {
                        DiscoveryActionManager.shouldUseCapsuleInsteadOfDialog(application, findConfig);
                    }
                    LogUtil.log("DiscoveryActionManager", "onWearDetectChangeEvent capsule disabled, " + earphoneInfo);
                    return;
                }
            case 9:
                // Clearing first drops any animation already running on the view, so the target
                // AlphaAnimation starts on it from the beginning.
                View view = (View) obj;
                view.clearAnimation();
                view.startAnimation((AlphaAnimation) this.target);
                return;
            case 10:
                // Posts a SeekBarRunnable of kind 1 to the view's handler only under four
                // conditions: the view still has a context, the status names a non-empty address,
                // that address equals the view's earphone address, and the set command status is
                // nonzero. Anything else is ignored.
                SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) obj;
                NoiseReductionButtonSeekBarView noiseReductionButtonSeekBarView = (NoiseReductionButtonSeekBarView) this.target;
                if (noiseReductionButtonSeekBarView.getContext() != null && setCommandStatusDTO != null && !TextUtils.isEmpty(setCommandStatusDTO.getAddress()) && setCommandStatusDTO.getAddress().equals(noiseReductionButtonSeekBarView.earphone.getAddress()) && setCommandStatusDTO.getSetCommandStatus() != 0) {
                    noiseReductionButtonSeekBarView.handler.post(new SeekBarRunnable(noiseReductionButtonSeekBarView, 1));
                    return;
                }
                return;
            // With a valueMapper pair, its first part is an ear type that must match the
            // fragment's, and its second part is the chosen string. A string equal to the resource
            // string refreshes the value list; any other string becomes the item's selected value
            // and summary.
            case 11:
                ChooseValueHolder chooseValueHolder = (ChooseValueHolder) obj;
                BaseZaldaRioFragment fragment = (BaseZaldaRioFragment) this.target;
                List list2 = (List) chooseValueHolder.value;
                LogUtil.log("BaseZaldaRioFragment", "mClickChangeConsumer, value:" + list2);
                kotlin.Pair pair = chooseValueHolder.valueMapper;
                if (pair != null) {
                    int intValue = ((Integer) pair.getFirst()).intValue();
                    if (fragment.getEarType() != intValue) {
                        return;
                    }
                    LogOutline.logValue(intValue, "mClickChangeConsumer, earType:", "BaseZaldaRioFragment");
                    String str = (String) pair.getSecond();
                    if (fragment.chooseItem != null) {
                        if (TextUtils.equals(str, fragment.getString(2131886694))) {
                            fragment.updateValueList(fragment.chooseItem, list2);
                        } else {
                            fragment.chooseItem.setSelectedValue(str);
                            fragment.chooseItem.setSummary(str);
                        }
                    }
                    // onValueChanged runs after a matching ear type even when chooseItem is null.
                    fragment.onValueChanged(fragment.chooseItem, str);
                    return;
                }
                // Without a pair, the value list is refreshed and onValueChanged is not called.
                fragment.updateValueList(fragment.chooseItem, list2);
                return;
            case 12:
                ((SwitchLambda) this.target).invoke(obj);
                return;
            case 13:
                // Unwraps the BluetoothReceiveData from the event and republishes its event id and
                // data as a BluetoothReceiveDTO on the repository's receiveData.
                BluetoothReceiveState valueEvent = (BluetoothReceiveState) obj;
                BluetoothLocalRepository bluetoothLocalRepository = (BluetoothLocalRepository) this.target;
                BluetoothReceiveData bluetoothReceiveData = (BluetoothReceiveData) valueEvent.value;
                bluetoothLocalRepository.receiveData.updateValue(new BluetoothReceiveDTO<>(bluetoothReceiveData.getEventId(), bluetoothReceiveData.getData()));
                return;
            case 14:
                ((DispatchingCallback) this.target).invoke(obj);
                return;
            case 15:
                ((DispatchingCallback) this.target).invoke(obj);
                return;
            case 16:
                // Passes the target callback and the input to AdaptiveEarItem.dispatchChange.
                AdaptiveEarItem.dispatchChange((DeviceSettingCallback) this.target, obj);
                return;
            case 17:
                // Merges product cover images into a mutable copy of the shared map and then
                // publishes the copy, so observers see a single update.
                List<CoverImageInfoDO> list3 = (List) obj;
                ObservableValue<Map<String, String>> observableValue2 = ((SharedDataHolder) this.target).data;
                Map map = CollectionUtils.toMutableMap(observableValue2.getValue());
                // A null list is treated as empty, which republishes the current map unchanged.
                if (list3 == null) {
                    list3 = Collections.emptyList();
                }
                for (CoverImageInfoDO coverImageInfoDO : list3) {
                    // Entries with an empty product id or cover image are skipped, and later
                    // entries overwrite earlier ones and existing keys. Example: map {A: x} with
                    // list [(A, y), (B, empty)] becomes {A: y}.
                    if (!TextUtils.isEmpty(coverImageInfoDO.getProductId()) && !TextUtils.isEmpty(coverImageInfoDO.getListCoverImage())) {
                        map.put(coverImageInfoDO.getProductId(), coverImageInfoDO.getListCoverImage());
                    }
                }
                observableValue2.updateValue(map);
                return;
            case 18:
                ((DispatchingCallback) this.target).invoke(obj);
                return;
            case 19:
                ((DressActionFunction) this.target).invoke(obj);
                return;
            case 20:
                ((DeviceSettingCallback) this.target).invoke(obj);
                return;
            case 21:
                ((BatteryInfoObserver) this.target).invoke(obj);
                return;
            case 22:
                ((VoiceAssistCallback) this.target).invoke(obj);
                return;
            // Any kind above 22 is handled exactly like kind 22.
            default:
                ((VoiceAssistCallback) this.target).invoke(obj);
                return;
        }
    }
}
