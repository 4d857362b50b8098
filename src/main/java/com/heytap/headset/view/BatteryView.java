/*
 * Shows a battery reading as an icon, a horizontal bar and a percentage label. The constructor
 * inflates view_battery, reads type from the first BatteryView styled attribute, and picks the
 * icon for that type. setBatteryLevel then picks a colored clip drawable by level, sets the
 * progress and formats the label. levelSet and batteryLevel together skip repeated identical
 * updates.
 */
package com.heytap.headset.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.heytap.headset.R;

public class BatteryView extends FrameLayout {

    public ImageView headsetImage;
    public ProgressBar progressBar;
    public TextView percentText;
    public int batteryLevel;
    /**
     * Stays false until the first setBatteryLevel call, so the default batteryLevel of 0 cannot
     * suppress a first call with 0.
     */
    private boolean levelSet;
    public Context context;
    public int type;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_battery, this, true);
        RelativeLayout rootView = findViewById(R.id.rl_root);
        headsetImage = findViewById(R.id.iv_headset);
        progressBar = findViewById(R.id.progress_battery);
        percentText = findViewById(R.id.tv_percent);
        if(attrs != null){
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.BatteryView);
            // Index 0 with default 0: when the attribute or attrs is missing, type stays 0 and the
            // headset icon is used.
            type = array.getInt(0, 0);
            Log.d("BatteryView", "init: mType:"+type);
            // Styled attribute arrays must be recycled once read.
            array.recycle();
        }
        progressBar.setBackground(getResources().getDrawable(R.drawable.bg_battery_inner, null));

        // 0: headset, 1: left earbud, 2: right earbud, 3: case
        switch (type){
            case 0:
                headsetImage.setImageResource(R.drawable.ic_battery);
                break;
            case 1:
                headsetImage.setImageResource(R.drawable.ic_tws_left);
                break;
            case 2:
                headsetImage.setImageResource(R.drawable.ic_tws_right);
                break;
            case 3:
                headsetImage.setImageResource(R.drawable.ic_tws_box);
                break;
            // Any other type leaves the icon from the inflated layout.
            default:
                break;
        }

    }

    /**
     * A repeated level returns early. The first call always updates the drawable and the text.
     */
    public void setBatteryLevel(int level){
        if(levelSet && batteryLevel == level){
            return ;
        }

        this.batteryLevel = level;
        this.levelSet = true;

        ClipDrawable drawable;
        // Thresholds: 20 and below is red, 21 to 79 yellow, 80 and above green. For example, 20
        // gives red, 79 yellow and 80 green; -1 also gives red.
        if(level <= 20){
            // A left-gravity horizontal clip shows a share of the width that tracks the progress
            // level.
            drawable = new ClipDrawable(
                    getResources().getDrawable(R.drawable.bg_battery_red, null), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        } else if(level < 80) {
            drawable = new ClipDrawable(
                    getResources().getDrawable(R.drawable.bg_battery_yellow, null), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        } else {
            drawable = new ClipDrawable(
                    getResources().getDrawable(R.drawable.bg_battery_green, null), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        }

        // A new drawable is set on each real change, so the color follows the current level.
        progressBar.setProgressDrawable(drawable);
        progressBar.setProgress(level);
        // battery_percent is formatted with the level as its argument.
        String percent = context.getResources().getString(R.string.battery_percent, level);
        percentText.setText(percent);
        // -1 hides the label, while the bar still gets the red drawable and progress -1.
        if(level == -1){
            percentText.setVisibility(INVISIBLE);
        }else {
            percentText.setVisibility(VISIBLE);
        }

    }

    public int getBatteryLevel(){
        return this.batteryLevel;
    }

    public int getType() {
        return type;
    }
}
