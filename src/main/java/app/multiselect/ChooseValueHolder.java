/*
 * Wraps a list of strings in a TimestampedHolder and keeps beside it a public pair of an integer
 * and a string.
 */
package app.multiselect;

import app.buildconfig.TimestampedHolder;

import java.util.List;

import kotlin.Pair;

public final class ChooseValueHolder extends TimestampedHolder<List<String>> {
    public final Pair<Integer, String> valueMapper;

    public ChooseValueHolder(List<String> list, Pair<Integer, String> valueMapper) {
        super(list);
        this.valueMapper = valueMapper;
    }
}
