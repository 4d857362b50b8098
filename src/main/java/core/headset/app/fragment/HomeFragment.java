package core.headset.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import b.d.b.g.c.ProductConfigManager;

import com.heytap.headset.R;
import com.heytap.headset.activity.ScanActivity;
import com.heytap.headset.libraries.bean.WhiteListInfo;
import com.heytap.headset.view.HomeHeadsetView;

import core.headset.app.common.event.EventMessage;
import core.headset.sdk.device.data.model.DeviceInfo;
import core.headset.sdk.manager.DeviceRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The home screen: the device home of the headset the user has connected, or, with none, the
 * disconnected headset with its connect button (which opens the scan screen). It follows the
 * devices' connection changes.
 */
public class HomeFragment extends Fragment implements HomeHeadsetView.ConnectListener {

    public HomeHeadsetView headsetView;
    public DeviceInfo deviceInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headsetView = view.findViewById(R.id.home_headset);
        headsetView.setFragment(this);
        headsetView.setConnectListener(this);
        EventBus.getDefault().register(this);
        showDevice();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /** Shows the first connected headset, or the disconnected state when there is none. */
    public void showDevice() {
        List<DeviceInfo> connected = DeviceRepository.getInstance().getConnectedDevices();
        deviceInfo = connected.isEmpty() ? null : connected.get(0);
        if (deviceInfo == null) {
            headsetView.setConnectedState(0);
            return;
        }
        headsetView.setWhiteListBean(ProductConfigManager.Holder.INSTANCE.get(deviceInfo.getProductId()));
        headsetView.setConnectedState(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        if (eventMessage != null && eventMessage.eventId == DeviceRepository.EVENT_ID_BT_CONNECTION_STATE) {
            showDevice();
        }
    }

    @Override
    public void onConnect(WhiteListInfo.WhiteListBean data) {
        startActivity(new Intent(requireContext(), ScanActivity.class));
    }
}
