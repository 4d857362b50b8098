package com.oplus.melody.model.repository.personaldress.carousel

import android.os.Bundle
import androidx.lifecycle.LiveData
import app.async.MessengerClientHelper
import app.async.MessengerClientLiveData
import app.melody.dispatch.FunctionDispatcher
import carousel.DressCarouselService
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.concurrent.CompletableFuture
import java.util.function.Function

/**
 * The carousel dress service outside the main process: each call goes to the main process's
 * CarouselDressRepositoryImpl by its message code (34001 to 34007), arguments as arg1..argN.
 */
class CarouselDressRepositoryClientImpl : DressCarouselService() {
    /** Type of the JSON list that the server puts under "value" (FunctionDispatcher 21 parses with it). */
    @JvmField
    val listType: Type = object : TypeToken<List<CarouselDressDTO>>() {}.type

    @Suppress("UNCHECKED_CAST")
    override fun getCarouselDressLiveData(colorId: Int, productId: String): LiveData<List<CarouselDressDTO>> {
        val args = Bundle().apply {
            putString("arg1", productId)
            putInt("arg2", colorId)
        }
        val parser = FunctionDispatcher(this, 21)
        return MessengerClientLiveData(34001, args, Function<Any, List<CarouselDressDTO>> {
            (it as Bundle?)?.getString("value")?.let { json -> parser.apply(json) as List<CarouselDressDTO>? } ?: emptyList()
        }, null)
    }

    override fun updateCarouselDress(productId: String, colorId: Int, name: String, carouselType: Int, themeIdList: List<String>): CompletableFuture<Int> {
        val args = Bundle().apply {
            putString("arg1", productId)
            putInt("arg2", colorId)
            putString("arg3", name)
            putInt("arg4", carouselType)
            putStringArrayList("arg5", ArrayList(themeIdList))
        }
        return MessengerClientHelper.sendMessage(34002, args, null).thenApply { it.getInt("value") }
    }

    override fun isDressAvailable(colorId: Int): CompletableFuture<Boolean> {
        val args = Bundle().apply { putInt("arg1", colorId) }
        return MessengerClientHelper.sendMessage(34004, args, null).thenApply { it.getBoolean("value") }
    }

    override fun applyCarouselDress(colorId: Int, productId: String, themeId: String): CompletableFuture<Void?> {
        val args = Bundle().apply {
            putString("arg1", productId)
            putInt("arg2", colorId)
            putString("arg3", themeId)
        }
        return MessengerClientHelper.sendMessage(34007, args, null).thenApply { null }
    }

    // The server answers no message for the direct read; it is served in the main process only.
    override fun getCarouselDressList(colorId: Int, productId: String): List<CarouselDressDTO> =
        throw UnsupportedOperationException("getCarouselDressList is served in the main process only")

    // As the direct read, the delete is served in the main process only.
    override fun deleteCarouselDress(carouselId: Int): CompletableFuture<Boolean> =
        throw UnsupportedOperationException("deleteCarouselDress is served in the main process only")
}
