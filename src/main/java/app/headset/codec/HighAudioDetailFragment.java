package app.headset.codec;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.detail.highaudio.HighAudioPreferenceFragment;

import app.callbacks2.ClickDispatcher;
import app.dispatch3.BluetoothEventDispatcher;
import app.melody.dispatch.ObserverDispatcher;
import ui.callback.DialogClickListener;

/**
 * The high-quality audio page of one earphone (route "/ui/high_audio"): a Hi-Res switch that shows
 * the earphone's state and is usable while the earphone is connected, and under it the codec
 * choice (HighAudioPreferenceFragment). Turning it on asks for a
 * confirmation first; turning it off shows its toast once the earphone has connected again.
 */
public class HighAudioDetailFragment extends Fragment {
    private static final String TAG = "HighAudioDetailFragment";
    public Context context;
    public String productId;
    public String macAddress;
    /** Set once the user has confirmed turning Hi-Res on; cleared when it is turned off. */
    public boolean initialized;
    /** The "turned off" toast waits for the next connection. */
    public boolean pendingToast;
    /** True while a switch change is being applied; the codec list then ignores codec changes. */
    public boolean isApplying;
    public View audioSwitch;
    public SwitchCompat switchButton;
    public AlertDialog dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = requireActivity().getIntent().getExtras();
        if (arguments != null) {
            this.macAddress = arguments.getString("device_mac_info");
            this.productId = arguments.getString("product_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.melody_ui_fragment_high_audio_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.audioSwitch = view.findViewById(R.id.high_audio_switch_layout);
        this.switchButton = view.findViewById(R.id.high_audio_switch);
        this.switchButton.setOnCheckedChangeListener(this::onSwitchChanged);
        LiveData<EarphoneDTO> earphone = EarphoneRepository2.getInstance().getEarphoneLiveData(this.macAddress);
        LiveData<Integer> connectionState = Transformations.distinctUntilChanged(
                Transformations.map(earphone, EarphoneDTO::getConnectionState));
        connectionState.observe(getViewLifecycleOwner(), new BluetoothEventDispatcher(this, 16));
        Transformations.map(connectionState, state -> state == 2)
                .observe(getViewLifecycleOwner(), new ObserverDispatcher(this, 14));
        loadStatus();
        if (getChildFragmentManager().findFragmentById(R.id.high_audio_codec_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.high_audio_codec_container, new HighAudioPreferenceFragment()).commit();
        }
    }

    /** Shows the earphone's Hi-Res state on the switch. */
    public void loadStatus() {
        EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(this.macAddress);
        this.isApplying = false;
        if (earphone == null || this.switchButton == null) {
            LogUtil.w(TAG, "loadStatus: no earphone");
            return;
        }
        boolean opened = this.initialized || earphone.getHighToneQualityStatus() == 1;
        this.switchButton.setOnCheckedChangeListener(null);
        this.switchButton.setChecked(opened);
        this.switchButton.setOnCheckedChangeListener(this::onSwitchChanged);
        this.switchButton.setEnabled(earphone.getConnectionState() == 2);
    }

    private void onSwitchChanged(CompoundButton button, boolean checked) {
        LogUtil.i(TAG, "onSwitchChanged: " + checked);
        this.isApplying = true;
        if (checked) {
            this.dialog = new AlertDialog.Builder(this.context)
                    .setTitle(R.string.detail_item_high_audio)
                    .setPositiveButton(android.R.string.ok, new ClickDispatcher(this, 7))
                    .setNegativeButton(android.R.string.cancel, new DialogClickListener(this, 13))
                    .setOnDismissListener(d -> loadStatus())
                    .show();
        } else {
            this.initialized = false;
            this.pendingToast = true;
            this.isApplying = false;
        }
    }
}
