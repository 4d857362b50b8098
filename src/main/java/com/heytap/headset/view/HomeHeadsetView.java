/*
 * Shows the headset card on the home screen: the device image, a connection status line with a
 * connect button, a wave shown while connecting, and battery views. connectedState (0 not
 * connected, 1 connecting, 2 connected, 3 failed) is applied by refreshState, and
 * setConnectedState and setWhiteListBean both call it. The whitelist bean decides whether the
 * device counts as TWS or neckband, and that choice picks the default image and which battery
 * views appear once connected. A tap on connect goes to the ConnectListener only while the state
 * is 0.
 */
package com.heytap.headset.view;

import base.util.common.CommonUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import core.headset.app.fragment.HomeFragment;

import com.heytap.headset.R;
import com.heytap.headset.libraries.bean.WhiteListInfo;
import com.heytap.headset.libraries.net.bean.PictureInfo;

public class HomeHeadsetView extends FrameLayout implements View.OnClickListener {

    public WaveView waveView;
    public HeyImageView headsetIcon;
    public HeyTextView connectStateText;
    public HeyTextView connectText;
    public BatteryView neckBattery;
    public BatteryView twsLeftBattery;
    public BatteryView twsRightBattery;
    public BatteryView twsBoxBattery;
    public LinearLayout twsBatteryLayout;
    public WhiteListInfo.WhiteListBean whiteListBean;
    public ConnectListener connectListener;
    /**
     * Starts at 0, so the refreshState call in the constructor draws the not-connected look.
     */
    public int connectedState = 0;
    public HomeFragment fragment;

    public HomeHeadsetView(Context context) {
        this(context, null);
    }

    public HomeHeadsetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.home_head_info, this, true);

        RelativeLayout relativeLayout = findViewById(R.id.rl_root);
        waveView = findViewById(R.id.wave);
        waveView.setDefaultCircleWith(120);
        headsetIcon = findViewById(R.id.iv_headset_icon);
        connectStateText = findViewById(R.id.tv_connect_state);
        connectText = findViewById(R.id.tv_connect);
        neckBattery = findViewById(R.id.battery_neck);
        twsLeftBattery = findViewById(R.id.battery_tws_left);
        twsRightBattery = findViewById(R.id.battery_tws_right);
        twsBoxBattery = findViewById(R.id.battery_tws_box);
        twsBatteryLayout = findViewById(R.id.ll_battery_tws);
        connectText.setOnClickListener(this);
        // Runs after every view above is looked up, because refreshState uses all of them.
        refreshState();
    }

    //更新图片
    public void setPictureInfo(PictureInfo.DataBean mPictureInfo) {
        // Nothing is loaded until a whitelist bean marks the device as TWS or neckband; the type's
        // default drawable is passed along to CommonUtils.loadImage together with the fragment.
        if (mPictureInfo == null || headsetIcon == null) {
            return;
        }
        if (isTwsConnected()) {
            CommonUtils.loadImage(fragment, mPictureInfo.mConnectedImage, R.drawable.ic_tws_default).into(headsetIcon);
        }
        if (isNeckConnected()) {
            CommonUtils.loadImage(fragment, mPictureInfo.mConnectedImage, R.drawable.ic_neck_default).into(headsetIcon);
        }
    }

    //更新图片
    public void setPictureInfo(String filePath) {
        // Same as the other setPictureInfo, but loads from a file path; an empty path does
        // nothing.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (headsetIcon != null) {
            if (isTwsConnected()) {
                CommonUtils.loadImage(fragment, filePath, R.drawable.ic_tws_default).into(headsetIcon);
            }
            if (isNeckConnected()) {
                CommonUtils.loadImage(fragment, filePath, R.drawable.ic_neck_default).into(headsetIcon);
            }
        }
    }

    public void setWhiteListBean(WhiteListInfo.WhiteListBean data) {
        if (data == null) {
            return;
        }
        whiteListBean = data;
        // Puts back the type's default image, then calls refreshState so the battery views match
        // the new type.
        if(isTwsConnected()){
            headsetIcon.setImageResource(R.drawable.ic_tws_default);
        }
        if(isNeckConnected()){
            headsetIcon.setImageResource(R.drawable.ic_neck_default);
        }
        refreshState();
    }

    /**
     * Restores the default image for the current type; with no whitelist bean the icon stays as it
     * is.
     */
    public void resetPicture() {
        CommonUtils.logD("HomeHeadsetView", "clear headset view pic...");
        if (isTwsConnected()) {
            headsetIcon.setImageResource(R.drawable.ic_tws_default);
        }
        if (isNeckConnected()) {
            headsetIcon.setImageResource(R.drawable.ic_neck_default);
        }
    }

    public void setFragment(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Storing 3 does not last, because refreshState turns it back into 0.
     */
    public void setConnectedState(int state){
        connectedState = state;
        refreshState();
    }

    public void setNeckBatteryLevel(int level) {
        neckBattery.setBatteryLevel(level);
    }

    public void setTwsBatteryLevels(int left, int right, int box) {
        twsLeftBattery.setBatteryLevel(left);
        twsRightBattery.setBatteryLevel(right);
        twsBoxBattery.setBatteryLevel(box);
    }

    public boolean isNeckConnected() {
        return whiteListBean != null && whiteListBean.isNeck();
    }

    public boolean isTwsConnected() {
        return whiteListBean != null && whiteListBean.isTws();
    }

    //0:未连接 1:连接中 2:已连接 3:连接失败后重置为未连接
    public final void refreshState() {
        if (connectedState == 0) {
            connectStateText.setText(getResources().getString(R.string.equipment_disconnected));
            Drawable drawable = getResources().getDrawable(R.drawable.bg_device_connect_tip_point, null);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            connectStateText.setCompoundDrawables(drawable, null, null, null);
            connectText.setText(R.string.click_connect);
            connectText.setVisibility(VISIBLE);
            waveView.setVisibility(GONE);
            twsBatteryLayout.setVisibility(GONE);
            neckBattery.setVisibility(GONE);
            headsetIcon.setAlpha(0.5f);
        }
        if (connectedState == 1) {
            connectStateText.setText(getResources().getString(R.string.equipment_disconnected));
            Drawable drawable = getResources().getDrawable(R.drawable.bg_device_connect_tip_point, null);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            connectStateText.setCompoundDrawables(drawable, null, null, null);
            connectText.setText(R.string.on_connect);
            connectText.setVisibility(VISIBLE);
            waveView.setVisibility(VISIBLE);
            twsBatteryLayout.setVisibility(GONE);
            neckBattery.setVisibility(GONE);
            headsetIcon.setAlpha(0.5f);
        }
        // Failure looks like not connected and then resets the state to 0, so the connect button
        // works again on the next tap.
        if (connectedState == 3) {
            connectStateText.setText(getResources().getString(R.string.equipment_disconnected));
            Drawable drawable = getResources().getDrawable(R.drawable.bg_device_connect_tip_point, null);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            connectStateText.setCompoundDrawables(drawable, null, null, null);
            connectText.setText(R.string.click_connect);
            connectText.setVisibility(VISIBLE);
            waveView.setVisibility(GONE);
            connectedState = 0;
            twsBatteryLayout.setVisibility(GONE);
            neckBattery.setVisibility(GONE);
            headsetIcon.setAlpha(0.5f);
        }
        if (connectedState == 2) {
            connectStateText.setText(getResources().getString(R.string.equipment_connected));
            Drawable drawable = getResources().getDrawable(R.drawable.bg_device_connect_tip_connected_point, null);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            connectStateText.setCompoundDrawables(drawable, null, null, null);
            connectText.setVisibility(GONE);
            waveView.setVisibility(GONE);
            // The battery group follows the device type; with no whitelist bean both keep the
            // visibility they had, which the other states set to GONE.
            if (isTwsConnected()) {
                twsBatteryLayout.setVisibility(VISIBLE);
                neckBattery.setVisibility(GONE);
            }
            if (isNeckConnected()) {
                twsBatteryLayout.setVisibility(GONE);
                neckBattery.setVisibility(VISIBLE);
            }
            headsetIcon.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_connect) {
            // Taps while connecting (1) or connected (2) are ignored.
            if (connectedState == 0 && connectListener != null) {
                connectListener.onConnect(whiteListBean);
            }
        }
    }

    public void setConnectListener(ConnectListener listener) {
        connectListener = listener;
    }

    public interface ConnectListener{
        void onConnect(WhiteListInfo.WhiteListBean data);
    }

}
