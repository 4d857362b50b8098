/*
 * Keeps a detail-list jump entry in step with the earphone's voice assistant switch and opens its
 * page on click. The constructor observes two live sources, the view model's source items and the
 * earphone state reduced to its voice assist status, then starts one background read of the stored
 * earphone through handleAction. That read completes off the main thread, so onEarphoneResult
 * posts the earphone to the main handler before onEarphoneChanged applies it. In this class only
 * updateData and onValueChanged set the summary. The static callbacks take the item first, so the
 * adapter objects can call them without holding other state.
 */
package com.oplus.melody.ui.component.detail.voiceassist;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import java.util.concurrent.CompletableFuture;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.dispatch2.LambdaDispatcher;
import app.melody.status.EarphoneStatus;
import app.task3.MultiTask;
import app.ui.voiceassist.ConsumerAdapter;
import app.ui.voiceassist.VoiceAssistItemAdapter;
import collectlogs.PreferenceClickListener;
import kotlin.Unit;

/**
 * Entry of the detail list to the voice assistant page: the summary tells whether the earphones'
 * voice assistant is on; the entry is enabled while the earphones are connected.
 */
public class VoiceAssistItem extends COUIJumpPreference {
    /** The Kotlin-style companion that ObserverAdapter calls (VoiceAssistItem.Companion.isIncomingCallSupported). */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * Private, so the static Companion field is the only instance.
         */
        private Companion() {
        }

        /** Whether the whitelist entry of the earphone at this address has the incoming-call control function. */
        public boolean isIncomingCallSupported(String address) {
            com.oplus.melody.common.data.WhitelistConfigDTO config =
                    app.melody.task.WhitelistRepository.getInstance().findConfig(null, address);
            // A missing config or function gives false without reaching the flag; the flag itself
            // goes through booleanOrDefault with false as the fallback.
            return config != null && config.getFunction() != null
                    && com.oplus.melody.common.util.WhitelistUtils.booleanOrDefault(config.getFunction().getIncomingCallControl(), false);
        }
    }

    public static final String ITEM_NAME = "VoiceAssistItem";
    private static final String TAG = "VoiceAssistItem";
    /** LambdaDispatcher's kind for onEarphoneResult. */
    private static final int KIND_EARPHONE_RESULT = 23;
    /** MultiTask's kind for onEarphoneChanged (its last branch). */
    private static final int KIND_EARPHONE_CHANGED = 15;
    /**
     * Public so the static callbacks can read the address and route through it.
     */
    public final DetailMainViewModel viewModel;

    public VoiceAssistItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setTitle(R.string.function_voice_assistant);
        setOnPreferenceClickListener(new PreferenceClickListener(context, this, 1));
        String address = viewModel.getAddress();
        VoiceAssistItemAdapter statusAdapter = new VoiceAssistItemAdapter(this, 0);
        viewModel.getSourceItems(address).observe(lifecycleOwner, statusAdapter::invoke);
        // Each earphone state is reduced to its voice assist status on the main thread, and that
        // status then drives the summary; for example, a state whose status is 1 shows the on
        // summary.
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EarphoneDTO::getVoiceAssistStatus))
                .observe(lifecycleOwner, status -> updateData(this, status));
        handleAction(this);
    }

    /** Reads the stored earphone again off the main thread; onEarphoneResult gets it. */
    public static void handleAction(VoiceAssistItem item) {
        String address = item.viewModel.getAddress();
        // The supplier runs on the common pool, and whenComplete may call back on that same
        // thread; that is why the result is later reposted to the main handler.
        CompletableFuture.supplyAsync(() -> EarphoneRepository2.getInstance().getEarphoneDto(address))
                .whenComplete(new ConsumerAdapter(new LambdaDispatcher((Object) item, KIND_EARPHONE_RESULT), 2));
    }

    public static void invokeCallback(LambdaDispatcher callback, Object value, Object throwable) {
        callback.invoke(value, throwable);
    }

    public static Object onEarphoneResult(VoiceAssistItem item, EarphoneDTO earphone, Throwable th) {
        // A failed or empty read only logs, so the summary keeps whatever the live state last set.
        if (th != null || earphone == null) {
            LogUtil.w(TAG, "onEarphoneResult: no earphone, " + th);
            return Unit.INSTANCE;
        }
        ThreadUtils.ThreadHolder.mainHandler.post(new MultiTask(KIND_EARPHONE_CHANGED, item, earphone));
        return Unit.INSTANCE;
    }

    public static void onEarphoneChanged(VoiceAssistItem item, EarphoneDTO earphone) {
        updateData(item, earphone.getVoiceAssistStatus());
    }

    /** status is the earphones' voice assistant switch (1 on). */
    public static Object updateData(VoiceAssistItem item, Integer status) {
        // The null check comes before the unboxing compare: 1 gives on, while 0, -1 or null give
        // off.
        item.setSummary(status != null && status == 1 ? R.string.detail_item_summary_on : R.string.detail_item_summary_off);
        return Unit.INSTANCE;
    }

    public static Object onEarphoneStatus(VoiceAssistItem item, EarphoneStatus status) {
        // A null status leaves the enabled state as it was.
        if (status != null) {
            item.setEnabled(status.isConnected());
        }
        return Unit.INSTANCE;
    }

    public static Object onValueChanged(VoiceAssistItem item, String text) {
        // Free text replaces the on/off summary, and whichever call runs last wins.
        item.setSummary(text);
        return Unit.INSTANCE;
    }

    /** The feature filter's answer for this item: a refused feature is hidden. */
    public static void onResult(VoiceAssistItem item, int value, boolean enabled) {
        // value is not used here; only enabled decides visibility.
        item.setVisible(enabled);
    }

    public static boolean onItemClick(Context context, VoiceAssistItem item, Preference preference) {
        item.viewModel.route("/ui/voice_assist").navigate(context);
        return true;
    }
}
