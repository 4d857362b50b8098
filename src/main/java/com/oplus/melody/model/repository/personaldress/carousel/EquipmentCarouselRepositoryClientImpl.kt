package com.oplus.melody.model.repository.personaldress.carousel

import android.os.Bundle
import androidx.lifecycle.LiveData
import app.async.MessengerClientHelper
import app.async.MessengerClientLiveData
import app.playtone.CallbackFunction
import carousel.EquipmentCarouselService
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.concurrent.CompletableFuture
import java.util.function.Function

/**
 * The equipment carousel service outside the main process: each call goes to the main process's
 * EquipmentCarouselRepositoryImpl by its message code (35001 to 35003), arguments as arg1..argN.
 */
class EquipmentCarouselRepositoryClientImpl : EquipmentCarouselService() {
    /** Type of the DTO as JSON text (CallbackFunction 4 parses with it). */
    @JvmField
    val dtoType: Type = object : TypeToken<EquipmentCarouselDTO>() {}.type

    override fun getEquipmentCarouselLiveData(macAddress: String): LiveData<EquipmentCarouselDTO?> {
        val args = Bundle().apply { putString("arg1", macAddress) }
        val parser = CallbackFunction(this, 4)
        return MessengerClientLiveData(35001, args, Function<Any, EquipmentCarouselDTO?> {
            // The server sends the DTO as a Parcelable; a JSON text is parsed with dtoType.
            when (val value = (it as Bundle?)?.get("value")) {
                is String -> parser.apply(value) as EquipmentCarouselDTO?
                else -> value as EquipmentCarouselDTO?
            }
        }, null)
    }

    override fun setEquipmentCarousel(sn: Int, timestamp: Long, state: Int, macAddress: String): CompletableFuture<Void?> {
        val args = Bundle().apply {
            putString("arg1", macAddress)
            putInt("arg2", sn)
            putLong("arg3", timestamp)
            putInt("arg4", state)
        }
        return MessengerClientHelper.sendMessage(35002, args, null).thenApply { null }
    }

    override fun queryEquipmentCarousel(carouselId: Int, macAddress: String): CompletableFuture<Void?> {
        val args = Bundle().apply {
            putString("arg1", macAddress)
            putInt("arg2", carouselId)
        }
        return MessengerClientHelper.sendMessage(35003, args, null).thenApply { null }
    }

    // The server answers no message for the two direct reads; they are served in the main process only.
    override fun getEquipmentCarousel(macAddress: String): EquipmentCarouselDTO? =
        throw UnsupportedOperationException("getEquipmentCarousel is served in the main process only")

    override fun getEquipmentMacAddresses(carouselId: Int): ArrayList<String> =
        throw UnsupportedOperationException("getEquipmentMacAddresses is served in the main process only")
}
