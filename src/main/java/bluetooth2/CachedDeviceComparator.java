/*
 * Orders cached Bluetooth devices by ascending priority and breaks ties by name in reverse order,
 * as used to pick the A2DP disconnect candidate. The kind field selects a switch branch, but every
 * kind applies the same ordering. The stored profile is never read.
 */
package bluetooth2;

import java.util.Comparator;

public final class CachedDeviceComparator implements Comparator {
    public final int kind;

    public final ConnectionProfile order;

    public CachedDeviceComparator(ConnectionProfile profile, int kind) {
        this.kind = kind;

        order = profile;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        switch (kind) {
            case 0: {
                int lhs, rhs;
                // Example: priorities 1 and 4 give 1 - 4 = -3, so the first device sorts ahead.
                // Equal priorities fall through to a name comparison with the arguments swapped,
                // which makes names descend.
                lhs = ((CachedBluetoothDevice) obj1).priority;
                rhs = ((CachedBluetoothDevice) obj2).priority;
                
                // Same priority: order by name, descending
                if ((lhs - rhs) == 0) {
                    return ((CachedBluetoothDevice)obj2).name.compareTo(((CachedBluetoothDevice)obj1).name);
                } else {
                    return lhs - rhs;
                }
            }
            default: {

            }
             
            int lhs, rhs;
            lhs = ((CachedBluetoothDevice)obj1).priority;
            rhs = ((CachedBluetoothDevice)obj2).priority;
            // Same priority: order by name, descending
            if ((lhs - rhs) == 0) {
                return ((CachedBluetoothDevice)obj2).name.compareTo(((CachedBluetoothDevice)obj1).name);
            } else {
                return lhs - rhs;
            }
        }
    }
}
