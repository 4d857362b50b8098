package com.oplus.melody.model.repository.soundplay;

/**
 * The sleep timer's choices, by the index that the timer picker and the session pass around
 * ("set_timer_value"); index -1 (or any unknown index) is no timer.
 */
public enum TimerItem {
    NONE(-1, 0),
    MINUTES_15(0, 15),
    MINUTES_30(1, 30),
    MINUTES_45(2, 45),
    MINUTES_60(3, 60);

    private final int index;
    private final int minutes;

    TimerItem(int index, int minutes) {
        this.index = index;
        this.minutes = minutes;
    }

    public int getIndex() {
        return index;
    }

    /** The timer's full length in milliseconds; 0 for no timer. */
    public long duration() {
        return minutes * 60_000L;
    }

    public static TimerItem fromIndex(int index) {
        for (TimerItem item : values()) {
            if (item.index == index) {
                return item;
            }
        }
        return NONE;
    }
}
