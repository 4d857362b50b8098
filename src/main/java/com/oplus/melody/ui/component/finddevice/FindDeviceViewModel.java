package com.oplus.melody.ui.component.finddevice;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.playtone.PlayToneStateMachine;

/**
 * The find-device page's state, kept for the activity: which earphone it finds, the state machine
 * that plays the find tone and the view state that the preference shows.
 */
public final class FindDeviceViewModel extends ViewModel {
    public String deviceMac;
    public String deviceName;
    /** The title that the host gives the page; the device name shows when it has none. */
    public String deviceTitle;
    public String productId;
    public String productName;
    /** The user confirmed playing the tone although an earbud is worn. */
    public boolean forcePlayConfirmed;
    /** The page reads its permissions and statement again on its next start. */
    public boolean needRefresh;
    public PlayToneStateMachine playToneStateMachine;
    /**
     * The view state that the find preference shows (FindDevicePreference: 1 idle, 2 connecting,
     * 3 ringing, 5 not found, 6 stopped): the tone's tasks and the find status set the same value.
     */
    public final MutableLiveData<Integer> toneState = new MutableLiveData<>();
    public final MutableLiveData<Integer> statusLiveData = toneState;

    public void setToneState(int state) {
        set(toneState, state);
    }

    public void setFindStatus(int status) {
        set(statusLiveData, status);
    }

    private static void set(MutableLiveData<Integer> data, int value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }
}
