/*
 * Adapts a list of discovered devices to RecyclerView rows, each inflated from the discovery item
 * layout. The item list is replaced from outside through the public items field. Binding asks the
 * view model to load a device's resources asynchronously and hands the result to a consumer on the
 * main executor. Stable ids come from the order in which MAC addresses are first seen.
 */
package com.oplus.melody.app.discovery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;

import app.async.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class DiscoveryRecycleAdapter extends RecyclerView.Adapter<DiscoveryItemViewHolder> {
    public final LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount reports 0 until a list is assigned.
     */
    public List<DiscoveryRecycleItemVO> items = Collections.emptyList();
    // Remembers every MAC address seen so each device keeps a stable item id
    public final ArrayList<String> macAddresses = new ArrayList<>();
    public final DiscoveryDialogViewModel viewModel;

    public DiscoveryRecycleAdapter(DiscoveryDialogActivity discoveryDialogActivity, DiscoveryDialogViewModel discoveryDialogViewModel) {
        this.inflater = LayoutInflater.from(discoveryDialogActivity);
        this.viewModel = discoveryDialogViewModel;
        // Requires getItemId to return the same id for the same device across list updates.
        setHasStableIds(true);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(DiscoveryItemViewHolder discoveryItemViewHolder, int i10) {
        LogUtil.d("DiscoveryRecycleAdapter", "onBindViewHolder " + i10 + " vh=" + discoveryItemViewHolder);
        DiscoveryRecycleItemVO discoveryRecycleItemVO = this.items.get(i10);
        String productId = discoveryRecycleItemVO.getProductId();
        int colorId = discoveryRecycleItemVO.getColorId();
        String macAddress = discoveryRecycleItemVO.getMacAddress();
        // The holder and item from bind time go to the consumer, which runs on
        // the main executor once loadResource completes. Failures go to
        // DiscoveryMapper(3).
        this.viewModel.loadResource(colorId, productId, macAddress).thenAcceptAsync(new ResourceBindingConsumer(0, discoveryItemViewHolder, discoveryRecycleItemVO), ThreadUtils.ThreadHolder.mainExecutor).exceptionally(new DiscoveryMapper(3));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final DiscoveryItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i10) {
        View view = this.inflater.inflate(R.layout.melody_ui_discovery_item, viewGroup, false);
        return new DiscoveryItemViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final long getItemId(int position) {
        // The id is the MAC's index in macAddresses, and an unseen MAC is appended first; with
        // MACs A then B the ids are 0 and 1, and a later list of B, C, A gives 1, 2, 0.
        String macAddress = this.items.get(position).getMacAddress();
        // The lock covers both the lookup and the append, so a MAC is added once.
        synchronized (this.macAddresses) {
            int indexOf = this.macAddresses.indexOf(macAddress);
            // ArrayList.add returns true, so the second indexOf finds the MAC at the end of the
            // list.
            if (indexOf < 0 && this.macAddresses.add(macAddress)) {
                indexOf = this.macAddresses.indexOf(macAddress);
            }
            position = indexOf;
        }
        return position;
    }
}
