package app.dispatch4;

import androidx.lifecycle.LiveData;

import com.oplus.melody.model.repository.personaldress.DressSeriesDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepositoryServerImpl;
import com.oplus.melody.ui.component.detail.dress.PersonalDressViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One source of the dress page's mediator (LazyInitSupplier 0): kind 0 a refresh tick or a new
 * series, 1 the device's dresses, 2 the earphone, 3 its status. Each records its value on the
 * model and rebuilds the groups with the current series.
 */
public final class DressSourceCallback implements Function1 {
    public final PersonalDressViewModel model;
    public final LiveData seriesLiveData;
    public final int kind;

    public DressSourceCallback(PersonalDressViewModel model, LiveData seriesLiveData, int kind) {
        this.model = model;
        this.seriesLiveData = seriesLiveData;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 1:
                // Sources are observed on the main thread, so the value is there for the rebuild.
                model.personalDressLiveData.setValue((PersonalDressDTO) value);
                // With them the custom dresses, saved or deleted since (PersonalDressRepositoryServerImpl.updateDress).
                model.customDress.setValue(PersonalDressRepositoryServerImpl.getCustomDress(model.address, model.productId));
                break;
            case 2:
                model.earphoneInfo = value;
                break;
            case 3:
                model.earphoneStatus = value;
                break;
            default:
                break;
        }
        model.rebuild((DressSeriesDTO) seriesLiveData.getValue());
        return Unit.INSTANCE;
    }
}
