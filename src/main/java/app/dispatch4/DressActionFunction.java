/*
 * Puts four unrelated callbacks behind one Kotlin Function1, chosen by the kind fixed at
 * construction; owner, extra and payload hold context whose types differ by kind. Kind 0 applies a
 * dress file through the detail view model, and kind 1 chains repository inserts for carousel
 * theme ids after a save. Kind 2 posts a whitelist-filtered list to a MutableLiveData, and any
 * other kind starts observing firmware upgrade state for a fragment. The argument to invoke must
 * match the type the chosen kind casts it to.
 */
package app.dispatch4;

import app.async.LiveDataHelper;
import app.callbacks.FirmwareUpgradeManager;
import app.callbacks2.RepositoryActionHandler;
import app.channelswitch.SwitchCallback;
import app.firmwareupgrade.FirmwareStateObserver;
import app.firmwareupgrade.FirmwareUpgradeFragment;
import app.melody.dispatch.FunctionDispatcher;
import app.melody.task.RetryHandler;
import carousel.EquipmentCarouselService;
import com.oplus.melody.common.data.WhitelistContentDO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.firmware.FirmwareUpgradeStateDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditViewModel;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DressActionFunction implements Function1 {
    public final int kind;
    public final Object owner;
    public final Object extra;
    public final Object payload;

    public DressActionFunction(Object owner, Object extra, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The string argument is not used. The result is whatever applyDressFile returns
                // for the stored file and dress data.
                String str = (String) obj;
                return ((PersonalDressDetailViewModel) this.owner).applyDressFile((File) this.extra, (PersonalDressDTO.PersonalDressData) this.payload);
            case 1:
                Integer dressId = (Integer) obj;
                LogUtil.debug("CarouselDressEditViewModel", "saveCarouselDress edit: delete+insert done, newId=" + dressId);
                // A null or negative id ends the work at once with a future already holding that
                // id, so no themes are inserted.
                if (dressId == null || dressId.intValue() < 0) {
                    return CompletableFuture.completedFuture(dressId);
                }
                CarouselDressEditViewModel carouselDressEditViewModel = (CarouselDressEditViewModel) this.extra;
                // An empty savedThemeIds string is not parsed; kotlin.collections.CollectionsKt.emptyList() is used in its place.
                List list = carouselDressEditViewModel.savedThemeIds.length() > 0 ? java.util.Objects.requireNonNullElse(com.oplus.melody.common.util.JsonUtils.parseList(carouselDressEditViewModel.savedThemeIds, List.class), kotlin.collections.CollectionsKt.emptyList()) : kotlin.collections.CollectionsKt.emptyList();
                // Keeps the ids from owner that are absent from the saved list, in owner's order;
                // for example, owner [a, b, c] minus saved [b] gives [a, c].
                List toAdd = kotlin.collections.CollectionsKt.toList(kotlin.collections.CollectionsKt.minus((Iterable) this.owner, (Iterable) list));
                if (toAdd.isEmpty()) {
                    return CompletableFuture.completedFuture(dressId);
                }
                // The chain is seeded with an already-completed future, and each thenCompose stage
                // starts only after the stage before it has completed.
                CompletableFuture<Object> future = CompletableFuture.completedFuture(Boolean.TRUE);
                Iterator it = toAdd.iterator();
                while (it.hasNext()) {
                    // Each handler receives the carousel service, one theme id to add and the new
                    // dress id.
                    future = future.thenCompose(new FunctionDispatcher(new RepositoryActionHandler((EquipmentCarouselService) this.payload, (String) it.next(), dressId, 0), 10));
                }
                // The result of the last stage is mapped by a SwitchCallback that holds dressId,
                // and that mapped future is what invoke returns.
                return future.thenApply(new CompletionMapper(new SwitchCallback(dressId, 10), 13));
            case 2:
                WhitelistContentDO whitelistContent = (WhitelistContentDO) obj;
                Intrinsics.checkNotNull(whitelistContent);
                androidx.lifecycle.LiveData liveData = (androidx.lifecycle.LiveData) this.payload;
                // A null payload LiveData passes null to filterWhitelist in place of the
                // local-file list.
                List uvidByLocalFile = liveData != null ? (List) liveData.getValue() : null;
                ((androidx.lifecycle.MutableLiveData) this.owner).postValue(RetryHandler.filterWhitelist(whitelistContent, uvidByLocalFile));
                return Unit.INSTANCE;
            default:
                // The Void argument is ignored. The device address comes from payload and must be
                // non-null, or checkNotNullParameter throws before anything is observed.
                Void ignored = (Void) obj;
                String address = (String) this.payload;
                Intrinsics.checkNotNullParameter(address, "address");
                androidx.lifecycle.LiveData<FirmwareUpgradeStateDTO> fetchUpgradeState = FirmwareUpgradeManager.getInstance().fetchUpgradeState(address);
                FirmwareUpgradeFragment firmwareUpgradeFragment = (FirmwareUpgradeFragment) this.owner;
                // The argument is unused. The observer is kept in mUpgradeStateTask, and its
                // callbacks run on LiveDataHelper.mainExecutor.
                firmwareUpgradeFragment.mUpgradeStateTask = LiveDataHelper.observeForeverOn(fetchUpgradeState, new FirmwareStateObserver(firmwareUpgradeFragment, 0), LiveDataHelper.mainExecutor);
                return Unit.INSTANCE;
        }
    }
}
