/*
 * Appends each string value it is called with to a list supplied by the caller, acting as a
 * one-argument callback that returns Unit.
 */
package app.collect;

import functions.FunctionCallback;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import kotlin.Unit;

public final class ListAppender implements FunctionCallback {
    /**
     * The list is shared with the caller, who sees every appended value; ArrayList does no
     * locking, so concurrent calls need outside synchronization.
     */
    public final ArrayList items;
    public final int mode;

    public ListAppender(ArrayList items, int mode) {
        this.mode = mode;
        this.items = items;
    }

    @Override
    public final Object invoke(Object value) {
        // Both mode branches do the same thing: cast to String, check for null, append.
        switch (this.mode) {
            case 0: {
                String somethingParam = (String) value;
                ArrayList arrayList = this.items;
                // A null value throws here before anything is added; a non-String value already
                // throws at the cast.
                Intrinsics.checkNotNullParameter(somethingParam, "it");
                arrayList.add(somethingParam);
                return Unit.INSTANCE;
            }
            default: {
                String somethingParam2 = (String) value;
                ArrayList arrayList2 = this.items;
                Intrinsics.checkNotNullParameter(somethingParam2, "it");
                arrayList2.add(somethingParam2);
                return Unit.INSTANCE;
            }
        }
    }
}
