package com.oplus.melody.ui.component.detail.tonequality;

import android.content.Context;
import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.zenmode.ResultConverterFunction;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.aldelin.SettingsDialogClickListener;
import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.dialog.AlertDialogBuilder;
import app.dispatch4.DeferredAction;
import app.gamemode.GameSetCallbackAdapter;
import app.melody.callback.DispatchingFunction;
import app.quaverex.EventSource;
import kotlin.Unit;

/**
 * Switch of the high-quality audio (status type 24; whitelist highToneQuality 1, or 2 for the
 * second version). A change first passes the LE audio check of the function; turning it on is
 * confirmed in a dialog, and the switch turns back when the earphones refuse the change.
 */
public class HiQualityAudioItem extends COUISwitchPreference {
    public static final String ITEM_NAME = "HiQualityAudioItem";
    private static final String TAG = "HiQualityAudioItem";
    private static final String FUNCTION = "hiQualityAudio";
    private static final int STATUS_TYPE = 24;
    private static final int FILTER_MODE = 5;
    private static final int RESULT_KIND = 3;
    private static final int REVERT_KIND = 9;
    private static final int ERROR_KIND = -1;
    public final DetailMainViewModel viewModel;

    public HiQualityAudioItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setKey(ITEM_NAME);
        setTitle(R.string.melody_ui_codec_item_title_high_quality_disabled);
        setOnPreferenceChangeListener(HiQualityAudioItem::handlePreferenceChange);
        viewModel.observeConnectionState(viewModel.getAddress())
                .observe(lifecycleOwner, state -> setEnabled(state != null && state == 2));
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(viewModel.getAddress()), EarphoneDTO::getHighToneQualityStatus)
                .observe(lifecycleOwner, status -> setChecked(status != null && status == 1));
    }

    /** Whether the product has the second version of the function (whitelist value 2). */
    public static boolean hasHiQualityV2(WhitelistConfigDTO.Function function) {
        return function != null && function.getHighToneQuality() == 2;
    }

    private static boolean handlePreferenceChange(Preference preference, Object newValue) {
        HiQualityAudioItem item = (HiQualityAudioItem) preference;
        boolean enabled = (Boolean) newValue;
        // The switch stays as it is until the LE audio check (and for turning on, the dialog) answers.
        EventSource.Holder.INSTANCE.check(item.viewModel.getAddress(), FUNCTION,
                new GameSetCallbackAdapter(enabled ? 1 : 0, FILTER_MODE, item));
        return false;
    }

    /** The answer of the LE audio check (result: the LE audio link holds the function back): arg 1 asks to turn on, 0 to turn off. */
    public static void handleFilterResult(HiQualityAudioItem item, int arg, boolean result) {
        if (result) {
            LogUtil.w(TAG, "handleFilterResult: " + FUNCTION + " not available now");
            return;
        }
        if (arg != 1) {
            item.setChecked(false);
            setEnabled(item, false);
            return;
        }
        new AlertDialogBuilder(item.getContext())
                .setTitle(R.string.melody_ui_codec_item_title_high_quality_disabled)
                .setPositiveButton(android.R.string.ok, new SettingsDialogClickListener(item, true, 3))
                .setNegativeButton(android.R.string.cancel, new SettingsDialogClickListener(item, false, 3))
                .show();
    }

    /** The answer of the confirm dialog: the positive button turns the function on. */
    public static void onDialogClick(HiQualityAudioItem item, boolean confirmed, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        if (confirmed) {
            item.setChecked(true);
            setEnabled(item, true);
        }
    }

    private static void setEnabled(HiQualityAudioItem item, boolean enabled) {
        DispatchingFunction result = new DispatchingFunction(item, enabled, RESULT_KIND);
        EarphoneRepository2.getInstance().setDetectionAsync(item.viewModel.getAddress(), STATUS_TYPE, enabled)
                .thenAccept(result::invoke)
                .exceptionally(th -> {
                    new ResultConverterFunction(ERROR_KIND).apply(th);
                    ThreadUtils.ThreadHolder.mainHandler.post(new DeferredAction(item, enabled, REVERT_KIND));
                    return null;
                });
    }

    public static Object onSetCommandResult(HiQualityAudioItem item, boolean enabled, SetCommandStatusDTO status) {
        if (status != null && status.getSetCommandStatus() == 0) {
            LogUtil.i(TAG, "setHiQualityAudio succeed, enabled: " + enabled);
        } else {
            LogUtil.w(TAG, "setHiQualityAudio failed, enabled: " + enabled + ", status: " + status);
            // DeferredAction's default kind sets the switch to the opposite of enabled.
            ThreadUtils.ThreadHolder.mainHandler.post(new DeferredAction(item, enabled, REVERT_KIND));
        }
        return Unit.INSTANCE;
    }

    public static Object handleError(Throwable th) {
        LogUtil.e(TAG, "setHiQualityAudio error", th);
        return null;
    }
}
