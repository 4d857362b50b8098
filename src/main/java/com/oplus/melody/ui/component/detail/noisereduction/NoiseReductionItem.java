/*
 * The mode row and the selected mode's settings are kept in step with the earphone state of the
 * view model's address. Each state is mapped on the main thread to a NoiseReductionState, and
 * applyState stores it in mPresenter, rebuilds the buttons only when the mode list changes, and
 * always rebinds through bindMode. Views can be bound before or after the first state, so
 * onBindViewHolder also builds the buttons and rebinds the last state. A click sends the mode's
 * protocol index and passes the answer or failure to helper callbacks that hold the item.
 */
package com.oplus.melody.ui.component.detail.noisereduction;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.oplus.melody.R;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.async.LiveDataHelper;
import app.callbacks.ResultHandler;
import app.detail.item.DetailDataObserver;
import app.detail4.LifecycleListener;
import app.noisereduction2.EqDialogDismissListener;
import app.noisereduction2.NoiseReductionChildModeManager;
import app.noisereduction2.NoiseReductionState;
import app.noisereduction2.NoiseReductionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Noise control of the detail list: one button per mode of the product's whitelist (off,
 * transparency, noise cancellation...), the current mode selected, and below it the selected
 * mode's own settings, which NoiseReductionChildModeManager shows. A button sends the mode to the
 * earphones; the selection follows what they report.
 */
public class NoiseReductionItem extends Preference implements LifecycleListener {
    public static final String ITEM_NAME = "NoiseReductionItem";
    private static final String TAG = "NoiseReductionItem";

    public final DetailMainViewModel mViewModel;
    /**
     * Main-looper handler, handed out by getHandler; onDestroy clears it so nothing posted runs
     * after the screen goes away.
     */
    private final android.os.Handler mHandler = new android.os.Handler(Looper.getMainLooper());
    private final NoiseReductionChildModeManager mChildModeManager;
    private final List<Button> mModeButtons = new ArrayList<>();
    /**
     * Starts empty, so building and binding before the first state loop over nothing.
     */
    private List<WhitelistConfigDTO.NoiseReductionMode> mModes = Collections.emptyList();
    /**
     * Null until the first non-null state, which is why onBindViewHolder binds only when it is
     * set.
     */
    private NoiseReductionState mPresenter;
    /**
     * Set only in onBindViewHolder; while it is null, createModeButtons does nothing.
     */
    private LinearLayout mModeContainer;

    public NoiseReductionItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.mViewModel = viewModel;
        this.mChildModeManager = new NoiseReductionChildModeManager(context, viewModel);
        setLayoutResource(R.layout.melody_ui_noise_reduction_item);
        setTitle(R.string.function_noise_control);
        setSelectable(false);
        // The observer follows lifecycleOwner, so states stop arriving once that owner is
        // destroyed.
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(viewModel.getAddress()), NoiseReductionState::new))
                .observe(lifecycleOwner, new DetailDataObserver(this, 3));
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        mModeContainer = (LinearLayout) holder.findViewById(R.id.melody_ui_noise_reduction_modes);
        mChildModeManager.setContainer((ViewGroup) holder.findViewById(R.id.melody_ui_noise_reduction_child_container));
        // Every bind rebuilds all buttons from mModes, and the last state is reapplied so the new
        // buttons show the right selection.
        createModeButtons();
        if (mPresenter != null) {
            bindMode(this, mModes, mPresenter, mPresenter.getCurrentNoiseReductionModeIndex());
        }
    }

    public void onEarphoneDataChanged(NoiseReductionState state) {
        // A null state keeps the last one shown.
        if (state == null) {
            return;
        }
        applyState(state);
    }

    public void applyState(NoiseReductionState state) {
        mPresenter = state;
        List<WhitelistConfigDTO.NoiseReductionMode> modes = state.getNoiseReductionModeList();
        // A null list keeps the old buttons, and an equal list skips the rebuild, so updates such
        // as a connection change only rebind.
        if (modes != null && !modes.equals(mModes)) {
            mModes = modes;
            createModeButtons();
        }
        // Runs on every state, even with unchanged modes, so selection and enabling follow each
        // report.
        bindMode(this, mModes, state, state.getCurrentNoiseReductionModeIndex());
    }

    private void createModeButtons() {
        if (mModeContainer == null) {
            return;
        }
        // Clearing both lists first keeps button i matched to mModes entry i, which bindMode
        // relies on.
        mModeContainer.removeAllViews();
        mModeButtons.clear();
        for (WhitelistConfigDTO.NoiseReductionMode mode : mModes) {
            Button button = new Button(getContext());
            button.setText(getModeTitle(getContext(), mode.getModeType()));
            button.setOnClickListener(view -> onModeClick(mode));
            // Width 0 with weight 1 gives each button an equal share; with four modes each gets a
            // quarter of the row.
            mModeContainer.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            mModeButtons.add(button);
        }
    }

    /**
     * The title of a top-level mode: off, transparency, noise cancellation and adaptive here, the
     * finer modes as NoiseReductionUtils names them.
     */
    private static String getModeTitle(Context context, int modeType) {
        // Types 1, 2, 5 and 10 have their own strings; any other type takes the utility's title,
        // or the generic noise-control title when that is null.
        switch (modeType) {
            case 1:
                return context.getString(R.string.detail_item_summary_off);
            case 2:
                return context.getString(R.string.noise_mode_transparency);
            case 5:
                return context.getString(R.string.noise_mode_anc);
            case 10:
                return context.getString(R.string.noise_mode_adaptive);
            default:
                String title = NoiseReductionUtils.INSTANCE.getModeTitle(context, modeType);
                return title != null ? title : context.getString(R.string.function_noise_control);
        }
    }

    private void onModeClick(WhitelistConfigDTO.NoiseReductionMode mode) {
        LogUtil.d(TAG, "onModeClick modeType = " + mode.getModeType());
        Context context = getContext();
        // The request carries the mode's protocol index, not its type; a null future ends the
        // click silently.
        java.util.concurrent.CompletableFuture future = EarphoneRepository2.getInstance().queryStateAsync(mode.getProtocolIndex(), mViewModel.getAddress());
        if (future == null) {
            return;
        }
        // Success goes to EqDialogDismissListener kind 0 with the item wrapped in Handler; a
        // failure goes to ResultHandler kind 6 with ModeActionHandler.
        future.thenAccept(new EqDialogDismissListener(new Handler(this), context, mode, 0))
                .exceptionally(new ResultHandler(6, new ModeActionHandler(this), context));
    }

    /**
     * Selects the button of the mode that holds index (the protocol index the earphones report),
     * enables the buttons while connected, and lets the child mode manager show that mode's own
     * settings.
     */
    public static void bindMode(NoiseReductionItem item, List<WhitelistConfigDTO.NoiseReductionMode> modes, NoiseReductionState presenter, int index) {
        // Only connection state 2 counts as connected; any other value disables the buttons and
        // the child settings.
        boolean connected = presenter.getConnectionState() == 2;
        // The reported protocol index is turned into a mode type, and each button whose mode
        // contains that type is selected.
        int modeType = NoiseReductionUtils.INSTANCE.getModeTypeByIndex(index, new ArrayList<>(modes));
        // Bounded by both sizes, so zero buttons before the views are bound, or a count mismatch,
        // never indexes out of range.
        for (int i = 0; i < item.mModeButtons.size() && i < modes.size(); i++) {
            Button button = item.mModeButtons.get(i);
            button.setEnabled(connected);
            button.setSelected(NoiseReductionUtils.INSTANCE.containsModeType(modes.get(i), modeType));
        }
        item.mChildModeManager.setEnabled(connected);
        // The child manager gets the same list, mode type and state, so its settings match the
        // selected button.
        item.mChildModeManager.bindItems(modes, modeType, presenter);
    }

    /**
     * Static accessors give helper classes the item's handler, mode list and last state.
     */
    public static android.os.Handler getHandler(NoiseReductionItem item) {
        return item.mHandler;
    }

    public static List<WhitelistConfigDTO.NoiseReductionMode> getMode(NoiseReductionItem item) {
        return item.mModes;
    }

    public static NoiseReductionState getPresenter(NoiseReductionItem item) {
        return item.mPresenter;
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the item for the answer to a mode button (EqDialogDismissListener kind 0).
     */
    public static final class Handler {
        public final NoiseReductionItem outer;

        public Handler(NoiseReductionItem outer) {
            this.outer = outer;
        }
    }

    /**
     * Holds the item for a failed mode change (ResultHandler kind 6).
     */
    public static final class ModeActionHandler {
        public final NoiseReductionItem noiseReductionItem;

        public ModeActionHandler(NoiseReductionItem noiseReductionItem) {
            this.noiseReductionItem = noiseReductionItem;
        }
    }
}
