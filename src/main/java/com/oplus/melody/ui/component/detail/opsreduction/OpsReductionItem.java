/*
 * Binds the level bar once per view instance: a rebind with the same view, or with no view,
 * returns early, so observers are not added twice. The mode list comes from the whitelist config
 * for the view model's product id and device name. A missing config or function passes null, which
 * the bar treats as an empty list and shows no sections.
 */
package com.oplus.melody.ui.component.detail.opsreduction;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.oplus.melody.R;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;
import com.oplus.melody.ui.component.detail.opsreduction.buttonseekbar.NoiseReductionButtonSeekBarView;

import app.melody.task.WhitelistRepository;

/**
 * The detail list's noise control for products whose whitelist asks for a level bar
 * (opsReduction 1) instead of mode buttons.
 */
public class OpsReductionItem extends Preference {
    public static final String ITEM_NAME = "OpsReductionItem";

    public final DetailMainViewModel mViewModel;
    /**
     * Kept until the view is bound, because the bar's observers are attached to it only then.
     */
    private final LifecycleOwner lifecycleOwner;
    private NoiseReductionButtonSeekBarView seekBarView;

    public OpsReductionItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.mViewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
        setLayoutResource(R.layout.melody_ui_ops_reduction_item);
        setSelectable(false);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        NoiseReductionButtonSeekBarView view = (NoiseReductionButtonSeekBarView) holder.findViewById(R.id.ops_reduction_seek_bar_view);
        // A recycled holder can hand back the same view; binding it again would register a second
        // set of observers.
        if (view == null || view == seekBarView) {
            return;
        }
        seekBarView = view;
        WhitelistConfigDTO config = WhitelistRepository.getInstance().getConfig(mViewModel.productId, mViewModel.deviceName);
        WhitelistConfigDTO.Function function = config != null ? config.getFunction() : null;
        // Only the function's noise reduction mode list is passed; no other whitelist fields reach
        // the bar.
        view.bind(mViewModel, function != null ? function.getNoiseReductionMode() : null, lifecycleOwner);
    }
}
