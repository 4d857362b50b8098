/*
 * Packs one deferred action into a Runnable: the constructor stores a target object and an integer
 * tag, and run switches on the tag, casts the target to the type that case expects and calls into
 * it or changes its fields. Each instance does one fixed thing, so tag and target must be paired
 * by whoever creates it; a target of the wrong type throws a ClassCastException only when run
 * executes. A tag with no matching case makes run return without effect. The cases act on
 * fragments, views, audio, playback sessions, repositories and bond state, reached only through
 * the target passed in.
 */
package app.dispatch;

import app.autoswitch.AccountKeyManager;
import ui.multidevices.connect.DeviceConnectFragment;
import app.dispatch4.DressResultConsumer;
import com.oplus.mydevices.sdk.DeviceInfoManager2;
import app.detail.preference.DropDetectionFragment;
import app.devicecard.EarDeviceCardRepository;
import app.earbuds.AppTrackHelper;
import app.recycler.AlertDialogBuilder;
import app.earphone.model.FindDeviceFragment;
import app.earphone.model.FindDevicePermissionListener;
import app.callbacks3.FitDetectionFragment;
import app.gamemode.GameSoundMutexHelper;
import app.hearing.ElapsedTimerTask;
import app.hearing.HearingEnhancementDetectingFragmentV2;
import app.service.speech.ObservableValue;
import app.sound.GameSoundManager;
import ui.callback.DialogDismissListener;
import ui.callback.ZenModeFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.media.Spatializer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.garberex.appcompat.edittext.COUIEditText;
import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.soundplay.SoundPlaySession;
import com.oplus.melody.ui.base.DetailBaseViewModel;
import com.oplus.melody.ui.component.detail.connectioninfo.ConnectionInfoItem;
import com.oplus.melody.ui.component.detail.dress.custom.CustomAdjustPreferenceFragment;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressViewModel;
import com.oplus.melody.ui.component.finddevice.preference.FindDevicePreference;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;
import com.oplus.melody.ui.component.hearingenhance.widget.ExpandedTextView;
import com.oplus.melody.ui.component.tutorialguide.AuditionPreviewView;

import java.util.Timer;

/**
 * Runs one of several posted tasks on its target, selected by tag.
 */
public final class TaskDispatcher implements Runnable {
    /**
     * Selects the case in run; it is fixed at construction and never changes.
     */
    public final int tag;
    /**
     * Object the chosen case acts on; its runtime type must match the cast in that tag's case.
     */
    public final Object target;

    /**
     * Stores both values as given, with no check that the target suits the tag.
     */
    public TaskDispatcher(Object object, int tag) {
        this.tag = tag;
        this.target = object;
    }

    /**
     * Runs exactly one case per call and then returns; there is no default branch, so unmatched
     * tags are ignored.
     */
    @Override
    public final void run() {
        switch (this.tag) {
            case 28: {
                HeyMelodyApplication.attachContext((Context) this.target);
                return;
            }
            case 27: {
                HeyMelodyApplication.initialize((HeyMelodyApplication) this.target);
                return;
            }
            case 26: {
                // Looks the earphone up by the device's address; the report is sent only when the
                // repository knows it, so an unknown device produces nothing.
                EarphoneDTO dto = EarphoneRepository.getInstance()
                        .getEarphone(((DeviceInfo) this.target).getDeviceAddress());
                if (dto != null) {
                    String productId = dto.getProductId();
                    String macAddress = dto.getMacAddress();
                    String reportValue = EarphoneUtils.getReportValue(dto);
                    AppTrackHelper.reportFunction(39, productId, macAddress, reportValue, "2");
                }
                return;
            }
            case 25: {
                GameSoundManager gameSoundManager = (GameSoundManager) this.target;
                Spatializer spatializer = gameSoundManager.spatializer;
                // A missing spatializer counts as disabled, so nothing further is sent to the
                // audio manager.
                boolean enabled = spatializer != null ? spatializer.isEnabled() : false;
                // The current enabled state is recorded on the manager before anything is switched
                // off.
                gameSoundManager.spatializerEnabled = enabled;
                if (LogUtil.isDebug()) {
                    LogUtil.d("GameSoundManager", "closePhoneZendeDex: mSpatializerEnable=" + gameSoundManager.spatializerEnabled);
                }
                // The disable parameter is sent only when spatial audio was on and an audio
                // manager exists.
                if (gameSoundManager.spatializerEnabled) {
                    AudioManager audioManager = gameSoundManager.audioManager;
                    if (audioManager != null) {
                        audioManager.setParameters("OPLUS_AUDIO_SET_SPATIALIZER_AUDIO;setEnabled;false");
                    }
                }
                return;
            }
            case 24: {
                EarDeviceCardRepository repository = (EarDeviceCardRepository) this.target;
                // Hands every device from the device list to a consumer built around the
                // repository.
                DeviceInfoManager2.getDevices().forEach(new DressResultConsumer(repository, 18));
                return;
            }
            case 23: {
                ((GameSoundMutexHelper.MutexCallback) this.target).onCancel();
                return;
            }
            case 22: {
                AuditionPreviewView view = (AuditionPreviewView) this.target;
                Fragment fragment = view.fragment;
                // Playback is stopped only while the owning fragment is attached, so a view whose
                // fragment has gone is left untouched.
                if (fragment != null && fragment.isAdded()) {
                    view.setSelected(false);
                    view.stopPlayback();
                }
                return;
            }
            case 19: {
                ExpandedTextView view = (ExpandedTextView) this.target;
                // Reapplies the view's stored line limit to its inner text view.
                view.textView.setMaxLines(view.maxLines);
                return;
            }
            case 18: {
                SoundPlaySession session = (SoundPlaySession) this.target;
                // Remaining time is zeroed and published as a remaining-time change before
                // stopping, so observers see zero before the session ends.
                session.remainingTime = 0L;
                session.update(0L, "remaining_time_change");
                session.stop();
                LogUtil.debug("MelodySoundCountDownTimer", "onFinish");
                return;
            }
            case 17: {
                HearingEnhancementDetectingFragmentV2 owner = ((ElapsedTimerTask) this.target).fragment;
                Context context = owner.hostActivity;
                Activity activity;
                // Unwrap the context until an activity is found
                while (true) {
                    // Example: a ContextThemeWrapper around an Activity is unwrapped once and the
                    // Activity is returned. A context that is not a ContextWrapper, null included,
                    // yields no activity.
                    if (context instanceof ContextWrapper) {
                        if (!Activity.class.isInstance(context)) {
                            context = ((ContextWrapper) context).getBaseContext();
                            continue;
                        }
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                            break;
                        }
                    }
                    // Reached when the chain ends without finding an Activity.
                    activity = null;
                    break;
                }
                // The timeout is handled only while the activity is alive. The timer is cancelled
                // and cleared first, so it schedules nothing more once detection is left.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    Timer timer = owner.timer;
                    if (timer != null) {
                        timer.cancel();
                        owner.timer = null;
                    }
                    // Dialogs are dismissed only after the timer is stopped, inside the same
                    // live-activity check.
                    owner.dismissDialogs();
                }
                return;
            }
            case 16: {
                View view = (COUIEditText) this.target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 1);
                return;
            }
            case 15: {
                HearingEnhancementActivity.ViewCallback callback = (HearingEnhancementActivity.ViewCallback) this.target;
                callback.activity.updateView();
                return;
            }
            case 12: {
                ((FitDetectionFragment) this.target).refresh(null);
                return;
            }
            case 11: {
                FindDevicePreference preference = (FindDevicePreference) this.target;
                // Swaps the preference icon to a fixed drawable resource.
                preference.setIcon(2131232070);
                return;
            }
            case 10: {
                FindDeviceFragment fragment = (FindDeviceFragment) this.target;
                // Captured before the dialog is touched; it becomes the dialog's message below.
                String requestStatement = fragment.requestStatementStr;
                Dialog dialog = fragment.settingsDialog;
                // A visible dialog is dismissed but its reference is kept, so the block below is
                // skipped and the same dialog is reused.
                if (dialog != null && dialog.isShowing()) {
                    fragment.settingsDialog.dismiss();
                }
                // The dialog is built only on first use: a confirm button wired to a permission
                // listener, a dismiss-only button, and no cancel by back or outside touch.
                if (fragment.settingsDialog == null) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireContext());
                    builder.setMessage(fragment.getString(2131887057));
                    FindDevicePermissionListener findDevicePermissionListener = new FindDevicePermissionListener(fragment, 1);
                    builder.setPositiveButton(fragment.getString(2131886861), findDevicePermissionListener);
                    DialogDismissListener dismissListener = new DialogDismissListener(2);
                    builder.setNegativeButton(fragment.getString(2131887132), dismissListener);
                    fragment.settingsDialog = builder.setCancelable(false).create();
                }
                // Runs on both paths, so a reused dialog always shows the latest statement.
                fragment.settingsDialog.setMessage(requestStatement);
                fragment.settingsDialog.show();
                return;
            }
            case 9: {
                ((DropDetectionFragment) this.target).showPermissionDialog();
                return;
            }
            case 7: {
                CustomAdjustPreferenceFragment fragment = (CustomAdjustPreferenceFragment) this.target;
                CustomDressViewModel viewModel = fragment.viewModel;
                // A missing view model throws an uninitialized-property exception; the throw after
                // it is never reached.
                if (viewModel == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                // Stays null when there is no input view or it holds no text, and that null is
                // what gets published.
                Object name = null;
                AppCompatEditText nameInput = fragment.nameInput;
                if (nameInput != null) {
                    Editable text = nameInput.getText();
                    if (text != null) {
                        name = text.toString();
                    }
                }
                ((ObservableValue) viewModel.getSavedName()).updateValue(name);
                return;
            }
            case 6: {
                ZenModeFragment fragment = (ZenModeFragment) this.target;
                // The permission request is launched only while the fragment is attached.
                if (fragment.isAdded()) {
                    fragment.permissionLauncher.launch("android.permission.READ_PHONE_STATE");
                }
                return;
            }
            case 4: {
                ConnectionInfoItem item = ((ConnectionInfoItem.BondCallback) this.target).item;
                DetailBaseViewModel viewModel = item.mViewModel;
                // Nothing happens without a view model or with an empty device address.
                if (viewModel == null || TextUtils.isEmpty(viewModel.deviceAddress)) return;
                // The bond is removed only when the account key manager reports the device as
                // bonded, so calling this for an unbonded device does nothing.
                if (AccountKeyManager.InstanceHolder.getInstance().isDeviceBonded(item.mViewModel.deviceAddress)) {
                    String address = item.mViewModel.deviceAddress;
                    AccountKeyManager.InstanceHolder.getInstance().removeBond(address);
                }
                return;
            }
        }
    }
}
