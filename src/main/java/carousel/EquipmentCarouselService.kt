/*
 * Declares the per-device carousel operations and hands out one shared implementation. The
 * synchronized lazy builds it on the first getInstance call, so its preference listener is
 * registered only once.
 */
package carousel

import app.feature.BaseRepository
import androidx.lifecycle.LiveData
import app.provider.ServiceFactory
import com.oplus.melody.model.repository.personaldress.carousel.EquipmentCarouselDTO
import java.util.ArrayList
import java.util.concurrent.CompletableFuture

/**
 * 35000 goes to the base class; the implementation's message codes, 35001 to 35003, lie just above
 * it.
 */
abstract class EquipmentCarouselService : BaseRepository(35000) {
    companion object {
        private val lazyInstance: EquipmentCarouselService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            EquipmentCarouselRepositoryImpl()
        }

        fun getInstance(): EquipmentCarouselService = lazyInstance
    }

    abstract fun getEquipmentCarousel(macAddress: String): EquipmentCarouselDTO?

    abstract fun getEquipmentCarouselLiveData(macAddress: String): LiveData<EquipmentCarouselDTO?>

    abstract fun getEquipmentMacAddresses(carouselId: Int): ArrayList<String>

    abstract fun queryEquipmentCarousel(carouselId: Int, macAddress: String): CompletableFuture<Void?>

    abstract fun setEquipmentCarousel(
        sn: Int,
        timestamp: Long,
        state: Int,
        macAddress: String
    ): CompletableFuture<Void?>
}
