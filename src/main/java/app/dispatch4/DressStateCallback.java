package app.dispatch4;

import androidx.lifecycle.LiveData;

import com.oplus.melody.model.repository.personaldress.DressSeriesDTO;
import com.oplus.melody.ui.component.detail.dress.PersonalDressViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Kind 1: the device list of the dress page's mediator (LazyInitSupplier 0) changed; the groups are
 * rebuilt with the current series.
 */
public final class DressStateCallback implements Function1 {
    public final int kind;
    public final PersonalDressViewModel model;
    public final LiveData seriesLiveData;

    public DressStateCallback(int kind, PersonalDressViewModel model, LiveData seriesLiveData) {
        this.kind = kind;
        this.model = model;
        this.seriesLiveData = seriesLiveData;
    }

    @Override
    public Object invoke(Object value) {
        model.rebuild((DressSeriesDTO) seriesLiveData.getValue());
        return Unit.INSTANCE;
    }
}
