/*
 * Runs one deferred action per instance: the constructor stores an integer selector, a target
 * object and an argument, and run() casts both objects to the types that selector's branch expects
 * and acts on them. Branches cover firmware auto-upgrade, zen-mode scene labels, inserting
 * tracking data through a content provider, custom dress layout, GATT notification setup,
 * hearing-enhancement reporting and result handling, multi-connect timeouts, game-sound
 * preferences, and publishing earphone device cards with battery data. Each branch uses only its
 * own target and argument, so one class can be posted to handlers and executors for many unrelated
 * callers. Any selector value without a case makes run() do nothing.
 */
package app.dispatch;

import app.earbuds.AppTrackHelper;
import app.melvalio.MelvaLioFragment;
import app.recycler.AlertDialogBuilder;
import app.dispatch4.DialogClickHandler;
import app.hearing.CommandResultConsumer;
import app.hearing.DetectionDialogClickListener;
import app.hearing.EarScanFragment;
import app.hearing.HearingDetectFragment;
import app.hearing.HearingEnhanceDataUtils;
import app.hearing.HearingEnhancementDetectFragment;
import app.hearing.HearingEnhancementDetectingFragment;
import app.hearing.HearingEnhancementListFragment;
import app.hearing.HearingEnhancementPrepareDetectFragmentV2;
import app.hearing.ResultMapper;
import app.callbacks.FirmwareRepository;
import app.bluetooth.event.DeviceInfoTask;
import app.bluetooth.log.BtLog;
import app.async.BluetoothHelper;
import app.async.ErrorFactory;
import app.async.ThreadUtils;
import app.async.TimeoutFuture;
import app.devicecard.DeviceCardManager;
import app.devicecard.EarDeviceCardRepository;
import app.device3.DeviceCard;
import app.gamemode.GameSoundEarphoneState;
import app.guide.GuideShowHelper;
import app.guide.GuideUtils;
import app.melody.DeviceResourceHelper;
import app.melody.PrivacyPreferences;
import app.melody.SpatialUtils;
import app.noisereduction.NoiseReductionUtils;
import app.renmezo.RenmeZoDialogHelper;
import bluetooth2.RenmeZoDeviceManager;
import bluetooth3.GattConnection;
import bluetooth3.GattDevice;
import config.DeviceSettings;
import data.prefs.SharedPreferencesRepository;
import ui.callback.ZenModeFragment;
import ui.multidevice.AutoSwitchLinkVO;
import ui.multidevice.MultiConnectHelper;
import dcc.DccInsertTask;
import com.oplus.melody.alive.component.zendedex.ZendeDexManager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.media3.session.j1_2;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import com.garberex.appcompat.preference.COUIPreference;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO;
import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO;
import com.oplus.melody.model.repository.zenmode.ZenModeFileInfo;
import com.oplus.melody.ui.component.control.guide.GuideInfo;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressActivity;
import com.oplus.melody.ui.component.detail.equalizer.CustomEqPreference;
import com.oplus.melody.ui.component.detail.gamemode.GameSetFragment;
import com.oplus.melody.ui.component.detail.gamemode.GameSetItem;
import com.oplus.melody.ui.component.detail.zenmode.scene.ZenSceneManager;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementViewModel;
import com.oplus.melody.ui.component.multidevicesconnnect.AutoSwitchLinkSwitchPreference;
import com.oplus.melody.ui.widget.MelodyRadioPreference;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;
import com.oplus.mydevices.sdk.DeviceInfoManager2;
import com.oplus.mydevices.sdk.device.BatteryInfo;
import com.oplus.mydevices.sdk.device.BatteryType;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import com.oplus.mydevices.sdk.device.UseState;
import com.oplus.nearx.track.internal.utils.TrackExtKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs one of several deferred actions, selected by {@code kind}, on a target with an argument.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(); it also fixes the runtime types that target and argument must
     * have, because a mismatch throws ClassCastException when run() executes.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on, cast inside run() to the type that branch expects;
     * branches that call a method or read a field on it throw if it is null.
     */
    public final Object target;
    /**
     * Extra input for the branch; its meaning and type depend on kind, and some branches accept
     * null (the zen-mode and multi-connect ones check for it).
     */
    public final Object argument;

    /**
     * Stores the three values unchanged; nothing is checked here, so a wrong target or argument
     * type for the given kind only fails later, inside run().
     */
    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Copies the fields into locals once so every branch works on the same references for the
        // whole call.
        Object target = this.target;
        Object argument = this.argument;
        // There is no default case, so a kind value missing from this switch returns without doing
        // anything.
        switch (kind) {
            // Starts an automatic firmware upgrade, passing the argument on as a string.
            case 3: {
                FirmwareRepository firmwareRepository = (FirmwareRepository) target;
                firmwareRepository.startAutoUpgradeInner((String) argument);
                return;
            }

            case 4: {
                ZenModeFragment zenModeFragment = (ZenModeFragment) target;
                // getClass() is called only so that a null fragment throws here, before the file
                // info is touched.
                zenModeFragment.getClass();
                ZenModeFileInfo zenModeFileInfo = (ZenModeFileInfo) argument;
                // A null file info skips the whole refresh, leaving the shared scene manager and
                // the preference as they were.
                if (zenModeFileInfo != null) {
                    ZenSceneManager zenSceneManager = ZenSceneManager.SingletonHolder.INSTANCE;
                    // The file info goes into the shared singleton before load(), and sceneName is
                    // read only after load() returns, so this order must be kept.
                    zenSceneManager.fileInfo = zenModeFileInfo;
                    LogUtil.i("ZenModeFragment", "refreshZenModePreferenceRunnable, information id: " + zenModeFileInfo.getFileId() + ", name: " + zenModeFileInfo.getFileName() + ", well: " + zenModeFileInfo.isFileWell());
                    zenSceneManager.load();
                    String name = zenSceneManager.sceneName;
                    // The scene label is cleared when no name was loaded or when the file is not
                    // reported as well-formed; only a well-formed file with a name shows it.
                    if (name == null || !zenModeFileInfo.isFileWell()) {
                        zenModeFragment.soundScenePreference.setAssignment(null);
                    } else {
                        zenModeFragment.soundScenePreference.setAssignment(name);
                    }
                }
                return;
            }

            // Inserts tracking values through the target's content resolver and logs the outcome;
            // every failure is logged and swallowed, so run() never throws from this branch.
            case 5: {
                ContentValues values = (ContentValues) argument;
                DccInsertTask dccInsertTask = (DccInsertTask) target;
                Uri uri = dccInsertTask.uri;
                try {
                    // An unstable client is acquired for the target's URI; a null client is logged
                    // and the branch returns without inserting.
                    ContentProviderClient client = dccInsertTask.resolver.acquireUnstableContentProviderClient(uri);
                    try {
                        if (client == null) {
                            TrackExtKt.getLogger().e("TrackToDccHelper", "ContentProviderClient is null", null);
                            return;
                        }
                        // A null URI from insert() is neither logged nor treated as an error; only
                        // a non-null result logs success.
                        if (client.insert(uri, values) != null) {
                            TrackExtKt.getLogger().d("TrackToDccHelper", "send to dcc success", null);
                        }

                    } catch (Throwable th) {
                        // On any throw from the insert, the client is closed first and a failure
                        // from close() is attached as suppressed, so the original error is what
                        // gets rethrown and logged.
                        if (client != null) {
                            try {
                                client.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                        // The rethrow is caught by the outer handler, which logs it together with
                        // acquisition failures.
                        throw th;
                    }
                    // The normal path closes the client after the insert; the early return for a
                    // null client never reaches this line.
                    client.close();
                } catch (Throwable th3) {
                    // Catches failures from acquiring the client as well as errors rethrown by the
                    // inner block; both end with a log entry and a return.
                    TrackExtKt.getLogger().e("TrackToDccHelper", "acquireUnstableContentProviderClient error=", th3);
                    return;
                }
                return;
            }
            // Removes the given animation view from the activity's video container.
            case 6:
                ((CustomDressActivity) target).videoContainer.removeView((MelodyVideoAnimationView) argument);
                return;
            // Caps the width of the activity's model layout at a dimension read from resources.
            case 7: {
                CustomDressActivity customDressActivity = (CustomDressActivity) target;
                // The current measured width is compared with the pixel offset of the dimension;
                // if the width is already at or below it, nothing changes.
                int width = customDressActivity.modelLayout.getWidth();
                int offset = customDressActivity.getResources().getDimensionPixelOffset(2131167217);
                if (width > offset) {
                    // The argument must be the layout params to apply; only their width is
                    // overwritten, so other fields keep whatever the caller put in them.
                    ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) argument;
                    layoutParams.width = offset;
                    customDressActivity.modelLayout.setLayoutParams(layoutParams);
                    return;
                }
                return;
            }
            case 8:
                ((RenmeZoDeviceManager) target).getClass();
                // sendRenmeZoInfoBroadcast is static, so the target is used only for the null check above.
                RenmeZoDeviceManager.sendRenmeZoInfoBroadcast((BluetoothDevice) argument);
                return;
            // Asks the owning fragment to refresh the given preference, then ticks it if it is a
            // two-state preference.
            case 9: {
                MelvaLioFragment.PreferenceRunnable preferenceRunnable = (MelvaLioFragment.PreferenceRunnable) target;
                // The update runs before the check, so a two-state preference ends up checked even
                // if the update left it unchecked.
                preferenceRunnable.owner.updatePreference((Preference) argument);
                Preference preference2 = (Preference) argument;
                if (preference2 instanceof TwoStatePreference) {
                    ((TwoStatePreference) preference2).setChecked(true);
                    return;
                }
                return;
            }
            // Applies the given custom equalizer preference as the selected preset on the fragment
            // that owns the holder.
            case 10: {
                MelvaLioFragment.EqPresetHolder.PresetRunnable presetRunnable = (MelvaLioFragment.EqPresetHolder.PresetRunnable) target;
                MelvaLioFragment.selectPreset(presetRunnable.holder.owner, (CustomEqPreference) argument);

                return ;
            }
            // Prepares the guide arguments and then posts a follow-up task to the main thread with
            // the fragment manager from the argument.
            case 12: {
                GuideShowHelper guideShowHelper = (GuideShowHelper) target;
                GuideInfo.EntranceMode entranceMode = guideShowHelper.entranceMode;
                // The mode is compared by name string, so a null entrance mode yields null and the
                // branch skips the flag without throwing.
                if ("INTRO_OPEN_MULTI_CONNECT".equals(entranceMode != null ? entranceMode.name() : null)) {
                    // For this entrance mode the arguments bundle records whether switching
                    // multi-connect needs a reboot of the given device.
                    boolean multiConnectSwitchNeedReboot = GuideUtils.isMultiConnectSwitchNeedReboot(guideShowHelper.deviceMac);
                    guideShowHelper.arguments.putBoolean("route_value2", multiConnectSwitchNeedReboot);

                }
                // The follow-up is posted rather than run here, so it runs on the main thread
                // after this call returns and sees the updated arguments.
                ThreadUtils.MainHandlerHolder.handler.post(new TaskRunnable(14, guideShowHelper, (androidx.fragment.app.FragmentManager) argument));
                return;
            }

            // Enables notifications on a GATT characteristic by writing the enable value to its
            // client configuration descriptor.
            case 13: {
                GattConnection gattConnection = (GattConnection) target;
                // Returns quietly when there is no GATT connection yet or when no characteristic
                // was passed.
                if (gattConnection.gatt == null) {
                    return;
                }
                BluetoothGattCharacteristic bluetoothGattCharacteristic = (BluetoothGattCharacteristic) argument;
                if (bluetoothGattCharacteristic == null) {
                    return;
                }
                // A characteristic without the client configuration descriptor cannot take
                // notifications, so this is logged as an error and the branch stops.
                BluetoothGattDescriptor bluetoothGattDescriptor = bluetoothGattCharacteristic.getDescriptor(GattDevice.CLIENT_CONFIG_UUID);
                if (bluetoothGattDescriptor == null) {
                    BtLog.logError("m_bt_le.GattConnection", "setNotification Failed to getDescriptor." + gattConnection);
                    return;
                }
                // This form of writeDescriptor returns an int status; the branch treats 0 as
                // success and logs any other value with the connection details.
                int writeDescriptor = gattConnection.gatt.writeDescriptor(bluetoothGattDescriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (writeDescriptor != 0) {
                    BtLog.logError("m_bt_le.GattConnection", "setNotification Failed to writeDescriptor. enableNotify = true, resultCode = " + writeDescriptor + ", " + gattConnection);
                    return;
                }
                // Success is logged only when debug logging is on.
                if (LogUtil.isDebugEnabled()) {
                    BtLog.logDebug("m_bt_le.GattConnection", "setNotification success to writeDescriptor. enableNotify = true, resultCode: " + writeDescriptor + ", " + gattConnection);
                    return;
                }
                return;
            }

            // Pushes a snapshot of every entry in the given preferences into the target live data.
            case 14: {
                // getAll() is taken at run time, so the live data receives the values as they are
                // when this runs, not when the task was created.
                Map<String, ?> all = ((SharedPreferences) argument).getAll();
                ((SharedPreferencesRepository.PreferencesLiveData) target).update(all);
                return;
            }
            // Reports a hearing-enhancement tracking event for the view model's product and
            // device, with the earphone from the argument and the fragment's left and right dB
            // data.
            case 15: {
                HearingEnhancementDetectFragment completeFragment = (HearingEnhancementDetectFragment) target;
                HearingEnhancementViewModel viewModel = completeFragment.viewModel;
                // The values 11 and 0 are passed as given; the earphone is turned into a track
                // value and the detection info into a left/right dB map before reporting.
                AppTrackHelper.reportHearingEnhance(viewModel.productId, viewModel.deviceAddress, 11, 0,
                        EarphoneUtils.toTrackValue((EarphoneDTO) argument),
                        HearingEnhanceDataUtils.getLeftRightDbDataMap(completeFragment.detectionInfo));
                return;
            }
            // After a hearing detection finishes, either saves the result and shows it or shows a
            // dialog when the curve data is missing.
            case 16: {
                HearingEnhancementDetectingFragment detectingFragment = (HearingEnhancementDetectingFragment) target;
                // Unwrap the context until an Activity is found.
                Context context = detectingFragment.mActivity;
                Activity activity = null;
                // Activity itself extends ContextWrapper, so it is tested inside the loop; the
                // loop ends at the first Activity found or when the context is no longer a
                // wrapper, for example null.
                while (context instanceof ContextWrapper) {
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                        break;
                    }
                    // Each step moves one level down to the wrapped base context.
                    context = ((ContextWrapper) context).getBaseContext();
                }
                // Nothing happens when no activity was found, when it is finishing or destroyed,
                // or when there is no enhancement info, so no dialog or result screen is opened on
                // a dead activity.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && detectingFragment.mHearingEnhanceInfo != null) {
                    LogUtil.e("HearingEnhancementDetectingFragment", "completeToSwitchFragment , mHearingEnhanceInfo addr: "
                            + detectingFragment.mHearingEnhanceInfo.getAddress() + ", name: " + detectingFragment.mHearingEnhanceInfo.getName()
                            + ", index: " + detectingFragment.mHearingEnhanceInfo.getLocalIndex(), null);
                    // The result is used only if data exists and neither curve is empty; otherwise
                    // the dialog branch runs.
                    HearingEnhanceDataDTO data = detectingFragment.mHearingEnhanceInfo.getData();
                    if (data != null && !HearingEnhancementDetectingFragment.hasEmptyCurveData(data)) {
                        HearingEnhancementViewModel viewModel = detectingFragment.mViewModel;
                        HearingEnhancementEntity entity = detectingFragment.mHearingEnhanceInfo;
                        viewModel.getClass();
                        // The entity is saved before the result is shown; showDetectResult gets
                        // the detection id and the same entity, and the activity must be a
                        // HearingEnhancementActivity or the cast throws.
                        HearingEnhancementViewModel.saveEntityAsync(entity);
                        ((HearingEnhancementActivity) activity).showDetectResult(detectingFragment.mDetectId, detectingFragment.mHearingEnhanceInfo, true);
                    } else {
                        if (data == null || HearingEnhancementDetectingFragment.hasEmptyCurveData(data)) {
                            LogUtil.v("HearingEnhancementDetectingFragment", "completeToSwitchFragment, getData is null or left or right CurveData is null");
                        }
                        // The dialog is built on the fragment's stored activity context, not on
                        // the unwrapped activity found above.
                        AlertDialogBuilder builder = new AlertDialogBuilder(detectingFragment.mActivity);
                        builder.setTitle(2131887791);
                        // The positive button handler receives this fragment together with the
                        // argument list, so the argument must be an ArrayList for this branch.
                        builder.setPositiveButton(2131887784, new DialogClickHandler(3, detectingFragment, (ArrayList) argument));
                        // The negative button handler gets the fragment and the selector value 2.
                        builder.setNegativeButton(2131887288, new DetectionDialogClickListener(detectingFragment, 2));
                        // Because the dialog cannot be cancelled, it closes only through one of
                        // its two buttons.
                        builder.setCancelable(false).show();
                    }
                }
                return;
            }
            // Reports the same tracking event as the detect-fragment branch, but takes the
            // earphone from the list fragment's view model by its address and the dB data from the
            // entity in the argument.
            case 17: {
                HearingEnhancementViewModel viewModel = ((HearingEnhancementListFragment) target).viewModel;
                String productId = viewModel.productId;
                String address = viewModel.deviceAddress;
                AppTrackHelper.reportHearingEnhance(productId, address, 11, 0,
                        EarphoneUtils.toTrackValue(viewModel.getEarphone(address)),
                        HearingEnhanceDataUtils.getLeftRightDbDataMap((HearingEnhancementEntity) argument));
                return;
            }

            // If the current child fragment of the hearing detect fragment in the argument is an
            // ear scan, scanning stops; in every case the target fragment is made clickable again.
            case 18: {
                Fragment currentChildFragment = ((HearingDetectFragment) argument).getCurrentChildFragment();
                // Any other child fragment, or none, leaves scanning alone.
                if (currentChildFragment instanceof EarScanFragment) {
                    ((EarScanFragment) currentChildFragment).stopScanning();
                }
                ((HearingEnhancementPrepareDetectFragmentV2) target).clickable = true;
                return;
            }
            // Applies the auto-switch link values from the argument to the preference.
            case 19:
                AutoSwitchLinkSwitchPreference.applyLinkInfo((AutoSwitchLinkSwitchPreference) target, (AutoSwitchLinkVO) argument);
                return;
            // Handles a multi-connect state change for an address that still has a pending connect
            // timeout registered.
            case 20: {
                MultiConnectStateDTO.Element element = (MultiConnectStateDTO.Element) target;
                // The shared map holds weak references to pending runnables, keyed by device
                // address; only addresses present here are handled.
                Map<String, WeakReference<Runnable>> map = MultiConnectHelper.connectingRunnableMap;
                if (map.containsKey(element.getAddress())) {
                    // Any connection state other than 2 shows a toast and runs the caller's
                    // callback; state 2 skips both and only clears the pending entry.
                    if (element.getConnectionState() != 2) {
                        Context context = AppContextHolder.appContext;
                        com.oplus.melody.common.util.ToastUtil.show(context, context.getString(2131886999));
                        // The callback is reached through a weak reference that may be null or
                        // already cleared, and in either case it is skipped.
                        WeakReference weakReference = (WeakReference) argument;
                        if (weakReference != null) {
                            Runnable callback = (Runnable) weakReference.get();
                            if (callback != null) {
                                callback.run();
                            }
                        }
                    }
                    // The entry is removed whatever the state, so a later change for the same
                    // address does nothing until a new entry is registered.
                    String address = element.getAddress();
                    WeakReference<Runnable> remove = map.remove(address);
                    Runnable runnable2 = remove != null ? remove.get() : null;
                    // The pending runnable, if still reachable, is taken off the main handler so
                    // its timeout never fires after this state change.
                    if (runnable2 != null) {
                        ThreadUtils.MainHandlerHolder.handler.removeCallbacks(runnable2);
                    }


                }

                return;
            }
            // Enables or disables every radio and COUI preference in the game sound category to
            // match whether game sound is enabled.
            case 21: {
                GameSetFragment gameModeFragment = (GameSetFragment) target;
                int size = gameModeFragment.mGameSoundCategory.getPreferenceCount();
                // The loop reads the count once, so preferences added during it are not visited.
                for (int i = 0; i < size; i++) {
                    // Each index is fetched twice; a preference that matches both types gets the
                    // same enabled value twice, and one matching neither is left unchanged.
                    Preference preference = gameModeFragment.mGameSoundCategory.getPreference(i);
                    if (preference instanceof MelodyRadioPreference) {
                        ((MelodyRadioPreference) preference).setEnabled(((GameSoundEarphoneState) argument).gameSoundEnabled());
                    }
                    Preference preference2 = gameModeFragment.mGameSoundCategory.getPreference(i);
                    if (preference2 instanceof COUIPreference) {
                        ((COUIPreference) preference2).setEnabled(((GameSoundEarphoneState) argument).gameSoundEnabled());
                    }
                }
                return;
            }
            // Passes the earphone data to the game setting item's static update.
            case 22:
                GameSetItem.updateEarphone((GameSetItem) target, (EarphoneDTO) argument);
                return;
            // Stores the device card by address and pushes it to the device helper only when it
            // differs from the stored one.
            case 23: {
                DeviceCardManager manager = (DeviceCardManager) target;
                HashMap<String, DeviceCard> cards = manager.cardMap;
                DeviceCard card = (DeviceCard) argument;
                // HashMap.put returns the card it replaced, or null for a new address; an equal
                // card means nothing changed, so the helper update and log are skipped, while the
                // first card for an address always goes through.
                if (!Objects.equals(cards.put(card.getAddress(), card), card)) {
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.d("DeviceCardManager", "onEarStatusChanged: " + card);
                    }
                    manager.deviceHelper.updateCard(card);
                }
                return;
            }
            // Turns an earphone device card into a device entry for the device manager, adding,
            // updating or removing entries as needed.
            case 24: {
                EarDeviceCardRepository repository = (EarDeviceCardRepository) target;
                repository.getClass();
                // Nothing is published until the privacy statement has been accepted; that case is
                // only logged.
                if (!PrivacyPreferences.isHeyMelodyStatementAccepted()) {
                    LogUtil.i("EarDeviceCardRepository", "notifyDeviceStatusChanged not accepted privacy statement");
                } else {
                    DeviceCard card = (DeviceCard) argument;
                    // Cards whose product id fails the filter are skipped, and so are cards for
                    // which removeFromMyDevices reports true.
                    if (!EarDeviceCardRepository.passByProductId(card.mProductId)) {
                        LogUtil.i("EarDeviceCardRepository", "notifyDeviceStatusChanged not oplus device");
                    } else if (EarDeviceCardRepository.removeFromMyDevices(card.getAddress())) {
                        LogUtil.i("EarDeviceCardRepository", "notifyDeviceStatusChanged It is a LeOnly device, return.");
                    } else {
                        BluetoothHelper bluetoothHelper = BluetoothHelper.instance;
                        String cardAddress = card.mAddress;
                        bluetoothHelper.getClass();
                        // The display name comes from the alias of the remote device when there is
                        // one, otherwise from the name cached in the device manager; if the result
                        // is empty, the card's own name is used.
                        BluetoothDevice device = BluetoothHelper.getDefaultRemoteDevice(cardAddress);
                        String deviceName;
                        if (device != null) {
                            deviceName = BluetoothHelper.instance.getAliasName(device);
                        } else {
                            DeviceInfoManager2 infoManager = DeviceInfoManager2.INSTANCE;
                            String lookupAddress = card.mAddress;
                            infoManager.getClass();
                            DeviceInfo cachedInfo = DeviceInfoManager2.findDeviceByMac(lookupAddress);
                            LogUtil.e("EarDeviceCardRepository", "mapToDeviceInfo bluetoothDevice is null! deviceInfo = " + cachedInfo, null);
                            if (cachedInfo != null) {
                                deviceName = cachedInfo.getName();
                            } else {
                                deviceName = null;
                            }
                        }
                        // TextUtils.isEmpty covers both null and "", so a missing alias and a
                        // blank alias both fall back to the card name.
                        String name = TextUtils.isEmpty(deviceName) ? card.getName() : deviceName;
                        String classAddress = card.mAddress;
                        com.oplus.melody.btsdk.api.data.DeviceInfo classInfo = DeviceInfoManager.SingletonHolder.INSTANCE.getDeviceInfo(classAddress);
                        // Only the low ten bits of the byte-swapped product id are compared (a device
                        // the manager doesn't know counts as 0). For example 0x060C14 swaps to
                        // 0x140C06 and masks to 6; 6 and 9 count as two-battery headsets.
                        int deviceClass = j1_2.swapRedBlue(classInfo != null ? classInfo.getProductId() : 0) & 0x3ff;
                        // The class value computed above picks between separate LEFT, RIGHT and
                        // BOX entries and a single-battery presentation.
                        boolean twoBatteryHeadset = deviceClass == 6 || deviceClass == 9;
                        // Each battery entry is filled from the card but added only if its level
                        // passes isValidBattery, so the list can end up holding zero to three
                        // entries.
                        ArrayList<BatteryInfo> batteries = new ArrayList<>();
                        BatteryInfo leftBattery = new BatteryInfo();
                        leftBattery.setBatteryType(BatteryType.LEFT);
                        leftBattery.setValue(card.getLeftBatteryLevel());
                        leftBattery.setCharge(card.isLeftCharging());
                        if (EarDeviceCardRepository.isValidBattery(card.getLeftBatteryLevel())) {
                            batteries.add(leftBattery);
                        }
                        BatteryInfo rightBattery = new BatteryInfo();
                        rightBattery.setBatteryType(BatteryType.RIGHT);
                        rightBattery.setValue(card.getRightBatteryLevel());
                        rightBattery.setCharge(card.isRightCharging());
                        if (EarDeviceCardRepository.isValidBattery(card.getRightBatteryLevel())) {
                            batteries.add(rightBattery);
                        }
                        BatteryInfo boxBattery = new BatteryInfo();
                        boxBattery.setBatteryType(BatteryType.BOX);
                        boxBattery.setValue(card.getBoxBatteryLevel());
                        boxBattery.setCharge(card.isBoxCharging());
                        if (EarDeviceCardRepository.isValidBattery(card.getBoxBatteryLevel())) {
                            batteries.add(boxBattery);
                        }
                        // For anything that is not a two-battery headset, every kept entry is
                        // relabelled SINGLE; for example, a valid left and right with an invalid
                        // box give two SINGLE entries, while a two-battery headset keeps LEFT and
                        // RIGHT.
                        if (!twoBatteryHeadset && batteries.size() > 0) {
                            int size = batteries.size();
                            for (int i = 0; i < size; i++) {
                                batteries.get(i).setBatteryType(BatteryType.SINGLE);
                            }
                        }
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.e("EarDeviceCardRepository", "m_bt_bat.getSdkBatteryList, addr: " + card.mAddress
                                    + ", twoBatteryHeadset: " + twoBatteryHeadset + ", batteries: " + batteries, null);
                        }
                        // The device id joins product id and color id with "&", for example
                        // product "P1" and color 3 give "P1&3".
                        String deviceId = card.mProductId + "&" + card.mColorId;
                        String macAddress = card.mAddress;
                        boolean connected = card.isConnected();
                        // The image URI comes from the product, color and address.
                        String imageUri = DeviceResourceHelper.getCapsuleImageUri(card.mColorId, card.mAddress, card.mProductId);
                        String resourceAddress = card.mAddress;
                        String resourceProductId = card.mProductId;
                        int colorId = card.mColorId;
                        // The capsule video is requested before its cached value is read; if the
                        // cache read returns null, an empty string is passed instead.
                        DeviceResourceHelper.requestCapsuleVideo(colorId, resourceAddress, resourceProductId);
                        String iconUri = DeviceResourceHelper.getCachedCapsuleVideo(colorId, resourceAddress, resourceProductId);
                        // The use state is UNUSED only when the card supports wear detection and
                        // the buds are not both in the ear; every other case counts as USED.
                        DeviceInfo deviceInfo = EarDeviceCardRepository.createDeviceInfo(deviceId, macAddress, name, connected, batteries,
                                imageUri, iconUri == null ? "" : iconUri,
                                !card.mBothInEar && card.mSupportWearDetection ? UseState.UNUSED : UseState.USED,
                                card.mMultiConnSwitchOpen);
                        // A null result from createDeviceInfo is logged and nothing is sent to the
                        // device manager.
                        if (deviceInfo == null) {
                            LogUtil.w("EarDeviceCardRepository", "notifyDeviceStatusChanged card information lost");
                        } else {
                            BluetoothAdapter adapter = repository.bluetoothAdapter;
                            // The bond check runs only when there is an adapter and the bond-check
                            // setting is on; otherwise the card is published without it.
                            if (adapter != null && DeviceSettings.Companion.getInstance().isBondCheckEnabled()) {
                                String address = card.mAddress;
                                BluetoothDevice boundDevice = null;
                                // An empty address skips the search, so boundDevice stays null and
                                // the card goes through the unbound handling below.
                                if (!TextUtils.isEmpty(address)) {
                                    Set<BluetoothDevice> bondedDevices = BluetoothHelper.INSTANCE.getBondedDevices(adapter);
                                    if (bondedDevices != null && !bondedDevices.isEmpty()) {
                                        for (BluetoothDevice bonded : bondedDevices) {
                                            // Bonded devices are matched by exact address string,
                                            // so differences in letter case would not match.
                                            if (address.equals(bonded.getAddress())) {
                                                boundDevice = bonded;
                                                break;
                                            }
                                        }
                                    } else {
                                        LogUtil.d("EarDeviceCardRepository", "isDeviceBound allBondedDevices is null");
                                    }
                                }
                                if (boundDevice == null) {
                                    // With bond status 10, the cached entry for this address is
                                    // removed unless it appears in the account's bonded list, and
                                    // the branch returns either way.
                                    if (card.getBondStatus() == 10) {
                                        LogUtil.w("EarDeviceCardRepository", "headset not bond");
                                        DeviceInfoManager2 infoManager = DeviceInfoManager2.INSTANCE;
                                        String unboundAddress = card.getAddress();
                                        infoManager.getClass();
                                        DeviceInfo unboundInfo = DeviceInfoManager2.findDeviceByMac(unboundAddress);
                                        if (unboundInfo != null && !EarDeviceCardRepository.isInAccountBondDeviceList(unboundInfo)) {
                                            DeviceInfoManager2.removeDevice(unboundInfo);
                                            LogUtil.e("EarDeviceCardRepository", "notifyDeviceStatusChanged headset not bond, remove, name:"
                                                    + deviceInfo.getName() + " addr:" + deviceInfo.getMacAddress(), null);
                                        }
                                        return;
                                    }
                                    // Any other bond status while the bonded search found nothing
                                    // is logged and the card is not published.
                                    LogUtil.e("EarDeviceCardRepository", "not bounded name:" + card.getName() + " addr:" + card.getAddress(), null);
                                    return;
                                }
                            }
                            // Noise-reduction shortcuts are refreshed from the card's current
                            // mode, mode list and UI version only when the card supports noise
                            // reduction.
                            if (card.isSupportNoiseReduction()) {
                                NoiseReductionUtils.updateNoiseShortCuts(AppContextHolder.appContext, card.getProductId(), deviceInfo,
                                        card.getCurrentNoiseReductionMode(), card.getNoiseReductionModeList(),
                                        card.getNoiseReductionUIVersion());
                            }
                            DeviceInfoManager2 infoManager = DeviceInfoManager2.INSTANCE;
                            String savedAddress = card.getAddress();
                            infoManager.getClass();
                            // The entry already saved under this address decides between adding a
                            // new entry and updating the old one.
                            DeviceInfo savedInfo = DeviceInfoManager2.findDeviceByMac(savedAddress);
                            if (LogUtil.isDebugEnabled()) {
                                LogUtil.e("EarDeviceCardRepository", "m_bt_bat.updateHeadSet deviceStatus macAddress:" + deviceInfo.getMacAddress()
                                        + " battery:" + deviceInfo.getBatteryInfoList() + " color: " + deviceInfo.getModelId()
                                        + " connection:" + deviceInfo.getConnection() + " useState:"
                                        + deviceInfo.getUseState() + " feature:" + deviceInfo.getFeature()
                                        + " linkageVersion:" + deviceInfo.getLinkageVersion() + " mSupportWearDetection:"
                                        + card.mSupportWearDetection, null);
                            }
                            DeviceInfo oldInfo = null;
                            // A saved entry whose device id equals its MAC address is removed and
                            // treated as absent, so an entry keyed by "productId&colorId" is added
                            // in its place.
                            if (savedInfo != null && savedInfo.getDeviceId().equals(savedInfo.getMacAddress())) {
                                LogUtil.i("EarDeviceCardRepository", "notifyDeviceStatusChanged for new device id change remove: "
                                        + LogUtil.maskAddress(savedInfo.getMacAddress()));
                                DeviceInfoManager2.removeDevice(savedInfo);
                            } else {
                                oldInfo = savedInfo;
                            }
                            // While the address is marked as having its bond removed, nothing is
                            // added or updated.
                            if (Boolean.TRUE.equals(repository.removingDevices.get(card.getAddress()))) {
                                LogUtil.i("EarDeviceCardRepository", "notifyDeviceStatusChanged device is removing bond, return!");
                            } else if (oldInfo != null) {
                                LogUtil.i("EarDeviceCardRepository", "notifyDeviceStatusChanged update old device: "
                                        + LogUtil.maskAddress(deviceInfo.getMacAddress()));
                                // An existing entry gets its secondary type set before
                                // updateDevice is called.
                                EarDeviceCardRepository.updateDeviceSecondaryType(deviceInfo);
                                DeviceInfoManager2.updateDevice(deviceInfo);
                            } else {
                                LogUtil.i("EarDeviceCardRepository", "notifyDeviceStatusChanged add device: "
                                        + LogUtil.maskAddress(deviceInfo.getMacAddress()));
                                DeviceInfoManager2.addDevice(deviceInfo);
                            }
                        }
                    }
                }
                return;
            }
            // Calls the target function with the argument; the result it returns is discarded.
            case 25:
                ((kotlin.jvm.functions.Function1) target).invoke(argument);
                return;
            // When both the earphone and the phone support spatial audio, queries the mode for the
            // device's address and schedules a device-info task for five seconds later.
            case 26: {
                ZendeDexManager zendeDexManager = (ZendeDexManager) target;
                com.oplus.melody.btsdk.api.data.DeviceInfo deviceInfo = (com.oplus.melody.btsdk.api.data.DeviceInfo) argument;

                // The capability flag comes from the device's capability data; without it, or
                // without phone support, the branch does nothing.
                boolean hasCapability = EarphoneUtils.hasCapability(61187, deviceInfo.getCapability());
                boolean isPhoneSupportSpatial = SpatialUtils.INSTANCE.isPhoneSupportSpatial(deviceInfo.getDeviceAddress());
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.i("SpatialAudioManager", "onZendeDexInit, hasCapability: " + hasCapability + ", isPhoneSupportSpatial " + isPhoneSupportSpatial);
                }
                if (hasCapability && isPhoneSupportSpatial) {
                    String deviceAddress = deviceInfo.getDeviceAddress();
                    // The query is sent only when the manager has a view model; the delayed task
                    // below is scheduled either way.
                    if (zendeDexManager.viewModel != null) {
                        CompletableFuture<SetCommandStatusDTO> completableFuture = zendeDexManager.future;
                        // Any earlier query still pending is cancelled, so the manager holds at
                        // most one outstanding future, the newest one.
                        if (completableFuture != null) {
                            completableFuture.cancel(true);
                        }

                        LogUtil.e("SpatialAudioManager", "setHeadSetZendeDexEnable, address = " + deviceAddress + ", enable = " + false, null);
                        zendeDexManager.viewModel.getClass();
                        CompletableFuture<SetCommandStatusDTO> queryModeAsync;
                        // An address that fails checkBluetoothAddress, including null, produces an
                        // already failed future instead of sending a query.
                        if (!BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
                            LogUtil.w("ZendeDexViewModel", "setHeadSetZendeDexEnable, addr is null, enable = false");
                            queryModeAsync = TimeoutFuture.failedFuture(ErrorFactory.create(0, "addr is null"));
                        } else {
                            queryModeAsync = EarphoneRepository2.getInstance().queryModeAsync(1, deviceAddress);
                        }
                        // The future is stored before handlers are attached, so a later run of
                        // this branch can cancel it.
                        zendeDexManager.future = queryModeAsync;
                        // Success goes to the result consumer and failures, including
                        // cancellation, go to the mapper given to exceptionally.
                        queryModeAsync.thenAccept(new CommandResultConsumer(2))
                                .exceptionally(new ResultMapper(15));
                    }

                    // The task runs on the shared scheduled executor five seconds later, whatever
                    // the query's outcome.
                    ThreadUtils.SchedulerHolder.executor.schedule(new DeviceInfoTask(2, deviceInfo), 5L, TimeUnit.SECONDS);
                }

                return;
            }
            // On a loading-dialog timeout, dismisses the init loading dialog; the argument is the
            // device address, used only in the log.
            case 27: {
                Fragment fragment = (Fragment) target;
                // It dismisses only while the fragment is still added and the dialog is showing,
                // so a dialog already closed or a detached fragment is left untouched.
                if (fragment.isAdded() && RenmeZoDialogHelper.INSTANCE.isInitLoadingDialogShowing()) {
                    LogUtil.v("m_bt_le.RenmeZoDialogHelper", "checkAndShowInitLoadingDialog time out to dismiss, addr: " + LogUtil.maskAddress((String) argument));
                    RenmeZoDialogHelper.INSTANCE.dismissInitLoadingDialog();
                }
                return;
            }


        }
    }
}
