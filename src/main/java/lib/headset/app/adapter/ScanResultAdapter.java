package lib.headset.app.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.heytap.headset.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The headsets found by a scan, one row each (its name, or its address when it has none); a tap
 * on a row hands its device to the scan listener.
 */
public class ScanResultAdapter extends RecyclerView.Adapter<ScanResultAdapter.ViewHolder> {

    public interface DeviceScanListener {
        void onDeviceClick(BluetoothDevice device);
    }

    public final Context context;
    public final List<BluetoothDevice> deviceList = new ArrayList<>();
    public DeviceScanListener scanListener;

    public ScanResultAdapter(Context context) {
        this.context = context;
    }

    /** Adds a device once; a device found again keeps its row. */
    public void addDevice(BluetoothDevice device) {
        if (!deviceList.contains(device)) {
            deviceList.add(device);
            notifyItemInserted(deviceList.size() - 1);
        }
    }

    public void removeDevice(BluetoothDevice device) {
        int index = deviceList.indexOf(device);
        if (index >= 0) {
            deviceList.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scan_result, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BluetoothDevice device = deviceList.get(position);
        String name = null;
        try {
            name = device.getName();
        } catch (SecurityException e) {
            // Without the connect permission only the address is known.
        }
        holder.nameText.setText(name == null || name.isEmpty() ? device.getAddress() : name);
        holder.itemView.setOnClickListener(v -> {
            if (scanListener != null) {
                scanListener.onDeviceClick(device);
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_device_name);
        }
    }
}
