/*
 * Wraps a list as a Function whose behavior depends on $kind: kind 0 passes the argument, cast to
 * Class, and the list to ObjectCopier.copy, while any other kind returns the argument string's
 * index in the list, or -1 when it is absent.
 */
package app.buildconfig;

import com.oplus.melody.common.data.ObjectCopier;

import java.util.List;
import java.util.function.Function;

public final class ListLookupFunction implements Function {
    public final int $kind;
    public final List items;

    public ListLookupFunction(int kind, List items) {
        this.$kind = kind;
        this.items = items;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.$kind) {
            case 0:
                return ObjectCopier.copy((Class) obj, this.items);
            default:
                return this.items.indexOf((String) obj);
        }
    }
}
