/*
 * Feature module that on init stores the context and subscribes to disconnected-device live data.
 * That data is flat-mapped on the main thread through BundleHelper kind 5. The results are
 * delivered serially to ObserverDispatcher kind 18 with this module as its target.
 */
package app.wear;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.async.LiveDataHelper;
import app.feature.FeatureModule;
import app.melody.dispatch.ObserverDispatcher;
import app.util.convert.BundleHelper;

import com.oplus.melody.model.repository.earphone.EarphoneInfo;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

/**
 * 佩戴检测管理器
 */
public final class WearCheckManager extends FeatureModule {

    public final androidx.collection.ArrayMap<String, EarphoneInfo> pairedDevices = new androidx.collection.ArrayMap<>();
    /**
     * Set only by init, so it is null until init runs.
     */
    public Context context;

    @Override
    public void init(Context context) {
        this.context = context;
        var checkSwitch = LiveDataHelper.flatMapOnMain(
            (LiveData) EarphoneRepository2.getInstance()
                .getDisconnectedLiveData(),
            new BundleHelper(5));

        LiveDataHelper.observeForeverOnSerial(checkSwitch, new ObserverDispatcher(this, 18));
    }
}
