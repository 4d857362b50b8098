/*
 * Observes two LiveData streams for the hearing enhancement list fragment, picking the handler by
 * kind. Kind 0 receives the current enhancement entity. Only when that entity belongs to the
 * fragment's device does it become the fragment's current entity and get pushed, with the switch
 * state, into the adapter. Any other kind receives a status Integer, and on value 2 asks the
 * repository to fetch the latest entity for the device, leaving failures to a callback.
 */
package app.hearing;

import android.text.TextUtils;

import app.fragment.LiveDataObserver;
import app.playtone.CallbackFunction;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import logformat.BuilderLogger;

public final class EntityChangeObserver implements LiveDataObserver {
    public final int kind;
    public final HearingEnhancementListFragment owner;

    public EntityChangeObserver(HearingEnhancementListFragment hearingEnhancementListFragment, int kind) {
        this.kind = kind;
        this.owner = hearingEnhancementListFragment;
    }

    @Override // app.fragment.LiveDataObserver
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                HearingEnhancementEntity hearingEnhancementEntity = (HearingEnhancementEntity) value;
                HearingEnhancementListFragment hearingEnhancementListFragment = this.owner;
                // A null entity, or one for another address, is only logged, so the list keeps its
                // previous selection.
                if (hearingEnhancementEntity != null && TextUtils.equals(hearingEnhancementListFragment.viewModel.deviceAddress, hearingEnhancementEntity.getAddress())) {
                    StringBuilder builder = new StringBuilder("onCurrentEnhanceDataChanged mSwitchStatus: ");
                    builder.append(hearingEnhancementListFragment.switchStatus);
                    builder.append(", entity addr: ");
                    builder.append(hearingEnhancementEntity.getAddress());
                    builder.append(", uid: ");
                    builder.append(hearingEnhancementEntity.getUid());
                    builder.append(", name: ");
                    builder.append(hearingEnhancementEntity.getName());
                    builder.append(", index: ");
                    builder.append(hearingEnhancementEntity.getLocalIndex());
                    LogUtil.i("HearingEnhancementListFragment", builder.toString(), null);
                    hearingEnhancementListFragment.currentEntity = hearingEnhancementEntity;
                    // switchStatus is read after refreshSwitchStatus runs, so the adapter gets
                    // whatever state that call leaves on the fragment.
                    hearingEnhancementListFragment.refreshSwitchStatus();
                    HearingEnhancementAdapter hearingEnhancementAdapter = hearingEnhancementListFragment.adapter;
                    hearingEnhancementAdapter.selectedEntity = hearingEnhancementListFragment.currentEntity;
                    hearingEnhancementAdapter.switchOn = hearingEnhancementListFragment.switchStatus;
                    // notifyDataSetChanged redraws every row, since the selected entity and the
                    // switch state can both change any item.
                    hearingEnhancementAdapter.notifyDataSetChanged();
                    return;
                }
                BuilderLogger.appendAndLog(new StringBuilder("onCurrentEnhanceDataChanged entity is null or not equal, mSwitchStatus: ").append(hearingEnhancementListFragment.switchStatus).append(", mViewModel.addr: "), hearingEnhancementListFragment.viewModel.deviceAddress, "HearingEnhancementListFragment", null);
                return;
            default:
                // Unboxing a null value throws NullPointerException; every value other than 2 is
                // ignored.
                if (((Integer) value).intValue() == 2) {
                    HearingEnhancementListFragment listFragment = this.owner;
                    String deviceAddress = listFragment.viewModel.deviceAddress;
                    HearingEnhancementRepository hearingEnhancementRepository = HearingEnhancementRepository.getInstance();
                    // The normal result of the returned future is not consumed here; only an
                    // exceptional completion is handled, by the callback.
                    hearingEnhancementRepository.fetchLatestEntity(deviceAddress).exceptionally(new CallbackFunction(listFragment, 11));
                    return;
                }
                return;
        }
    }
}
