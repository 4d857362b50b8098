package app.wellevel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import app.dispatch2.DispatchClickListener;
import app.dispatch2.DispatchClickListener2;

import com.heytap.headset.R;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.control.guide.EarDetectViewModel;

import java.util.concurrent.CompletableFuture;

/**
 * The ear-detect step of the control guide ("/ui/control_guide/ear_detect", GuideEarDetectActivity):
 * asks the user to wear the earbuds; Check shows whether they are in the ears (DispatchClickListener
 * 28), the start button puts the earphones in the guide mode (DispatchClickListener2 27), and once
 * they accept it the control guide opens (DispatchingCallback 11). The arguments are the launching
 * intent's extras (GuideEntranceClickListener).
 */
public class EarDetectGuideFragment extends DeviceParams {
    public String mAddress;
    public String mColorId;
    public EarDetectViewModel mEarDetectViewModel;
    /** The same view model, under the name DispatchClickListener 28 reads. */
    public EarDetectViewModel mViewModel;
    /** The pending guide-mode request; a new tap cancels it. */
    public CompletableFuture<SetCommandStatusDTO> mWelleVelFuture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAddress = mDeviceMac;
        mColorId = mProductColor;
        mEarDetectViewModel = new ViewModelProvider(requireActivity()).get(EarDetectViewModel.class);
        mViewModel = mEarDetectViewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.melody_ui_fragment_ear_detect_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ear_detect_guide_start).setOnClickListener(new DispatchClickListener2(this, 27));
        // Check: the activity shows whether the earbuds are in the ears (DispatchClickListener 28).
        view.findViewById(R.id.ear_detect_guide_check).setOnClickListener(new DispatchClickListener(this, 28));
    }

    @Override
    public void onDestroy() {
        if (mWelleVelFuture != null) {
            mWelleVelFuture.cancel(true);
        }
        super.onDestroy();
    }
}
