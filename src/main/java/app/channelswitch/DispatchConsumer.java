/*
 * Adapts many (result, error) callbacks to one BiConsumer class: the integer kind fixed at
 * construction picks a branch in accept, which casts the stored target to the type that branch
 * expects. Most branches pass both arguments straight on to the target's invoke, and a few hand
 * them to a static handler along with the target. The rest do the work inline: toggling a
 * preference's visibility, running or queuing a task depending on a Boolean result, enabling a
 * device, or reporting a tracking event. A kind that does not match the target's runtime type
 * fails with ClassCastException only when accept runs, not at construction.
 */
package app.channelswitch;

import app.dispatch4.MultiCompletionCallback;
import app.dispatch4.ResourceCallback;

import app.earbuds.AppTrackHelper;
import app.hearing.VideoLoadCallback;

import ui.multidevice.DeviceTaskRunnable;
import ui.multidevice.MultiConnectFragment;

import app.melody.PrivacyPreferences;
import app.melody.PendingTask;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.ui.component.detail.equalizer.EqualizerItem;
import com.oplus.melody.ui.component.detail.hearingenhancement.HearingEnhancementItem;
import com.oplus.melody.ui.component.detail.weardetection.SmartPlayItem;

import app.cardconfig.EqualizerResources;

import app.dispatch2.LambdaDispatcher;

import app.callback.MultiCallback;

import app.callbacks2.ModuleLambdaFunction;

import app.dress.task.DressApplyCallback;
import app.dress.task.VideoPlaybackCallback;

import app.headset.codec.HighAudioDetailFragment;
import app.headset.codec.SpatialCallback;

import app.koin.LocaleInitTask;

import ui.multidevices.connect.DeviceConnectFragment;

import app.remote.ipc.MultiConnectManager;

import feature.FeatureType;

import java.util.LinkedList;
import java.util.function.BiConsumer;

/* Routes a (result, error) callback to the handler selected by kind. */
public final class DispatchConsumer implements BiConsumer {
    /**
     * Selects the branch in accept; any value without its own case, negative or above 28, falls
     * through to the default branch.
     */
    public final int kind;
    /**
     * Cast afresh on every accept call, so one instance always treats it as the same type.
     */
    public final Object target;

    /**
     * Parameters come target first, then kind; nothing is checked here.
     */
    public DispatchConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        // obj is the result and obj2 the error; several inline branches ignore obj2 entirely.
        switch (this.kind) {
            case 0:
                // The target is passed as an argument to a static handler rather than being
                // invoked itself.
                SmartPlayItem.onSmartPlayResult((ResultCallback) this.target, obj, obj2);
                return;
            case 1:
                ((LambdaDispatcher) this.target).invoke(obj, obj2);
                return;
            case 2:
                ((ResourceCallback) this.target).invoke(obj, obj2);
                return;
            case 3:
                ((MultiCompletionCallback) this.target).invoke(obj, obj2);
                return;
            case 4:
                ((LambdaDispatcher) this.target).invoke(obj, obj2);
                return;
            case 5:
                ((MultiCompletionCallback) this.target).invoke(obj, obj2);
                return;
            case 6:
                ((ModuleLambdaFunction) this.target).invoke(obj, obj2);
                return;
            case 7:
                ((MultiCompletionCallback) this.target).invoke(obj, obj2);
                return;
            case 8:
                ((LambdaDispatcher) this.target).invoke(obj, obj2);
                return;
            case 9:
                ((DressApplyCallback) this.target).invoke(obj, obj2);
                return;
            case 10:
                ((LambdaDispatcher) this.target).invoke(obj, obj2);
                return;
            case 11:
                ((VideoPlaybackCallback) this.target).invoke(obj, obj2);
                return;
            case 12:
                ((LambdaDispatcher) this.target).invoke(obj, obj2);
                return;
            case 13:
                ((VideoPlaybackCallback) this.target).invoke(obj, obj2);
                return;
            case 14:
                // Both arguments are cast before the call, so a result of another type throws
                // before the handler runs.
                EqualizerItem.onEqualizerLoaded((EqualizerItem) this.target, (EqualizerResources) obj, (Throwable) obj2);
                return;
            case 15:
                ((VideoLoadCallback) this.target).invoke(obj, obj2);
                return;
            case 16:
                ((MultiCallback) this.target).invoke(obj, obj2);
                return;
            case 17:
                ((VideoLoadCallback) this.target).invoke(obj, obj2);
                return;
            case 18:
                MultiConnectFragment multiConnectFragment = (MultiConnectFragment) this.target;
                // Stores the result on the fragment and keeps it locally; a null obj throws
                // NullPointerException on unboxing.
                boolean supported = multiConnectFragment.multiConnectVisible = (Boolean) obj;
                Preference detailPreference = multiConnectFragment.autoSwitchLink;
                // If either preference is not bound yet, nothing is shown or hidden, but the flag
                // above is already stored.
                if (detailPreference != null) {
                    TwoStatePreference switchPreference = multiConnectFragment.multiConnectSwitch;
                    if (switchPreference != null) {
                        // The detail entry is only shown while the feature is supported and switched on
                        if (supported) {
                            // For example, supported and switched on shows the entry, while
                            // supported but switched off hides it.
                            detailPreference.setVisible(switchPreference.isChecked());
                        } else {
                            detailPreference.setVisible(false);
                        }
                    }
                }
                return;
            case 19:
                Runnable runnable = (Runnable) this.target;
                // Run now when allowed, otherwise queue it for later
                if ((Boolean) obj) {
                    PrivacyPreferences.flushPendingTasks(runnable);
                } else {
                    // The runnable is wrapped so it can sit in the shared pendingTasks queue.
                    PendingTask pendingTask = new PendingTask(runnable);
                    LinkedList pendingTasks = PrivacyPreferences.pendingTasks;
                    // Locks on the list itself, so other code touching pendingTasks must take the
                    // same lock to stay consistent.
                    synchronized (pendingTasks) {
                        pendingTasks.add(pendingTask);
                    }
                }
                return;
            case 20:
                LocaleInitTask localeInitTask = (LocaleInitTask) this.target;
                // Run now when allowed, otherwise queue it for later
                if ((Boolean) obj) {
                    PrivacyPreferences.flushPendingTasks(localeInitTask);
                } else {
                    // Same pattern as the previous case, but the task is wrapped in a
                    // DeviceTaskRunnable instead of a PendingTask.
                    DeviceTaskRunnable deviceTask = new DeviceTaskRunnable(localeInitTask, 1);
                    LinkedList pendingQueue = PrivacyPreferences.pendingTasks;
                    synchronized (pendingQueue) {
                        pendingQueue.add(deviceTask);
                    }
                }
                return;
            case 21:
                DeviceConnectFragment deviceConnectFragment = (DeviceConnectFragment) this.target;
                Boolean bool2 = (Boolean) obj;
                // The checks short-circuit left to right, so the Boolean is only unboxed once the
                // fragment is attached and its activity is neither finishing nor destroyed; a
                // false result does nothing.
                if (deviceConnectFragment.getActivity() != null && !deviceConnectFragment.getActivity().isFinishing() && !deviceConnectFragment.getActivity().isDestroyed() && deviceConnectFragment.isAdded() && bool2.booleanValue()) {
                    MultiConnectManager.getInstance().setDeviceEnabled(deviceConnectFragment.deviceMac, true);
                }
                return;
            case 22:
                ((LambdaDispatcher) this.target).invoke(obj, obj2);
                return;
            case 23:
                // Casts the result to EarphoneDTO and the error to Throwable before handing both
                // to the static handler.
                HearingEnhancementItem.onEarphoneUpdated((HearingEnhancementItem) this.target, (EarphoneDTO) obj, (Throwable) obj2);
                return;
            case 24:
                ((ModuleLambdaFunction) this.target).invoke(obj, obj2);
                return;
            case 25:
                ((ModuleLambdaFunction) this.target).invoke(obj, obj2);
                return;
            case 26:
                ((LambdaDispatcher) this.target).invoke(obj, obj2);
                return;
            case 27:
                // The target here is a SpatialCallback, and the fragment is read through it;
                // neither obj nor obj2 is used.
                HighAudioDetailFragment highAudioDetailFragment = ((SpatialCallback) this.target).fragment;
                String productId = highAudioDetailFragment.productId;
                String macAddress = highAudioDetailFragment.macAddress;
                // The version is looked up from the repository by the fragment's MAC address at
                // the time the callback fires.
                String version = EarphoneUtils.getDeviceVersion(EarphoneRepository2.getInstance().findEarphone(macAddress));
                FeatureType featureType = FeatureType.NOISE_REDUCE;
                // Reports the product, address and version with fixed arguments.
                AppTrackHelper.reportFunction(49, productId, macAddress, version, "1");
                return;
            case 28:
                ((LambdaDispatcher) this.target).invoke(obj, obj2);
                return;
            default:
                ((MultiCompletionCallback) this.target).invoke(obj, obj2);
                return;
        }
    }
}
