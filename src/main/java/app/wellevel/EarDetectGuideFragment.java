package app.wellevel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.dispatch2.DispatchClickListener2;

import com.heytap.headset.R;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.control.guide.EarDetectViewModel;

import java.util.concurrent.CompletableFuture;

/**
 * The first step of the control guide ("/ui/control_guide/ear_detect"): asks the user to wear the
 * earbuds; the start button puts the earphones in the guide mode (DispatchClickListener2 27), and
 * once they accept it the control guide opens (DispatchingCallback 11). The arguments are the
 * launching intent's extras (GuideEntranceClickListener).
 */
public class EarDetectGuideFragment extends Fragment {
    public String mRouteFrom;
    public String mAddress;
    public String mDeviceName;
    public String mProductId;
    public String mColorId;
    public boolean mRouteValue2;
    public boolean mRouteValue3;
    public EarDetectViewModel mEarDetectViewModel;
    /** The pending guide-mode request; a new tap cancels it. */
    public CompletableFuture<SetCommandStatusDTO> mWelleVelFuture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mRouteFrom = args.getString("route_from");
        mAddress = args.getString("device_mac_info");
        mDeviceName = args.getString("device_name");
        mProductId = args.getString("product_id");
        mColorId = args.getString("product_color");
        mRouteValue2 = args.getBoolean("route_value2");
        mRouteValue3 = args.getBoolean("route_value3");
        mEarDetectViewModel = new ViewModelProvider(this).get(EarDetectViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.melody_ui_fragment_ear_detect_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ear_detect_guide_start).setOnClickListener(new DispatchClickListener2(this, 27));
    }

    @Override
    public void onDestroy() {
        if (mWelleVelFuture != null) {
            mWelleVelFuture.cancel(true);
        }
        super.onDestroy();
    }
}
