/*
 * Shows each stored device as a row and lets the user pick rows for removal. ListAdapter diffs new
 * lists, matching rows by address and redrawing them when name, connection state or cover changes.
 * The selection is a concurrent set of addresses shared with DeviceListFragment, which reads it to
 * show or hide its remove button. toggle flips one address, redraws every row and tells the
 * fragment. deleteSelected asks the repository to delete each selected address and empties the
 * set.
 */
package app.tasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.DeviceRepository;

import com.bumptech.glide.Glide;
import com.heytap.headset.R;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The rows of the device list: cover, name and whether the device is connected. A long press
 * selects a device; while any is selected a tap adds or removes one.
 */
public final class DeviceListAdapter extends ListAdapter<EarphoneInfo, DeviceListAdapter.DeviceViewHolder> {
    /** The addresses of the selected devices. */
    public final Set<String> selection = ConcurrentHashMap.newKeySet();
    private final DeviceListFragment fragment;

    public DeviceListAdapter(DeviceListFragment fragment) {
        super(new DiffUtil.ItemCallback<EarphoneInfo>() {
            @Override
            public boolean areItemsTheSame(EarphoneInfo a, EarphoneInfo b) {
                // Rows are the same device when their addresses are equal; two null addresses also
                // match.
                return Objects.equals(a.getAddress(), b.getAddress());
            }

            @Override
            public boolean areContentsTheSame(EarphoneInfo a, EarphoneInfo b) {
                // Selection is not compared here, so a change in selection alone never redraws a
                // row through diffing; toggle redraws instead.
                return Objects.equals(a.getName(), b.getName()) && a.isConnected() == b.isConnected()
                        && Objects.equals(a.getCoverImage(), b.getCoverImage());
            }
        });
        this.fragment = fragment;
    }

    /** Removes the selected devices from the stored list; the list follows the repository. */
    public void deleteSelected() {
        // Loops over a copy, so the loop works on a fixed set of addresses even if the selection
        // changes meanwhile.
        for (String address : new ArrayList<>(selection)) {
            DeviceRepository.Provider.getInstance().deleteDevice(address);
        }
        selection.clear();
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.melody_ui_item_device_list, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        EarphoneInfo info = getItem(position);
        String address = info.getAddress();
        holder.name.setText(info.getName());
        holder.state.setText(info.isConnected() ? R.string.equipment_connected : R.string.equipment_disconnected);
        // A row reused without a cover clears any pending Glide load and its image, so the
        // previous device's cover cannot show.
        if (info.getCoverImage() != null) {
            Glide.with(holder.itemView.getContext()).load(info.getCoverImage()).into(holder.cover);
        } else {
            Glide.with(holder.itemView.getContext()).clear(holder.cover);
            holder.cover.setImageDrawable(null);
        }
        // Checkboxes appear on every row as soon as one device is selected.
        holder.check.setVisibility(selection.isEmpty() ? View.GONE : View.VISIBLE);
        holder.check.setChecked(address != null && selection.contains(address));
        holder.itemView.setOnLongClickListener(v -> {
            toggle(address);
            return true;
        });
        // A plain tap does nothing until at least one device is selected by a long press.
        holder.itemView.setOnClickListener(v -> {
            if (!selection.isEmpty()) {
                toggle(address);
            }
        });
    }

    private void toggle(String address) {
        // Rows without an address can never be selected.
        if (address == null) {
            return;
        }
        // remove returns false when absent, so one call flips membership: {A} toggling A gives {},
        // then toggling B gives {B}.
        if (!selection.remove(address)) {
            selection.add(address);
        }
        // Every row is redrawn because each row's checkbox visibility depends on whether the whole
        // selection is empty.
        notifyDataSetChanged();
        fragment.onSelectionChanged();
    }

    public static final class DeviceViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView state;
        final CheckBox check;

        DeviceViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.device_list_item_cover);
            name = view.findViewById(R.id.device_list_item_name);
            state = view.findViewById(R.id.device_list_item_state);
            check = view.findViewById(R.id.device_list_item_check);
        }
    }
}
