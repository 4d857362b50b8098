/*
 * Shows left and right earbud pictures, each with a fit-check status icon and label. The
 * constructor inflates headset_compact_state and resets both sides to state 0. setData stores the
 * model entry, device info and picture data. With picture data it passes fragment, each ear image
 * string and a default drawable to z.a for the two image views. Without picture data, getImageInfo
 * asks ImageInfoLoader to use an ImageInfoCallback, which reads this view's fields through the
 * static getters. Because setData passes fragment as it stands, setFragment needs to come before
 * setData.
 */
package com.heytap.headset.view;

import a.b.a.z;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import core.headset.sdk.device.data.model.DeviceInfo;
import app.headset.main.net.api.image.ImageInfoLoader;
import core.headset.app.fragment.HomeFragment;
import app.headset.main.widget.ImageInfoCallback;

import com.heytap.headset.R;
import com.heytap.headset.libraries.bean.WhiteListInfo;
import com.heytap.headset.libraries.net.bean.PictureInfo;

public class HeadsetCompactStateView extends FrameLayout {

    public HeyImageView leftImage, leftStateImage;
    public HeyImageView rightImage, rightStateImage;
    public HeyTextView leftStateText, rightStateText;
    public Context context;
    /**
     * Null until setFragment is called; setData reads it as it stands.
     */
    public HomeFragment fragment;

    public WhiteListInfo.WhiteListBean whiteListBean;
    public DeviceInfo listener;
    public PictureInfo.DataBean pictureData;

    public HeadsetCompactStateView(Context context) {
        this(context, null);
    }

    public HeadsetCompactStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.headset_compact_state, this, true);
        leftImage = findViewById(R.id.iv_left);
        rightImage = findViewById(R.id.iv_right);
        leftStateImage = findViewById(R.id.iv_left_state);
        rightStateImage = findViewById(R.id.iv_right_state);
        leftStateText = findViewById(R.id.tv_left_state);
        rightStateText = findViewById(R.id.tv_right_state);
        // Starts both sides in the unchecked state, with the labels hidden.
        setStates(0, 0);
    }

    // Accessors used by ImageInfoCallback
    public static WhiteListInfo.WhiteListBean getWhiteListBean(HeadsetCompactStateView view) {
        return view.whiteListBean;
    }

    public static Context getViewContext(HeadsetCompactStateView view) {
        return view.context;
    }

    public static DeviceInfo getListener(HeadsetCompactStateView view) {
        return view.listener;
    }

    public static HeyImageView getLeftImage(HeadsetCompactStateView view) {
        return view.leftImage;
    }

    public static HomeFragment getFragment(HeadsetCompactStateView view) {
        return view.fragment;
    }

    public static HeyImageView getRightImage(HeadsetCompactStateView view) {
        return view.rightImage;
    }

    public void setLeftState(int state) {
        // State 0 is unchecked with the label hidden, 1 is normal and 2 is good. Any other value
        // matches no branch and keeps the previous icon and label.
        if (state == 0) {
            leftStateImage.setImageResource(R.drawable.ic_left_unchecked);
            leftStateText.setVisibility(INVISIBLE);
        }
        if (state == 1) {
            leftStateImage.setImageResource(R.drawable.ic_left_checked_normal);
            leftStateText.setText(R.string.headset_compact_check_normal);
            leftStateText.setVisibility(VISIBLE);
        }
        if (state == 2) {
            leftStateImage.setImageResource(R.drawable.ic_left_checked_good);
            leftStateText.setText(R.string.headset_compact_check_good);
            leftStateText.setVisibility(VISIBLE);
        }
    }

    public void setRightState(int state) {
        // Same state codes and behaviour as setLeftState, using the right-side drawables.
        if (state == 0) {
            rightStateImage.setImageResource(R.drawable.ic_right_unchecked);
            rightStateText.setVisibility(INVISIBLE);
        }
        if (state == 1) {
            rightStateImage.setImageResource(R.drawable.ic_right_checked_normal);
            rightStateText.setText(R.string.headset_compact_check_normal);
            rightStateText.setVisibility(VISIBLE);
        }
        if (state == 2) {
            rightStateImage.setImageResource(R.drawable.ic_right_checked_good);
            rightStateText.setText(R.string.headset_compact_check_good);
            rightStateText.setVisibility(VISIBLE);
        }
    }

    public void setStates(int left, int right) {
        setLeftState(left);
        setRightState(right);
    }

    public void setData(WhiteListInfo.WhiteListBean whiteListBean, DeviceInfo listener, PictureInfo.DataBean pictureData){
        this.whiteListBean = whiteListBean;
        this.listener = listener;
        this.pictureData = pictureData;
        // When picture data is missing, the images are requested through getImageInfo instead.
        if(this.pictureData != null){
            Log.d("HeadsetCompactStateView", "setData: mLeftEarImage:"+this.pictureData.mLeftEarImage+" mRightEarImage:"+this.pictureData.mRightEarImage);

            // Each side gets its own default drawable, paired with its ear image string.
            z.a(fragment, this.pictureData.mLeftEarImage, R.drawable.ic_tws_left_default).a(leftImage);
            z.a(fragment, this.pictureData.mRightEarImage, R.drawable.ic_tws_right_default).a(rightImage);
        } else {
            getImageInfo();
        }
    }

    public void getImageInfo(){
        // Returns without a request unless both listener and whiteListBean are set, so a setData
        // call with nulls and no picture data shows nothing new.
        if(listener == null){
            return ;
        }
        if(whiteListBean == null){
            return ;
        }
        Log.d("HeadsetCompactStateView", "getImageInfo: ");
        // The callback receives this view and reads its state through the static accessors above.
        ImageInfoLoader.load(new ImageInfoCallback(this));
    }

    public void setFragment(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
