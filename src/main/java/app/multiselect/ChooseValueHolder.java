package app.multiselect;

import app.buildconfig.TimestampedHolder;

import java.util.List;

import lazy.ValueMapper;

/**
 * Timestamped list of chosen strings, kept together with an Integer-to-String mapper.
 */
public final class ChooseValueHolder extends TimestampedHolder<List<String>> {
    public final ValueMapper<Integer, String> valueMapper;

    public ChooseValueHolder(List<String> list, ValueMapper<Integer, String> valueMapper) {
        super(list);
        this.valueMapper = valueMapper;
    }
}
