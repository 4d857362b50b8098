package com.oplus.melody.ui.component.detail.swiftpair;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.heytap.headset.R;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingViewModel;

import app.async.LiveDataHelper;
import app.dress.DefinitionDispatcher;
import app.rallania.RallaNiaAction;
import app.ui.multiconnection.DispatchingConsumer;
import app.zaldario.SettingsCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Switch of the more-settings page: swift pair (status type 55, the earphone's rallaNia status).
 * Shown for products whose whitelist entry has the rallaNia function; enabled while the earphones
 * are connected; the switch follows the earphones' status.
 */
public class SwiftPairItem extends COUISwitchPreference {
    public static final String ITEM_NAME = "SwiftPairItem";
    private static final String TAG = "SwiftPairItem";
    private static final int STATUS_TYPE = 55;
    private static final int STATE_CONNECTED = 2;

    public SwiftPairItem(Context context, MoreSettingViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        setTitle(R.string.melody_ui_swift_pair_title);
        setSummary(R.string.melody_ui_swift_pair_summary);
        setOnPreferenceChangeListener(new SettingsCallback(viewModel, 17));
        viewModel.observeConnectionState(viewModel.getAddress()).observe(lifecycleOwner, new RallaNiaAction(this, 0)::invoke);
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(viewModel.getAddress()),
                        earphone -> earphone == null ? 0 : earphone.getRallaNia())
                .observe(lifecycleOwner, new RallaNiaAction(this, 1)::invoke);
    }

    /** Whether the product's whitelist entry has the function (the more-settings page lists it then). */
    public static boolean isSupported(WhitelistConfigDTO config) {
        return config != null && config.getFunction() != null
                && WhitelistUtils.isEnabled(config.getFunction().getRallaNia(), false);
    }

    /** The connection state: the switch is usable while the earphones are connected. */
    public static Object onSelectionChanged(SwiftPairItem item, Integer connectionState) {
        item.setEnabled(connectionState != null && connectionState == STATE_CONNECTED);
        return Unit.INSTANCE;
    }

    /** The earphones' swift pair status (1 on). */
    public static Object onValueChanged(SwiftPairItem item, int status) {
        item.setChecked(status == 1);
        return Unit.INSTANCE;
    }

    /** Sends the new state; the switch follows the earphones' status when they answer. */
    public static boolean handlePreferenceChange(MoreSettingViewModel viewModel, Preference preference, Object newValue) {
        boolean enabled = Boolean.TRUE.equals(newValue);
        LogUtil.i(TAG, "handlePreferenceChange " + enabled);
        EarphoneRepository2.getInstance().setDetectionAsync(viewModel.getAddress(), STATUS_TYPE, enabled)
                .whenComplete(new DispatchingConsumer(new DefinitionDispatcher(20), 22));
        return true;
    }

    public static void invokeCallback(Function2 callback, Object value, Object error) {
        callback.invoke(value, error);
    }

    public static Object handleResult(SetCommandStatusDTO status, Throwable error) {
        if (error != null || status == null || status.getSetCommandStatus() != 0) {
            LogUtil.w(TAG, "set swift pair failed, status: " + status + " " + error);
        }
        return Unit.INSTANCE;
    }
}
