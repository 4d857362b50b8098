package com.oplus.melody.ui.component.detail.equalizer;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import java.util.Collections;
import java.util.List;

import app.async.LiveDataHelper;
import app.melvalio.EqItemPredicate;
import app.melvalio.EqualizerDataObserver;
import app.melvalio.EqualizerInfo;
import ixrovo.EqRepositoryClient;
import ixrovo.EqSettingData;

/**
 * Entry of the detail list for the equalizer: enabled while the earphones are connected, with the
 * name of the device's selected EQ as its summary.
 */
public class EqualizerItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "EqualizerItem";
    private static final String TAG = "EqualizerItem";
    public final DetailMainViewModel viewModel;
    public final String address;
    public EqualizerInfo equalizerInfo;
    public List<EqSettingData> eqList = Collections.emptyList();

    public EqualizerItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        this.address = viewModel.getAddress();
        setTitle(R.string.detail_item_equalizer);
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EqualizerInfo::new)
                .observe(lifecycleOwner, new EqualizerDataObserver(this, 0));
        EqRepositoryClient.getInstance().observeEqInfoList(address).observe(lifecycleOwner, new EqualizerDataObserver(this, 1));
    }

    public void onEarphoneDataChanged(EqualizerInfo info) {
        equalizerInfo = info;
        setEnabled(info.getConnectionState() == 2);
    }

    /** The device's EQ list changed: the summary names the selected entry, or is cleared. */
    public static void onListChanged(EqualizerItem item, List<EqSettingData> list) {
        item.eqList = list != null ? list : Collections.emptyList();
        EqSettingData selected = (EqSettingData) item.eqList.stream().filter(new EqItemPredicate(0)).findFirst().orElse(null);
        item.setSummary(selected != null ? selected.getName() : null);
    }

    public static Object handleError(EqualizerItem item, Throwable th) {
        LogUtil.e(TAG, "equalizer request failed, addr: " + LogUtil.maskAddress(item.address), th);
        return null;
    }

    /** Result of setting the bass engine value: after a success the EQ features are read again. */
    public static void onBassEngineResult(EqualizerItem item, int value, SetCommandStatusDTO status) {
        if (status != null && status.getSetCommandStatus() == 0) {
            LogUtil.i(TAG, "setBassEngineValue succeed " + value);
            EqRepositoryClient.getInstance().requestEqFeature(item.address);
        } else {
            LogUtil.i(TAG, "setBassEngineValue failed " + value + ", status: " + status);
        }
    }
}
