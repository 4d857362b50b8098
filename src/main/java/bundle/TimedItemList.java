/*
 * Pairs a timestamp with an ImmutableListHolder built from a list through a shared ConverterCache
 * whose converter is a MultiConverter(20).
 */
package bundle;

import collect.immutable.ConverterCache;
import collect.immutable.ImmutableList;
import collect.immutable.ImmutableListHolder;
import collect.immutable.ListFactory;

import app.util.convert.MultiConverter;

import java.util.List;

public final class TimedItemList {
    public static final ConverterCache CONVERTER = new ConverterCache(new MultiConverter(20), ListFactory.instance);

    public final ImmutableListHolder items;
    public final long timestamp;
    /**
     * EMPTY must stay declared after CONVERTER: static fields initialise in textual order and the
     * constructor reads CONVERTER.
     */
    public static final TimedItemList EMPTY = new TimedItemList(0, ImmutableListHolder.EMPTY);
    public static final String FIELD_ITEMS = Integer.toString(0, 36);
    public static final String FIELD_TIMESTAMP = Integer.toString(1, 36);

    public TimedItemList(long timestamp, List list) {
        this.items = ImmutableList.copyOf(CONVERTER, list);
        this.timestamp = timestamp;
    }
}
