// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package androidx.recyclerview.widget;

/** The kit's linear layout manager, made with an orientation alone. */
public class COUILinearLayoutManager extends LinearLayoutManager {
    public COUILinearLayoutManager(int orientation) {
        // LinearLayoutManager does not use the context.
        super(null, orientation, false);
    }
}
