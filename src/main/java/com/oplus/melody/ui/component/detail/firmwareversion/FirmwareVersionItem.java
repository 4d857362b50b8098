/*
 * Shows the earphones' firmware version as this entry's summary and opens the firmware upgrade
 * route on a tap. Two streams come from the repository's earphone state for the view model's
 * address. Each is mapped on the main thread and mirrored. One feeds the summary text. The other
 * goes through EarphoneMapper to an ObserverDispatcher bound to this item.
 */
package com.oplus.melody.ui.component.detail.firmwareversion;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.async.LiveDataHelper;
import app.detail4.EarphoneMapper;
import app.melody.dispatch.ObserverDispatcher;
import app.melody.status.EarphoneStatus;

/**
 * Entry of the detail list to the firmware update page; it shows the earphones' current version.
 */
public class FirmwareVersionItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "firmwareVersion";

    public FirmwareVersionItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        setTitle(R.string.detail_item_firmware_version);
        setOnPreferenceClickListener(preference -> viewModel.route("/ui/firmware_upgrade").navigate(context));
        // An empty or null version clears the summary instead of formatting a blank version. A
        // version such as "1.2.3" fills the firmware_current_version string.
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(viewModel.getAddress()), EarphoneUtils::getVersion))
                .observe(lifecycleOwner, version -> setSummary(TextUtils.isEmpty(version) ? null : context.getString(R.string.firmware_current_version, version)));
        // This is a second, separate mapping of the same earphone state, so the summary and the
        // other update follow each state change independently.
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(viewModel.getAddress()), new EarphoneMapper(1)))
                .observe(lifecycleOwner, new ObserverDispatcher(this, 9));
    }

    /** The entry can be opened only while the earphones are connected. */
    public void onEarphoneDataChanged(EarphoneStatus status) {
        // A null status counts as disconnected, so the entry stays disabled until a connected
        // status arrives.
        setEnabled(status != null && status.isConnected());
    }
}
