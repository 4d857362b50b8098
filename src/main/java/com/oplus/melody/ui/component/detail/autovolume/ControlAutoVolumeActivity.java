/*
 * Reads the device address and product id from the intent. If the address is empty, the activity
 * finishes at once; otherwise it ties one switch to the earphones' state. The switch starts
 * disabled. Each earphone state update is mapped on the main thread to an EarphoneItem and applied
 * while the checked-change listener is removed, then the listener is put back. onDestroy cancels
 * the pending command future, if there is one.
 */
package com.oplus.melody.ui.component.detail.autovolume;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.garberex.appcompat.couiswitch.COUISwitch;
import com.oplus.melody.R;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.util.concurrent.CompletableFuture;

import app.async.LiveDataHelper;
import app.dispatch2.DispatchLambda;
import app.earphone.BaseActivity;
import app.earphone3.EarphoneItem;
import app.ui.CheckedChangeListener;

/**
 * Auto volume page (route /ui/control_auto_volume): one switch that the earphones' auto volume
 * status drives (enabled while connected); toggling it sends the switch (CheckedChangeListener 4).
 * Extras: device_mac_info, product_id.
 */
public class ControlAutoVolumeActivity extends BaseActivity {
    public static final int STATE = 0;
    private static final String TAG = "AutoVolumeActivity";

    public String mAddress;
    public String mProductId;
    public AutoVolumeViewModel mAutoVolumeVM;
    public COUISwitch mAutoVolumeSwitch;
    public CompletableFuture<SetCommandStatusDTO> mAutoVolumeFuture;

    @Override
    public int getLayoutResId() {
        return R.layout.melody_ui_activity_auto_volume;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAddress = IntentUtils.getStringExtra(getIntent(), "device_mac_info");
        mProductId = IntentUtils.getStringExtra(getIntent(), "product_id");
        // An empty address ends the activity before the view model and the switch are set up, so
        // those fields stay null. onDestroy only touches the future, which is null in that case
        // too.
        if (TextUtils.isEmpty(mAddress)) {
            LogUtil.w(TAG, "device address is empty");
            finish();
            return;
        }
        mAutoVolumeVM = new ViewModelProvider(this).get(AutoVolumeViewModel.class);
        mAutoVolumeSwitch = findViewById(R.id.auto_volume_switch);
        // The switch starts disabled, so it cannot be toggled before any earphone state has been
        // applied.
        mAutoVolumeSwitch.setEnabled(false);
        mAutoVolumeSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 4));
        DispatchLambda onStatus = new DispatchLambda(1, this, ControlAutoVolumeActivity.class,
                "onAutoVolumeStatusChanged", "onAutoVolumeStatusChanged(Ljava/lang/Object;)V", 0, 26);
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneStateLiveData(mAddress), EarphoneItem::new)
                .observe(this, item -> {
                    // The status is applied without reporting it back as a user toggle.
                    mAutoVolumeSwitch.setOnCheckedChangeListener(null);
                    onStatus.invoke(item);
                    // A fresh listener goes back after each update, so the user's own toggles are
                    // reported again.
                    mAutoVolumeSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 4));
                });
    }

    @Override
    public void onDestroy() {
        if (mAutoVolumeFuture != null) {
            // cancel(true) completes the future with a CancellationException, so stages chained on
            // it do not run their normal result handling once the activity is gone.
            mAutoVolumeFuture.cancel(true);
        }
        super.onDestroy();
    }
}
