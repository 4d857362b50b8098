package carousel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.async.LiveDataHelper
import app.async.MessengerServerHelper
import app.melody.dispatch.ObserverDispatcher
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.db.CarouselDressDao
import com.oplus.melody.model.db.CarouselDressEntity
import com.oplus.melody.model.db.MelodyDatabase
import com.oplus.melody.model.repository.personaldress.carousel.CarouselDressDTO
import android.os.Message
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ForkJoinPool

class CarouselDressRepositoryImpl : DressCarouselService() {
    /**
     * Holds one LiveData per product and color pair, keyed by buildCacheKey. Every caller with the
     * same pair gets the same instance.
     */
    @JvmField
    val dressLiveDataCache: ConcurrentHashMap<String, MutableLiveData<List<CarouselDressDTO>>> = ConcurrentHashMap()
    @JvmField
    var dressDao: CarouselDressDao? = null

    companion object {
    /**
     * For example, productId "A1" with colorId 3 gives "carousel_dress_A1_3".
     */
    @JvmStatic
    fun buildCacheKey(colorId: Int, productId: String) =
        "carousel_dress_${productId}_${colorId}"

    @JvmStatic
    fun toDto(entity: CarouselDressEntity) = CarouselDressDTO(
        carouselId = entity.carouselId,
        productId = entity.productId,
        colorId = entity.colorId,
        name = entity.name,
        carouselType = entity.carouselType,
        themeIdList = entity.themeIdList,
    )
    }

    init {
        // dressDao is set to null just above, so this branch runs on every construction. The
        // observed source is null when no database or DAO is returned.
        if (dressDao == null) {
            dressDao = MelodyDatabase.getInstance(AppContextHolder.context)?.carouselDressDao()
            LogUtil.i("CarouselDressRepositoryServerImpl", "init: CarouselDressDao initialized")
            LiveDataHelper.observeForeverOnSerial(dressDao?.observeAll(), ObserverDispatcher(this, 5) as Observer<List<CarouselDressEntity>>)
        }
    }

    /**
     * Runs on the common pool, not on the caller's thread.
     */
    override fun isDressAvailable(colorId: Int): CompletableFuture<Boolean> {
        return CompletableFuture.supplyAsync(
            CarouselTaskSupplier(colorId, 0, this),
            ForkJoinPool.commonPool(),
        ) as CompletableFuture<Boolean>
    }

    /**
     * Cache first, then database. The result is never null.
     */
    override fun getCarouselDressList(colorId: Int, productId: String): List<CarouselDressDTO> {
        // 先尝试从缓存中获取数据
        val cachedList = dressLiveDataCache[buildCacheKey(colorId, productId)]?.value?.apply {
            LogUtil.i("CarouselDressRepositoryServerImpl", "getCarouselDressListDirect: read from cache productId:$productId colorId:$colorId size:${this.size}")
        }

        // A cached LiveData whose value is still null also falls through to the database read.
        if (cachedList == null) {
            // 缓存没有则从数据库获取
            LogUtil.i("CarouselDressRepositoryServerImpl", "getCarouselDressListDirect: read from database productId:$productId colorId:$colorId")

            // A missing DAO or a null query result gives an empty list.
            return dressDao?.getDresses(colorId, productId)?.map(::toDto).orEmpty()
        }

        // 缓存有直接返回
        return cachedList
    }

    override fun getCarouselDressLiveData(colorId: Int, productId: String): LiveData<List<CarouselDressDTO>> {
        // MelodyCallbackTask runs only when the key is absent, so repeated requests reuse one
        // LiveData.
        return dressLiveDataCache.computeIfAbsent(buildCacheKey(colorId, productId)) { MelodyCallbackTask(productId, colorId, 0, this).invoke(it) as MutableLiveData<List<CarouselDressDTO>> }
    }

    // Dispatches requests by message code; arguments arrive in the bundle as arg1..argN.
    override fun handleMessage(message: Message): Boolean {
        val bundle = message.data
        // Argument order differs by code. 34001, 34002, 34005 and 34007 take productId in arg1 and
        // colorId in arg2.
        when (message.what) {
            34001 -> {
                MessengerServerHelper.listenWithCallback(message, getCarouselDressLiveData(
                    colorId = bundle.getInt("arg2"),
                    productId = bundle.getString("arg1").orEmpty()
                ), null)
                return true
            }
            34002 -> {
                MessengerServerHelper.completeMessageWith(message,
                    updateCarouselDress(
                        productId = bundle.getString("arg1").orEmpty(),
                        colorId = bundle.getInt("arg2"),
                        name = bundle.getString("arg3").orEmpty(),
                        carouselType = bundle.getInt("arg4"),
                        themeIdList = bundle.getStringArrayList("arg5").orEmpty()
                    ), null)
                return true
            }
            34004 -> {
                // A missing arg1 becomes -1.
                MessengerServerHelper.completeMessageWith(message,
                    isDressAvailable(bundle.getInt("arg1", -1)), null)
                return true
            }
            34005 -> {
                MessengerServerHelper.completeMessageWith(message, CompletableFuture.supplyAsync(
                    CarouselDeleteAllSupplier(
                        this,
                        bundle.getString("arg1").orEmpty(),
                        bundle.getInt("arg2")
                    ), ForkJoinPool.commonPool()
                ), null)
                return true
            }
            34007 -> {
                MessengerServerHelper.completeMessageWith(message,
                    applyCarouselDress(
                        colorId = bundle.getInt("arg2"),
                        productId = bundle.getString("arg1").orEmpty(),
                        themeId = bundle.getString("arg3").orEmpty()
                    ), null)
                return true
            }
        }
        return false
    }

    override fun applyCarouselDress(colorId: Int, productId: String, themeId: String): CompletableFuture<Void?> {
        // If the runnable fails, the returned future completes exceptionally and ResultMapper is
        // skipped.
        return CompletableFuture.runAsync(EarphoneTaskRunnable(this, productId, colorId, themeId), ForkJoinPool.commonPool()).thenApply { null }
    }

    override fun updateCarouselDress(productId: String, colorId: Int, name: String, carouselType: Int, themeIdList: List<String>): CompletableFuture<Int> {
        // The Int result comes from CarouselSaveSupplier, which runs on the common pool.
        return CompletableFuture.supplyAsync(
            CarouselSaveSupplier(this, productId, colorId, name, carouselType, themeIdList), ForkJoinPool.commonPool()
        ) as CompletableFuture<Int>
    }
}
