/*
 * Drives a three-stop slider (weak, smart, strong) whose stops each send a noise-reduction request
 * and highlight the matching label. The seek bar reports the stop it reached through the
 * SeekTouchListener methods, and each of them calls applyNoiseMode with 2, 5 or 1. setSeekBar
 * works the other way: it moves the bar and highlights labels without calling applyNoiseMode
 * itself. setDeviceInfo must be called before any seek, since applyNoiseMode reads the address and
 * channel from the stored device.
 */
package com.heytap.headset.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.heytap.headset.R;

import d.b.a.a.a_2;
import d.headset.base.noise.param.NoiseReductionParam;
import core.headset.sdk.device.data.model.DeviceInfo;
import d.headset.base.log.AppLogger;

public class NoisethirdSetView extends FrameLayout implements ThridSwitchSeekBar.SeekTouchListener {

    public ThridSwitchSeekBar seekBar;
    public HeyTextView strongText;
    public HeyTextView weakText;
    public HeyTextView smartText;

    /**
     * Set through setDeviceInfo, which NoiseSetView3 calls when it receives its own device.
     */
    public DeviceInfo mDeviceInfo;

    /**
     * Registering this view as the bar's listener is what routes stop events to the onSeekTo
     * methods below; the thumb starts as the green circle.
     */
    public NoisethirdSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout rootLayout = (LinearLayout) a_2.a(this, R.layout.home_noise_third_switch, this, true, R.id.ll_root);

        seekBar = findViewById(R.id.third_switch_seekBar);

        strongText = findViewById(R.id.tv_noise_strong);
        weakText = findViewById(R.id.tv_noise_weak);
        smartText = findViewById(R.id.tv_noise_smart);

        seekBar.setSeekTouchListenr(this);

        seekBar.setThumb(getResources().getDrawable(R.drawable.circle_green));


    }

    public NoisethirdSetView(Context context) {
        this(context, null);
    }

    @Override
    public void onSeekToWeak(SeekBar seekBar) {
        seekBar.setThumb(getResources().getDrawable(R.drawable.circle_green));
        applyNoiseMode(2);
        strongText.setSelected(false);
        weakText.setSelected(true);
        smartText.setSelected(false);
    }

    @Override
    public void onSeekToStrong(SeekBar seekBar) {
        seekBar.setThumb(getResources().getDrawable(R.drawable.circle_green));
        applyNoiseMode(1);
        strongText.setSelected(true);
        weakText.setSelected(false);
        smartText.setSelected(false);
    }

    @Override
    public void onSeekToSmart(SeekBar seekBar) {
        seekBar.setThumb(getResources().getDrawable(R.drawable.circle_green));
        applyNoiseMode(5);
        strongText.setSelected(false);
        weakText.setSelected(false);
        smartText.setSelected(true);
    }


    /**
     * Level 1 sets strong and level 2 weak on the device's channel, while level 5 calls setMode(4,
     * true). Any other level leaves only type set. The request is sent only when the address is
     * non-empty, with the same bundle keys and code 4152 as the row selectors.
     */
    public final void applyNoiseMode(int level) {
        String deviceAddress = mDeviceInfo.getAddress();
        NoiseReductionParam param = new NoiseReductionParam();
        param.type = 1;

        if (level == 1) {
            param.setStrongMode(true, mDeviceInfo.getChannel());
        }else if (level == 2){
            param.setWeakMode(true, mDeviceInfo.getChannel());
        } else if (level == 5) {
            param.setMode(4, true);
        }

        if (!TextUtils.isEmpty(deviceAddress)) {
            AppLogger.debug("NoisethirdSetView", "start setNoise: ");
            Bundle bundle = new Bundle();
            bundle.putString("extra_bt_set_address", deviceAddress);
            bundle.putParcelable("extra_bt_set_current_noise_reduction", param);
            a_2.a(4152, bundle);
        }
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }

    public void setOnNoiseSetClickListener(NoiseSetView.NoiseSetClickListener listener) {
    }

    /**
     * Takes a slider position, not a mode. 95 highlights strong, 5 weak and 50 smart, while 1 or
     * any other value only moves the bar. It does not itself call applyNoiseMode.
     */
    public void setSeekBar(int level) {
        seekBar.setNewProgress(level);
        switch (level) {
            case 1:
                break;
            case 95:
                strongText.setSelected(true);
                weakText.setSelected(false);
                smartText.setSelected(false);
                break;
            case 5:
                strongText.setSelected(false);
                weakText.setSelected(true);
                smartText.setSelected(false);
                break;
            case 50:
                strongText.setSelected(false);
                weakText.setSelected(false);
                smartText.setSelected(true);
                break;
        }
    }
}
