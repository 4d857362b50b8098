/*
 * Shows three rows (open, off, penetrating) plus a NoisethirdSetView slider for the level used
 * while open is active, and turns row taps into noise-reduction requests. onClick calls
 * updateSelection itself. For modes 1, 2 and 5, updateSelection saves the value through
 * NoiseSettingsStore and moves and shows the slider, while for 3 and 4 it hides the slider.
 * Tapping open reads the stored noise_type preference back to choose the level it sends.
 * setDeviceInfo must come first; it also hands the device to the slider, which sends its own
 * requests when seeked.
 */
package com.heytap.headset.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import c.b.a.z;

import com.heytap.headset.R;

import d.b.a.a.a_2;
import d.headset.base.noise.param.NoiseReductionParam;
import core.headset.sdk.device.data.model.DeviceInfo;
import d.headset.base.log.AppLogger;
import d.headset.settings.store.NoiseSettingsStore;

public class NoiseSetView3 extends FrameLayout implements View.OnClickListener {
    public Context mContext;
    /**
     * The open row and its icon and label reuse the strong-named fields.
     */
    public LinearLayout mStrongLayout;
    public LinearLayout mOffLayout;
    public LinearLayout mPenetratingLayout;
    public HeyImageView mStrongIcon;
    public HeyImageView mOffIcon;
    public HeyImageView mPenetratingIcon;
    public HeyTextView mStrongText;
    public HeyTextView mOffText;
    public HeyTextView mPenetratingText;
    public Toast mToast;
    public DeviceInfo mDeviceInfo;
    public long lastClickTime;
    /**
     * Visible only while a level mode (1, 2 or 5) is selected; modes 3 and 4 hide it.
     */
    public NoisethirdSetView thirdSetView;

    public NoiseSetView3(Context context) {
        this(context, null);
    }

    /**
     * Views are found by id after the a_2.a call; the slider is located here so that setDeviceInfo
     * and updateSelection can reach it.
     */
    public NoiseSetView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LinearLayout rootLayout = (LinearLayout) a_2.a(this, R.layout.home_function_noise_set_oneplus, this,
                true, R.id.ll_root);
        mStrongIcon = findViewById(R.id.iv_noise_set_open);
        mOffIcon = findViewById(R.id.iv_noise_set_off);
        mPenetratingIcon = findViewById(R.id.iv_noise_set_penetrating);
        mStrongText = findViewById(R.id.tv_noise_set_open);
        mOffText = findViewById(R.id.tv_noise_set_off);
        mPenetratingText = findViewById(R.id.tv_noise_set_penetrating);
        thirdSetView = findViewById(R.id.view_noise_set_third);
        mStrongLayout = findViewById(R.id.ll_noise_set_open);
        mOffLayout = findViewById(R.id.ll_noise_set_off);
        mPenetratingLayout = findViewById(R.id.ll_noise_set_penetrating);
        mStrongLayout.setOnClickListener(this);
        mOffLayout.setOnClickListener(this);
        mPenetratingLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (mDeviceInfo == null) {
            return;
        }
        // Only the open row needs the device worn; off and penetrating taps skip the wear check
        // and the toast.
        if (v.getId() == R.id.ll_noise_set_open
                && !isDeviceWorn()) {
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = Toast.makeText(mContext.getApplicationContext(), R.string.function_noise_mode_switch_no_wear, Toast.LENGTH_SHORT);
            mToast.show();
            return;
        }

        // Ignore clicks that come within 500 ms of the last accepted one
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: after an accepted tap at 2,000 ms, a tap at 2,200 gives timeD 200 and returns
        // without moving lastClickTime.
        if (timeD < 500) {
            AppLogger.debug("NoiseSetViewOnePlus", "onClick: fast click, return ...");
            return;
        }
        // Set before any mode check, so a tap later dropped as already active still restarts the
        // window.
        lastClickTime = time;

        String deviceAddress = mDeviceInfo.getAddress();
        NoiseReductionParam oldParam = mDeviceInfo.noiseReductionParam;
        NoiseReductionParam param = new NoiseReductionParam();
        param.type = 1;
        switch (v.getId()) {
            // This case never consults oldParam, so the stored level is resent even when the
            // device already has it.
            case R.id.ll_noise_set_open:
                // Restore the last stored noise type; weak is the default
                int noiseType = NoiseSettingsStore.getInstance().preferences.getInt("noise_type", -1);
                thirdSetView.setVisibility(View.VISIBLE);
                // Each branch also calls updateSelection with the same value, which saves it again
                // and moves the slider to 5, 95 or 50.
                if (noiseType == -1 || noiseType == 2) {
                    updateSelection(2);
                    param.setWeakMode(true, mDeviceInfo.getChannel());
                } else if (noiseType == 1) {
                    updateSelection(1);
                    param.setStrongMode(true, mDeviceInfo.getChannel());
                } else if (noiseType == 5) {
                    // Mode 5 is sent through setMode(4, true), which takes no channel argument.
                    updateSelection(5);
                    param.setMode(4, true);
                }
                break;
            case R.id.ll_noise_set_off:
                // The row is highlighted before the same-mode check, so the highlight changes even
                // when no request goes out.
                updateSelection(3);
                if (oldParam != null && oldParam.isOffMode(mDeviceInfo.getChannel())) {
                    AppLogger.debug("NoiseSetViewOnePlus", "onClick: normal(off) mode is opened,return ");
                    return;
                }
                param.setOffMode(true, mDeviceInfo.getChannel());
                break;
            case R.id.ll_noise_set_penetrating:
                // As with off, the highlight is applied before the check that may skip sending.
                updateSelection(4);
                if (oldParam != null && oldParam.isTransparentMode(mDeviceInfo.getChannel())) {
                    AppLogger.debug("NoiseSetViewOnePlus", "onClick: Penetrating mode is opened,return ");
                    return;
                }
                param.setTransparentMode(true, mDeviceInfo.getChannel());
                break;
        }

        // Sends only with a non-empty address, using the same bundle keys and code 4152 as the
        // other selectors.
        if (!TextUtils.isEmpty(deviceAddress)) {
            AppLogger.debug("NoiseSetViewOnePlus", "start setNoise: ");
            Bundle bundle = new Bundle();
            bundle.putString("extra_bt_set_address", deviceAddress);
            bundle.putParcelable("extra_bt_set_current_noise_reduction", param);
            a_2.a(4152, bundle);
        }
    }

    /**
     * Modes 1, 2 and 5 all highlight the open row, save the value through NoiseSettingsStore and
     * show the slider. Modes 3 and 4 hide the slider and highlight off or penetrating without
     * saving. Other values return untouched. Every case except 4 reaches the shared line that
     * clears the penetrating label. Because this method writes the store, calling it from outside
     * also changes what the next open tap restores.
     */
    public void updateSelection(int noiseReductionMode) {
        switch (noiseReductionMode) {
            case 1:
                NoiseSettingsStore.getInstance().saveNoiseType(1);
                mStrongIcon.setSelected(true);
                // The slider positions 95, 50 and 5 are the values that
                // NoisethirdSetView.setSeekBar maps to the strong, smart and weak labels.
                thirdSetView.setSeekBar(95);
                thirdSetView.setVisibility(View.VISIBLE);
                mOffIcon.setSelected(false);
                mPenetratingIcon.setSelected(false);
                mStrongText.setSelected(true);
                mOffText.setSelected(false);

                break;
            case 5:
                NoiseSettingsStore.getInstance().saveNoiseType(5);
                mStrongIcon.setSelected(true);
                mOffIcon.setSelected(false);
                mPenetratingIcon.setSelected(false);
                thirdSetView.setSeekBar(50);
                thirdSetView.setVisibility(View.VISIBLE);
                mStrongText.setSelected(true);
                mOffText.setSelected(false);
                break;
            case 2:
                NoiseSettingsStore.getInstance().saveNoiseType(2);
                mStrongIcon.setSelected(true);
                mOffIcon.setSelected(false);
                mPenetratingIcon.setSelected(false);
                thirdSetView.setSeekBar(5);
                thirdSetView.setVisibility(View.VISIBLE);
                mStrongText.setSelected(true);
                mOffText.setSelected(false);
                break;
            case 3:
                thirdSetView.setVisibility(View.GONE);
                mStrongIcon.setSelected(false);
                mOffIcon.setSelected(true);
                mPenetratingIcon.setSelected(false);
                mStrongText.setSelected(false);
                mOffText.setSelected(true);
                break;
            case 4:
                thirdSetView.setVisibility(View.GONE);
                mStrongIcon.setSelected(false);
                mOffIcon.setSelected(false);
                mPenetratingIcon.setSelected(true);
                mStrongText.setSelected(false);
                mOffText.setSelected(false);
                mPenetratingText.setSelected(true);
                return;
            default:
                return;
        }
        mPenetratingText.setSelected(false);
    }

    /**
     * Uses z.i on the wear state, where the other selectors call z.j.
     */
    public boolean isDeviceWorn() {
        return z.i(mDeviceInfo.getWearState());
    }

    /**
     * Forwards the device to the slider too, since the slider's seek callbacks read it before
     * sending; the null check covers a layout without the slider.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.mDeviceInfo = deviceInfo;
        if (thirdSetView != null) {
            thirdSetView.setDeviceInfo(deviceInfo);
        }
    }

    public interface NoiseSetClickListener {
    }

    public void setOnNoiseSetClickListener(NoiseSetClickListener listener) {

    }

}
