/*
 * Forwards ViewPager2 page selections to the ear control fragment's tab selection.
 */
package app.zaldario;

import androidx.viewpager2.widget.ViewPager2;

public final class ZaldaRioPageListener extends ViewPager2.OnPageChangeCallback {
    public final ZaldaRioFragment fragment;

    public ZaldaRioPageListener(ZaldaRioFragment zaldaRioFragment) {
        this.fragment = zaldaRioFragment;
    }

    @Override
    public final void onPageSelected(int position) {
        ZaldaRioFragment zaldaRioFragment = this.fragment;
        // Only pages 0 and 1 exist; each maps to the matching left or right tab method, whose
        // guard ignores the already-selected tab.
        if (position == 0) {
            zaldaRioFragment.selectLeftTab();
        } else if (position == 1) {
            zaldaRioFragment.selectRightTab();
        }
    }
}
