/*
 * Hosts the zen mode sound scene fragment and ties its player to the activity lifecycle: onCreate
 * sets up the status bar, the title and the sound manager and reads the device. onStart restarts
 * playback left in state 3, onStop pauses it and onDestroy releases it. EventBus events arrive on
 * the main thread. A connection-state event for this device enables or disables the fragment and,
 * for state 3, sends a failure through ZenModeSender, while ids 12288 and 12289 are only logged.
 * Back presses go to the fragment, and finish() also removes the task.
 */
package com.heytap.headset.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.heytap.headset.R;

import d.f.b.d.e.ZenModeMessage;
import core.headset.sdk.device.data.model.DeviceInfo;
import core.headset.sdk.manager.DeviceRepository;
import d.f.b.i.AppLogger;
import app.earphone.BaseActivity;
import d.f.d.i.ZenModeSceneFragment;
import core.headset.app.common.event.EventMessage;
import core.headset.app.common.event.EventSubscriber;
import d.f.d.m.a.ZenModePlayer;
import d.f.d.m.a.ZenModeSoundManager;
import d.f.d.n.ZenModeSender;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

@EventSubscriber
public class ZenModeSceneActivity extends BaseActivity {

    private static final String TAG = "ZenModeSceneActivity";

    private DeviceInfo mDeviceInfo;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        if (event == null) {
            return;
        }
        // Events are ignored until onCreate has read a device from the intent.
        if (mDeviceInfo == null) {
            return;
        }

        if (event.eventId == DeviceRepository.EVENT_ID_BT_CONNECTION_STATE) {
            AppLogger.debug(TAG, "onEvent: EventIdParam.EVENT_ID_BT_CONNECTION_STATE");
            DeviceInfo deviceInfo = (DeviceInfo) event.eventData;
            if (deviceInfo == null) {
                AppLogger.debug(TAG, "onEvent: EventIdParam.EVENT_ID_BT_CONNECTION_STATE  deviceInfo == null");
                return;
            }
            // Only events for this screen's device address apply; TextUtils.equals also treats two
            // null addresses as equal.
            if (TextUtils.equals(mDeviceInfo.getAddress(), deviceInfo.getAddress())) {
                // State 3 disables the fragment and triggers the failure send below; any other
                // state enables it.
                boolean enabled = deviceInfo.getState() != 3;
                // The cast relies on the current fragment being the ZenModeSceneFragment named in
                // getFragmentClassName.
                if (getCurrentFragment() != null) {
                    ((ZenModeSceneFragment) getCurrentFragment()).setEnabled(enabled);
                }
                if (deviceInfo.getState() == 3) {
                    // The failure is sent with -1 as its text value and an empty Bundle.
                    ZenModeSender.getInstance().send(false, R.string.zen_mode_send_fail, String.valueOf(-1), new Bundle());
                }
            }
        } else if (event.eventId == 12288) {
            ZenModeMessage message = (ZenModeMessage) event.eventData;
            // A null payload logs a fixed placeholder instead of being dereferenced.
            String content = message == null ? "获取的是空的==" : message.content;
            AppLogger.debug("zenMode---->", content);
        } else if (event.eventId == 12289) {
            // event.eventData must be a non-null Integer here.
            Integer status = (Integer) event.eventData;
            String content = "" + status.intValue();
            AppLogger.debug("zenMode---->", content);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //恢复播放
        ZenModePlayer player = ZenModePlayer.getInstance();
        MediaPlayer mediaPlayer = player.mediaPlayer;
        // Playback restarts only when a MediaPlayer exists and the player state is 3; the state is
        // set to 2 before start().
        if (mediaPlayer != null && player.state == 3) {
            player.state = 2;
            mediaPlayer.start();
        }
    }

    @Override
    public void finish() {
        // finishAndRemoveTask also removes this activity's task, and every finish() here,
        // including the one in onKeyDown, goes through it.
        finishAndRemoveTask();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        Window window = getWindow();
        View windowView = window.getDecorView();
        windowView.setSystemUiVisibility(systemUiVisibility);
        window.setStatusBarColor(getColor(R.color.color_f7f7f7));
        setTitle(getTitleText());
        ZenModeSoundManager.getInstance().init();
        Intent intent = getIntent();
        // Stays null when the extra is absent, in which case onEvent ignores every event.
        mDeviceInfo = (DeviceInfo) intent.getParcelableExtra("device_info");
    }

    @Override
    protected void onDestroy() {
        // Releases the shared player when the screen is destroyed, after the pause already made in
        // onStop.
        ZenModePlayer.getInstance().release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a fragment in root_main, the back key goes to its handleBackPress and is consumed;
        // with none, the activity finishes and the key still goes on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ZenModeSceneFragment fragment = (ZenModeSceneFragment) getSupportFragmentManager().findFragmentById(R.id.root_main);
            if (fragment != null) {
                fragment.handleBackPress();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getFragmentClassName() {
        return ZenModeSceneFragment.class.getName();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses when the screen stops being visible; onStart may restart it.
        ZenModePlayer.getInstance().pause();
    }

    public String getTitleText() {
        return getString(R.string.zen_mode_sound_scene_title);
    }

}
