/*
 * Routes many unrelated preference, toggle, link, resource and menu callbacks through one class,
 * so a single object type can be handed to each of these listener slots. Each instance keeps an
 * integer kind and two untyped objects, set once by a constructor and never changed. When a
 * listener method fires, it either ignores kind or switches on it, then casts primary and
 * secondary to the types that branch expects and passes them to a per-screen handler. The caller
 * must pair kind with matching objects, since a mismatch only shows up as a ClassCastException
 * when the callback runs. The game sound branch is the one that changes shared state: the
 * manager's set of active device addresses and its foreground-app listener registration.
 */
package app.channelswitch;

import app.about.CollectionDetailInfoFragment;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.arch.core.util.Function;
import androidx.preference.Preference;

import app.async.ThreadUtils;

import com.garberex.appcompat.preference.COUIMenuPreference;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.data.WhitelistContentDO;
import com.oplus.melody.common.util.CollectionUtils;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.spy.SpyTapItem;
import com.oplus.melody.ui.component.control.preference.ColorSingleSelectPreference;
import com.oplus.melody.ui.component.control.preference.MelodyTipsPreference;
import com.oplus.melody.ui.component.detail.diagnostic.DiagnosticItem;
import com.oplus.melody.ui.component.detail.longpressvolume.LongPressVolumeViewModel;
import com.oplus.melody.ui.component.detail.meetingassist.MeetingAssistItem;
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingViewModel;
import com.oplus.melody.ui.component.detail.sound.SoundItem;
import com.oplus.melody.ui.component.detail.zendedex.ZendeDexItem;
import com.oplus.melody.ui.component.detail.taplevelsetting.TapLevelSettingItem;
import com.oplus.melody.ui.component.detail.weardetection.ChannelSwitchItem;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;
import com.oplus.melody.ui.component.multidevicesconnnect.AutoSwitchLinkSwitchPreference;
import com.oplus.melody.ui.widget.MelodyRecommendedPreference;

import app.ui.attrs3.MelodyUiUtils;


import app.hearing.ValueCallback;
import ui.span.LinkClickSpan;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import logging.LogHelper;

import app.ui.longpress.KeyFunctionFragment;

import callbacks.SimpleCallback;

import ui.control.utils.DeviceControlPreferenceUtils;


import ui.multidevice.AutoSwitchLinkVO;

import app.earphone.Router;

import app.sound.DeviceSnapshot;
import app.sound.ForeAppManager;
import app.sound.GameSoundManager;

import app.dispatch.DispatchTask2;

import toggle.ToggleHelper;


/**
 * Implements several listener interfaces at once; which object types primary and secondary must
 * hold depends on both the kind and the method the framework calls.
 */
public final class DispatchAdapter implements ToggleHelper.ToggleListener, Preference.OnPreferenceClickListener,
        HearingEnhancementActivity.ResourceCallback, Function, Preference.OnPreferenceChangeListener,
        LinkClickSpan.ClickListener, MelodyRecommendedPreference.OnItemClickListener {
    // Selects which of the bundled callbacks this instance performs.
    public final int kind;
    /**
     * First payload, cast on use; for example a ValueCallback for link clicks, a String for the
     * whitelist lookup, or a preference for change handling.
     */
    public final Object primary;
    /**
     * Second payload, cast on use; often the Context, fragment, activity or manager that the
     * handler needs alongside primary.
     */
    public final Object secondary;

    /**
     * Stores the three values as given, without checking that kind and the objects match.
     */
    public DispatchAdapter(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Runs the same way for every kind.
     */
    @Override
    public void onLinkClicked() {
        // A null callback makes the click do nothing; otherwise the callback receives the TextView
        // held in secondary.
        ValueCallback callback = (ValueCallback) primary;
        if (callback != null) {
            callback.onResult((TextView) secondary);
        }
    }

    /**
     * Used as a Function over a WhitelistContentDO: primary and secondary must both be Strings,
     * and they are passed with that item's whitelist to WhitelistUtils.findMatch, whose result is
     * returned unchanged.
     */
    @Override
    public Object apply(Object value) {
        return WhitelistUtils.findMatch(((WhitelistContentDO) value).getWhiteList(), (String) primary, (String) secondary);
    }

    /**
     * Returns true in both branches, so the framework always accepts the new value.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (kind) {
            // Menu preference change on the collection detail screen: primary is the
            // COUIMenuPreference and secondary is the CollectionDetailInfoFragment to refresh.
            case 20:
                {
                    // Throws if the framework passes a null preference, although the preference
                    // itself is not used afterwards.
                    Intrinsics.checkNotNullParameter(preference, "<unused var>");
                    // Converting with toString means a null newValue throws before any state
                    // changes.
                    String value = newValue.toString();
                    ((COUIMenuPreference) primary).setAssignment(value);
                    LogUtil.debug("CollectionDetailInfoFragment",
                            "onCreatePreferences OnPreferenceChange newValue = " + newValue);
                    ((CollectionDetailInfoFragment) secondary).updateData();
                    return true;
                }
            // Any other kind is treated as a long-press key function choice: primary is a
            // ColorSingleSelectPreference and secondary is a KeyFunctionFragment.
            default:
                {
                    Intrinsics.checkNotNullParameter(preference, "preference");
                    String key = preference.getKey();
                    LogUtil.debug("LongPressVolumeChildFragment",
                            "onPreferenceChange, value: " + newValue + ", key: " + key + ", preference: " + preference);
                    String value = newValue.toString();
                    // The new value and the changed preference's state are copied onto the select
                    // preference before the function command is derived from it.
                    ColorSingleSelectPreference selectPreference = (ColorSingleSelectPreference) primary;
                    selectPreference.h(value);
                    selectPreference.setAssignment(((ColorSingleSelectPreference) preference).g());
                    Context context = selectPreference.getContext();
                    String currentValue = selectPreference.o;
                    KeyFunctionFragment fragment = (KeyFunctionFragment) secondary;
                    String productName = fragment.productName;
                    // An unset product name throws UninitializedPropertyAccessException; the
                    // following throw is never reached because the helper always throws.
                    if (productName == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mProductName");
                        throw null;
                    }
                    // Maps the selected value and product name to a numeric function command
                    // through DeviceControlPreferenceUtils.
                    int functionId = DeviceControlPreferenceUtils.getFunctionCommand(context, currentValue, productName);
                    // The device update is skipped when the fragment has no view model, but the
                    // fragment is still told about the selection below.
                    if (fragment.viewModel != null) {
                        Context preferenceContext = selectPreference.getContext();
                        Intrinsics.checkNotNullExpressionValue(preferenceContext, "getContext(...)");
                        String address = fragment.address;
                        if (address == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAddress");
                            throw null;
                        }
                        // Sends the command for the fragment's address, which must already be set
                        // or the call throws as with the product name.
                        LongPressVolumeViewModel.updateFunction(preferenceContext, address, functionId, 1, new SimpleCallback(16));
                    }
                    // Re-reads the selected value after the update and checks it is non-null
                    // before handing it to the fragment at index 0.
                    String selectedValue = selectPreference.o;
                    Intrinsics.checkNotNullExpressionValue(selectedValue, "getValue(...)");
                    fragment.onValueSelected(0, selectedValue);
                    return true;
                }
        }
    }

    /**
     * Called once the hearing enhancement resources are available; secondary is the activity and
     * primary the String passed to the two-argument constructor.
     */
    @Override
    public void onResourceReady() {
        HearingEnhancementActivity activity = (HearingEnhancementActivity) secondary;
        LogUtil.debug("HearingEnhancementActivity",
                "switchToPrepareDetectFragmentV2.fetchResource, callback");
        // Opens the prepare-detect screen with the stored value.
        activity.openPrepareDetect((String) primary);
        // Clears the activity's pending fetch so a later request is not treated as still waiting.
        activity.pendingFetch = null;
    }

    /**
     * Each branch passes its two objects and the clicked preference to a static handler and
     * returns that handler's answer about whether the click was consumed.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 1:
                return DiagnosticItem.handleClick((Context) primary, (DiagnosticItem) secondary, preference);
            case 8:
                return SpyTapItem.handleClick((SpyTapItem) primary, (Context) secondary, preference);
            case 22:
                return MeetingAssistItem.handleClick((MeetingAssistItem) primary, (Context) secondary, preference);
            case 26:
                return SoundItem.handleClick((SoundItem) primary, (Context) secondary, preference);
            // Any kind not listed above goes to the tap level handler, so primary must then be a
            // MoreSettingViewModel.
            default:
                return TapLevelSettingItem.handleClick((MoreSettingViewModel) primary, (Context) secondary, preference);
        }
    }

    /**
     * Dispatches a switch change; canDisabled is forwarded unchanged to every handler except the
     * game sound branch, which interprets it.
     */
    @Override
    public void onToggleChanged(boolean canDisabled) {
        switch (kind) {
            case 0:
                {
                    ChannelSwitchItem item = (ChannelSwitchItem) secondary;
                    ChannelSwitchItem.handleToggle((String) primary, item, canDisabled);
                    return;
                }
            // Multi-device auto switch: primary is the preference and secondary its
            // AutoSwitchLinkVO.
            case 6:
                AutoSwitchLinkSwitchPreference.handleToggle((AutoSwitchLinkSwitchPreference) primary, (AutoSwitchLinkVO) secondary, canDisabled);
                return;
            // Game sound state change: primary is the DeviceSnapshot and secondary the
            // GameSoundManager whose state is updated.
            case 7:
                {
                    boolean debugEnabled = LogUtil.isDebugEnabled();
                    DeviceSnapshot gameSoundVO = (DeviceSnapshot) primary;
                    if (debugEnabled) {
                        LogUtil.debug("GameSoundManager",
                                "onGameSoundChanged: canDisabled=" + canDisabled + ", gameSoundVO=" + gameSoundVO);
                    }
                    // When canDisabled is true nothing besides the debug log happens.
                    if (!canDisabled) {
                        GameSoundManager gameSoundManager = (GameSoundManager) secondary;
                        boolean connected = gameSoundVO.getConnected();
                        androidx.collection.ArraySet<String> activeApps = gameSoundManager.activeApps;
                        // Starts game sound for a device only once: it must be connected, support
                        // the feature, and not already be in the active set.
                        if (connected && gameSoundVO.getHasCapability() && !activeApps.contains(gameSoundVO.getAddress())) {
                            String address = gameSoundVO.getAddress();
                            Intrinsics.checkNotNullExpressionValue(address, "<get-address>(...)");
                            // A device with no configured game sound entries is never added to the
                            // active set.
                            if (!CollectionUtils.isEmpty(GameSoundManager.Companion.findGameSoundList(address))) {
                                String connectedAddress = gameSoundVO.getAddress();
                                Intrinsics.checkNotNullExpressionValue(connectedAddress, "<get-address>(...)");
                                activeApps.add(connectedAddress);
                                // The current foreground package decides which sound entries are
                                // enabled; with no top component it becomes an empty string.
                                ComponentName topComponent = DeviceFeatureUtils.getTopComponent();
                                String packageName;
                                if (topComponent != null) {
                                    packageName = topComponent.getPackageName();
                                } else {
                                    packageName = null;
                                }
                                if (packageName == null) {
                                    packageName = "";
                                }
                                if (LogUtil.isDebugEnabled()) {
                                    LogUtil.info("GameSoundManager",
                                            "doGameSoundChanged: topPkgName=".concat(packageName), null);
                                }
                                String lookupAddress = gameSoundVO.getAddress();
                                Intrinsics.checkNotNullExpressionValue(lookupAddress, "<get-address>(...)");
                                Iterable gameSounds = GameSoundManager.Companion.findGameSoundList(lookupAddress);
                                if (gameSounds != null) {
                                    ArrayList list = new ArrayList<>();
                                    for (Object item : gameSounds) {
                                        WhitelistConfigDTO.GameSound sound = (WhitelistConfigDTO.GameSound) item;
                                        // Keeps entries with a non-zero type that name at least
                                        // one package, either singly or in a list; type 0 entries
                                        // are skipped.
                                        if (sound.getType() != 0 && (!TextUtils.isEmpty(sound.getPackageName())
                                                || !CollectionUtils.isEmpty(sound.getPackageNameList()))) {
                                            list.add(item);
                                        }
                                    }
                                    int size = list.size();
                                    int i = 0;
                                    while (i < size) {
                                        Object item = list.get(i);
                                        i++;
                                        WhitelistConfigDTO.GameSound sound = (WhitelistConfigDTO.GameSound) item;
                                        // An entry is enabled when the foreground package equals
                                        // its single package or appears in its list; e.g.
                                        // foreground "com.a", list ["com.a","com.b"], type 2 gives
                                        // applyGameSound(address, 2, true), and every other entry
                                        // is sent with false.
                                        boolean samePackage = Intrinsics.areEqual(sound.getPackageName(), packageName);
                                        boolean enable = true;
                                        if (!samePackage) {
                                            List<String> packageNameList = sound.getPackageNameList();
                                            if (packageNameList == null || !packageNameList.contains(packageName)) {
                                                enable = false;
                                            }
                                        }
                                        if (LogUtil.isDebugEnabled()) {
                                            String maskedAddress = LogUtil.maskAddress(gameSoundVO.getAddress());
                                            LogHelper.logWithFlag("doGameSoundChanged: address=" + maskedAddress + " type=" + sound.getType()
                                                    + " enable=", enable, "GameSoundManager");
                                        }
                                        String targetAddress = gameSoundVO.getAddress();
                                        Intrinsics.checkNotNullExpressionValue(targetAddress, "<get-address>(...)");
                                        gameSoundManager.applyGameSound(targetAddress, sound.getType(), enable);
                                    }
                                }
                            }
                        }
                        // A device that is disconnected but still marked active is removed from
                        // the set, so a later reconnect starts game sound again.
                        if (!gameSoundVO.getConnected() && activeApps.contains(gameSoundVO.getAddress())) {
                            activeApps.remove(gameSoundVO.getAddress());
                            String address = gameSoundVO.getAddress();
                            Intrinsics.checkNotNullExpressionValue(address, "<get-address>(...)");
                            // A follow-up task is queued on the serial executor only when
                            // resetDevice reports true.
                            if (gameSoundManager.resetDevice(address)) {
                                ThreadUtils.ThreadHolder.serialToken.execute(new DispatchTask2(gameSoundManager, 29));
                            }
                            if (LogUtil.isDebugEnabled()) {
                                LogUtil.debug("GameSoundManager",
                                        "doGameSoundChanged: address="
                                        + LogUtil.maskAddress(gameSoundVO.getAddress()) + " disconnection");
                            }
                        }
                        // Once the manager is released the foreground listener is left as it is.
                        if (!gameSoundManager.released) {
                            int activeCount = activeApps.size();
                            ForeAppManager.AppListener appListener = gameSoundManager.appListener;
                            // While any device is active the listener watches the manager's
                            // package list, which must be initialised or the call throws; when the
                            // set is empty the listener is removed.
                            if (activeCount > 0) {
                                ForeAppManager foreAppManager = ForeAppManager.SingletonHolder.INSTANCE.getInstance();
                                List<String> pendingPackages = gameSoundManager.pendingPackages;
                                if (pendingPackages == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mObservePkgList");
                                    throw null;
                                }
                                foreAppManager.addListener(appListener, pendingPackages);
                            } else {
                                ForeAppManager.SingletonHolder.INSTANCE.getInstance().removeListener(appListener);
                            }
                        }
                    }
                    return;
                }
            // Any other kind goes to the ZendeDexItem handler, with secondary as an Integer.
            default:
                ZendeDexItem.handleToggle((ZendeDexItem) primary, (Integer) secondary, canDisabled);
                return;
        }
    }

    /**
     * Opens the ear detection control guide for the device described by the tips preference in
     * primary, using the Context in secondary.
     */
    @Override
    public void onItemClick() {
        MelodyTipsPreference preference = (MelodyTipsPreference) primary;
        Context context = (Context) secondary;
        try {
            MelodyUiUtils.getInstance();
            // Reading the static keeps the router class initialized before building a route.
            kotlin.Lazy routes = Router.DEFAULT;
            Router router = Router.Factory.create("/ui/control_guide/ear_detect");
            // Passes the device's address, name, product id and colour so the guide screen can
            // identify it.
            router.putExtra("device_mac_info", preference.macAddress);
            router.putExtra("device_name", preference.deviceName);
            router.putExtra("product_id", preference.productId);
            router.putExtra("product_color", preference.productColor);
            // Marks the control screen as where the navigation came from.
            router.putExtra("route_from", "control");
            router.navigate(context);
            return;
        } catch (Exception e) {
            LogUtil.error("MelodyTipsPreference", "start guide control activity", e);
            return;
        }
    }

    /**
     * Builds the kind 3 instance used for the resource-ready callback, storing the activity as
     * secondary and the value as primary.
     */
    public DispatchAdapter(HearingEnhancementActivity activity, String value) {
        kind = 3;
        secondary = activity;
        primary = value;
    }
}
