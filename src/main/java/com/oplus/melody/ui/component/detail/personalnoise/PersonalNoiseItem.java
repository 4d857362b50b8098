package com.oplus.melody.ui.component.detail.personalnoise;

import android.content.Context;
import android.widget.CompoundButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.zenmode.ZenModeResultFunction;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.async.LiveDataHelper;
import app.dispatch4.SwitchRunnable;
import app.async.ThreadUtils;

import java.lang.ref.WeakReference;

/**
 * Switch of the personalized noise reduction (feature type 12, as StatusConsumer files it). Turning it on
 * goes through a dialog: with a detection result on the earphones the user keeps it or detects again
 * (PersonalNoiseDialogHelper), without one the detection is offered (PersonalNoiseNotExistDialog). While
 * the earphones detect, PersonalNoiseDialog shows; a failed detection opens PersonalNoiseDialogController.
 */
public class PersonalNoiseItem extends COUISwitchPreference {
    public static final String ITEM_NAME = "PersonalNoiseItem";
    private static final String TAG = "PersonalNoiseItem";
    private static final int FEATURE_TYPE = 12;
    /** The item shown last, for refresh(). */
    private static WeakReference<PersonalNoiseItem> current = new WeakReference<>(null);

    public final DetailMainViewModel viewModel;
    public final String address;
    /** The switch as it was before the change that opened a dialog. */
    public boolean savedChecked;

    public PersonalNoiseItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        this.address = viewModel.getAddress();
        setKey(ITEM_NAME);
        setTitle(R.string.melody_ui_personal_noise_title);
        setSummary(R.string.melody_ui_personal_noise_summary);
        setPersistent(false);
        setOnPreferenceChangeListener((preference, value) -> {
            onSwitchCheckedChanged(this, null, (Boolean) value);
            return !(Boolean) value;
        });
        viewModel.observeConnectionState(address).observe(lifecycleOwner, state -> setEnabled(state != null && state == 2));
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EarphoneDTO::getPersonalNoiseStatus)
                .observe(lifecycleOwner, status -> updateSwitchState(this, status != null && status == 1));
        current = new WeakReference<>(this);
    }

    /** The dialogs' way back to the item (PersonalNoiseDialogHelper and -Controller). */
    public static final class DialogListener {
        public final PersonalNoiseItem outer;

        public DialogListener(PersonalNoiseItem outer) {
            this.outer = outer;
        }
    }

    /** PersonalNoiseNotExistDialog's way back to the item. */
    public static final class RetryListener {
        public final PersonalNoiseItem this$0;

        public RetryListener(PersonalNoiseItem item) {
            this.this$0 = item;
        }
    }

    /** Turning off is sent at once; turning on asks first, with or without a stored detection result. */
    public static void onSwitchCheckedChanged(PersonalNoiseItem item, CompoundButton button, boolean checked) {
        item.savedChecked = !checked;
        if (!checked) {
            setSwitch(item, false);
            return;
        }
        FragmentManager fragmentManager = item.fragmentManager();
        if (fragmentManager == null) {
            updateSwitchState(item, false);
            return;
        }
        EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(item.address);
        boolean hasResult = earphone != null && earphone.getPersonalNoiseStatus() != 0;
        DialogFragment dialog = hasResult
                ? PersonalNoiseDialogHelper.newInstance(item.address, new DialogListener(item))
                : PersonalNoiseNotExistDialog.newInstance(item.address, new RetryListener(item));
        dialog.show(fragmentManager, dialog.getClass().getSimpleName());
    }

    private FragmentManager fragmentManager() {
        return viewModel.fragmentManagerRef != null ? viewModel.fragmentManagerRef.get() : null;
    }

    /** Keep the stored result: the switch is turned on. */
    public static void onDialogConfirmed(PersonalNoiseItem item) {
        setSwitch(item, true);
    }

    /** Detect again (the stored result is replaced). */
    public static void startRecheck(PersonalNoiseItem item) {
        showDetecting(item);
    }

    /** First detection, from the dialog shown when no result is stored. */
    public static void retryDetection(PersonalNoiseItem item) {
        showDetecting(item);
    }

    private static void showDetecting(PersonalNoiseItem item) {
        FragmentManager fragmentManager = item.fragmentManager();
        if (fragmentManager == null) {
            return;
        }
        LogUtil.d(TAG, "start detection " + LogUtil.maskAddress(item.address));
        for (String tag : new String[]{"PersonalNoiseDialogHelper", "PersonalNoiseNotExistDialog", "PersonalNoiseDialogController"}) {
            Fragment shown = fragmentManager.findFragmentByTag(tag);
            if (shown instanceof DialogFragment) {
                ((DialogFragment) shown).dismissAllowingStateLoss();
            }
        }
        PersonalNoiseDialog.newInstance(item.address, new DialogListener(item)).show(fragmentManager, "PersonalNoiseDialog");
    }

    /** The detection ended: a result turns the switch on, none opens the failed dialog. */
    public static void onDetectionFinished(PersonalNoiseItem item, boolean success) {
        if (success) {
            setSwitch(item, true);
            return;
        }
        FragmentManager fragmentManager = item.fragmentManager();
        if (fragmentManager != null) {
            PersonalNoiseDialogController.newInstance(item.address, new DialogListener(item)).show(fragmentManager, "PersonalNoiseDialogController");
        }
    }

    public static boolean getSavedResult(PersonalNoiseItem item) {
        return item.savedChecked;
    }

    /** The earphones' own state. */
    public static boolean getDefaultResult(PersonalNoiseItem item) {
        return getState(item);
    }

    public static boolean getState(PersonalNoiseItem item) {
        EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(item.address);
        return earphone != null && earphone.getPersonalNoiseStatus() == 1;
    }

    public static void applyResult(PersonalNoiseItem item, boolean checked) {
        item.setChecked(checked);
    }

    public static void restoreState(PersonalNoiseItem item, boolean checked) {
        item.setChecked(checked);
    }

    public static void updateSwitchState(PersonalNoiseItem item, boolean checked) {
        item.setChecked(checked);
    }

    /** Shows the earphones' state again on the item shown last. */
    public static void refresh() {
        PersonalNoiseItem item = current.get();
        if (item != null) {
            updateSwitchState(item, getState(item));
        }
    }

    private static void setSwitch(PersonalNoiseItem item, boolean enabled) {
        EarphoneRepository2.getInstance().setFunctionSwitch(item.address, FEATURE_TYPE, enabled)
                .thenAccept(status -> onSetResult(item, enabled, status))
                .exceptionally(new ZenModeResultFunction(4));
    }

    private static void onSetResult(PersonalNoiseItem item, boolean enabled, SetCommandStatusDTO status) {
        if (status == null || status.getSetCommandStatus() != 0) {
            LogUtil.w(TAG, "setPersonalNoise failed, enabled: " + enabled + ", status: " + status);
            ThreadUtils.ThreadHolder.mainHandler.post(new SwitchRunnable(item, !enabled, 5));
        }
    }

    public static Object handleError(Throwable th) {
        LogUtil.e(TAG, "setPersonalNoise", th);
        return null;
    }

    public static Object handleFailure(Throwable th) {
        LogUtil.e(TAG, "personal noise detection", th);
        return null;
    }

    public static Object handleThrowable(Throwable th) {
        LogUtil.e(TAG, "personal noise result", th);
        return null;
    }
}
