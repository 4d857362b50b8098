/*
 * Continuation that runs after an earlier delete of the view model's carousel dress. When that
 * delete returned true, it saves the dress again using the view model's product and colour ids and
 * the captured name, type and item list. When it returned false, it logs a warning and yields a
 * future already completed with null. Both paths return a CompletableFuture, so the caller always
 * has a future to chain on.
 */
package app.callbacks2;

import kotlin.jvm.functions.Function1;

import carousel.DressCarouselService;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditViewModel;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

public final class CarouselDeleteSaveHandler implements Function1 {
    public final CarouselDressEditViewModel viewModel;
    public final DressCarouselService repository;
    public final String dressName;
    public final int dressType;
    public final ArrayList items;

    public CarouselDeleteSaveHandler(CarouselDressEditViewModel carouselDressEditViewModel, DressCarouselService dressCarouselService, String dressName, int dressType, ArrayList items) {
        this.viewModel = carouselDressEditViewModel;
        this.repository = dressCarouselService;
        this.dressName = dressName;
        this.dressType = dressType;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        CompletableFuture updateCarouselDress;
        // Unboxing throws NullPointerException on a null argument, so the earlier stage must
        // supply a non-null Boolean.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        CarouselDressEditViewModel carouselDressEditViewModel = this.viewModel;
        if (!booleanValue) {
            LogUtil.w("CarouselDressEditViewModel", "saveCarouselDress edit: deleteCarouselDress failed id=" + carouselDressEditViewModel.carouselId);
            // Completing with null instead of failing keeps the chain going. Later stages see null
            // rather than an exception when the delete did not succeed.
            updateCarouselDress = CompletableFuture.completedFuture(null);
        } else {
            // productId and colorId are read from the view model when this runs, not when the
            // handler was built.
            updateCarouselDress = this.repository.updateCarouselDress(carouselDressEditViewModel.productId, carouselDressEditViewModel.colorId, this.dressName, this.dressType, this.items);
        }
        return updateCarouselDress;
    }
}
