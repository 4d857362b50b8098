package app.zendedex;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.callbacks2.ClickDispatcher;

import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The spatial audio page's shared state: the phone's spatializer type per earphone address, the
 * mutex dialog shown while it is open, and the callbacks of its dialogs.
 */
public final class ZendeDexManager {
    /** The phone's spatializer type for each earphone address (the latest one read). */
    public static final Map<String, Integer> spatializerTypes = new ConcurrentHashMap<>();

    /** The mutex dialog while it shows; its buttons clear it. */
    public static AlertDialog mutexDialog;

    private ZendeDexManager() {
    }

    /** Hi-Res (high tone quality) is on in the earphones of this address. */
    public static boolean isHiResOpen(String address) {
        EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(address);
        return earphone != null && earphone.getHighToneQualityStatus() == 1;
    }

    /**
     * Asks before a spatial mode is switched while another sound effect excludes it: confirm
     * (ClickDispatcher 17) calls onConfirm, cancel calls onCancel; the dialog is shown once at a time.
     */
    public static void showMutexDialog(Context context, CharSequence message, MutexCallback callback) {
        if (mutexDialog != null && isAlive(mutexDialog.getContext())) {
            return;
        }
        mutexDialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new ClickDispatcher(callback, 17))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    mutexDialog = null;
                    callback.onCancel();
                })
                .setCancelable(false)
                .create();
        mutexDialog.show();
    }

    private static boolean isAlive(Context context) {
        Activity activity = ActivityUtils.findActivity(context);
        return activity == null || !activity.isFinishing() && !activity.isDestroyed();
    }

    public interface MutexCallback {
        void onConfirm();

        void onCancel();
    }

    public interface NoticeListener {
        void onConfirmed();
    }

    public interface ConfirmCallback {
        void onNoiseReduceCancelled();

        void onNoiseReduceEnabled();
    }
}
