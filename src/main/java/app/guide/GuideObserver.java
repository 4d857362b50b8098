/*
 * Observer used by GuideFragment in two modes chosen by type. Type 0 receives GuidePageData, gives
 * it to the page adapter, sets the indicator's dot count and restores a saved page index once. Any
 * other type receives a step Integer, cancels the fragment's countdown timer and sets the
 * visibility of the card and error layouts.
 */
package app.guide;

import androidx.lifecycle.Observer;

import com.oplus.melody.common.util.LogUtil;

import app.dispatch2.DispatchClickListener2;

public final class GuideObserver implements Observer {
    public final int type;
    public final GuideFragment field;

    public GuideObserver(GuideFragment guideFragment, int i) {
        this.type = i;
        this.field = guideFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                GuidePageData guidePageData = (GuidePageData) obj;
                GuideFragment guideFragment = this.field;
                GuideFragment.GuidePageAdapter guidePageAdapter = guideFragment.pageAdapter;
                guidePageAdapter.guidePages = guidePageData;
                guidePageAdapter.notifyDataSetChanged();
                int itemCount = guideFragment.pageAdapter.getItemCount();
                guideFragment.pageIndicator.setDotsCount(itemCount);
                int i = guideFragment.pageIndex;
                // Example: with pageIndex 2 and 4 items, the pager jumps to page 2 without
                // animation and pageIndex becomes -1, so later page updates do not jump again. An
                // index of 5 with 4 items is ignored and kept for a later update.
                if (i >= 0 && i < itemCount) {
                    LogUtil.logDebug("GuideFragment", "restore pageIndex=" + guideFragment.pageIndex + " size=" + itemCount);
                    guideFragment.viewPager.setCurrentItem(guideFragment.pageIndex, false);
                    guideFragment.pageIndex = -1;
                    return;
                }
                return;
            default:
                Integer num = (Integer) obj;
                GuideFragment guideFragment2 = this.field;
                // Requires countDownTimer to be set; GuideFragment registers this type only after
                // it creates the timer.
                guideFragment2.countDownTimer.cancel();
                // Step 1 passes 8 to errorLayout and 0 to cardLayout. Steps 2 and 3 do the
                // reverse, then call showLoading or showError with a DispatchClickListener2. Any
                // other step passes 8 to both.
                switch (num) {
                    case 1:
                        guideFragment2.errorLayout.setVisibility(8);
                        guideFragment2.cardLayout.setVisibility(0);
                        return;
                    case 2:
                        guideFragment2.cardLayout.setVisibility(8);
                        guideFragment2.errorLayout.setVisibility(0);
                        guideFragment2.errorLayout.showLoading();
                        return;
                    case 3:
                        guideFragment2.cardLayout.setVisibility(8);
                        guideFragment2.errorLayout.setVisibility(0);
                        guideFragment2.errorLayout.showError(new DispatchClickListener2(guideFragment2, 5));
                        return;
                    default:
                        guideFragment2.errorLayout.setVisibility(8);
                        guideFragment2.cardLayout.setVisibility(8);
                        return;
                }
        }
    }
}
