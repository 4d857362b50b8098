package com.oplus.melody.ui.component.finddevice.preference;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.oplus.melody.R;
import com.oplus.melody.ui.component.finddevice.FindDeviceViewModel;

import app.earphone.model.FindDeviceFragment;
import finddevice.ui.FindDeviceRunnable;

/**
 * One earphone row of the find-device page: its picture and name, and below them what the search
 * shows now: idle, the progress (connecting), the ringing result, the map button (location known), a
 * hint and the button that plays the sound or stops it. The page sets the view state (1 idle,
 * 2 connecting, 3 ringing, 4 location, 5 no location, 6 reset) and the connection state;
 * FindDeviceRunnable kind 0 turns a state into the views' visibility.
 */
public class FindDevicePreference extends Preference {
    public static final Object SHARED_STATE = new Object();
    public static final SparseArray<String> VIEW_STATE_NAMES = new SparseArray<>();
    public static final SparseArray<String> states = VIEW_STATE_NAMES;

    static {
        VIEW_STATE_NAMES.put(1, "IDLE");
        VIEW_STATE_NAMES.put(2, "PLAYING");
        VIEW_STATE_NAMES.put(3, "RESULT");
        VIEW_STATE_NAMES.put(4, "LOCATION");
        VIEW_STATE_NAMES.put(5, "NO_LOCATION");
        VIEW_STATE_NAMES.put(6, "RESET");
    }

    public int kind;
    public FindDeviceViewModel viewModel;
    public FindDeviceFragment fragment;
    public int viewState;
    public int connectState;
    public View progressView;
    public View mapButton;
    public View idleView;
    public View resultView;
    public TextView hintView;
    public TextView playButton;

    private boolean progressVisible;
    private boolean mapButtonVisible;
    private boolean idleVisible = true;
    private boolean resultVisible;
    private int hintResId = -1;
    private int snippet;
    private boolean snippetVisible;

    public FindDevicePreference(Context context) {
        super(context);
        setLayoutResource(R.layout.melody_ui_find_device_preference);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        progressView = holder.findViewById(R.id.find_device_progress);
        mapButton = holder.findViewById(R.id.find_device_map_button);
        idleView = holder.findViewById(R.id.find_device_idle);
        resultView = holder.findViewById(R.id.find_device_result);
        hintView = (TextView) holder.findViewById(R.id.find_device_hint);
        playButton = (TextView) holder.findViewById(R.id.find_device_play);
        if (mapButton != null && fragment != null) {
            mapButton.setOnClickListener(v -> fragment.viewLocation());
        }
        if (playButton != null && fragment != null) {
            // While connecting or ringing the button stops the sound; otherwise it plays it.
            playButton.setOnClickListener(v -> fragment.playOrStopVoiceTone(!isPlaying()));
        }
        applyVisibility();
    }

    private void applyVisibility() {
        show(progressView, progressVisible);
        show(mapButton, mapButtonVisible);
        show(idleView, idleVisible);
        show(resultView, resultVisible);
        if (playButton != null) {
            playButton.setText(isPlaying() ? R.string.find_device_stop : R.string.find_device_play);
        }
        if (hintView != null) {
            if (hintResId == -1) {
                hintView.setVisibility(View.GONE);
            } else {
                hintView.setText(hintResId);
                hintView.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isPlaying() {
        return viewState == 2 || viewState == 3;
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Moves the row to a view state; connected tells whether the earphones are connected. */
    public void updateViewState(int state, boolean connected) {
        new FindDeviceRunnable(this, state, connected, 0).run();
    }

    /** Back to the idle row: no progress, result or map button, the snippet's hint if it shows. */
    public void resetState() {
        progressVisible = false;
        mapButtonVisible = false;
        resultVisible = false;
        idleVisible = true;
        hintResId = snippetVisible ? hintOfSnippet(snippet) : -1;
        applyVisibility();
    }

    /** Which hint the idle row shows (1: the earphones ring when found) and whether it shows. */
    public void setSnippet(int snippet, boolean visible) {
        this.snippet = snippet;
        this.snippetVisible = visible;
        if (visible) {
            setHint(hintOfSnippet(snippet));
        }
    }

    private static int hintOfSnippet(int snippet) {
        return snippet == 1 ? R.string.find_device_hint_ring : -1;
    }

    public void setProgressVisible(boolean visible) {
        progressVisible = visible;
        applyVisibility();
    }

    public void setMapButtonVisible(boolean visible) {
        mapButtonVisible = visible;
        applyVisibility();
    }

    public void setIdleVisible(boolean visible) {
        idleVisible = visible;
        applyVisibility();
    }

    public void setResultVisible(boolean visible) {
        resultVisible = visible;
        applyVisibility();
    }

    /** The hint line's text, or -1 to hide it. */
    public void setHint(int resId) {
        hintResId = resId;
        applyVisibility();
    }
}
