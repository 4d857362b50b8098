package core.headset.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.headset.main.widget.BrandButtonListener;

import lib.headset.core.product.ProductConfigManager;

import com.heytap.headset.R;
import com.heytap.headset.activity.DeviceHomePageActivity;
import com.heytap.headset.libraries.bean.WhiteListInfo;
import com.heytap.headset.view.AllDeviceBtnTextView;

import core.headset.app.common.connection.ConfigUpdateTask;
import core.headset.app.common.connection.ConnectionManager;
import core.headset.sdk.device.data.model.DeviceInfo;
import core.headset.sdk.manager.DeviceRepository;

import lib.headset.core.product.ProductIdResolver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The list of all supported devices (the whitelist's entries), filtered by the brand buttons. A
 * device of the list that the phone knows opens its device home page.
 */
public class AllDevicesFragment extends Fragment implements BrandButtonListener {

    public static final String FROM_KEY = "all_devices";

    public final List<WhiteListInfo.WhiteListBean> allDevices = new ArrayList<>();
    public final DeviceAdapter adapter = new DeviceAdapter();
    public LinearLayout brandLayout;
    public RecyclerView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_devices, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = view.findViewById(R.id.recycle_devices);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        brandLayout = view.findViewById(R.id.ll_brand);
        showAll();
        // The whitelist is fetched from the config server when the list opens; the list then
        // shows what it holds.
        ConnectionManager manager = ConnectionManager.Holder.INSTANCE;
        manager.handler.post(new ConfigUpdateTask(manager, null));
        manager.handler.post(() -> view.post(() -> {
            if (isAdded()) {
                showAll();
            }
        }));
    }

    /** Shows every entry of the whitelist held, with a button per brand. */
    public void showAll() {
        allDevices.clear();
        brandLayout.removeAllViews();
        allDevices.addAll(ProductConfigManager.Holder.INSTANCE.getAll());
        // One button for all brands, then one a brand that the list holds.
        Set<String> brands = new LinkedHashSet<>();
        for (WhiteListInfo.WhiteListBean bean : allDevices) {
            if (bean.mBrand != null && !bean.mBrand.isEmpty()) {
                brands.add(bean.mBrand);
            }
        }
        addBrandButton(getString(R.string.all_devices_brand_all), null);
        for (String brand : brands) {
            addBrandButton(brand, brand);
        }
        showBrand(null);
    }

    private void addBrandButton(String text, String brand) {
        AllDeviceBtnTextView button = new AllDeviceBtnTextView(requireContext(), null);
        button.setText(text);
        button.setTag(brand);
        button.setItemListener(this);
        brandLayout.addView(button);
    }

    @Override
    public void onBrandSelected(AllDeviceBtnTextView button) {
        showBrand((String) button.getTag());
    }

    /** Shows the devices of the brand, or all of them for null. */
    public void showBrand(String brand) {
        // A brand's button may take the focus while the list lays out (the focused row goes).
        if (list.isComputingLayout()) {
            list.post(() -> showBrand(brand));
            return;
        }
        adapter.items.clear();
        for (WhiteListInfo.WhiteListBean bean : allDevices) {
            if (brand == null || brand.equals(bean.mBrand)) {
                adapter.items.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** Opens the device home page of a known headset of this product; an unknown one opens nothing. */
    public void openDevice(WhiteListInfo.WhiteListBean bean) {
        int productId = ProductConfigManager.productIdOf(bean);
        for (DeviceInfo device : DeviceRepository.getInstance().getConnectedDevices()) {
            ProductIdResolver.getInstance().resolve(device);
            if (device.getProductId() == productId) {
                Intent intent = new Intent(requireContext(), DeviceHomePageActivity.class);
                intent.putExtra("white_info", bean);
                intent.putExtra("device_info", device);
                intent.putExtra("from_key", FROM_KEY);
                startActivity(intent);
                return;
            }
        }
    }

    public final class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<WhiteListInfo.WhiteListBean> items = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_device, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            WhiteListInfo.WhiteListBean bean = items.get(position);
            TextView name = holder.itemView.findViewById(R.id.tv_device_name);
            name.setText(bean.mName);
            holder.itemView.setOnClickListener(v -> openDevice(bean));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
