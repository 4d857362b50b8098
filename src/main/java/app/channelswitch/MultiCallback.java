/*
 * Bundles several Preference, dialog and mapping callbacks into one class whose four untyped
 * fields are read differently by each entry point. The mode field picks behaviour only in map and
 * onPreferenceClick; onPreferenceChange and onConfirm ignore it and cast the fields to fixed
 * types. Each instance must therefore be built with owner, dataModel and extra of the types that
 * the triggered method expects, or the casts throw ClassCastException. In map, mode 8 turns a
 * value into a Bundle with optional debug data, and other modes merge a whitelist config into a
 * ZaldaRioVO built from the one held by a LiveData.
 */
package app.channelswitch;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Ref;

import androidx.lifecycle.LiveData;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

import androidx.preference.Preference;

import app.async.MessengerServerHelper;

import app.arch.Mapper;
import app.dialog.DressDialogHelper;
import app.dispatch4.PersonalDressDetailFragment;
import app.remote.ipc.ConnectionOrderComparator;
import app.connection.ActionDispatcher;
import app.melody.DeviceUtils;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.ui.component.control.ZaldaRioVO;
import com.oplus.melody.ui.component.control.ZaldaRioViewModel;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;
import com.oplus.melody.ui.component.detail.dress.PersonalDressItem;
import com.oplus.melody.ui.component.detail.functionintroduction.FunctionIntroductionItem;
import com.oplus.melody.ui.component.detail.functionintroductionguide.FunctionIntroductionGuideItem;
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingViewModel;
import com.oplus.melody.ui.component.detail.spinehealth.SpineHealthItem;
import com.oplus.melody.ui.component.detail.weardetection.SmartPlayItem;

import java.util.List;

public final class MultiCallback implements Preference.OnPreferenceChangeListener, DressDialogHelper.Callback, Preference.OnPreferenceClickListener, Mapper {

    /**
     * Selector read only by map and onPreferenceClick; the ids they match are 2, 3, 4 and 8, and
     * any other value takes the default branch.
     */
    public final int mode;
    /**
     * owner, extra and dataModel hold different types per mode; each branch below shows the cast
     * applied to them.
     */
    public final Object owner;
    public final Object extra;
    public final Object dataModel;

    /**
     * Fixes mode to 11, which neither switch matches, so onPreferenceClick reaches
     * SpineHealthItem.onItemClick with this item, context and view model.
     */
    public MultiCallback(SpineHealthItem spineHealthItem, Context context, DetailMainViewModel detailMainViewModel) {
        this.mode = 11;
        this.owner = spineHealthItem;
        this.extra = context;
        this.dataModel = detailMainViewModel;
    }

    @Override
    public Object map(Object value) {
        // Mode 8 converts a value into a Bundle for the messenger. Every other mode builds a
        // ZaldaRioVO from a whitelist config.
        switch (this.mode) {
            case 8:
                // The start time is taken before the conversion, so the logged time covers both
                // the owner function and toBundle.
                long uptimeMillis = SystemClock.uptimeMillis();
                Function1 functionCallback = (Function1) this.owner;
                Object converted = value;
                // With no converter in owner, or a null value, the value goes to toBundle
                // unchanged.
                if (functionCallback != null && value != null) {
                    converted = functionCallback.invoke(value);
                }
                BaseBundle bundle = MessengerServerHelper.toBundle(converted);
                if (LogUtil.isVerboseEnabled()) {
                    // Verbose logging adds hash data to the bundle: per-field hash codes as JSON
                    // for ObjectCopier values, a single hash code for anything else.
                    if (value instanceof ObjectCopier) {
                        bundle.putString("fieldHashCodes", JsonUtils.toJson(((ObjectCopier) value).getFieldHashCodes()));
                    } else {
                        bundle.putInt("valueHashCode", ObjectCopier.hashCodeOf(value));
                    }
                }
                if (LogUtil.isDebugEnabled()) {
                    // In this mode dataModel must be the Message whose what tags the log line, and
                    // extra must be the key string.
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
                // getClass throws NullPointerException here if owner is null, before the config is
                // examined.
                zaldaRioViewModel.getClass();
                ZaldaRioVO result = null;
                // A null config yields null instead of a value object.
                if (whitelistConfigDTO != null) {
                    // The result starts from ObjectCopier.copyOf applied to the current LiveData
                    // value, then has id, brand, name and type overwritten from the config.
                    ZaldaRioVO config = ObjectCopier.copyOf((ZaldaRioVO) ((LiveData) this.dataModel).getValue(), ZaldaRioVO.class);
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
                        // Version-specific controls are looked up only when controlList is
                        // non-empty and the device version is known (not -1); the earphone is
                        // looked up by extra, and a missing earphone passes null to
                        // getDeviceVersionNum.
                        if (controlList != null && controlList.size() > 0) {
                            EarphoneDTO earphoneDTO = zaldaRioViewModel.getEarphoneDTO((String) this.extra);
                            int deviceVersionNum = DeviceUtils.getDeviceVersionNum(earphoneDTO != null ? earphoneDTO.getDeviceVersionList() : null);
                            if (deviceVersionNum != -1) {
                                // Sorts the config's own list in place, then takes the first entry
                                // whose version is at most the device version; e.g. with device
                                // version 5 and versions ordered 7, 4, 2 the loop skips 7 and
                                // picks 4. If no entry qualifies, the default control list is
                                // kept.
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
                        // Each list goes through filterItems only when present; a null list leaves
                        // the matching field as copyOf returned it.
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
        // Ignores mode: owner must be a SmartPlayItem, dataModel a MoreSettingViewModel and extra
        // a Context.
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
        // Ignores mode. The dress data is shown only while the page is open, but the IntRef in
        // extra is set to 9 either way.
        PersonalDressDetailFragment personalDressDetailFragment = (PersonalDressDetailFragment) this.owner;
        if (!personalDressDetailFragment.isPageClosed()) {
            personalDressDetailFragment.showDressData((PersonalDressDTO.PersonalDressData) this.dataModel);
        }
        ((Ref.IntRef) this.extra).element = 9;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (this.mode) {
            case 2:
                // Argument order differs by branch: here owner is the view model and dataModel the
                // item, while modes 3 and 4 reverse that.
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
                // Any mode other than 2, 3 or 4, including 11 from the dedicated constructor, ends
                // here; this branch passes extra before dataModel.
                return SpineHealthItem.onItemClick(
                    (SpineHealthItem) this.owner,
                    (Context) this.extra,
                    (DetailMainViewModel) this.dataModel,
                    preference
                );
        }
    }

    /**
     * Parameters come as owner, dataModel, extra, mode, which differs from the field order, so
     * call sites must follow this signature.
     */
    public MultiCallback(Object owner, Object dataModel, Object extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dataModel = dataModel;
        this.extra = extra;
    }
}
