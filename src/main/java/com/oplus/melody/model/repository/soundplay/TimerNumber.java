package com.oplus.melody.model.repository.soundplay;

/**
 * A sleep-timer choice on the timer picker (MelodyNumberPicker.number): the value shown on the
 * wheel and the timer index (a {@link TimerItem} index) that the player is sent as
 * "set_timer_value".
 */
public final class TimerNumber {
    private final int value;
    private final int timerValue;

    public TimerNumber(int value, int timerValue) {
        this.value = value;
        this.timerValue = timerValue;
    }

    /** The wheel value to select on the picker. */
    public int getValue() {
        return value;
    }

    /** The TimerItem index sent to the player. */
    public int getTimerValue() {
        return timerValue;
    }
}
