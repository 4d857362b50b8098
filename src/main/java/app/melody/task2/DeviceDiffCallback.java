/*
 * Tells DiffUtil how to compare ScanDeviceInfo rows: a row keeps its identity through its MAC
 * address and changes content according to equals.
 */
package app.melody.task2;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

public final class DeviceDiffCallback extends DiffUtil.ItemCallback {
    // same device when the MAC addresses match
    @Override
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        ScanDeviceInfo oldItem = (ScanDeviceInfo) obj;
        ScanDeviceInfo newItem = (ScanDeviceInfo) obj2;
        // Two rows that both have a null MAC address count as the same item.
        return Objects.equals(oldItem.getMacAddress(), newItem.getMacAddress());
    }

    @Override
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        ScanDeviceInfo oldItem = (ScanDeviceInfo) obj;
        ScanDeviceInfo newItem = (ScanDeviceInfo) obj2;
        // A field change triggers a rebind only if ScanDeviceInfo.equals compares that field.
        return oldItem.equals(newItem);
    }
}
