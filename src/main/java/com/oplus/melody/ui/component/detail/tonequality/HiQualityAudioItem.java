package com.oplus.melody.ui.component.detail.tonequality;

import android.content.Context;
import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import java.util.concurrent.CompletableFuture;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.zenmode.ResultConverterFunction;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.about.CallbackConsumer;
import app.aldelin.SettingsDialogClickListener;
import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.dialog.AlertDialogBuilder;
import app.dispatch4.DeferredAction;
import app.dispatch4.LazyInitSupplier;
import app.gamemode.GameSetCallbackAdapter;
import app.melody.callback.DispatchingFunction;
import app.melody.task.DispatchingSupplier;
import app.noisereduction2.ActionConsumer;
import app.quaverex.EventSource;
import app.ui.multiconnection.DispatchingConsumer;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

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
    /** DispatchingSupplier's default kind: loadQualityState. */
    private static final int STATE_KIND = -1;
    /** LazyInitSupplier's default kind: handleItem. */
    private static final int ACTION_KIND = -1;
    public final DetailMainViewModel viewModel;
    /** The switch's update from the earphones' status (ActionConsumer 14), made on first use. */
    public final Lazy<Function1<Integer, Unit>> updateAction = LazyKt.lazy(new LazyInitSupplier(this, ACTION_KIND));

    public HiQualityAudioItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setKey(ITEM_NAME);
        setTitle(R.string.melody_ui_codec_item_title_high_quality_disabled);
        setOnPreferenceChangeListener(HiQualityAudioItem::handlePreferenceChange);
        viewModel.observeConnectionState(viewModel.getAddress())
                .observe(lifecycleOwner, state -> setEnabled(state != null && state == 2));
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(viewModel.getAddress()), EarphoneDTO::getHighToneQualityStatus)
                .observe(lifecycleOwner, new ActionConsumer(updateAction.getValue(), 14)::accept);
        // The stored earphone is read off the main thread; its status then shows on the switch.
        Function2<EarphoneDTO, Throwable, Unit> onLoaded = (earphone, th) -> {
            if (earphone != null) {
                ThreadUtils.ThreadHolder.mainHandler.post(() -> updateAction.getValue().invoke(earphone.getHighToneQualityStatus()));
            }
            return Unit.INSTANCE;
        };
        CompletableFuture.supplyAsync(new DispatchingSupplier(this, STATE_KIND))
                .whenComplete(new DispatchingConsumer(onLoaded, 24));
    }

    /** DispatchingSupplier's default: the stored earphone of the item's address. */
    public static EarphoneDTO loadQualityState(HiQualityAudioItem item) {
        return EarphoneRepository2.getInstance().findEarphone(item.viewModel.getAddress());
    }

    /** DispatchingConsumer 24: the loaded earphone (or the error) goes to the callback. */
    public static void invokeCallback(Function2 callback, Object value, Object error) {
        callback.invoke(value, error);
    }

    /** CallbackConsumer 27: a set's answer (or the error) goes to the callback. */
    public static void handleResult(Function2 callback, Object value, Object error) {
        callback.invoke(value, error);
    }

    /** LazyInitSupplier's default: the update that checks the switch for status 1. */
    public static Function1<Integer, Unit> handleItem(HiQualityAudioItem item) {
        return status -> {
            item.setChecked(status != null && status == 1);
            return Unit.INSTANCE;
        };
    }

    /** ActionConsumer 14: the earphones' status goes to the item's update. */
    public static void handleUpdate(Function1 action, Object value) {
        action.invoke(value);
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
        Function2<SetCommandStatusDTO, Throwable, Unit> onAnswer = (status, th) -> {
            if (th == null) {
                result.invoke(status);
                return Unit.INSTANCE;
            }
            new ResultConverterFunction(ERROR_KIND).apply(th);
            ThreadUtils.ThreadHolder.mainHandler.post(new DeferredAction(item, enabled, REVERT_KIND));
            return Unit.INSTANCE;
        };
        EarphoneRepository2.getInstance().setDetectionAsync(item.viewModel.getAddress(), STATUS_TYPE, enabled)
                .whenComplete(new CallbackConsumer(onAnswer, 27));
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
