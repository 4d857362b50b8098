package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oplus.melody.R;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

/**
 * The earphone's state under its picture: the battery views while it is connected, a
 * "disconnected" line while it is not, the battery line that fits the earphone, and a status line
 * that the detail screen shows or hides.
 */
public class MelodyStatusInfoViews extends LinearLayout {
    /** The layout this sits in ("detailMain", "oneSpace", "landLayout"). */
    public String layoutType = "detailMain";
    public View disconnectedView;
    public MelodyBatteryViews batteryViews;
    /** The state line of the "landLayout" layout, shown while the earphone is disconnected. */
    public View landStatusView;
    public MelodyStatusInfoView statusInfoView;
    public View statusView;

    public MelodyStatusInfoViews(Context context) {
        this(context, null);
    }

    public MelodyStatusInfoViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        batteryViews = new MelodyBatteryViews(context);
        batteryViews.layoutType = layoutType;
        addView(batteryViews);
        TextView disconnected = new TextView(context);
        disconnected.setText(R.string.equipment_disconnected);
        disconnected.setVisibility(GONE);
        disconnectedView = disconnected;
        addView(disconnected);
        statusInfoView = new MelodyStatusInfoView(context);
        addView(statusInfoView);
        statusView = new TextView(context);
        statusView.setVisibility(GONE);
        addView(statusView);
        TextView landStatus = new TextView(context);
        landStatus.setText(R.string.equipment_disconnected);
        landStatus.setVisibility(GONE);
        landStatusView = landStatus;
        addView(landStatus);
    }

    /** The battery line for this earphone; none without an earphone. */
    public MelodyStatusInfoView findFitView(EarphoneDTO earphone) {
        return earphone == null ? null : statusInfoView;
    }

    /** Shows (true) or hides the status line. */
    public void updateState(boolean show) {
        statusView.setVisibility(show ? VISIBLE : GONE);
    }

    public void updateStatus(boolean show) {
        updateState(show);
    }
}
