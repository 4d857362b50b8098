/*
 * Keeps one carousel record per device address as a JSON string in the equipment_carousel
 * preferences, under the prefix equipment_carousel_ followed by the address. Reads decode that
 * string on every call, and getEquipmentCarouselLiveData seeds one cached LiveData per address
 * from it. Writes go to an asynchronous saver on the common pool, reached directly or through
 * queryEquipmentCarousel and handleMessage. A preference change listener is registered when the
 * instance is built and kept for the instance's lifetime.
 */
package carousel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.async.MessengerServerHelper
import app.melody.MelodyPreferencesGetter
import com.oplus.melody.common.util.JsonUtils
import com.oplus.melody.model.repository.personaldress.carousel.EquipmentCarouselDTO
import android.content.SharedPreferences
import android.os.Message
import java.util.ArrayList
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ForkJoinPool

class EquipmentCarouselRepositoryImpl : EquipmentCarouselService() {
    /**
     * Keyed by the bare address, not the preference key; entries are never removed in this class.
     */
    @JvmField
    val equipmentLiveDataCache: ConcurrentHashMap<String, MutableLiveData<EquipmentCarouselDTO?>> = ConcurrentHashMap()
    @JvmField
    val equipmentPreferences: SharedPreferences = MelodyPreferencesGetter.getPreferences("equipment_carousel")

    /** Held here: the preferences keep their listeners only weakly, and a collection dropped this one. */
    private val preferenceListener = PreferenceChangeListener(this, 0)

    init {
        // preferenceListener is declared above this block, so its initializer has already run and
        // a non-null listener is registered.
        equipmentPreferences.registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    // Dispatches requests by message code; arguments arrive in the bundle as arg1..argN.
    override fun handleMessage(message: Message): Boolean {
        val bundle = message.data
        when (message.what) {
            35001 -> {
                MessengerServerHelper.listenWithCallback(message, getEquipmentCarouselLiveData(
                    macAddress = bundle.getString("arg1").orEmpty()
                ), null)
                return true
            }
            35002 -> {
                // A missing sn defaults to -1, while a missing timestamp or state defaults to 0.
                MessengerServerHelper.completeMessageWith(message,
                    setEquipmentCarousel(
                        macAddress = bundle.getString("arg1").orEmpty(),
                        sn = bundle.getInt("arg2", -1),
                        timestamp = bundle.getLong("arg3"),
                        state = bundle.getInt("arg4")
                    ), null)
                return true
            }
            35003 -> {
                // A missing carouselId defaults to -1.
                MessengerServerHelper.completeMessageWith(message,
                    queryEquipmentCarousel(
                        macAddress = bundle.getString("arg1").orEmpty(),
                        carouselId = bundle.getInt("arg2", -1)
                    ), null)
                return true
            }
        }
        return false
    }

    override fun queryEquipmentCarousel(carouselId: Int, macAddress: String): CompletableFuture<Void?> {
        // Passes carouselId in the sn position, stamps the current time and uses state 0: carousel
        // 7 queried at time T is saved as sn 7, timestamp T, state 0.
        return setEquipmentCarousel(carouselId, System.currentTimeMillis(), 0, macAddress)
    }

    override fun getEquipmentMacAddresses(carouselId: Int): ArrayList<String> {
        val macList = ArrayList<String>()
        // Scans every stored entry and skips keys without the prefix, non-string values and JSON
        // that decodes to null; with no match the list is empty, and its order follows the map
        // from getAll.
        equipmentPreferences.all.forEach { (key, value) ->
            if (key.startsWith("equipment_carousel_")) {
                val json = value as? String ?: return@forEach
                val carouselDTO: EquipmentCarouselDTO? = JsonUtils.fromJson(EquipmentCarouselDTO::class.java, json)
                if (carouselDTO != null && carouselDTO.carouselId == carouselId) {
                    macList.add(carouselDTO.macAddress)
                }
            }
        }
        return macList
    }

    override fun getEquipmentCarousel(macAddress: String): EquipmentCarouselDTO? {
        // An absent key gives null without decoding; for address X the key read is
        // equipment_carousel_X.
        return equipmentPreferences.getString("equipment_carousel_" + macAddress, null)?.let { json ->
            JsonUtils.fromJson(EquipmentCarouselDTO::class.java, json)
        }
    }

    /**
     * The LiveData's first value is read from preferences once, when it is created.
     */
    override fun getEquipmentCarouselLiveData(macAddress: String): LiveData<EquipmentCarouselDTO?> {
        // The LiveData is created only for an address not yet cached, so each address keeps a single
        // LiveData.
        return equipmentLiveDataCache.computeIfAbsent(macAddress) { MutableLiveData(getEquipmentCarousel(it)) }
    }

    override fun setEquipmentCarousel(sn: Int, timestamp: Long, state: Int, macAddress: String): CompletableFuture<Void?> {
        // The save runs on the common pool. The caller only learns of completion through the
        // future.
        // The saver's TRUE is what the callers' chains read (DeviceStateCallback 0, SwitchLambda 4).
        return CompletableFuture.supplyAsync(EquipmentCarouselSaver(macAddress, sn, timestamp, state, this), ForkJoinPool.commonPool()) as CompletableFuture<Void?>
    }
}
