package app.channelswitch;

import collect.immutable.ImmutableSequence;
import collect.immutable.ImmutableList;

import functions.FunctionCallback;

import Da.ResultHolder;

import app.fragment.EnvChangeListener;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;

import androidx.media3.session.L_2;
import androidx.media3.session.MediaControllerImplLegacy;
import androidx.media3.session.U0_2;
import androidx.media3.session.b1_2;
import androidx.media3.session.f1_2;
import androidx.media3.session.h0_2;
import androidx.media3.session.m_2;
import androidx.media3.session.n0_2;
import androidx.preference.Preference;

import app.util.convert.PlaybackPlayer;
import app.util.convert.TrackGroupInfo;

import app.async.MessengerServerHelper;

import app.arch.Mapper;
import app.dialog.DressDialogHelper;
import app.dispatch4.PersonalDressDetailFragment;
import app.mediasource.LoadData;
import app.mediasource.MediaSourceInfo;
import app.mediasource.SourceEventListener;
import app.remote.ipc.ConnectionOrderComparator;
import app.task.TaskRunnable;
import app.connection.ActionDispatcher;
import app.trackselect.TrackSelectorImpl;
import app.utils.DeviceUtils;

import com.google.common.util.concurrent.y_2;
import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.ui.component.control.ZaldaRioConfig;
import com.oplus.melody.ui.component.control.ZaldaRioViewModel;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;
import com.oplus.melody.ui.component.detail.dress.PersonalDressItem;
import com.oplus.melody.ui.component.detail.functionintroduction.FunctionIntroductionItem;
import com.oplus.melody.ui.component.detail.functionintroductionguide.FunctionIntroductionGuideItem;
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingViewModel;
import com.oplus.melody.ui.component.detail.spinehealth.SpineHealthItem;
import com.oplus.melody.ui.component.detail.weardetection.SmartPlayItem;

import app.media.util.PermissionUtils;
import app.media.util.ValueConsumer;
import app.media.util.PermissionRequester;

import java.util.List;

/**
 * One class serving several callback interfaces. The roles of owner, dataModel and extra depend on
 * which interface method is called, and mode selects the branch inside map and h.
 */
public final class MultiCallback implements Preference.OnPreferenceChangeListener, DressDialogHelper.Callback, Preference.OnPreferenceClickListener, L_2.c_2, PermissionRequester.Event, com.google.common.util.concurrent.g_2, Mapper, ValueConsumer, TrackSelectorImpl.TrackInfo.Factory {

    public final int mode;
    public final Object owner;
    public final Object extra;
    public final Object dataModel;

    /**
     * Fixes mode 11, so h takes its default SpineHealthItem branch. Arguments arrive as owner,
     * extra, dataModel, unlike the general constructor.
     */
    public MultiCallback(SpineHealthItem spineHealthItem, Context context, DetailMainViewModel detailMainViewModel) {
        this.mode = 11;
        this.owner = spineHealthItem;
        this.extra = context;
        this.dataModel = detailMainViewModel;
    }

    @Override
    public ImmutableSequence create(int groupIndex, TrackGroupInfo trackGroup, int[] formatSupport) {
        ImmutableList.Builder builder = new ImmutableList.Builder();
        for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
            builder.add(new TrackSelectorImpl.TextTrackCandidate(groupIndex, trackGroup, trackIndex, (TrackSelectorImpl.SelectionParameters) this.owner, formatSupport[trackIndex], (String) this.dataModel, (String) this.extra));
        }
        return builder.build();
    }

    @Override
    public void accept(Object listener) {
        // Forwards a load event for this dispatcher's window index to each listener in turn.
        SourceEventListener.EventDispatcher dispatcher = (SourceEventListener.EventDispatcher) this.owner;
        SourceEventListener sourceEventListener = (SourceEventListener) listener;
        MediaSourceInfo.PeriodId periodId = (MediaSourceInfo.PeriodId) this.dataModel;
        sourceEventListener.onLoadDataEvent(dispatcher.windowIndex, periodId, (LoadData) this.extra);
    }

    @Override
    public Object map(Object value) {
        // Mode 8 converts a value into a Bundle for the messenger. Every other mode builds an
        // ZaldaRioConfig from a whitelist config.
        switch (this.mode) {
            case 8:
                // Timing starts before conversion, so the logged time covers conversion and
                // bundling together.
                long uptimeMillis = SystemClock.uptimeMillis();
                FunctionCallback functionCallback = (FunctionCallback) this.owner;
                Object converted = value;
                // With no converter or a null value, the raw value is bundled as is.
                if (functionCallback != null && value != null) {
                    converted = functionCallback.invoke(value);
                }
                BaseBundle bundle = MessengerServerHelper.toBundle(converted);
                // Hash details are added only at verbose level. ObjectCopier values get per-field
                // hashes, and any other value gets one hash.
                if (LogUtil.isVerboseEnabled()) {
                    if (value instanceof ObjectCopier) {
                        bundle.putString("fieldHashCodes", JsonUtils.toJson(((ObjectCopier) value).getFieldHashCodes()));
                    } else {
                        bundle.putInt("valueHashCode", ObjectCopier.hashCodeOf(value));
                    }
                }
                if (LogUtil.isDebugEnabled()) {
                    int what = ((Message) this.dataModel).what;
                    long elapsed = SystemClock.uptimeMillis() - uptimeMillis;
                    StringBuilder message = ActionDispatcher.appendTriple(what, "onChanged ", " key=");
                    message.append((String) this.extra);
                    message.append(" time=");
                    message.append(elapsed);
                    LogUtil.debug("MelodyMessengerServerHelper", message.toString());
                }
                return bundle;
            default:
                WhitelistConfigDTO whitelistConfigDTO = (WhitelistConfigDTO) value;
                ZaldaRioViewModel zaldaRioViewModel = (ZaldaRioViewModel) this.owner;
                zaldaRioViewModel.getClass();
                ZaldaRioConfig result = null;
                // A null whitelist config maps to null, not to an empty config.
                if (whitelistConfigDTO != null) {
                    ZaldaRioConfig config = ObjectCopier.copyOf((ZaldaRioConfig) ((EnvChangeListener) this.dataModel).getValue(), ZaldaRioConfig.class);
                    config.setId(whitelistConfigDTO.getId());
                    config.setBrand(whitelistConfigDTO.getBrand());
                    config.setName(whitelistConfigDTO.getName());
                    config.setType(whitelistConfigDTO.getType());
                    WhitelistConfigDTO.Function function = whitelistConfigDTO.getFunction();
                    if (function != null) {
                        List<WhitelistConfigDTO.Control> control = function.getControl();
                        List<WhitelistConfigDTO.Control> callControl = function.getCallControl();
                        List<WhitelistConfigDTO.Control> musicControl = function.getMusicControl();
                        List<WhitelistConfigDTO.ControlList> controlList = function.getControlList();
                        List<WhitelistConfigDTO.Control> versionControl = null;
                        // After sorting, the first entry whose version is at or below the device
                        // version wins, so the comparator's order decides which match is used. For
                        // example, with order 30, 20, 10 and device version 25, entry 20 is
                        // picked.
                        if (controlList != null && controlList.size() > 0) {
                            EarphoneDTO earphoneDTO = zaldaRioViewModel.getEarphoneDTO((String) this.extra);
                            int deviceVersionNum = DeviceUtils.getDeviceVersionNum(earphoneDTO != null ? earphoneDTO.getDeviceVersionList() : null);
                            // A result of -1 skips version matching and keeps the default control
                            // list.
                            if (deviceVersionNum != -1) {
                                // This sorts the DTO's own list in place.
                                controlList.sort(new ConnectionOrderComparator(6));
                                for (int i = 0; i < controlList.size(); i++) {
                                    if (deviceVersionNum >= controlList.get(i).getVersion()) {
                                        versionControl = controlList.get(i).getControl();
                                        break;
                                    }
                                }
                            }
                        }
                        // A version-specific control list takes precedence over the default one
                        if (versionControl != null) {
                            control = versionControl;
                        }
                        // Each list is set only when present. A missing list leaves the value
                        // taken from the current config.
                        if (control != null) {
                            config.setControl(ZaldaRioViewModel.filterItems(control));
                        }
                        if (callControl != null) {
                            config.setCallControl(ZaldaRioViewModel.filterItems(callControl));
                        }
                        if (musicControl != null) {
                            config.setMusicControl(ZaldaRioViewModel.filterItems(musicControl));
                        }
                    }
                    result = config;
                }
                return result;
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return SmartPlayItem.onSwitchChanged(
            (SmartPlayItem) this.owner,
            (MoreSettingViewModel) this.dataModel,
            (Context) this.extra,
            preference,
            newValue
        );
    }

    @Override
    public void onConfirm() {
        PersonalDressDetailFragment personalDressDetailFragment = (PersonalDressDetailFragment) this.owner;
        // The dress is not redrawn once the page is closed. The holder is set to 9 either way.
        if (!personalDressDetailFragment.isPageClosed()) {
            personalDressDetailFragment.showDressData((PersonalDressDTO.PersonalDressData) this.dataModel);
        }
        ((ResultHolder) this.extra).value = 9;
    }

    @Override
    public void f(m_2 session, int sequence) throws RemoteException {
        L_2 controller = (L_2) this.owner;
        controller.getClass();
        Bundle bundle = ((b1_2) this.dataModel).b();
        session.g0(controller.c, sequence, bundle, (Bundle) this.extra);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (this.mode) {
            case 2:
                return PersonalDressItem.onItemClick(
                    (DetailMainViewModel) this.owner,
                    (PersonalDressItem) this.dataModel,
                    (Context) this.extra,
                    preference
                );
            case 3:
                return FunctionIntroductionItem.onItemClick(
                    (FunctionIntroductionItem) this.owner,
                    (DetailMainViewModel) this.dataModel,
                    (Context) this.extra,
                    preference
                );
            case 4:
                return FunctionIntroductionGuideItem.onItemClick(
                    (FunctionIntroductionGuideItem) this.owner,
                    (DetailMainViewModel) this.dataModel,
                    (Context) this.extra,
                    preference
                );
            default:
                return SpineHealthItem.onItemClick(
                    (SpineHealthItem) this.owner,
                    (Context) this.extra,
                    (DetailMainViewModel) this.dataModel,
                    preference
                );
        }
    }

    @Override
    public void invoke(Object listener) {
        ((PlaybackPlayer.Listener) listener).onPositionDiscontinuity(
            ((MediaControllerImplLegacy.c_2) this.owner).a.c.a,
            ((MediaControllerImplLegacy.c_2) this.dataModel).a.c.a,
            (Integer) this.extra
        );
    }

    /**
     * General constructor. The argument order is owner, dataModel, extra, mode.
     */
    public MultiCallback(Object owner, Object dataModel, Object extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dataModel = dataModel;
        this.extra = extra;
    }

    @Override
    public com.google.common.util.concurrent.u_2 apply(Object list) {
        List items = (List) list;
        n0_2 session = (n0_2) this.owner;
        Handler handler = session.l;
        U0_2.c_2 controllerInfo = (U0_2.c_2) this.extra;
        h0_2.d_2 requestInfo = (h0_2.d_2) this.dataModel;
        androidx.media3.session.f_2 task = new androidx.media3.session.f_2(session, controllerInfo, requestInfo, items, 6);
        androidx.media3.session.s_2 wrappedTask = new androidx.media3.session.s_2(session, requestInfo, task);
        f1_2 callback = new f1_2(0);

        y_2 completer = new y_2<>();
        PermissionUtils.postOrRun(handler, new TaskRunnable(completer, wrappedTask, callback, 14));
        return completer;
    }
}
