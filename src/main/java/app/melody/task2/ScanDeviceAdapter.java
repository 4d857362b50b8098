/*
 * Shows ScanDeviceInfo rows in a RecyclerView and diffs updates with the item callback passed to
 * the constructor. Each row gets a cover image loaded through Glide, with a placeholder chosen by
 * product type. It also shows the device name and an action label that depends on the connection
 * state. Taps go to a ClickHandler that holds this adapter and the row's item. The context and
 * inflater are public fields that must be set before the list creates or binds rows.
 */
package app.melody.task2;

import app.dispatch4.ClickHandler;
import app.zaldario.SettingsCallback;
import app.model.ModelManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.oplus.melody.common.util.WhitelistUtils;

import com.bumptech.glide.Glide;

public final class ScanDeviceAdapter extends ListAdapter<ScanDeviceInfo, RecyclerView.ViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    public SettingsCallback actionHandler;

    public ScanDeviceAdapter(DiffUtil.ItemCallback diffCallback) {
        super(diffCallback);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScanDeviceInfo deviceInfo = getItem(position);
        // A null item returns early, so the holder keeps whatever it showed for its previous item.
        if (deviceInfo == null) {
            return;
        }
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        // Type "N" and whitelisted types each get their own image, and all other types share a
        // third. The same image is shown while loading and when loading fails.
        if ("N".equals(deviceInfo.getType())) {
            Glide.with(this.context).load(deviceInfo.getCoverImage()).placeholder(2131232054).error(2131232054).into(deviceViewHolder.icon);
        } else if (WhitelistUtils.isInWhitelist(deviceInfo.getType())) {
            Glide.with(this.context).load(deviceInfo.getCoverImage()).placeholder(2131232055).error(2131232055).into(deviceViewHolder.icon);
        } else {
            Glide.with(this.context).load(deviceInfo.getCoverImage()).placeholder(2131232053).error(2131232053).into(deviceViewHolder.icon);
        }
        deviceViewHolder.name.setText(deviceInfo.getDeviceName());
        // A new handler is set on every bind, so a recycled holder acts on its current item rather
        // than the one it showed before.
        deviceViewHolder.action.setOnClickListener(new ClickHandler(6, this, deviceInfo));
        // A row that cannot connect keeps its button visible but unclickable and dimmed to 30%
        // opacity.
        if (deviceInfo.getConnectEnabled()) {
            deviceViewHolder.action.setEnabled(true);
            deviceViewHolder.action.setAlpha(1.0f);
        } else {
            deviceViewHolder.action.setEnabled(false);
            deviceViewHolder.action.setAlpha(0.3f);
        }
        // States 1 and 2 have their own labels, and every other state, including 3 from
        // ConnectedDeviceMapper, shares the third.
        if (deviceInfo.getConnectionState() == 1) {
            deviceViewHolder.action.setText(2131887293);
        } else if (deviceInfo.getConnectionState() == 2) {
            deviceViewHolder.action.setText(2131887292);
        } else {
            deviceViewHolder.action.setText(2131886573);
        }
        // The summary is hidden (8 is View.GONE) in every case, whatever these two calls return.
        ModelManager.getInstance().checkEnabled();
        AppCompatTextView appCompatTextView = deviceViewHolder.summary;
        ModelManager.getInstance().isUnsupported();
        appCompatTextView.setVisibility(8);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed for layout parameters but not attached to, because RecyclerView
        // adds the row itself.
        View viewInflate = this.inflater.inflate(2131493085, viewGroup, false);
        return new DeviceViewHolder(viewInflate);
    }

    /**
     * Looks up the row's four views once per inflated layout, so binding does not search the view
     * tree again.
     */
    public static final class DeviceViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView icon;
        public final AppCompatTextView name;
        public final AppCompatTextView action;
        public final AppCompatTextView summary;

        public DeviceViewHolder(View view) {
            super(view);
            this.icon = (AppCompatImageView) view.findViewById(2131296928);
            this.name = (AppCompatTextView) view.findViewById(2131297816);
            this.action = (AppCompatTextView) view.findViewById(2131297794);
            this.summary = (AppCompatTextView) view.findViewById(2131297811);
        }
    }
}
