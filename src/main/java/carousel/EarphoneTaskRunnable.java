/*
 * Runnable that carries one of four background jobs selected by kind, with owner, value, extra and
 * flag cast differently for each. Kind 0 reacts to a deleted theme by unapplying every carousel
 * that contains it on the devices using that carousel. Kind 2 applies an ACL connection state
 * change to the earphone repository. Kind 3 records a touch interaction together with the current
 * noise mode. Any other kind delivers a changed earphone to the repository's LiveData and uses a
 * shared version tracker to drop redundant runs.
 */
package carousel;

import android.text.TextUtils;


import app.async.ErrorFactory;
import app.connection.ActionDispatcher;
import app.util.convert.BundleHelper;
import app.earbuds.FirmwareTrackHelper;
import app.melody.task.WhitelistRepository;

import com.oplus.melody.btsdk.api.data.CurrentNoiseModeInfo;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.earphone.UserInteractionInfo;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.model.repository.personaldress.carousel.CarouselDressDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Pattern;

public final class EarphoneTaskRunnable implements Runnable {
    public final int flag;
    public final int kind;
    public final Object owner;
    public final Object value;
    public final Object extra;

    /**
     * Generic form for the repository kinds. extra is a DeviceInfo for kind 2 and a VersionTracker
     * for the default kind, value is a string key (the device address in the default kind), and
     * flag is the state or sequence number.
     */
    public EarphoneTaskRunnable(EarphoneRepository earphoneRepository, Object extra, int flag, String value, int kind) {
        this.kind = kind;
        this.owner = earphoneRepository;
        this.extra = extra;
        this.flag = flag;
        this.value = value;
    }

    /**
     * Kind 0 form: value is the product id, flag the color id and extra the id of the deleted
     * theme.
     */
    public EarphoneTaskRunnable(CarouselDressRepositoryImpl carouselDressRepositoryImpl, String productId, int colorId, String themeId) {
        this.kind = 0;
        this.owner = carouselDressRepositoryImpl;
        this.value = productId;
        this.flag = colorId;
        this.extra = themeId;
    }

    @Override
    public final void run() {
        // These defaults are used by kind 3 when no noise information is available, and by the
        // default kind to decide whether to skip.
        int modeIndex = -1;
        int skip = 1;
        int noiseMode = 0;
        switch (this.kind) {
            case 0:
                CarouselDressRepositoryImpl carouselDressRepositoryImpl = (CarouselDressRepositoryImpl) this.owner;
                String productId = (String) this.value;
                int colorId = this.flag;
                Iterable carouselDressList = carouselDressRepositoryImpl.getCarouselDressList(colorId, productId);
                EquipmentCarouselService equipmentCarouselService = EquipmentCarouselService.Companion.getInstance();
                PersonalDressRepository personalDressRepository = PersonalDressRepository.getInstance();
                Iterator it = carouselDressList.iterator();
                while (it.hasNext()) {
                    CarouselDressDTO carouselDressDTO = (CarouselDressDTO) it.next();
                    List<String> themeIdList = carouselDressDTO.getThemeIdList();
                    String themeId = (String) this.extra;
                    // Only carousels whose theme list includes the deleted theme are touched; all
                    // others stay applied.
                    if (themeIdList.contains(themeId)) {
                        Iterable equipmentMacAddresses = equipmentCarouselService.getEquipmentMacAddresses((int) carouselDressDTO.getCarouselId());
                        LogUtil.d("CarouselDressRepositoryServerImpl", "onThemeDeleted: carousel " + carouselDressDTO.getCarouselId() + " contains " + themeId + ", unapply for " + ((ArrayList) equipmentMacAddresses).size() + " device(s)");
                        for (Object item : (ArrayList) equipmentMacAddresses) {
                            String mac = (String) item;
                            try {
                                // get() blocks until this device's query finishes, so the dress is
                                // updated only after it.
                                equipmentCarouselService.queryEquipmentCarousel(-1, mac).get();
                                personalDressRepository.updateDress(mac, "1", false, false);
                                LogUtil.d("CarouselDressRepositoryServerImpl", "onThemeDeleted: unapplied carousel " + carouselDressDTO.getCarouselId() + " for " + LogUtil.maskAddress(mac));
                            } catch (Exception e) {
                                LogUtil.e("CarouselDressRepositoryServerImpl", "onThemeDeleted: failed to unapply carousel " + carouselDressDTO.getCarouselId() + " for " + LogUtil.maskAddress(mac), e);
                            }
                        }
                    }
                }
                return;
            case 2:
                DeviceInfo deviceInfo = (DeviceInfo) this.extra;
                EarphoneRepository earphoneRepository = (EarphoneRepository) this.owner;
                // The stored device info is updated before any notification, so listeners read the
                // new state.
                earphoneRepository.updateDeviceInfo(deviceInfo);
                int state = this.flag;
                // State 2 is announced as an ACL connect state; every other state instead fails
                // the pending connect for this key.
                if (state == 2) {
                    earphoneRepository.notifyConnectState(deviceInfo, "ACL");
                    return;
                }
                // The pending future is removed from the map before it is failed; with none
                // pending nothing more happens.
                CompletableFuture completableFuture = (CompletableFuture) earphoneRepository.pendingConnections.remove((String) this.value);
                if (completableFuture != null) {
                    completableFuture.completeExceptionally(ErrorFactory.createError(0, "ACL connect state changed " + state));
                    return;
                }
                return;
            case 3:
                WhitelistRepository whitelistRepository = WhitelistRepository.getInstance();
                DeviceInfo device = (DeviceInfo) this.owner;
                WhitelistConfigDTO config = whitelistRepository.getConfig(device.getProductId(), device.getDeviceName());
                // Without a whitelist config or its function, noiseMode stays 0 when it is passed
                // to the tracker.
                if (config != null) {
                    WhitelistConfigDTO.Function function = config.getFunction();
                    if (function != null) {
                        CurrentNoiseModeInfo currentNoiseModeInfo = device.getCurrentNoiseModeInfo();
                        Pattern pattern = EarphoneUtils.PATTERN;
                        if (currentNoiseModeInfo != null) {
                            modeIndex = currentNoiseModeInfo.getCurrentNoiseReductionModeIndex();
                        }
                        noiseMode = EarphoneUtils.computeNoiseMode(modeIndex, function.getNoiseReductionMode());
                        BundleHelper.logDebug(modeIndex, noiseMode, "EVENT_ID_BT_USER_INTERACTION.SWITCH_NOISE, index: ", ", modeType: ", "EarphoneRepository");
                    }
                }
                EarphoneDTO earphoneDTO = (EarphoneDTO) this.value;
                String earphoneProductId = earphoneDTO.getProductId();
                String macAddress = earphoneDTO.getMacAddress();
                String deviceKey = EarphoneUtils.buildDeviceKey(earphoneDTO);
                UserInteractionInfo interaction = (UserInteractionInfo) this.extra;
                int action = interaction.getAction();
                int deviceType = interaction.getDeviceType();
                FirmwareTrackHelper.INSTANCE.trackFirmwareTouchClick(action, this.flag, noiseMode, deviceType, earphoneProductId, macAddress, deviceKey);
                return;
            default:
                EarphoneRepository repository = (EarphoneRepository) this.owner;
                EarphoneRepository.VersionTracker versionTracker = (EarphoneRepository.VersionTracker) this.extra;
                int sequence = this.flag;
                String address = (String) this.value;
                // only proceed when a newer version is pending
                synchronized (versionTracker) {
                    int current = versionTracker.currentVersion;
                    int target = versionTracker.targetVersion;
                    // Claiming the target under the lock lets only the first of several queued
                    // runs deliver it. For example, with current 3 and target 5 the first run sets
                    // current to 5 and proceeds, while a second run finds 5 < 5 false and skips.
                    if (current < target) {
                        versionTracker.currentVersion = target;
                        skip = 0;
                    }
                }
                // A skipped run at most logs a line and leaves every LiveData untouched.
                if (skip != 0) {
                    if (LogUtil.isLoggable()) {
                        LogUtil.d("EarphoneRepository", ActionDispatcher.appendTriple(sequence, "notifyEarphoneChanged ", " skip ").append(LogUtil.maskMac(address)).toString());
                        return;
                    }
                    return;
                }
                if (LogUtil.isLoggable()) {
                    LogUtil.d("EarphoneRepository", ActionDispatcher.appendTriple(sequence, "notifyEarphoneChanged ", " start ").append(LogUtil.maskMac(address)).toString());
                }
                EarphoneDTO eqDto = repository.getEarphoneDto(address);
                // An address with no DTO stops here, and notifiedVersion is not updated.
                if (eqDto == null) {
                    LogUtil.w("EarphoneRepository", ActionDispatcher.appendTriple(sequence, "notifyEarphoneChanged ", " null ").append(LogUtil.maskMac(address)).toString());
                    return;
                }
                EarphoneDTO activeDto = repository.activeEarphoneLiveData.getValue();
                // The active LiveData is updated in two cases. The first is when this earphone is
                // active and either no earphone is active yet or the active one has the same
                // address. The second is when the address is the repository's current one.
                if (eqDto.isActive() && (activeDto == null || TextUtils.equals(activeDto.getMacAddress(), address)) || TextUtils.equals(address, repository.getCurrentMacAddress())) {
                    repository.activeEarphoneLiveData.postValue(eqDto);
                }
                // The general and per-address LiveData always receive the DTO, whether or not it
                // became the active one.
                repository.earphoneLiveData.postValue(eqDto);
                repository.getEarphoneStateLiveData(address).postValue(eqDto);
                synchronized (versionTracker) {
                    // Records under the same lock which version has reached the observers.
                    versionTracker.notifiedVersion = versionTracker.currentVersion;
                }
                if (LogUtil.isLoggable()) {
                    LogUtil.d("EarphoneRepository", ActionDispatcher.appendTriple(sequence, "notifyEarphoneChanged ", " end ").append(LogUtil.maskMac(address)).append(" value=").append(eqDto).toString());
                    return;
                }
                return;
        }
    }

    /**
     * Kind 3 form: owner is the device whose whitelist config and noise mode are read, value is
     * the earphone being tracked, and flag is forwarded to the firmware tracker.
     */
    public EarphoneTaskRunnable(DeviceInfo device, EarphoneDTO earphoneDTO, UserInteractionInfo interaction, int flag) {
        this.kind = 3;
        this.owner = device;
        this.value = earphoneDTO;
        this.extra = interaction;
        this.flag = flag;
    }
}
