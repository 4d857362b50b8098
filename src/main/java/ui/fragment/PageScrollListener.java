/*
 * Overrides ViewPager2 callbacks a and c so that each calls owner.b(false), ignoring the int
 * argument; PageIdleListener is the counterpart that passes true.
 */
package ui.fragment;

import androidx.viewpager2.widget.ViewPager2;

public final class PageScrollListener extends ViewPager2.e_2 {
    public final a_2.d_2 owner;

    public PageScrollListener(a_2.d_2 owner) {
        this.owner = owner;
    }

    @Override // androidx.viewpager2.widget.ViewPager2.e_2
    public final void a(int i) {
        this.owner.b(false);
    }

    @Override // androidx.viewpager2.widget.ViewPager2.e_2
    public final void c(int i) {
        this.owner.b(false);
    }
}
