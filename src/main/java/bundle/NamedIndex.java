/*
 * Immutable pair of a name and an integer index; its field keys come from base-36 conversion,
 * giving "0" and "1".
 */
package bundle;

public final class NamedIndex {
    public static final String FIELD_NAME = Integer.toString(0, 36);
    public static final String FIELD_INDEX = Integer.toString(1, 36);

    public final String name;
    public final int index;

    public NamedIndex(String name, int index) {
        this.name = name;
        this.index = index;
    }
}
