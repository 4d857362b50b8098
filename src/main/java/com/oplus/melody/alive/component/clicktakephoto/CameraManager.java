package com.oplus.melody.alive.component.clicktakephoto;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import app.async.LiveDataHelper;
import app.hearing.HearingEnhancementCommandConsumer;
import app.hearing.ResultFunction;
import app.async.LiveDataRecord;
import app.bluetooth.BluetoothRepository;
import app.feature.FeatureModule;
import app.melody.dispatch.ObserverDispatcher;
import app.util.convert.MultiConverter;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.EarphoneSettingSupplier;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

/**
 * The "camera" feature: a take-photo press on the earphone (a ClickTakePhotoEvent, mapped from the
 * device's received data) opens the still-image camera. Once the earphones' capabilities are read,
 * they are told the phone's camera status (EarphoneSettingSupplier 7), and their answer is logged.
 */
public class CameraManager extends FeatureModule {
    /**
     * The camera status that the earphones are told: the phone takes photos from their press (1).
     * The tree gives no value.
     */
    private static final int CAMERA_STATUS_READY = 1;
    /** EarphoneSettingSupplier's command type of the camera status, and the command that the earphones answer. */
    private static final int CAMERA_STATUS_TYPE = 7;
    private static final int COMMAND_CAMERA_STATUS = 1039;
    private Context context;
    private LiveDataRecord<ClickTakePhotoEvent> subscription;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
        subscription = LiveDataHelper.observeForeverOnSerial(
                LiveDataHelper.mapOnSerial(BluetoothRepository.BluetoothManagerProvider.get().getLiveData(), new MultiConverter(12)),
                new ObserverDispatcher(this, 21));
    }

    @Override
    public void terminate() {
        LiveDataRecord<ClickTakePhotoEvent> record = subscription;
        subscription = null;
        if (record != null) {
            record.removeObserver();
        }
        super.terminate();
    }

    /**
     * Handles one take-photo press; received data that is no such press maps to null and is skipped.
     * The earphones' capabilities-read event (1048649), which the same mapping passes on, sends them
     * the camera status instead.
     */
    public static void handle(CameraManager manager, ClickTakePhotoEvent event) {
        if (event == null || manager.context == null) {
            return;
        }
        if (event.getEventId() == 1048649) {
            EarphoneRepository.getInstance().awaitAnswer(event.getAddress(), COMMAND_CAMERA_STATUS)
                    .thenAccept(new HearingEnhancementCommandConsumer(5)).exceptionally(new ResultFunction(15));
            new EarphoneSettingSupplier(event.getAddress(), CAMERA_STATUS_READY, CAMERA_STATUS_TYPE).get();
            return;
        }
        LogUtil.info("CameraManager", "take photo: " + event);
        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            manager.context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.error("CameraManager", "take photo: no camera", e);
        }
    }

    /** The earphones' answer to the camera status. */
    public static void handleCommandResult(SetCommandStatusDTO status) {
        LogUtil.info("CameraManager", "camera status set: " + status);
    }

    public static Object handleError(Throwable error) {
        LogUtil.error("CameraManager", "camera status not set", error);
        return null;
    }
}
