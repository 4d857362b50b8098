package app.channelswitch;

import app.about.CollectionDetailInfoFragment;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.media3.session.L_2;
import androidx.media3.session.MediaControllerImplLegacy;
import androidx.media3.session.U0_2;
import androidx.media3.session.U_2;
import androidx.media3.session.X0_2;
import androidx.media3.session.Y0_2;
import androidx.media3.session.c1_2;
import androidx.media3.session.f1_2;
import androidx.media3.session.h0_2;
import androidx.media3.session.legacy.MediaDescriptionCompat;
import androidx.media3.session.m_2;
import androidx.media3.session.n0_2;
import androidx.media3.session.u0_2;
import androidx.media3.session.u_2;
import androidx.preference.Preference;

import app.async.ThreadUtils;

import app.dispatch4.DressCallbacks;

import collect.FrozenList;
import collect.FrozenMap;
import collect.FrozenSequence;

import com.garberex.appcompat.preference.COUIMenuPreference;
import com.google.common.util.concurrent.p_2;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.data.WhitelistContentDO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.ForegroundUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO;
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
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementViewModel;
import com.oplus.melody.ui.component.multidevicesconnnect.AutoSwitchLinkSwitchPreference;
import com.oplus.melody.ui.widget.MelodyRecommendedPreference;
import com.oplus.melody.ui.widget.sound.MelodyColorNumberPicker;

import events.EventBus;

import guide.GuideManager;

import handlers.ResultHandler;

import hearing.EnhanceDescriptions;
import hearing.HearingEnhancementDetectFragment;
import app.hearing.ValueCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import lazy.LazyValue;

import logging.LogHelper;

import longpress.LongPressVolumeChildFragment;

import mediautil.Checks;
import mediautil.FutureUtil;
import mediautil.ListenerGroup;
import mediautil.MediaLog;
import mediautil.ValueConsumer;

import ui.multidevice.AutoSwitchLinkVO;

import playback.BundleListHolder;
import playback.Flags;
import playback.MediaEntry;
import playback.PlaybackTimeline;
import playback.PlayerApi;
import playback.RatingValue;
import playback.TextJoiner;
import playback.TrackGroupInfo;
import playback.TrackOverride;
import playback.TrackParameters;

import player.PlayerHandle;

import app.earphone.Router;

import app.sound.DeviceSnapshot;
import app.sound.ForeAppManager;
import app.sound.GameSoundManager;

import source.LoadData;
import source.SourceEventListener;

import stats.StatsCollector;
import stats.StatsListener;

import tasks.DispatchRunnable;

import toggle.ToggleHelper;

import transform.Mapper;

import volume.VolumeFunctionMapper;

/**
 * One object serves many single-method callback interfaces. Methods that switch on kind choose a
 * branch by it; the others ignore kind. Each branch casts primary and secondary to its own types,
 * so pairing a kind with values of the wrong types fails with ClassCastException only when the
 * callback fires.
 */
public final class DispatchAdapter implements ToggleHelper.ToggleListener, Preference.OnPreferenceClickListener, EventBus.Listener,
        HearingEnhancementActivity.ResourceCallback, ValueCallback, Mapper,
        L_2.c_2, ListenerGroup.Event, U_2.a_2, u0_2.f_2, ValueConsumer, U0_2.e_2, Preference.OnPreferenceChangeListener,
        MelodyColorNumberPicker.OnDoneListener, ListenerGroup.FinishedEvent,
        MelodyRecommendedPreference.OnItemClickListener {
    // Selects which of the bundled callbacks this instance performs.
    public final int kind;
    public final Object primary;
    public final Object secondary;

    /**
     * The caller must pass primary and secondary of the types that the chosen kind's branch casts
     * them to.
     */
    public DispatchAdapter(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * A null primary makes this a no-op. Otherwise secondary must be a TextView.
     */
    @Override
    public void onDone() {
        ValueCallback callback = (ValueCallback) primary;
        if (callback != null) {
            callback.onResult((TextView) secondary);
        }
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 15:
                {
                    Y0_2 player = (Y0_2) value;
                    U0_2 session = (U0_2) primary;
                    TrackParameters parameters = (TrackParameters) secondary;
                    // With no overrides, parameters pass through unchanged and no builder is made.
                    FrozenMap<TrackGroupInfo, TrackOverride> overrides = parameters.overrides;
                    if (!overrides.isEmpty()) {
                        // Overrides are cleared and then re-added one by one, so each one appears
                        // once, either remapped or as given.
                        TrackParameters.Builder builder = parameters.buildUpon().clearOverrides();
                        Iterator iterator = overrides.values().iterator();
                        while (iterator.hasNext()) {
                            TrackOverride override = (TrackOverride) iterator.next();
                            TrackGroupInfo group = override.group;
                            // An override is rebound to the group registered under the same id
                            // only when both groups have the same length. This keeps its
                            // trackIndices, which are positions inside the group, in range.
                            // Otherwise the override is kept as it came.
                            TrackGroupInfo original = (TrackGroupInfo) session.i.n.get(group.id);
                            if (original != null && override.group.length == original.length) {
                                builder.addOverride(new TrackOverride(original, override.trackIndices));
                                // This skips the fallback add, so a remapped override is not added
                                // twice.
                                continue;
                            }
                            builder.addOverride(override);
                        }
                        parameters = builder.build();
                    }
                    player.O(parameters);
                    return;
                }
            case 16:
                {
                    // The call is skipped when the reference is null or when k() returns true.
                    n0_2 sessionImpl = ((U0_2) primary).f.get();
                    if (sessionImpl != null && !sessionImpl.k()) {
                        sessionImpl.h((h0_2.d_2) secondary, false);
                    }
                    return;
                }
            default:
                {
                    SourceEventListener listener = (SourceEventListener) value;
                    SourceEventListener.Dispatcher dispatcher = (SourceEventListener.Dispatcher) primary;
                    int windowIndex = dispatcher.windowIndex;
                    LoadData data = (LoadData) secondary;
                    listener.onFormatChanged(windowIndex, dispatcher.periodId, data);
                    return;
                }
        }
    }

    @Override
    public Object apply(Object value) {
        // primary and secondary are both passed as strings to findMatch, in that order.
        return WhitelistUtils.findMatch(((WhitelistContentDO) value).getWhiteList(), (String) primary, (String) secondary);
    }

    @Override
    public void b(L_2 controller) {
        switch (kind) {
            case 12:
                {
                    X0_2.a_2 exclusions = (X0_2.a_2) secondary;
                    controller.R((X0_2) primary, exclusions);
                    return;
                }
            default:
                // Nothing changes unless l() returns true.
                if (controller.l()) {
                    PlayerApi.CommandSet currentPlayerCommands = controller.v;
                    PlayerApi.CommandSet playerCommands = (PlayerApi.CommandSet) secondary;
                    // Objects.equals lets either command set be null without throwing.
                    boolean samePlayerCommands = Objects.equals(currentPlayerCommands, playerCommands);
                    c1_2 currentSessionCommands = controller.u;
                    c1_2 sessionCommands = (c1_2) primary;
                    boolean sameSessionCommands = Objects.equals(currentSessionCommands, sessionCommands);
                    // When both command sets equal the current ones, no field is written and no
                    // notification is sent.
                    if (!samePlayerCommands || !sameSessionCommands) {
                        controller.u = sessionCommands;
                        boolean intersectedChanged;
                        if (!samePlayerCommands) {
                            controller.v = playerCommands;
                            PlayerApi.CommandSet previousIntersected = controller.x;
                            // x is recomputed from the new player commands and w only when the
                            // player commands changed. The flag records whether the result differs
                            // from the previous x.
                            intersectedChanged = !(controller.x = L_2.C(playerCommands, controller.w)).equals(previousIntersected);
                        } else {
                            intersectedChanged = false;
                        }
                        boolean layoutChanged;
                        boolean buttonsChanged;
                        // s and t are rebuilt only when the session commands or x changed. s must
                        // be assigned first because the new s is an input to T.
                        if (sameSessionCommands && !intersectedChanged) {
                            layoutChanged = false;
                            buttonsChanged = false;
                        } else {
                            FrozenList previousLayout = controller.s;
                            FrozenList previousButtons = controller.t;
                            controller.t = L_2.T(controller.s = L_2.U(controller.r, controller.q, sessionCommands, controller.x, controller.F),
                                    controller.q, controller.F, sessionCommands, controller.x);
                            layoutChanged = !controller.s.equals(previousLayout);
                            buttonsChanged = !controller.t.equals(previousButtons);
                        }
                        // The event is posted only when x actually changed, not on every player
                        // command change.
                        if (intersectedChanged) {
                            u_2 event = new u_2(controller, 3);
                            controller.h_2.e(13, event);
                        }
                        if (!sameSessionCommands) {
                            androidx.media3.session.r_2 owner = controller.K();
                            // Each notification asserts that it runs on the looper of the owner's
                            // e. Any other thread makes checkState throw.
                            Checks.checkState(Looper.myLooper() == owner.e.getLooper());
                            owner.d.E();
                        }
                        if (buttonsChanged) {
                            androidx.media3.session.r_2 owner = controller.K();
                            Checks.checkState(Looper.myLooper() == owner.e.getLooper());
                        }
                        if (layoutChanged) {
                            androidx.media3.session.r_2 owner = controller.K();
                            Checks.checkState(Looper.myLooper() == owner.e.getLooper());
                            owner.d.s();
                        }
                    }
                }
                return;
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (kind) {
            case 20:
                {
                    Intrinsics.checkNotNullParameter(preference, "<unused var>");
                    String value = newValue.toString();
                    ((COUIMenuPreference) primary).setAssignment(value);
                    LogUtil.debug("CollectionDetailInfoFragment",
                            "onCreatePreferences OnPreferenceChange newValue = " + newValue);
                    ((CollectionDetailInfoFragment) secondary).refresh();
                    return true;
                }
            default:
                {
                    Intrinsics.checkNotNullParameter(preference, "preference");
                    String key = preference.getKey();
                    LogUtil.debug("LongPressVolumeChildFragment",
                            "onPreferenceChange, value: " + newValue + ", key: " + key + ", preference: " + preference);
                    String value = newValue.toString();
                    ColorSingleSelectPreference selectPreference = (ColorSingleSelectPreference) primary;
                    selectPreference.h(value);
                    selectPreference.setAssignment(((ColorSingleSelectPreference) preference).g());
                    Context context = selectPreference.getContext();
                    String currentValue = selectPreference.o;
                    LongPressVolumeChildFragment fragment = (LongPressVolumeChildFragment) secondary;
                    String productName = fragment.productName;
                    // A null productName or address makes Intrinsics throw
                    // UninitializedPropertyAccessException. The following throw null is never
                    // reached.
                    if (productName == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mProductName");
                        throw null;
                    }
                    int functionId = VolumeFunctionMapper.toFunctionId(context, currentValue, productName);
                    // The function update runs only when a view model exists. onValueSelected
                    // below runs either way.
                    if (fragment.viewModel != null) {
                        Context preferenceContext = selectPreference.getContext();
                        Intrinsics.checkNotNullExpressionValue(preferenceContext, "getContext(...)");
                        String address = fragment.address;
                        if (address == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAddress");
                            throw null;
                        }
                        LongPressVolumeViewModel.updateFunction(preferenceContext, address, functionId, 1, new ResultHandler(16));
                    }
                    // o is read again after the call to h(value) above, rather than reusing
                    // currentValue.
                    String selectedValue = selectPreference.o;
                    Intrinsics.checkNotNullExpressionValue(selectedValue, "getValue(...)");
                    fragment.onValueSelected(0, selectedValue);
                    return true;
                }
        }
    }

    @Override
    public void onResourceReady() {
        HearingEnhancementActivity activity = (HearingEnhancementActivity) secondary;
        LogUtil.debug("HearingEnhancementActivity",
                "switchToPrepareDetectFragmentV2.fetchResource, callback");
        activity.openPrepareDetect((String) primary);
        activity.pendingFetch = null;
    }

    @Override
    public void f(m_2 session, int sequence) throws RemoteException {
        L_2 controller = (L_2) primary;
        switch (kind) {
            case 9:
                {
                    // Touching the static first keeps the collection class initialized before building.
                    FrozenSequence.Empty empty = FrozenSequence.EMPTY;
                    FrozenSequence.Builder builder = new FrozenSequence.Builder<>();
                    int index = 0;
                    while (true) {
                        // secondary must be a List of MediaEntry. An empty list still sends an
                        // empty bundle list.
                        List list = (List) secondary;
                        if (index >= list.size()) {
                            break;
                        }
                        builder.add(((MediaEntry) list.get(index)).toBundle(true));
                        index++;
                    }
                    FrozenList bundles = builder.build();
                    BundleListHolder holder = new BundleListHolder(bundles);
                    session.n0(controller.c, sequence, holder, true);
                    return;
                }
            default:
                {
                    Bundle bundle = ((MediaEntry) secondary).toBundle(true);
                    session.r(controller.c, sequence, bundle, true);
                    return;
                }
        }
    }

    @Override
    public void g(h0_2.d_2 controllerInfo) {
        u0_2 stub = (u0_2) primary;
        String mediaId = ((MediaDescriptionCompat) secondary).getMediaId();
        // TextUtils.isEmpty is also true for null, so a missing ID is logged and ignored.
        if (TextUtils.isEmpty(mediaId)) {
            MediaLog.warn("MediaSessionLegacyStub", "onRemoveQueueItem(): Media ID shouldn't be null");
            return;
        }
        Y0_2 player = stub.g.t;
        // Without command 17 the timeline is not read at all. The log names it
        // COMMAND_GET_TIMELINE.
        if (!player.k(17)) {
            MediaLog.warn("MediaSessionLegacyStub", "Can't remove item by ID without COMMAND_GET_TIMELINE being available");
            return;
        }
        PlaybackTimeline timeline = player.c0();
        // One Window instance is reused across every getWindow call in the loop.
        PlaybackTimeline.Window window = new PlaybackTimeline.Window();
        for (int i = 0; i < timeline.windowCount(); i++) {
            if (TextUtils.equals(timeline.getWindow(i, window, 0L).mediaItem.mediaId, mediaId)) {
                player.y(i);
                return;
            }
        }
    }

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
            default:
                return TapLevelSettingItem.handleClick((MoreSettingViewModel) primary, (Context) secondary, preference);
        }
    }

    @Override
    public void onToggleChanged(boolean canDisabled) {
        switch (kind) {
            case 0:
                {
                    ChannelSwitchItem item = (ChannelSwitchItem) secondary;
                    ChannelSwitchItem.handleToggle((String) primary, item, canDisabled);
                    return;
                }
            case 6:
                AutoSwitchLinkSwitchPreference.handleToggle((AutoSwitchLinkSwitchPreference) primary, (AutoSwitchLinkVO) secondary, canDisabled);
                return;
            case 7:
                {
                    boolean debugEnabled = LogUtil.isDebugEnabled();
                    DeviceSnapshot gameSoundVO = (DeviceSnapshot) primary;
                    if (debugEnabled) {
                        LogUtil.debug("GameSoundManager",
                                "onGameSoundChanged: canDisabled=" + canDisabled + ", gameSoundVO=" + gameSoundVO);
                    }
                    // All game sound handling runs only when canDisabled is false. The debug log
                    // above runs in both cases.
                    if (!canDisabled) {
                        GameSoundManager gameSoundManager = (GameSoundManager) secondary;
                        boolean connected = gameSoundVO.getConnected();
                        androidx.collection.b_2 activeApps = gameSoundManager.activeApps;
                        // Game sounds are applied once per connection. The device must be
                        // connected and report the capability, and its address must not yet be in
                        // activeApps.
                        if (connected && gameSoundVO.getHasCapability() && !activeApps.contains(gameSoundVO.getAddress())) {
                            String address = gameSoundVO.getAddress();
                            Intrinsics.checkNotNullExpressionValue(address, "<get-address>(...)");
                            if (!com.google.gson.internal.b_2.F(GameSoundManager.findGameSoundList(address))) {
                                String connectedAddress = gameSoundVO.getAddress();
                                Intrinsics.checkNotNullExpressionValue(connectedAddress, "<get-address>(...)");
                                // The address is recorded before anything is applied, so a later
                                // toggle for the same connected device skips this block.
                                activeApps.add(connectedAddress);
                                ComponentName topComponent = ForegroundUtils.getTopComponent();
                                String packageName;
                                if (topComponent != null) {
                                    packageName = topComponent.getPackageName();
                                } else {
                                    packageName = null;
                                }
                                // A null top component or package name is replaced with "", so the
                                // equality and contains checks below never receive null.
                                if (packageName == null) {
                                    packageName = "";
                                }
                                if (LogUtil.isDebugEnabled()) {
                                    LogUtil.info("GameSoundManager",
                                            "doGameSoundChanged: topPkgName=".concat(packageName), null);
                                }
                                String lookupAddress = gameSoundVO.getAddress();
                                Intrinsics.checkNotNullExpressionValue(lookupAddress, "<get-address>(...)");
                                Iterable gameSounds = GameSoundManager.findGameSoundList(lookupAddress);
                                if (gameSounds != null) {
                                    ArrayList list = new ArrayList<>();
                                    for (Object item : gameSounds) {
                                        WhitelistConfigDTO.GameSound sound = (WhitelistConfigDTO.GameSound) item;
                                        // Only entries with a type other than 0 that name a
                                        // package, or whose package list fails the F check, are
                                        // applied.
                                        if (sound.getType() != 0 && (!TextUtils.isEmpty(sound.getPackageName())
                                                || !com.google.gson.internal.b_2.F(sound.getPackageNameList()))) {
                                            list.add(item);
                                        }
                                    }
                                    int size = list.size();
                                    int i = 0;
                                    while (i < size) {
                                        Object item = list.get(i);
                                        i++;
                                        WhitelistConfigDTO.GameSound sound = (WhitelistConfigDTO.GameSound) item;
                                        // enable is true when the foreground package equals the
                                        // entry's package name or is in its package list. Every
                                        // other filtered entry is applied with enable false.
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
                                            LogHelper.logWithFlag(TextJoiner.withInt(sound.getType(), "doGameSoundChanged: address=", maskedAddress, " type=",
                                                    " enable="), enable, "GameSoundManager");
                                        }
                                        String targetAddress = gameSoundVO.getAddress();
                                        Intrinsics.checkNotNullExpressionValue(targetAddress, "<get-address>(...)");
                                        gameSoundManager.applyGameSound(targetAddress, sound.getType(), enable);
                                    }
                                }
                            }
                        }
                        // On disconnect the address leaves activeApps. The runnable is queued on
                        // the serial executor only when resetDevice returns true.
                        if (!gameSoundVO.getConnected() && activeApps.contains(gameSoundVO.getAddress())) {
                            activeApps.remove(gameSoundVO.getAddress());
                            String address = gameSoundVO.getAddress();
                            Intrinsics.checkNotNullExpressionValue(address, "<get-address>(...)");
                            if (gameSoundManager.resetDevice(address)) {
                                ThreadUtils.ThreadHolder.serialToken.execute(new DispatchRunnable(gameSoundManager, 29));
                            }
                            if (LogUtil.isDebugEnabled()) {
                                LogUtil.debug("GameSoundManager",
                                        "doGameSoundChanged: address="
                                        + LogUtil.maskAddress(gameSoundVO.getAddress()) + " disconnection");
                            }
                        }
                        // Once released is set, the listener is neither added nor removed.
                        // Otherwise it is registered while activeCount is positive and
                        // unregistered when it is zero.
                        if (!gameSoundManager.released) {
                            int activeCount = activeApps.c;
                            ForeAppManager.AppListener appListener = gameSoundManager.appListener;
                            if (activeCount > 0) {
                                ForeAppManager foreAppManager = ForeAppManager.SingletonHolder.INSTANCE;
                                List<String> pendingPackages = gameSoundManager.pendingPackages;
                                // A null pendingPackages makes Intrinsics throw
                                // UninitializedPropertyAccessException before the listener is
                                // added.
                                if (pendingPackages == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mObservePkgList");
                                    throw null;
                                }
                                foreAppManager.addListener(appListener, pendingPackages);
                            } else {
                                ForeAppManager.SingletonHolder.INSTANCE.removeListener(appListener);
                            }
                        }
                    }
                    return;
                }
            default:
                ZendeDexItem.handleToggle((ZendeDexItem) primary, (Integer) secondary, canDisabled);
                return;
        }
    }

    @Override
    public void invoke(Object value) {
        // secondary must be an Integer. It is passed with the media item read from primary at the
        // time of the call.
        PlayerApi.Listener listener = (PlayerApi.Listener) value;
        MediaEntry mediaItem = ((MediaControllerImplLegacy.c_2) primary).a.n();
        listener.onMediaChanged((Integer) secondary, mediaItem);
    }

    @Override
    public Object j(n0_2 sessionImpl, h0_2.d_2 controllerInfo, int sequence) {
        switch (kind) {
            case 17:
                {
                    String mediaId = (String) primary;
                    RatingValue rating = (RatingValue) secondary;
                    h0_2.d_2 resolvedInfo = sessionImpl.v(controllerInfo);
                    return sessionImpl.e.b(sessionImpl.k, resolvedInfo, mediaId, rating);
                }
            case 18:
                // When k() returns true, an already completed future holding f1_2(-100) is
                // returned, and primary's j is never called.
                return sessionImpl.k() ? p_2.q(new f1_2(-100))
                        : FutureUtil.transformAsync((com.google.common.util.concurrent.u_2) ((U0_2.e_2) primary).j(sessionImpl, controllerInfo, sequence),
                        new DressCallbacks(sessionImpl, controllerInfo, (U0_2.d_2) secondary));
            default:
                return sessionImpl.k() ? p_2.q(new f1_2(-100))
                        : FutureUtil.transformAsync((com.google.common.util.concurrent.u_2) ((U0_2.e_2) primary).j(sessionImpl, controllerInfo, sequence),
                        new MultiCallback(sessionImpl, controllerInfo, (U0_2.c_2) secondary, 7));
        }
    }

    @Override
    public void onResult(Object value) {
        Integer enhanceType = (Integer) value;
        HearingEnhancementDetectFragment fragment = (HearingEnhancementDetectFragment) primary;
        // The result is stored on the fragment first, and the lookup, the restore id and the
        // entity update below all read it back from there.
        fragment.enhanceType = enhanceType;
        LogUtil.debug("HearingEnhancementDetectCompleteFragment",
                "initEnhancementDescribeTip, enhanceTypeDec = " + enhanceType);
        int typeIndex = fragment.enhanceType;
        int descriptionRes;
        // The extended table is used when isExtendedMode() is true. Both tables are indexed by the
        // same enhance type.
        if (fragment.viewModel.isExtendedMode()) {
            descriptionRes = EnhanceDescriptions.EXTENDED_DESCRIPTIONS.get(typeIndex);
        } else {
            descriptionRes = EnhanceDescriptions.DESCRIPTIONS.get(typeIndex);
        }
        // A resource id of 0 or less shows null instead of looking up a string.
        fragment.showDescription(descriptionRes > 0 ? AppContextHolder.context.getResources().getString(descriptionRes) : null);
        int restoreType = fragment.enhanceType;
        HearingEnhanceDataDTO data = (HearingEnhanceDataDTO) secondary;
        // The restore id and the enhancement list are copied into secondary before the fragment's
        // entity is passed to updateEntity.
        data.setRestoreDesId(restoreType);
        data.setHearingEnhancementList(fragment.enhancementList);
        HearingEnhancementEntity entity = fragment.entity;
        HearingEnhancementViewModel.updateEntity(entity);
    }

    @Override
    public void onItemClick() {
        MelodyTipsPreference preference = (MelodyTipsPreference) primary;
        Context context = (Context) secondary;
        // Any exception while building or navigating the route is logged and swallowed, so the
        // click never throws.
        try {
            GuideManager.getInstance();
            // Reading the static keeps the router class initialized before building a route.
            LazyValue routes = Router.DEFAULT;
            // The guide route gets the device fields from the preference and marks where the
            // navigation came from.
            Router router = Router.Factory.create("/ui/control_guide/ear_detect");
            router.putExtra("device_mac_info", preference.macAddress);
            router.putExtra("device_name", preference.deviceName);
            router.putExtra("product_id", preference.productId);
            router.putExtra("product_color", preference.productColor);
            router.putExtra("route_from", "control");
            router.navigate(context);
            return;
        } catch (Exception e) {
            LogUtil.error("MelodyTipsPreference", "start guide control activity", e);
            return;
        }
    }

    @Override
    public void onIterationFinished(Object value, Flags flags) {
        StatsListener listener = (StatsListener) value;
        // Each listener gets a new batch built from these flags and the collector's eventTimes.
        StatsListener.EventBatch events = new StatsListener.EventBatch(flags, ((StatsCollector) primary).eventTimes);
        listener.onEvents((PlayerHandle) secondary, events);
    }

    /**
     * Sets kind to 3 and fixes the layout that onResourceReady reads: the string in primary and
     * the activity in secondary.
     */
    public DispatchAdapter(HearingEnhancementActivity activity, String value) {
        kind = 3;
        secondary = activity;
        primary = value;
    }
}
