package app.multiselect;

import app.buildconfig.TimestampedHolder;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Timestamped list of chosen strings, kept together with an Integer-to-String mapper.
 */
public final class ChooseValueHolder extends TimestampedHolder<List<String>> {
    public final Function1<Integer, String> valueMapper;

    public ChooseValueHolder(List<String> list, Function1<Integer, String> valueMapper) {
        super(list);
        this.valueMapper = valueMapper;
    }
}
