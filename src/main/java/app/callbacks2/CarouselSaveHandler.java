/*
 * Callback with two behaviours picked by kind, both working on a carousel dress edit view model.
 * Kind 0 receives a custom dress, saves it under the view model's product id and dress name, and
 * returns Unit. Any other kind receives the id of a saved carousel. If that id is usable and the
 * view model has a device address, it queries that device's carousel with the id and maps the
 * result. Otherwise it yields a future completed with false.
 */
package app.callbacks2;

import kotlin.jvm.functions.Function1;

import app.dispatch4.CompletionMapper;
import app.dispatch4.SwitchLambda;

import carousel.EquipmentCarouselService;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.personaldress.CustomDressDTO;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditViewModel;

import java.util.concurrent.CompletableFuture;

public final class CarouselSaveHandler implements Function1 {
    public final int kind;
    public final CarouselDressEditViewModel viewModel;

    public CarouselSaveHandler(CarouselDressEditViewModel carouselDressEditViewModel, int kind) {
        this.kind = kind;
        this.viewModel = carouselDressEditViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        CompletableFuture resultFuture;
        CarouselDressEditViewModel carouselDressEditViewModel = this.viewModel;
        switch (this.kind) {
            case 0:
                CustomDressDTO customDressDTO = (CustomDressDTO) obj;
                // The save call is made directly and nothing is waited on here. Unit is returned
                // straight after.
                carouselDressEditViewModel.saveDress(carouselDressEditViewModel.productId, customDressDTO, carouselDressEditViewModel.dressName);
                return kotlin.Unit.INSTANCE;
            default:
                Integer num = (Integer) obj;
                LogUtil.d("CarouselDressEditViewModel", "saveCarouselDress success, id=" + num);
                // A negative id or an address of length 0 skips the query. For example, id -1
                // gives a completed FALSE future without touching the service. The same happens
                // with id 5 and a zero-length address.
                if (num.intValue() < 0 || carouselDressEditViewModel.macAddress.length() == 0) {
                    resultFuture = CompletableFuture.completedFuture(Boolean.FALSE);
                } else {
                    Object instanceHolder = EquipmentCarouselService.Companion;
                    // The future is returned without being awaited, so the caller chains on it.
                    // SwitchLambda kind 4 captures the id and the view model for the follow-up
                    // mapping.
                    resultFuture = EquipmentCarouselService.Companion.getInstance().queryEquipmentCarousel(num, carouselDressEditViewModel.macAddress).thenApply(new CompletionMapper(new SwitchLambda(4, num, carouselDressEditViewModel), 14));
                }
                return resultFuture;
        }
    }
}
