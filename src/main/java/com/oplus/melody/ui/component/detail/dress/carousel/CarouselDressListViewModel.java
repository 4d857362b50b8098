package com.oplus.melody.ui.component.detail.dress.carousel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.oplus.melody.model.repository.personaldress.carousel.CarouselDressDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import app.callbacks2.CarouselDeleteHandler;
import app.callbacks2.CarouselDressCallback;
import app.callbacks2.DeleteErrorHandler;
import app.melody.dispatch.FunctionDispatcher;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepositoryServerImpl;
import app.channelswitch.CallbackDispatcher;
import carousel.DressCarouselService;
import carousel.EquipmentCarouselService;

/**
 * The carousel list page of one earphone: the carousels saved for its product and colour, and the
 * carousel that the earphone has applied.
 */
public class CarouselDressListViewModel extends ViewModel {
    public String macAddress = "";
    public String productId = "";
    public String deviceName = "";
    public int productColor = -1;
    /** The carousel id that the earphone has applied, -1 for none. */
    public int currentCarouselId = -1;
    public final MutableLiveData<List<CarouselDressDTO>> dressList = new MutableLiveData<>();
    /** True once the carousel list has loaded (the page hides its loading view). */
    private MediatorLiveData<Boolean> loaded;

    public String getAddress() {
        return macAddress;
    }

    /**
     * Starts following the saved carousels and the applied one once the page has set the device;
     * the sources are followed while the page observes.
     */
    public LiveData<Boolean> getConnectionLiveData() {
        if (loaded == null) {
            loaded = new MediatorLiveData<>();
            loaded.setValue(false);
            CallbackDispatcher listCallback = new CallbackDispatcher(this, 9);
            loaded.addSource(DressCarouselService.Companion.getInstance().getCarouselDressLiveData(productColor, productId), listCallback::invoke);
            CarouselDressCallback carouselCallback = new CarouselDressCallback(this, 0);
            loaded.addSource(EquipmentCarouselService.Companion.getInstance().getEquipmentCarouselLiveData(macAddress), carouselCallback::invoke);
        }
        return loaded;
    }

    /** Whether the theme's pop-up animation is here, so that a carousel with it can run. */
    public boolean isThemeAvailable(String themeId) {
        return PersonalDressRepository.getInstance().fetchNormalFile(productColor, PersonalDressRepositoryServerImpl.buildKey(productColor, themeId, productId)) != null;
    }

    /** Deletes the stored carousel; the earphones that ran it go back to the default dress. */
    public CompletableFuture<Boolean> deleteCarouselDress(int carouselId) {
        return DressCarouselService.Companion.getInstance().deleteCarouselDress(carouselId)
                .thenApply(new FunctionDispatcher(new CarouselDeleteHandler(carouselId, 0), 12))
                .exceptionally(new DeleteErrorHandler(carouselId, 0));
    }

    /** A new list of carousels arrived. */
    public void updateList(List<CarouselDressDTO> list) {
        updateDressList(list == null ? Collections.emptyList() : list);
    }

    /** Hands the list on again (the applied carousel may have changed) and ends the loading. */
    public void updateDressList(List<CarouselDressDTO> list) {
        dressList.setValue(new ArrayList<>(list));
        if (loaded != null && !Boolean.TRUE.equals(loaded.getValue())) {
            loaded.setValue(true);
        }
    }
}
