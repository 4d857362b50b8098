/*
 * a() calls owner.b(true), the counterpart of PageScrollListener's b(false) calls.
 */
package ui.fragment;

public final class PageIdleListener extends a_2.b_2 {
    public final a_2.d_2 owner;

    public PageIdleListener(a_2.d_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        this.owner.b(true);
    }
}
