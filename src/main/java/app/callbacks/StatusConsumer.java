/*
 * Routes an asynchronous result to one of three handlers, chosen by the integer type given at
 * construction; owner, holder and data are captured context whose meaning depends on that type.
 * Type 0 takes a firmware File and either starts a local upgrade for an address or resets a
 * pending upgrade type through a service command. Type 1 takes the outcome of sending
 * hearing-detection data and either turns the switch on or shows an error toast and turns it off.
 * Any other type takes a FeatureSwitchInfo and writes its status, reduced to -1, 0 or 1, into the
 * matching field of an EarphoneStatus.
 */
package app.callbacks;

import app.hearing.HearingEnhancementListFragment;

import app.bluetooth.event.DeviceInfoTask;
import app.async.ThreadUtils;
import logformat.AddressLogAppender;
import app.text.StringBuilderUtil;

import android.content.Intent;
import android.widget.Toast;

import com.garberex.appcompat.couiswitch.COUISwitch;
import com.heytap.headset.HeyMelodyApplication;
import com.heytap.headset.R;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.api.data.FeatureSwitchInfo;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.ServiceUtils;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.EarphoneStatus;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.io.File;
import java.util.function.Consumer;

public final class StatusConsumer implements Consumer {
    /**
     * Picks the branch in accept: 0 handles a firmware file, 1 handles a hearing-detection send
     * result, and every other value handles a feature-switch update.
     */
    public final int type;
    /**
     * For type 0 a FirmwareRepository, for type 1 a HearingEnhancementListFragment, otherwise an
     * EarphoneRepository; accept casts it without checking, so a mismatch with type throws
     * ClassCastException.
     */
    public final Object owner;
    /**
     * For type 0 a FirmwareStateHolder, for type 1 the COUISwitch being toggled, otherwise the
     * EarphoneStatus to update.
     */
    public final Object holder;
    /**
     * For type 0 the device address String, for type 1 the HearingEnhancementEntity passed to
     * setSwitchStatus, otherwise a DeviceInfo that is used only when feature 52 is switched on.
     */
    public final Object data;

    /**
     * The type comes last in the argument list even though it is the first field, so callers must
     * pass the three context objects first.
     */
    public StatusConsumer(Object owner, Object holder, Object data, int type) {
        this.type = type;
        this.owner = owner;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void accept(Object value) {
        // Set only in the feature-switch branch, where the raw switch status is reduced to one of
        // three values.
        int state;
        switch (this.type) {
            case 0:
                File file = (File) value;
                FirmwareRepository repository = (FirmwareRepository) this.owner;
                // Dereferences the repository, so a null owner throws NullPointerException here
                // before any logging or state change.
                repository.getClass();
                FirmwareStateHolder stateHolder = (FirmwareStateHolder) this.holder;
                // Status and type are read once into locals, so the log line and the checks below
                // all see the same snapshot even if the holder changes during this call.
                int upgradeStatus = stateHolder.status.get();
                int upgradeType = stateHolder.upgradeType;
                StringBuilder builder = StringBuilderUtil.withTwoValues(upgradeStatus, upgradeType, "startForegroundUpgrade upgradeStatus=", " upgradeType=", " address=");
                String address = (String) this.data;
                AddressLogAppender.appendAddressAndLog(address, builder, "FirmwareRepository");
                // Status 2 is the value this branch itself writes when it starts an upgrade, so
                // while that status is set no second upgrade is started from here.
                if (upgradeStatus == 2) {
                    // Only a non-zero upgrade type needs action: it is reset to 0 in the value
                    // holder, and command 1010 is sent to the service with type 0 and the address;
                    // a type already at 0 is left alone.
                    if (upgradeType != 0) {
                        repository.getValueHolder(address).setUpgradeType(0);
                        HeyMelodyApplication application = AppContextHolder.instance;
                        Intent intent = ServiceUtils.commandIntent(1010, application);
                        intent.putExtra("param_upgrade_type", 0);
                        intent.putExtra("param_address", address);
                        ServiceUtils.startService(application, intent);
                    }
                } else if (stateHolder.compareAndSetStatus(upgradeStatus, 2)) {
                    repository.startLocalUpgrade(file, address, 0);
                }
                return;
            case 1:
                SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) value;
                HearingEnhancementListFragment hearingEnhancementListFragment = (HearingEnhancementListFragment) this.owner;
                hearingEnhancementListFragment.getClass();
                // A command status of 0 means the send succeeded; the switch is then set on
                // through the fragment, and the method returns before any toast code runs.
                if (setCommandStatusDTO.getSetCommandStatus() == 0) {
                    LogUtil.d("HearingEnhancementListFragment", "sendProcessHearingDetectionData send success...");
                    hearingEnhancementListFragment.setSwitchStatus((COUISwitch) this.holder, (HearingEnhancementEntity) this.data, true);
                    return;
                }
                LogUtil.v("HearingEnhancementListFragment", "sendProcessHearingDetectionData send, setCommandState:" + LogUtil.describe(setCommandStatusDTO));
                // Dismiss the previous result toast before showing a new one
                try {
                    Toast currentToast = hearingEnhancementListFragment.toast;
                    if (currentToast != null) {
                        currentToast.cancel();
                        hearingEnhancementListFragment.toast = null;
                    }
                } catch (Exception e) {
                    LogUtil.e("HearingEnhancementListFragment", "dismissResultToast", e);
                }
                // The new toast is kept in the fragment's field so that the next failure can
                // cancel it before showing another.
                hearingEnhancementListFragment.toast = Toast.makeText(AppContextHolder.instance, hearingEnhancementListFragment.getString(R.string.melody_detect_hearing_error), 0);
                hearingEnhancementListFragment.toast.show();
                // The switch was showing a loading state while the send was pending; on failure
                // loading stops and the switch goes back to off.
                COUISwitch detectionSwitch = (COUISwitch) this.holder;
                detectionSwitch.stopLoading();
                detectionSwitch.setChecked(false);
                return;
            default:
                FeatureSwitchInfo featureSwitchInfo = (FeatureSwitchInfo) value;
                EarphoneRepository earphoneRepository = (EarphoneRepository) this.owner;
                earphoneRepository.getClass();
                if (LogUtil.isLoggable()) {
                    LogUtil.d("EarphoneRepository", "refreshSwitch, featureSwitchInfo=" + featureSwitchInfo);
                }
                // Reduces the raw status: 0 stays 0, 1 stays 1, and any other value becomes -1;
                // for example a status of 2 or -5 is stored as -1.
                int status = featureSwitchInfo.getStatus();
                if (status != 0) {
                    if (status == 1) {
                        state = 1;
                    } else {
                        state = -1;
                    }
                } else {
                    state = 0;
                }
                EarphoneStatus earphoneStatus = (EarphoneStatus) this.holder;
                // Each known feature type writes the reduced state into exactly one EarphoneStatus
                // field and returns; types with no case here, such as 5 or 14, leave the status
                // object unchanged.
                switch (featureSwitchInfo.getFeatureType()) {
                    case 4:
                        earphoneStatus.setWearDetectionStatus(state);
                        return;
                    case 6:
                        earphoneStatus.setGameModeStatus(state);
                        return;
                    case 9:
                        earphoneStatus.setVocalEnhanceStatus(state);
                        return;
                    case 11:
                        earphoneStatus.setHearingEnhanceUsageStatus(state);
                        return;
                    case 12:
                        earphoneStatus.setPersonalNoiseStatus(state);
                        return;
                    case 13:
                        earphoneStatus.setClickToTakePhotoStatus(state);
                        return;
                    case 15:
                        earphoneStatus.setZenModeStatus(state);
                        return;
                    case 17:
                        earphoneStatus.setMultiConnectStatus(state);
                        return;
                    case 19:
                        earphoneStatus.setHeadsetSoundRecordStatus(state);
                        return;
                    case 20:
                        earphoneStatus.setVoiceAssistStatus(state);
                        return;
                    case 21:
                        earphoneStatus.setFreeDialogStatus(state);
                        return;
                    case 22:
                        earphoneStatus.setSafeRemindStatus(state);
                        return;
                    case 23:
                        earphoneStatus.setLongPowerModeStatus(state);
                        return;
                    case 24:
                        earphoneStatus.setHiQualityAudioStatus(state);
                        return;
                    case 25:
                        earphoneStatus.setVoiceCommandStatus(state);
                        return;
                    case 27:
                        earphoneStatus.setSpatialSoundStatus(state);
                        return;
                    case 28:
                        earphoneStatus.setAutoVolumeStatus(state);
                        return;
                    case 29:
                        earphoneStatus.setBassEngineStatus(state);
                        return;
                    case 30:
                        earphoneStatus.setSaveLogStatus(state);
                        return;
                    case 33:
                        earphoneStatus.setGameEqualizerStatus(state);
                        return;
                    case 34:
                        earphoneStatus.setSpineLiveMonitorStatus(state);
                        return;
                    case 35:
                        earphoneStatus.setSpineCervicalStatus(state);
                        return;
                    case 36:
                        earphoneStatus.setSpineExerciseStatus(state);
                        return;
                    case 39:
                        earphoneStatus.setGameSoundStatus(state);
                        return;
                    case 40:
                        earphoneStatus.setGameModeMainStatus(state);
                        return;
                    case 48:
                        earphoneStatus.setAdaptiveVolume(state);
                        return;
                    case 49:
                        earphoneStatus.setAdaptiveEar(state);
                        return;
                    case 50:
                        earphoneStatus.setSpeechPerception(state);
                        return;
                    case 52:
                        // The mic-control state is stored first; only when it is on (state 1) is a
                        // DeviceInfoTask built from the captured DeviceInfo run on the shared
                        // executor, so states 0 and -1 start no task.
                        earphoneStatus.setMicControl(state);
                        if (state == 1) {
                            ThreadUtils.SchedulerHolder.executor.execute(new DeviceInfoTask(4, (DeviceInfo) this.data));
                            return;
                        }
                        return;
                    case 53:
                        earphoneStatus.setLongPressVolume(state);
                        return;
                    case 55:
                        earphoneStatus.setRallaNia(state);
                        return;
                    case 56:
                        earphoneStatus.setHearingOptimizeStatus(state);
                        return;
                    case 57:
                        earphoneStatus.setVoiceIncomingCallControlStatus(state);
                        return;
                    default:
                        // Unknown feature types are only logged at verbose level, so new switch
                        // types from the device are dropped silently unless a case is added above.
                        LogUtil.v("EarphoneRepository", "updateFeatureSwitchToStatus IGNORE " + featureSwitchInfo.getFeatureType());
                        return;
                }
        }
    }
}
