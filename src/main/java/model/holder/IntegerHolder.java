package model.holder;

import app.buildconfig.TimestampedHolder;

/**
 * Timestamped holder for an Integer. The constructor takes any Object and hands it to the parent.
 */
public final class IntegerHolder extends TimestampedHolder<Integer> {
    public IntegerHolder(Object value) {
        super(value);
    }
}
