package com.oplus.melody.alive.component.clicktakephoto;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import app.async.LiveDataHelper;
import app.async.LiveDataRecord;
import app.bluetooth.BluetoothRepository;
import app.feature.FeatureModule;
import app.melody.dispatch.ObserverDispatcher;
import app.util.convert.MultiConverter;

import com.oplus.melody.common.util.LogUtil;

/**
 * The "camera" feature: a take-photo press on the earphone (a ClickTakePhotoEvent, mapped from the
 * device's received data) opens the still-image camera.
 */
public class CameraManager extends FeatureModule {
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
     * Handles one take-photo press; received data that is no such press maps to null and is skipped,
     * and so is the earphones' capabilities-read event (1048649), which the same mapping passes on.
     */
    public static void handle(CameraManager manager, ClickTakePhotoEvent event) {
        if (event == null || manager.context == null || event.getEventId() == 1048649) {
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
}
