/*
 * Renders a four-option noise control (strong, weak, off, penetrating), where each option is a
 * clickable row with an icon and a label, and turns a row tap into a noise-reduction request.
 * setDeviceInfo has to be called first, because onClick reads the stored DeviceInfo for its wear
 * state, channel, address and current NoiseReductionParam, and ignores taps while that field is
 * null. An accepted tap must pass a wear check and a 500 ms throttle. It is dropped if the device
 * already reports the tapped mode on its channel; otherwise a fresh param goes with the address to
 * a_2.a under code 4152. updateSelection works separately: it only repaints the selected state
 * from a mode number and sends nothing.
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

public class NoiseSetView extends FrameLayout implements View.OnClickListener {
    public Context mContext;
    public LinearLayout mStrongLayout;
    public LinearLayout mWeakLayout;
    public LinearLayout mOffLayout;
    public LinearLayout mPenetratingLayout;
    public HeyImageView mStrongIcon;
    public HeyImageView mWeakIcon;
    public HeyImageView mOffIcon;
    public HeyImageView mPenetratingIcon;
    public HeyTextView mStrongText;
    public HeyTextView mWeakText;
    public HeyTextView mOffText;
    public HeyTextView mPenetratingText;
    /**
     * Kept so that a new no-wear toast can cancel the one still on screen.
     */
    public Toast mToast;
    /**
     * Null until setDeviceInfo is called; onClick returns at once while it is null.
     */
    public DeviceInfo mDeviceInfo;
    /**
     * Time in ms of the last tap that passed the throttle; it starts at 0, so the first tap
     * passes.
     */
    public long lastClickTime;

    public NoiseSetView(Context context) {
        this(context, null);
    }

    /**
     * The rows, icons and labels are found by id inside this view after the a_2.a call. If a row
     * id is absent, findViewById returns null and the setOnClickListener calls below throw.
     */
    public NoiseSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LinearLayout rootLayout = (LinearLayout) a_2.a(this, R.layout.home_function_noise_set, this,
                true, R.id.ll_root);
        mStrongIcon = findViewById(R.id.iv_noise_set_strong);
        mWeakIcon = findViewById(R.id.iv_noise_set_weak);
        mOffIcon = findViewById(R.id.iv_noise_set_off);
        mPenetratingIcon = findViewById(R.id.iv_noise_set_penetrating);
        mStrongText = findViewById(R.id.tv_noise_set_strong);
        mWeakText = findViewById(R.id.tv_noise_set_weak);
        mOffText = findViewById(R.id.tv_noise_set_off);
        mPenetratingText = findViewById(R.id.tv_noise_set_penetrating);
        mStrongLayout = findViewById(R.id.ll_noise_set_strong);
        mWeakLayout = findViewById(R.id.ll_noise_set_weak);
        mOffLayout = findViewById(R.id.ll_noise_set_off);
        mPenetratingLayout = findViewById(R.id.ll_noise_set_penetrating);
        // All four rows report to this view's onClick, which tells them apart by id.
        mStrongLayout.setOnClickListener(this);
        mWeakLayout.setOnClickListener(this);
        mOffLayout.setOnClickListener(this);
        mPenetratingLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mDeviceInfo == null) {
            return;
        }
        // Any mode switch needs the device to be worn; otherwise a short toast is shown and
        // nothing is sent. This check runs before the throttle, so a refused tap does not move
        // lastClickTime.
        if ((v.getId() == R.id.ll_noise_set_strong ||
                v.getId() == R.id.ll_noise_set_weak ||
                v.getId() == R.id.ll_noise_set_off ||
                v.getId() == R.id.ll_noise_set_penetrating)
                && !isDeviceWorn()) {
            // Cancelling the previous toast makes rapid refused taps replace it instead of
            // stacking.
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = Toast.makeText(mContext.getApplicationContext(), R.string.function_noise_mode_switch_no_wear, Toast.LENGTH_SHORT);
            mToast.show();
            return;
        }
        // Ignore clicks that come within 500 ms of the last accepted one
        long time = System.currentTimeMillis();
        // Example: after an accepted tap at 10,000 ms, a tap at 10,300 gives timeD 300 and is
        // dropped, leaving lastClickTime at 10,000; a tap at 10,600 gives 600 and is accepted.
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            AppLogger.debug("NoiseSetView", "onClick: fast click, return ...");
            return;
        }
        // Recorded before the same-mode check below, so a tap on the already active mode still
        // restarts the 500 ms window.
        lastClickTime = time;

        String deviceAddress = mDeviceInfo.getAddress();
        // The device's current state may be null, and then no case below returns early.
        NoiseReductionParam oldParam = mDeviceInfo.noiseReductionParam;
        // The new param carries only the chosen mode, and its type is set to 1 for every request
        // built here.
        NoiseReductionParam param = new NoiseReductionParam();
        param.type = 1;
        // Each case drops the tap when oldParam already reports that mode for the device's
        // channel; otherwise it sets just that mode, for that channel, on the new param.
        switch (v.getId()) {
            case R.id.ll_noise_set_strong:
                if (oldParam != null && oldParam.isStrongMode(mDeviceInfo.getChannel())) {
                    AppLogger.debug("NoiseSetView", "onClick: strong mode is opened,return ");
                    return;
                }
                param.setStrongMode(true, mDeviceInfo.getChannel());
                break;
            case R.id.ll_noise_set_weak:
                if (oldParam != null && oldParam.isWeakMode(mDeviceInfo.getChannel())) {
                    AppLogger.debug("NoiseSetView", "onClick: weak mode is opened,return ");
                    return;
                }
                param.setWeakMode(true, mDeviceInfo.getChannel());
                break;
            case R.id.ll_noise_set_off:
                if (oldParam != null && oldParam.isOffMode(mDeviceInfo.getChannel())) {
                    AppLogger.debug("NoiseSetView", "onClick: normal(off) mode is opened,return ");
                    return;
                }
                param.setOffMode(true, mDeviceInfo.getChannel());
                break;
            case R.id.ll_noise_set_penetrating:
                if (oldParam != null && oldParam.isTransparentMode(mDeviceInfo.getChannel())) {
                    AppLogger.debug("NoiseSetView", "onClick: Penetrating mode is opened,return ");
                    return;
                }
                param.setTransparentMode(true, mDeviceInfo.getChannel());
                break;
        }

        // With an empty or null address the param is built but never sent. Otherwise the address
        // and param go in a Bundle under these two keys to a_2.a with code 4152.
        if (!TextUtils.isEmpty(deviceAddress)) {
            AppLogger.debug("NoiseSetView", "start setNoise: ");
            Bundle bundle = new Bundle();
            bundle.putString("extra_bt_set_address", deviceAddress);
            bundle.putParcelable("extra_bt_set_current_noise_reduction", param);
            a_2.a(4152, bundle);
        }
    }

    /**
     * Maps a mode number to the highlighted row: 1 strong, 2 weak, 3 off, 4 penetrating; any other
     * value returns without touching a view. Each case sets all four icons. Cases 1 to 3 break to
     * the shared line below that clears the penetrating label, while case 4 selects that label and
     * returns.
     */
    public void updateSelection(int noiseReductionMode) {
        switch (noiseReductionMode) {
            case 1:
                mStrongIcon.setSelected(true);
                mWeakIcon.setSelected(false);
                mOffIcon.setSelected(false);
                mPenetratingIcon.setSelected(false);
                mStrongText.setSelected(true);
                mWeakText.setSelected(false);
                mOffText.setSelected(false);
                break;
            case 2:
                mStrongIcon.setSelected(false);
                mWeakIcon.setSelected(true);
                mOffIcon.setSelected(false);
                mPenetratingIcon.setSelected(false);
                mStrongText.setSelected(false);
                mWeakText.setSelected(true);
                mOffText.setSelected(false);
                break;
            case 3:
                mStrongIcon.setSelected(false);
                mWeakIcon.setSelected(false);
                mOffIcon.setSelected(true);
                mPenetratingIcon.setSelected(false);
                mStrongText.setSelected(false);
                mWeakText.setSelected(false);
                mOffText.setSelected(true);
                break;
            case 4:
                mStrongIcon.setSelected(false);
                mWeakIcon.setSelected(false);
                mOffIcon.setSelected(false);
                mPenetratingIcon.setSelected(true);
                mStrongText.setSelected(false);
                mWeakText.setSelected(false);
                mOffText.setSelected(false);
                mPenetratingText.setSelected(true);
                return;
            default:
                return;
        }
        mPenetratingText.setSelected(false);
    }

    /**
     * Passes the device's wear state to z.j and returns its answer; mDeviceInfo must be non-null,
     * which onClick checks before calling.
     */
    public boolean isDeviceWorn() {
        return z.j(mDeviceInfo.getWearState());
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }

    public interface NoiseSetClickListener {
    }

    public void setOnNoiseSetClickListener(NoiseSetClickListener listener) {
    }

}
