package model.holder;

import app.buildconfig.TimestampedHolder;

/**
 * Timestamped holder for an Integer.
 */
public final class IntegerHolder extends TimestampedHolder<Integer> {
    public IntegerHolder(Integer value) {
        super(value);
    }
}
