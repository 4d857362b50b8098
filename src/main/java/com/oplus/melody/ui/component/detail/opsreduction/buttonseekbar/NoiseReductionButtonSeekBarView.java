package com.oplus.melody.ui.component.detail.opsreduction.buttonseekbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;

import com.oplus.melody.R;
import com.oplus.melody.btsdk.api.data.NoiseReductionInfo;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.ActionDispatchConsumer;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.NoiseReductionInfoDTO;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;
import com.oplus.melody.ui.component.detail.opsreduction.OpsReductionVO;
import com.oplus.melody.ui.widget.MelodyCompatSectionSeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import app.async.LiveDataHelper;
import app.detail.item.DetailDataObserver;
import app.detail3.ObserverAdapter;
import app.detail3.SectionSeekBarListener;
import app.detail3.SeekBarRunnable;
import app.tasks.TaskRunnable;

/**
 * The noise-reduction level bar: one section per noise mode the product offers and the earphones
 * support. A chosen level is sent at once and then at most once a second (a level chosen in the
 * meantime waits for the end of the second); a refused or failed send puts the bar back on the
 * level the earphones last reported.
 */
public class NoiseReductionButtonSeekBarView extends LinearLayout {
    /** The section shown while the earphones have reported no level. */
    public static final int DEFAULT_LEVEL = 0;
    /** The mode index that stands for no mode. */
    public static final int DEFAULT_VALUE = -1;
    private static final String TAG = "NoiseReductionButtonSeekBarView";

    public final View contentView;
    public final MelodyCompatSectionSeekBar seekBar;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable throttleRunnable = new SeekBarRunnable(this, 0);
    public DetailMainViewModel earphone;
    public boolean bothInEar;
    public boolean isThrottled;
    public boolean hasPendingLevel;
    public boolean disabled;
    public NoiseReductionInfoDTO mSwitchNoiseReductionInfo;
    public NoiseReductionInfo mNoiseReductionInfo;
    private List<WhitelistConfigDTO.NoiseReductionMode> modes = new ArrayList<>();
    /** The protocol indices of the sections, in order. */
    private final List<Integer> levels = new ArrayList<>();
    private int level = DEFAULT_LEVEL;
    private int reportedLevel = DEFAULT_LEVEL;

    public NoiseReductionButtonSeekBarView(Context context) {
        this(context, null);
    }

    public NoiseReductionButtonSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = LayoutInflater.from(context).inflate(R.layout.melody_ui_noise_reduction_button_seek_bar, this, true)
                .findViewById(R.id.noise_reduction_seek_bar_content);
        seekBar = findViewById(R.id.noise_reduction_seek_bar);
        seekBar.setOnSectionChangeListener(new SectionSeekBarListener(this));
    }

    /** Follows the earphones of the view model, offering the given modes of the product. */
    public void bind(DetailMainViewModel viewModel, List<WhitelistConfigDTO.NoiseReductionMode> productModes, LifecycleOwner owner) {
        earphone = viewModel;
        modes = productModes != null ? productModes : new ArrayList<>();
        String address = viewModel.getAddress();
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), OpsReductionVO::new))
                .observe(owner, new DetailDataObserver(this, 4));
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EarphoneDTO::getEarStatus)
                .observe(owner, new ObserverAdapter(this, 0));
        refresh();
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        seekBar.setEnabled(!disabled);
    }

    /** Rebuilds the sections from the modes on offer and moves the bar to the reported mode. */
    public void refresh() {
        levels.clear();
        for (WhitelistConfigDTO.NoiseReductionMode mode : modes) {
            if (mSwitchNoiseReductionInfo == null || mSwitchNoiseReductionInfo.isSupportNoiseReductionModeValue(mode.getProtocolIndex())) {
                levels.add(mode.getProtocolIndex());
            }
        }
        seekBar.setMax(Math.max(levels.size() - 1, 0));
        reportedLevel = DEFAULT_LEVEL;
        byte[] current = mNoiseReductionInfo != null ? mNoiseReductionInfo.getModes() : null;
        if (current != null && current.length > 0) {
            int index = levels.indexOf(current[0] & 0xFF);
            if (index >= 0) {
                reportedLevel = index;
            }
        }
        if (!isThrottled) {
            restoreLevel();
        }
    }

    /** A level the user chose: sent now, or at the end of the running second. */
    public void onLevelChosen(int section) {
        level = section;
        if (isThrottled) {
            hasPendingLevel = true;
            return;
        }
        sendLevel();
        isThrottled = true;
        handler.postDelayed(throttleRunnable, 1000L);
    }

    /** Sends the chosen level to the earphones. */
    public void sendLevel() {
        if (earphone == null || level < 0 || level >= levels.size()) {
            return;
        }
        int modeIndex = levels.get(level);
        LogUtil.d(TAG, "sendLevel level = " + level + ", mode = " + modeIndex);
        CompletableFuture<?> future = EarphoneRepository2.getInstance().queryStateAsync(modeIndex, earphone.getAddress());
        if (future == null) {
            return;
        }
        future.thenAccept(new ActionDispatchConsumer(this, 10)).exceptionally(error -> {
            LogUtil.e(TAG, "sendLevel", (Throwable) error);
            handler.post(new TaskRunnable(this, 3));
            return null;
        });
    }

    /** Puts the bar back on the level the earphones last reported. */
    public void restoreLevel() {
        level = reportedLevel;
        seekBar.setProgress(reportedLevel);
    }

    /** Drops any waiting level and puts the bar back on the reported one. */
    public void resetState() {
        handler.removeCallbacks(throttleRunnable);
        isThrottled = false;
        hasPendingLevel = false;
        restoreLevel();
    }
}
