/*
 * Defers a call to applyDress on the stored view model until invoke runs, and returns the
 * CompletableFuture that call produces. The argument is ignored, and the stored dress data and
 * refresh flag are passed along with the fixed values 10 and 20.
 */
package app.dispatch4;

import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel;

import kotlin.jvm.functions.Function1;

public final class PreviewDressFunction implements Function1 {
    public final PersonalDressDetailViewModel viewModel;
    public final PersonalDressDTO.PersonalDressData dressData;
    public final boolean refresh;

    public PreviewDressFunction(PersonalDressDetailViewModel personalDressDetailViewModel, PersonalDressDTO.PersonalDressData personalDressData, boolean refresh) {
        this.viewModel = personalDressDetailViewModel;
        this.dressData = personalDressData;
        this.refresh = refresh;
    }

    @Override
    public final java.util.concurrent.CompletableFuture invoke(Object obj) {
        return this.viewModel.applyDress(this.dressData, this.refresh, 10, 20);
    }
}
