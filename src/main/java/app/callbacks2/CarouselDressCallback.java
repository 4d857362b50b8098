/*
 * Handles two kinds of result for a carousel dress list view model, with kind choosing the branch.
 * Kind 0 reacts to the equipment's current carousel and rebuilds the dress list only when the
 * carousel id changes. Every other kind handles the outcome of unapplying a carousel: it logs the
 * masked address and, on success, sets the device's dress to "1" through the shared personal dress
 * manager. Both branches return Unit.INSTANCE.
 */
package app.callbacks2;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.model.repository.personaldress.carousel.CarouselDressDTO;
import com.oplus.melody.model.repository.personaldress.carousel.EquipmentCarouselDTO;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressListViewModel;

import app.util.convert.MultiConverter;
import kotlin.Unit;
import functions.FunctionCallback;

import java.util.List;

public final class CarouselDressCallback implements FunctionCallback {
    public final int kind;
    public final CarouselDressListViewModel model;

    public CarouselDressCallback(CarouselDressListViewModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke(Object obj) {
        CarouselDressListViewModel model = this.model;
        switch (kind) {

            case 0: {
                EquipmentCarouselDTO equipmentCarouselDTO = (EquipmentCarouselDTO) obj;
                // A null DTO maps to -1; for example, if the current id is 3 and null arrives, the
                // id becomes -1 and the list is rebuilt.
                int carouselId = -1;
                if (equipmentCarouselDTO != null) {
                    carouselId = equipmentCarouselDTO.getCarouselId();
                }

                // When the same id arrives again, the list is not rebuilt.
                if (model.currentCarouselId != carouselId) {
                    model.currentCarouselId = carouselId;
                    List<CarouselDressDTO> list = model.dressList.getValue();
                    // When the list has no value yet, only the id is stored; the list is not
                    // updated.
                    if (list != null) {
                        model.updateDressList(list);
                    }
                }

                return Unit.INSTANCE;
            }

            // Any kind other than 0 lands here, so obj must be a Boolean.
            default: {
                Boolean applyCarousel = (Boolean) obj;
                String v = LogUtil.mask(model.macAddress);

                LogUtil.log("CarouselDressListViewModel", "unApplyEquipmentCarousel success:" + applyCarousel + " macAddress=" + v);

                // Unboxing a null Boolean here would throw NullPointerException.
                if (applyCarousel) {
                    Object companion = PersonalDressRepository.Companion;
                    // The two false arguments are passed as they are; the dress is changed only
                    // when the unapply reported success.
                    PersonalDressRepository.PersonalDressManagerHolder.getInstance().updateDress(model.macAddress, "1", false, false);
                    MultiConverter.logInfo("unApplyEquipmentCarousel: applied default theme macAddress=", LogUtil.mask(model.macAddress), "CarouselDressListViewModel");
                }

                return Unit.INSTANCE;
            }
        }
    }
}
