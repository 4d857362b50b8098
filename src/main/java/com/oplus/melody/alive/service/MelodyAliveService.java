package com.oplus.melody.alive.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Messenger;

import com.oplus.melody.btsdk.api.data.CurrentNoiseModeInfo;
import com.oplus.melody.btsdk.api.data.EarRestoreDataInfo;
import com.oplus.melody.btsdk.api.data.EqInfo;
import com.oplus.melody.btsdk.api.data.EqualizerModeInfo;
import com.oplus.melody.btsdk.api.data.ToneFileVertifyInformation;
import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.zenmode.AliveMessageCallback;

import app.tasks2.HeadsetCommandFacade;

import java.util.ArrayList;

/**
 * The service through which the app's other processes reach the repositories of the main
 * process: a bound client sends messages to its Messenger, and each message goes to the
 * repository registered for its code (AliveMessageCallback). The main process's command intents
 * (b_2.w: the request code as the action, its arguments as param_* extras) are started on it and
 * go to the earphones through HeadsetCommandFacade.
 */
public final class MelodyAliveService extends Service {
    private static final String TAG = "MelodyAliveService";
    public static final int STATE_STOPPED = 0;
    public static final int STATE_RUNNING = 1;

    /** Whether the service runs (STATE_RUNNING) or not. */
    public static volatile int serviceState = STATE_STOPPED;

    private HandlerThread thread;
    private Messenger messenger;

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new HandlerThread(TAG);
        thread.start();
        messenger = new Messenger(new Handler(thread.getLooper(), new AliveMessageCallback(1)));
        serviceState = STATE_RUNNING;
        LogUtil.i(TAG, "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (action != null && action.matches("\\d+")) {
            runCommand(Integer.parseInt(action), intent);
        }
        return START_STICKY;
    }

    /** The command of a request code, with the extras that its sender puts. */
    private static void runCommand(int code, Intent intent) {
        HeadsetCommandFacade commands = HeadsetCommandFacade.SingletonHolder.INSTANCE;
        String address = intent.getStringExtra("param_address");
        switch (code) {
            case 1009: // FirmwareRepository.onDeviceRemoved ("start cancel Upgrade")
                commands.cancelUpgrade(address);
                break;
            case 1010: // StatusConsumer 0: the upgrade that runs becomes the user's
                commands.switchUpgradeType(intent.getIntExtra("param_upgrade_type", 0), address);
                break;
            case 1014: // EarphoneSettingSupplier (other kinds): the noise mode
                commands.setCurrentNoiseReduction(address, (CurrentNoiseModeInfo) intent.getParcelableExtra("param_current_noise_mode_info"));
                break;
            case 1015: // EarphoneSettingSupplier 3: the EQ mode
                commands.setEqMode(address, (EqualizerModeInfo) intent.getParcelableExtra("param_equalizer_mode_info"));
                break;
            case 1016: // EqRepositoryClient.requestEqTypes: the EQ mode in use (the recommended type)
                commands.getEqMode(address);
                break;
            case 1017: // EqRepositoryClient.requestAllEqInfo
                commands.getAllEqInfo(address);
                break;
            case 1018: // EqRepositoryClient.setEqInfo
                commands.setEqInfo(address, (EqInfo) intent.getSerializableExtra("param_eq_info"),
                        intent.getIntExtra("param_set_eq_action", 0));
                break;
            case 1036: // EarphoneSettingSupplier 7
                commands.setSystemCameraStatus(intent.getIntExtra("param_camera_status", 0), address);
                break;
            case 1037: // RecoveryTimeSupplier
                commands.setFreeDialogRecoveryTime(address, (byte) intent.getIntExtra("dialog_recovery_time", 0));
                break;
            case 1042: // EarphoneSettingSupplier 0
                commands.setHeadsetSpatialType(intent.getIntExtra("param_headset_spatial_type", 0), address);
                break;
            case 1063: // SupplierDispatch 7 (PersonalDressRepositoryServerImpl.startToneTransfer): the dress tone's check
                commands.setToneCheckInformation(address, (ToneFileVertifyInformation) intent.getParcelableExtra("param_tone_file_vertify"));
                break;
            case 1060: // EarScanRequestSupplier: ear-scan data for the earphones to process
                commands.sendProcessEarScanData(address, intent.getIntExtra("param_hearing_action_type", 0),
                        intent.getIntExtra("param_hearing_uid", 0), intent.getByteArrayExtra("param_ear_scan_data"));
                break;
            case 1032: // SupplierDispatch 8: the restore data, as the earphones' restore data entries
                commands.setEarRestoreData(address, new ArrayList<>(ObjectCopier.copy(EarRestoreDataInfo.class,
                        intent.getParcelableArrayListExtra("param_ear_restore_data_list"))));
                break;
            case 1064: // HighAudioSettingSupplier: the codec and Hi-Res
                commands.setHighAudioCodec(address, intent.getIntExtra("param_high_audio_codec_type", 0),
                        intent.getIntExtra("param_hires_switch_status", 0), intent.getIntExtra("param_all_capability", 0));
                break;
            case 1067: // EqRepositoryClient.requestEqFeature: the bass engine
                commands.service.pollCommandManager.getBassEngineInfo(address);
                break;
            case 1068: // EarphoneSettingSupplier 2: the spatial sound switch (feature 27, as StatusConsumer reads it)
                commands.setSwitchFeature(address, 27, intent.getIntExtra("param_spatial_audio_status", 0) == 1, false);
                break;
            case 1093: // EarphoneSettingSupplier 6: the tap level
                commands.setTapLevelSettingValue(address, intent.getIntExtra("param_tap_level_setting_value", 0));
                break;
            case 1076: // GameSoundHandler.requestGameSoundInfo
                commands.service.pollCommandManager.getGameSoundInfo(address);
                break;
            case 1077: // SetGameSoundTypeSupplier
                commands.setGameSoundType(address, intent.getIntExtra("param_game_sound_type", 0),
                        intent.getBooleanExtra("param_game_sound_type_enable", false));
                break;
            default:
                LogUtil.w(TAG, "onStartCommand: no command for " + code);
        }
    }

    @Override
    public void onDestroy() {
        serviceState = STATE_STOPPED;
        if (thread != null) {
            thread.quitSafely();
        }
        LogUtil.i(TAG, "onDestroy");
        super.onDestroy();
    }
}
