/*
 * Bottom navigation bar built on Material's NavigationBarView. It reports a fixed item limit of
 * five and clamps non-exact height specs. Its deprecated listener setters forward to the newer
 * item listener API. Toggling horizontal item translation updates the menu view and then asks the
 * presenter to refresh it.
 */
package ui.navigation2;

import android.view.View;

import com.google.android.material.navigation.NavigationBarView;

public final class BottomNavigation extends NavigationBarView {
    @Override
    public int getMaxItemCount() {
        // Fixed item limit of five, reported to NavigationBarView.
        return 5;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minimumHeight = getSuggestedMinimumHeight();
        // A non-exact height is limited to the suggested minimum height plus vertical padding
        if (View.MeasureSpec.getMode(heightMeasureSpec) != 1073741824 && minimumHeight > 0) {
            // 1073741824 is MeasureSpec.EXACTLY. For example, an AT_MOST 300 spec with minimum
            // height 56 and padding 8 + 8 becomes EXACTLY min(300, 72) = 72.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(View.MeasureSpec.getSize(heightMeasureSpec), getPaddingBottom() + getPaddingTop() + minimumHeight), 1073741824);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setItemHorizontalTranslationEnabled(boolean enabled) {
        // The cast requires getMenuView to return a NavigationMenuView and throws
        // ClassCastException otherwise.
        NavigationMenuView bottomNavigationMenuView = (NavigationMenuView) getMenuView();
        // When the value is unchanged, it skips both the setter and the presenter refresh.
        if (bottomNavigationMenuView.itemHorizontalTranslationEnabled != enabled) {
            bottomNavigationMenuView.setItemHorizontalTranslationEnabled(enabled);
            getPresenter().updateMenuView(false);
        }
    }

    @Deprecated
    public interface OnNavigationItemReselectedListener extends NavigationBarView.OnItemReselectedListener {
    }

    @Deprecated
    public interface OnNavigationItemSelectedListener extends NavigationBarView.OnItemSelectedListener {
    }

    @Deprecated
    public void setOnNavigationItemReselectedListener(OnNavigationItemReselectedListener onNavigationItemReselectedListener) {
        // Both deprecated listener interfaces extend the newer ones, so each setter passes its
        // argument straight through.
        setOnItemReselectedListener(onNavigationItemReselectedListener);
    }

    @Deprecated
    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener onNavigationItemSelectedListener) {
        setOnItemSelectedListener(onNavigationItemSelectedListener);
    }
}
