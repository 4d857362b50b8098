/*
 * Declares the carousel dress operations and hands out one shared implementation. The synchronized
 * lazy builds it on the first getInstance call, so its construction, which fetches the DAO and
 * subscribes to the table, happens once even when the first callers arrive concurrently.
 */
package carousel

import app.feature.BaseRepository
import androidx.lifecycle.LiveData
import app.provider.ServiceFactory
import com.oplus.melody.model.repository.personaldress.carousel.CarouselDressDTO
import java.util.concurrent.CompletableFuture

/**
 * 34000 goes to the base class; the message codes the implementation handles, 34001 to 34007, lie
 * just above it.
 */
abstract class DressCarouselService : BaseRepository(34000) {
    companion object {
        private val lazyInstance: DressCarouselService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CarouselDressRepositoryImpl()
        }

        fun getInstance(): DressCarouselService = lazyInstance
    }

    abstract fun applyCarouselDress(colorId: Int, productId: String, themeId: String): CompletableFuture<Void?>

    abstract fun getCarouselDressList(colorId: Int, productId: String): List<CarouselDressDTO>

    abstract fun getCarouselDressLiveData(colorId: Int, productId: String): LiveData<List<CarouselDressDTO>>

    abstract fun isDressAvailable(colorId: Int): CompletableFuture<Boolean>

    abstract fun updateCarouselDress(productId: String, colorId: Int, name: String, carouselType: Int, themeIdList: List<String>): CompletableFuture<Int>

    /** Deletes the stored carousel; completes with false when there is none with that id. */
    abstract fun deleteCarouselDress(carouselId: Int): CompletableFuture<Boolean>
}
