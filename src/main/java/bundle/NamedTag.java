/*
 * Immutable holder for a single name, with field key "0".
 */
package bundle;

public final class NamedTag {
    public static final String FIELD_NAME = Integer.toString(0, 36);

    public final String name;

    public NamedTag(String name) {
        this.name = name;
    }
}
