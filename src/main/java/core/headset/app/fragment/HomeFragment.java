package core.headset.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import lib.headset.core.product.ProductConfigManager;

import com.heytap.headset.R;
import com.heytap.headset.activity.AllDevicesActivity;
import com.heytap.headset.activity.ScanActivity;
import com.heytap.headset.libraries.bean.WhiteListInfo;
import com.heytap.headset.libraries.net.bean.PictureInfo;
import com.heytap.headset.view.HomeHeadsetView;

import core.headset.app.common.event.EventMessage;
import core.headset.sdk.device.data.model.DeviceInfo;
import core.headset.sdk.manager.DeviceRepository;

import lib.headset.core.product.ProductIdResolver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The home screen: the device home of the headset the user has connected, or, with none, the
 * disconnected headset with its connect button (which opens the scan screen). It follows the
 * devices' connection changes. The device home page (DeviceHomePageActivity) hosts it for one
 * given device ("white_info", "device_info", "from_key" in its arguments or a new intent). It
 * holds the devices' pictures by address.
 */
public class HomeFragment extends Fragment implements HomeHeadsetView.ConnectListener {

    /** The pictures of the devices, by address. */
    public static final ConcurrentHashMap<String, PictureInfo.DataBean> pictureInfoMap = new ConcurrentHashMap<>();

    public HomeHeadsetView headsetView;
    public DeviceInfo deviceInfo;
    /** The device the page was opened for (null on the app's home: the first connected one). */
    public DeviceInfo givenDevice;
    public WhiteListInfo.WhiteListBean givenConfig;
    public String fromKey;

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
        // The list of the supported devices.
        view.findViewById(R.id.tv_all_devices).setOnClickListener(
                v -> startActivity(new Intent(requireContext(), AllDevicesActivity.class)));
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null && args.getParcelable("device_info") != null) {
            setDeviceInfo((WhiteListInfo.WhiteListBean) args.getSerializable("white_info"),
                    args.getParcelable("device_info"), args.getString("from_key"));
        } else {
            showDevice();
        }
    }

    /** Shows the given device (the device home page); its config comes with it or by its product. */
    public void setDeviceInfo(WhiteListInfo.WhiteListBean supportInfo, DeviceInfo deviceInfo, String fromKey) {
        this.givenConfig = supportInfo;
        this.fromKey = fromKey;
        if (deviceInfo != null) {
            // The repository's instance follows the device's state; the parceled one is a copy.
            DeviceInfo known = DeviceRepository.getInstance().findByAddress(deviceInfo.getAddress());
            this.givenDevice = known != null ? known : deviceInfo;
        }
        if (headsetView != null) {
            showDevice();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /** Shows the first connected headset, or the disconnected state when there is none. */
    public void showDevice() {
        if (givenDevice != null) {
            deviceInfo = givenDevice;
        } else {
            List<DeviceInfo> connected = DeviceRepository.getInstance().getConnectedDevices();
            deviceInfo = connected.isEmpty() ? null : connected.get(0);
        }
        if (deviceInfo == null || !deviceInfo.isConnected()) {
            headsetView.setConnectedState(0);
            return;
        }
        ProductIdResolver.getInstance().resolve(deviceInfo);
        WhiteListInfo.WhiteListBean config = givenConfig != null && givenDevice == deviceInfo
                ? givenConfig : ProductConfigManager.Holder.INSTANCE.get(deviceInfo.getProductId());
        headsetView.setWhiteListBean(config);
        headsetView.setConnectedState(2);
        headsetView.setPictureInfo(pictureInfoMap.get(deviceInfo.getAddress()));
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
