/*
 * Drives the home screen's feature panel, which has firmware update (OTA), sound effect, control
 * and compact-box rows. setWhiteListBean decides which rows are shown, and setDeviceInfo and
 * setFirmwareEntity supply the device and the server firmware so the version label can be set.
 * Those calls also set hasNewVersion, which decides what a tap on the OTA row does. onClick sends
 * each row to its own path: the battery checks before CommonUtils.startUpgrade, a reused
 * SoundDialog, an activity launch, or a new DeviceCompactDialog. reset clears the device and
 * firmware state and closes the open dialogs, so the panel can be filled again for another
 * headset.
 */
package com.heytap.headset.view;

import base.util.common.CommonUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import lib.headset.core.product.ProductIdResolver;
import core.headset.sdk.device.data.model.DeviceInfo;
import core.headset.app.fragment.HomeFragment;
import lib.headset.app.widget.SoundSettingListener;
import lib.headset.app.widget.dialog.DeviceCompactDialog;
import lib.headset.app.widget.dialog.SoundDialog;

import com.heytap.headset.HeadsetApplication;
import com.heytap.headset.R;
import com.heytap.headset.activity.HeadsetControlActivity;
import com.heytap.headset.libraries.bean.WhiteListInfo;
import com.heytap.headset.libraries.net.bean.FirmwareEntity;
import com.heytap.headset.libraries.net.bean.PictureInfo;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @des 主页面功能view
 */

public class HomeFunctionView extends FrameLayout implements View.OnClickListener {

    public Context context;
    public RelativeLayout otaLayout;//OTA
    public RelativeLayout soundLayout;//音效调节
    public RelativeLayout controlLayout;//控制
    public RelativeLayout compactLayout;//小盒子
    public HeyTextView versionText;//耳机版本

    /**
     * Sound effect value shown by the sound row and preselected in SoundDialog, with 0 meaning
     * normal and 1 meaning high; updateSoundState can change it from outside.
     */
    public int soundState;
    public HeyTextView soundInfoText;//音效调节
    public DeviceCompactDialog compactDialog;//小盒子dialog
    public WhiteListInfo.WhiteListBean whiteListBean;
    /**
     * Last value given to setSoundState; refreshSoundState copies it back into soundState.
     */
    public int soundLevel;
    public SoundDialog soundDialog;
    public Toast toast;
    /**
     * Set only by showNewVersion (true), showCurrentVersion (false) and reset (false); the OTA
     * click starts an upgrade only while it is true.
     */
    public boolean hasNewVersion;
    public DeviceInfo mDeviceInfo;
    /**
     * Server firmware stored by setFirmwareEntity, even when no device is known yet; the OTA click
     * needs it to be non-null.
     */
    public FirmwareEntity mFirmwareEntity;
    public HomeFragment fragment;

    public View dividerLine;
    public View shadowView;

    public HomeFunctionView(Context context) {
        this(context, null);
    }

    //加载布局
    public HomeFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with attachToRoot true puts the layout under this FrameLayout, so the
        // findViewById calls below search that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.home_function_info, this, true);
        otaLayout = findViewById(R.id.rl_ota);
        soundLayout = findViewById(R.id.rl_sound);
        controlLayout = findViewById(R.id.rl_control);
        compactLayout = findViewById(R.id.rl_compact);
        versionText = findViewById(R.id.tv_version);
        soundInfoText = findViewById(R.id.tv_sound_info);
        dividerLine = findViewById(R.id.view_line);
        shadowView = findViewById(R.id.view_shadow_function);

        otaLayout.setOnClickListener(this);
        soundLayout.setOnClickListener(this);
        controlLayout.setOnClickListener(this);
        compactLayout.setOnClickListener(this);
    }

    /**
     * Static accessors that read or write fields for callers that hold a view; updateSoundState
     * returns the state it stored.
     */
    public static int getSoundState(HomeFunctionView view) {
        return view.soundState;
    }

    public static int updateSoundState(HomeFunctionView view, int state) {
        view.soundState = state;
        return state;
    }

    public static HeyTextView getSoundInfoText(HomeFunctionView view) {
        return view.soundInfoText;
    }

    public static DeviceInfo getDeviceInfo(HomeFunctionView view) {
        return view.mDeviceInfo;
    }

    public void setWhiteListBean(WhiteListInfo.WhiteListBean data) {
        // A null bean is ignored and the earlier bean and row visibility stay as they were.
        if (data == null) {
            return;
        }
        whiteListBean = data;
        if (data.isOta()) {
            otaLayout.setVisibility(VISIBLE);
        } else {
            otaLayout.setVisibility(GONE);
        }
        if (data.isSound()) {
            soundLayout.setVisibility(VISIBLE);
        } else {
            soundLayout.setVisibility(GONE);
        }
        if (data.hasControl()) {
            controlLayout.setVisibility(VISIBLE);
        } else {
            controlLayout.setVisibility(GONE);
        }
        // The divider line is shown and hidden together with the compact row.
        if (data.isCompact()) {
            compactLayout.setVisibility(VISIBLE);
            dividerLine.setVisibility(VISIBLE);
        } else {
            compactLayout.setVisibility(GONE);
            dividerLine.setVisibility(GONE);
        }
    }

    /**
     * Hides the version label until the next setFirmwareEntity shows it again; clearing
     * hasNewVersion and the firmware makes the OTA row do nothing in the meantime.
     */
    public void reset() {
        mFirmwareEntity = null;
        mDeviceInfo = null;
        versionText.setVisibility(INVISIBLE);
        hasNewVersion = false;
        if (soundDialog != null) {
            soundDialog.dismiss();
        }
        if (compactDialog != null) {
            compactDialog.dismiss();
        }
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    public void setFragment(HomeFragment fragment) {
        this.fragment = fragment;
    }

    //更新耳机音效状态
    public void setSoundState(int state) {
        WhiteListInfo.WhiteListBean whiteListBean = this.whiteListBean;
        // Ignored unless the whitelist allows sound, so the value is never stored for devices that
        // hide the sound row.
        if (whiteListBean == null || !whiteListBean.isSound()) {
            return;
        }
        soundState = state;
        soundLevel = state;
        if (state == 1) {
            soundInfoText.setText(R.string.headset_sound_high);
        }
        // States other than 0 and 1 are stored but leave the label text unchanged.
        if (state == 0) {
            soundInfoText.setText(R.string.headset_sound_normal);
        }
    }

    //点击事件
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_ota:
                // A tap when firmware and device are known but no newer version exists only shows
                // the up-to-date toast.
                if (!hasNewVersion && mFirmwareEntity != null && mDeviceInfo != null) {
                    // Each toast path cancels the previous toast first, so repeated taps replace
                    // the message instead of queuing it.
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(context, R.string.version_new, Toast.LENGTH_LONG);
                    toast.show();
                    break;
                }
                // Reached with hasNewVersion true only when firmware and device are both present;
                // any other case does nothing.
                if (!hasNewVersion || mFirmwareEntity == null || mDeviceInfo == null) {
                    break;
                }

                int left = CommonUtils.getLeftBattery(mDeviceInfo.getBattery());
                int right = CommonUtils.getRightBattery(mDeviceInfo.getBattery());
                if (whiteListBean == null) {
                    break;
                }
                //电量需大于20才可升级
                if (whiteListBean.isTws()) {
                    // A reading of 0 or -1 for either side is treated as that earbud being
                    // disconnected.
                    if (left == 0 || right == 0 || left == -1 || right == -1) {
                        if (toast != null) {
                            toast.cancel();
                        }
                        toast = Toast.makeText(context, R.string.toast_device_disconnect, Toast.LENGTH_LONG);
                        toast.show();
                    } else if (left > 20 && right > 20) {
                        CommonUtils.startUpgrade(mDeviceInfo, mFirmwareEntity);
                    } else {
                        if (toast != null) {
                            toast.cancel();
                        }
                        toast = Toast.makeText(context, R.string.toast_device_power_warn, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }

                // Neckband devices are judged on the left reading alone: 0 or -1 counts as
                // disconnected, 20 or below gets the warning, and 21 or above starts the upgrade.
                if (whiteListBean.isNeck()) {
                    if (left == 0 || left == -1) {
                        if (toast != null) {
                            toast.cancel();
                        }
                        toast = Toast.makeText(context, getResources().getString(R.string.upgrade_fail_disconnect, mDeviceInfo.getName()), Toast.LENGTH_LONG);
                        toast.show();
                    } else if (left <= 20) {
                        if (toast != null) {
                            toast.cancel();
                        }
                        toast = Toast.makeText(context, R.string.toast_device_power_warn, Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        CommonUtils.startUpgrade(mDeviceInfo, mFirmwareEntity);
                    }
                }
                break;
            case R.id.rl_sound:
                // The sound dialog is made once and reused; its listener is built around this
                // view.
                if (soundDialog == null) {
                    soundDialog = new SoundDialog(context);
                    soundDialog.listener = new SoundSettingListener(this);
                }
                soundDialog.show();
                // Called after show so the dialog marks the current soundState each time it opens.
                soundDialog.setSelectedState(soundState);
                break;
            case R.id.rl_control:
                // Starts the activity from the application context, and an activity started from a
                // non-Activity context needs FLAG_ACTIVITY_NEW_TASK. Either extra may be null.
                intent = new Intent(HeadsetApplication.appContext, HeadsetControlActivity.class);
                intent.putExtra("white_info", whiteListBean);
                intent.putExtra("device_info", mDeviceInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HeadsetApplication.appContext.startActivity(intent);
                break;
            case R.id.rl_compact:
                if (mDeviceInfo == null || whiteListBean == null) {
                    return;
                }
                // Each tap closes any earlier compact dialog and builds a fresh one with the
                // current data.
                if (compactDialog != null) {
                    compactDialog.dismiss();
                }
                compactDialog = new DeviceCompactDialog(context);
                ConcurrentHashMap<String, PictureInfo.DataBean> pictureInfoMap = HomeFragment.pictureInfoMap;
                PictureInfo.DataBean dataBean = null;
                // The picture is looked up in HomeFragment's shared map by the device's Bluetooth
                // address; if the map is missing or has no entry, dataBean stays null and the
                // dialog gets null.
                if (pictureInfoMap != null) {
                    dataBean = pictureInfoMap.get(mDeviceInfo.getAddress());
                }

                compactDialog.setFragment(fragment);
                compactDialog.setData(whiteListBean, mDeviceInfo, dataBean);
                compactDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the server version to compare with currentVersion and shows the result through
     * showNewVersion or showCurrentVersion. Every early return leaves the label and the product id
     * as they were.
     */
    public void setFirmwareEntity(FirmwareEntity firmwareEntity, String currentVersion) {
        mFirmwareEntity = firmwareEntity;
        CommonUtils.logD("HomeFunctionView", "setFirmwareEntity: currentVersion:" + currentVersion);
        if (mDeviceInfo == null) {
            CommonUtils.logD("HomeFunctionView", "setFirmwareEntity: mDeviceInfo == null return...");
            return;
        }
        CommonUtils.logAddress("HomeFunctionView","setFirmwareEntity: address:",mDeviceInfo.getAddress());
        if(mFirmwareEntity != null && mFirmwareEntity.mData != null){
            FirmwareEntity.DataBean data = mFirmwareEntity.mData;
            // With no firmware entries there is nothing to match, so the label is not updated.
            if(CommonUtils.isEmpty((Collection<?>) data.mContent)){
                CommonUtils.logD("HomeFunctionView","setFirmwareEntity:" +
                        "mFirmwareEntity.mData.mContent is null return...");
                return;
            }
            if(CommonUtils.isW31(mDeviceInfo.getName())) {
                CommonUtils.logD("HomeFunctionView", "setFirmwareEntity: w31 process");
                String localVendorCode = CommonUtils.getLocalVendorCode(mDeviceInfo.getVendorInfo());
                // A local vendor code of "-1" is treated as unreadable, so no firmware entry can
                // be matched.
                if(TextUtils.equals(localVendorCode,"-1")){
                    CommonUtils.logE("HomeFunctionView","localVendorCode is error,return...");
                    return;
                }
                CommonUtils.logD("HomeFunctionView", "setFirmwareEntity: localVendorCode:" + localVendorCode);
                //按供应商编码匹配固件包
                int size = mFirmwareEntity.mData.mContent.size();
                // The first entry whose file name yields the local vendor code decides the
                // version; entries with no name or no vendor code are skipped. If nothing matches,
                // the label stays unchanged.
                for (int i = 0; i < size; i++) {
                    FirmwareEntity.DataBean.ContentBean contentBean = mFirmwareEntity.mData.mContent.get(i);
                    if (contentBean == null || TextUtils.isEmpty(contentBean.mName)) {
                        continue;
                    }
                    String serverVendorCode = CommonUtils.getVendorCodeFromBinName(contentBean.mName);
                    CommonUtils.logD("HomeFunctionView", "localVendorCode = " + localVendorCode + ", contentBean.mName = " + contentBean.mName+" serverVendorCode:"+serverVendorCode);
                    if(TextUtils.isEmpty(serverVendorCode)){
                        CommonUtils.logW("HomeFunctionView","serverVendorCode is null");
                        continue;
                    }
                    if (TextUtils.equals(localVendorCode, serverVendorCode)) {
                        String serverVersion = CommonUtils.getVersionFromBinName(contentBean.mName);
                        CommonUtils.logD("HomeFunctionView", "setFirmwareEntity: get versionCode from bin name:" + serverVersion);
                        // An empty version parsed from the file name returns at once, which also
                        // skips the product id update below.
                        if(TextUtils.isEmpty(serverVersion)){
                            return;
                        }
                        // A compare result of 0 or more means the headset already has this version
                        // or a later one.
                        if (CommonUtils.compareVersion(currentVersion, serverVersion) >= 0) {
                            showCurrentVersion(currentVersion);
                        } else {
                            showNewVersion(serverVersion);
                        }
                        break;
                    }
                }
            }else {
                CommonUtils.logD("HomeFunctionView", "setFirmwareEntity: not w31 headset process");
                if (CommonUtils.compareVersion(currentVersion, mFirmwareEntity.mData.mVersion) >= 0) {
                    showCurrentVersion(currentVersion);
                } else {
                    showNewVersion(mFirmwareEntity.mData.mVersion);
                }
            }
            if (mDeviceInfo != null) {
                CommonUtils.logD("HomeFunctionView", "setFirmwareEntity: origin productId:" + Integer.toHexString(mDeviceInfo.getProductId()));
                String address = mDeviceInfo.getAddress();
                // Asks ProductIdResolver for the product id stored for this address; a result of 0
                // means none, and the device's own id is kept.
                int productId = ProductIdResolver.getInstance().getProductId(address);
                CommonUtils.logD("HomeFunctionView","setFirmwareEntity: new productId:" + Integer.toHexString(productId));
                    if (productId != 0) {
                        CommonUtils.logD("HomeFunctionView", "setFirmwareEntity: reset product success:" + Integer.toHexString(productId));
                        mDeviceInfo.setProductId(productId);
                    }
            }
        }else {
            CommonUtils.logD("HomeFunctionView","setFirmwareEntity: mFirmwareEntity.mData == null return...");
        }
    }

    /**
     * Sets hasNewVersion, which lets an OTA click go on to the battery checks. The label reads as
     * the version followed by the "new found" text in parentheses.
     */
    public void showNewVersion(String version) {
        hasNewVersion = true;
        String show = version + " (" + getResources().getString(R.string.version_new_find) + ")";
        versionText.setText(show);
        int color = getResources().getColor(R.color.colorHasNewVersion, null);
        versionText.setTextColor(color);
        versionText.setVisibility(VISIBLE);
    }

    /**
     * Clears hasNewVersion, so an OTA click then only shows the up-to-date toast.
     */
    public void showCurrentVersion(String version) {
        hasNewVersion = false;
        String show = version + " (" + getResources().getString(R.string.version_new) + ")";
        versionText.setText(show);
        int color = getResources().getColor(R.color.colorNoNewVersion, null);
        versionText.setTextColor(color);
        versionText.setVisibility(VISIBLE);
    }

    /**
     * Puts the sound label and soundState back to the last value given to setSoundState, undoing
     * any change made through updateSoundState.
     */
    public void refreshSoundState() {
        if (soundLevel == 1) {
            soundInfoText.setText(R.string.headset_sound_high);
        }
        if (soundLevel == 0) {
            soundInfoText.setText(R.string.headset_sound_normal);
        }
        soundState = soundLevel;
    }

    public void hideShadow() {
        if (shadowView != null) {
            shadowView.setVisibility(INVISIBLE);
        }
    }

    public void showShadow() {
        if (shadowView != null) {
            shadowView.setVisibility(VISIBLE);
        }
    }

    /**
     * 关闭当前dialog
     */
    public void dismissDialogs() {
        // Closes everything the compact dialog has open, then cancels any toast still showing.
        if (compactDialog != null) {
            compactDialog.dismissAll();
        }
        if (toast != null) {
            toast.cancel();
        }
    }

}
