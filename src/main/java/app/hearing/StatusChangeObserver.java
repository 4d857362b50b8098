/*
 * Observes LiveData for the hearing enhancement list fragment, acting by kind. Kind 0 receives an
 * Integer switch status and only logs it against the fragment's current entity, leaving
 * switchStatus untouched. Any other kind receives the entity list and either refreshes the list or
 * shows the empty view.
 */
package app.hearing;

import java.util.List;

import app.fragment.LiveDataObserver;
import com.oplus.melody.common.util.LogUtil;

public final class StatusChangeObserver implements LiveDataObserver {
    public final int kind;
    public final HearingEnhancementListFragment owner;

    public StatusChangeObserver(HearingEnhancementListFragment hearingEnhancementListFragment, int kind) {
        this.kind = kind;
        this.owner = hearingEnhancementListFragment;
    }

    @Override // app.fragment.LiveDataObserver
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                // A null value throws NullPointerException on unboxing.
                int intValue = ((Integer) value).intValue();
                HearingEnhancementListFragment hearingEnhancementListFragment = this.owner;
                if (hearingEnhancementListFragment.currentEntity != null) {
                    StringBuilder builder = new StringBuilder("onSwitchStatusChanged  status: ");
                    builder.append(intValue);
                    builder.append(", oldStatus: ");
                    builder.append(hearingEnhancementListFragment.switchStatus);
                    builder.append(", mCurrentUsageData addr: ");
                    builder.append(hearingEnhancementListFragment.currentEntity.getAddress());
                    builder.append(", name: ");
                    builder.append(hearingEnhancementListFragment.currentEntity.getName());
                    builder.append(", index: ");
                    builder.append(hearingEnhancementListFragment.currentEntity.getLocalIndex());
                    LogUtil.i("HearingEnhancementListFragment", builder.toString(), null);
                    // When there is no current entity, the same new and old status are logged at
                    // verbose level instead.
                    return;
                }
                LogUtil.v("HearingEnhancementListFragment", "onSwitchStatusChanged mCurrentUsageData is null status: " + intValue + ", oldStatus: " + hearingEnhancementListFragment.switchStatus);
                return;
            default:
                List list = (List) value;
                HearingEnhancementListFragment listFragment = this.owner;
                listFragment.getClass();
                // A null list and an empty list are treated the same, and both lead to
                // showEmptyView.
                if (list != null && !list.isEmpty()) {
                    listFragment.refreshListData(list);
                    return;
                }
                LogUtil.d("HearingEnhancementListFragment", "onEntityDataListChanged, dataList is empty");
                listFragment.showEmptyView();
                return;
        }
    }
}
