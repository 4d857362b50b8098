/*
 * Shows noise modes as LayoutNoiseButton widgets (strong, off, transparent, plus a listening
 * button that starts hidden) and turns a tap into a noise-reduction request. The constructor gives
 * each button its image and text; setNoiseListeningView then decides whether listening shows and
 * makes the root layout visible. Once setDeviceInfo has run, a tap passes a wear check with a
 * toast and a 500 ms throttle. It is skipped if the device already reports that mode on its
 * channel, and otherwise sends the address and a fresh param through a_2.a with code 4152.
 * updateSelection only repaints the buttons from a mode number.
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

public class NoiseSetView2 extends FrameLayout implements View.OnClickListener {
    public Context mContext;
    public LayoutNoiseButton mStrongButton;
    public LayoutNoiseButton mOffButton;
    public LayoutNoiseButton mTransparentButton;
    /**
     * Hidden from construction until setNoiseListeningView(true). Its taps send weak mode, and
     * mode 2 in updateSelection selects it.
     */
    public LayoutNoiseButton mListeningButton;
    /**
     * Kept so that setNoiseListeningView can make the whole control visible.
     */
    public LinearLayout mRootLayout;
    public Toast mToast;
    /**
     * Null until setDeviceInfo is called; onClick ignores taps until then.
     */
    public DeviceInfo mDeviceInfo;
    public long lastClickTime;

    public NoiseSetView2(Context context) {
        this(context, null);
    }

    /**
     * Buttons are found by id after the a_2.a call; getDrawable with a null theme resolves each
     * drawable without a theme.
     */
    public NoiseSetView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRootLayout = (LinearLayout) a_2.a(this, R.layout.home_function_noise_set_2, this,
                true, R.id.ll_root);
        mStrongButton = findViewById(R.id.ll_noise_reduction_strong);
        mOffButton = findViewById(R.id.ll_noise_reduction_off);
        mTransparentButton = findViewById(R.id.ll_noise_reduction_transparent);
        mListeningButton = findViewById(R.id.ll_noise_reduction_listening);
        mStrongButton.setOnClickListener(this);
        mOffButton.setOnClickListener(this);
        mTransparentButton.setOnClickListener(this);
        mListeningButton.setOnClickListener(this);

        mStrongButton.setImage(getResources().getDrawable(R.drawable.bg_noise_set_strong, null));
        mOffButton.setImage(getResources().getDrawable(R.drawable.bg_noise_set_off, null));
        mTransparentButton.setImage(getResources().getDrawable(R.drawable.bg_noise_set_penetrating, null));
        mListeningButton.setImage(getResources().getDrawable(R.drawable.bg_noise_set_listening, null));
        mStrongButton.setButtonText(getResources().getString(R.string.function_noise_reduction));
        mOffButton.setButtonText(getResources().getString(R.string.function_noise_normal));
        mTransparentButton.setButtonText(getResources().getString(R.string.function_noise_penetrating));
        mListeningButton.setButtonText(getResources().getString(R.string.function_noise_listening));
        // GONE rather than INVISIBLE, so the hidden button takes no room in the row.
        mListeningButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (mDeviceInfo == null) {
            return;
        }
        // The wear check covers all four buttons, listening included, and runs before the
        // throttle, so a refused tap does not move lastClickTime.
        if ((v.getId() == R.id.ll_noise_reduction_strong ||
                v.getId() == R.id.ll_noise_reduction_off ||
                v.getId() == R.id.ll_noise_reduction_transparent
                || v.getId() == R.id.ll_noise_reduction_listening)
                && !isDeviceWorn()) {
            // Cancelling the earlier toast makes repeated refused taps replace it rather than
            // queue.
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
        // Example: after an accepted tap at 5,000 ms, a tap at 5,499 gives timeD 499 and is
        // dropped; one at 5,500 gives 500 and passes.
        if (timeD < 500) {
            AppLogger.debug("NoiseSetViewEF2", "onClick: fast click, return ...");
            return;
        }
        // Set before the same-mode check, so a tap on the active mode still restarts the window.
        lastClickTime = time;
        String deviceAddress = mDeviceInfo.getAddress();
        // May be null, in which case every tapped mode is sent.
        NoiseReductionParam oldParam = mDeviceInfo.noiseReductionParam;
        NoiseReductionParam param = new NoiseReductionParam();
        param.type = 1;
        // Strong, off and transparent map to their own setters; each case returns early when
        // oldParam already reports that mode on the device's channel.
        switch (v.getId()) {
            case R.id.ll_noise_reduction_strong:
                if (oldParam != null && oldParam.isStrongMode(mDeviceInfo.getChannel())) {
                    AppLogger.debug("NoiseSetViewEF2", "onClick: strong mode is opened,return ");
                    return;
                }
                param.setStrongMode(true, mDeviceInfo.getChannel());
                break;
            case R.id.ll_noise_reduction_off:
                if (oldParam != null && oldParam.isOffMode(mDeviceInfo.getChannel())) {
                    AppLogger.debug("NoiseSetViewEF2", "onClick: weak mode is opened,return ");
                    return;
                }
                param.setOffMode(true, mDeviceInfo.getChannel());
                break;
            case R.id.ll_noise_reduction_transparent:
                if (oldParam != null && oldParam.isTransparentMode(mDeviceInfo.getChannel())) {
                    AppLogger.debug("NoiseSetViewEF2", "onClick: normal(off) mode is opened,return ");
                    return;
                }
                param.setTransparentMode(true, mDeviceInfo.getChannel());
                break;
            // The listening button is checked against and sent as weak mode.
            case R.id.ll_noise_reduction_listening:
                if (oldParam != null && oldParam.isWeakMode(mDeviceInfo.getChannel())) {
                    AppLogger.debug("NoiseSetViewEF2", "onClick: Penetrating mode is opened,return ");
                    return;
                }
                param.setWeakMode(true, mDeviceInfo.getChannel());
                break;
        }

        // A request is sent only with a non-empty address, using the same two bundle keys and code
        // 4152.
        if (!TextUtils.isEmpty(deviceAddress)) {
            AppLogger.debug("NoiseSetViewEF2", "start setNoise: ");
            Bundle bundle = new Bundle();
            bundle.putString("extra_bt_set_address", deviceAddress);
            bundle.putParcelable("extra_bt_set_current_noise_reduction", param);
            a_2.a(4152, bundle);
        }
    }

    /**
     * Mode 1 selects strong, 3 off, 4 transparent and 2 listening; any other value changes
     * nothing. Cases 1, 3 and 4 break to the shared line that clears listening. Case 2 clears the
     * other three, selects listening and returns, and this applies even while listening is hidden.
     */
    public void updateSelection(int noiseReductionMode) {
        switch (noiseReductionMode) {
            case 1:
                mStrongButton.updateSelected(true);
                mOffButton.updateSelected(false);
                mTransparentButton.updateSelected(false);
                break;
            case 3:
                mStrongButton.updateSelected(false);
                mOffButton.updateSelected(true);
                mTransparentButton.updateSelected(false);
                break;
            case 4:
                mStrongButton.updateSelected(false);
                mOffButton.updateSelected(false);
                mTransparentButton.updateSelected(true);
                break;
            case 2:
                mStrongButton.updateSelected(false);
                mOffButton.updateSelected(false);
                mTransparentButton.updateSelected(false);
                mListeningButton.updateSelected(true);
                return;
            default:
                return;
        }
        mListeningButton.updateSelected(false);
    }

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

    /**
     * Shows or hides only the listening button; the root layout is made visible whichever way the
     * flag goes.
     */
    public void setNoiseListeningView(boolean isShow) {
        if (isShow) {
            mListeningButton.setVisibility(View.VISIBLE);
        } else {
            mListeningButton.setVisibility(View.GONE);
        }
        mRootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the strong button's label set in the constructor; the other labels stay as they
     * are.
     */
    public void setNoiseReductionStrongText(String t1) {
        mStrongButton.setButtonText(t1);
    }
}
