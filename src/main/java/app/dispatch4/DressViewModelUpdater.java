/*
 * Rebuilds a PersonalDressViewModel's dress list when one of its inputs changes. Each kind first
 * writes the new value into the matching view-model field, then calls updateDressList with the
 * list, the custom dress read from the stored LiveData, the selected id, status map, switch state
 * and options. Because the field is written before the call, the rebuild sees the new value. Kind
 * 0 takes a new list, kind 1 a selected id, kind 2 a status map, and any other kind the switch
 * flag.
 */
package app.dispatch4;

import com.oplus.melody.model.repository.personaldress.CustomDressDTO;
import com.oplus.melody.ui.component.detail.dress.PersonalDressViewModel;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DressViewModelUpdater implements Function1 {
    public final int kind;
    public final PersonalDressViewModel model;
    public final androidx.lifecycle.LiveData liveData;

    public DressViewModelUpdater(PersonalDressViewModel personalDressViewModel, androidx.lifecycle.LiveData liveData, int kind) {
        this.kind = kind;
        this.model = personalDressViewModel;
        this.liveData = liveData;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                List list = (List) obj;
                PersonalDressViewModel personalDressViewModel = this.model;
                // The new list is passed in directly and is not stored, so dressListData keeps its
                // old value; the other kinds read their list from dressListData.
                personalDressViewModel.updateDressList(list, (CustomDressDTO) this.liveData.getValue(), personalDressViewModel.selectedId, personalDressViewModel.statusMap, personalDressViewModel.switchOn, personalDressViewModel.options);
                return Unit.INSTANCE;
            case 1:
                String str = (String) obj;
                PersonalDressViewModel personalDressViewModel2 = this.model;
                personalDressViewModel2.selectedId = str;
                personalDressViewModel2.updateDressList(personalDressViewModel2.dressListData.getValue(), (CustomDressDTO) this.liveData.getValue(), str, personalDressViewModel2.statusMap, personalDressViewModel2.switchOn, personalDressViewModel2.options);
                return Unit.INSTANCE;
            case 2:
                Map map = (Map) obj;
                PersonalDressViewModel personalDressViewModel3 = this.model;
                personalDressViewModel3.statusMap = map;
                personalDressViewModel3.updateDressList(personalDressViewModel3.dressListData.getValue(), (CustomDressDTO) this.liveData.getValue(), personalDressViewModel3.selectedId, map, personalDressViewModel3.switchOn, personalDressViewModel3.options);
                return Unit.INSTANCE;
            default:
                Boolean bool = (Boolean) obj;
                // A null Boolean throws here, before switchOn is changed.
                Intrinsics.checkNotNull(bool);
                boolean booleanValue = bool.booleanValue();
                PersonalDressViewModel personalDressViewModel4 = this.model;
                personalDressViewModel4.switchOn = booleanValue;
                personalDressViewModel4.updateDressList(personalDressViewModel4.dressListData.getValue(), (CustomDressDTO) this.liveData.getValue(), personalDressViewModel4.selectedId, personalDressViewModel4.statusMap, personalDressViewModel4.switchOn, personalDressViewModel4.options);
                return Unit.INSTANCE;
        }
    }
}
