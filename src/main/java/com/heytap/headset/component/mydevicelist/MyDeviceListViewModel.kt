package com.heytap.headset.component.mydevicelist

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.dispatch4.SwitchLambda
import app.model2.DeviceRepository
import app.model2.ProductInfo
import app.tasks.EarphoneInfo
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import picture.DeviceKeyUtil
import java.util.concurrent.ConcurrentHashMap

/**
 * The devices of the device list (the stored devices, each with its earphone state and cover
 * image), by address.
 */
class MyDeviceListViewModel : ViewModel() {
    /** The shown info of each device, by address. */
    val deviceInfoMap: MutableMap<String, EarphoneInfo> = ConcurrentHashMap()

    /** The earphone stream observed for each device, by address. */
    val earphoneLiveDataMap: MutableMap<String, LiveData<EarphoneDTO>> = ConcurrentHashMap()

    /** Cover image paths by product key (DeviceKeyUtil). */
    val coverImageMap: MutableMap<String, String> = ConcurrentHashMap()

    val deviceListLiveData = MutableLiveData<Map<String, EarphoneInfo>>()

    /**
     * The device map, updated while the owner lives: the stored device list (SwitchLambda 22
     * rebuilds the map and observes each earphone) and the product covers as they arrive.
     */
    fun getDeviceItems(owner: LifecycleOwner): LiveData<Map<String, EarphoneInfo>> {
        val rebuild = SwitchLambda(22, this, owner)
        DeviceRepository.Provider.getInstance().getDevices()
            .observe(owner, Observer<List<ProductInfo>> { rebuild.invoke(it ?: emptyList<ProductInfo>()) })
        DeviceKeyUtil.ProductCoverCache.INSTANCE.imageUrls
            .observe(owner, Observer<Map<String, String>> { updateProductImages(it ?: emptyMap()) })
        return deviceListLiveData
    }

    /** New cover images arrived: they are kept and shown on the devices of their products. */
    fun updateProductImages(images: Map<String, String>) {
        coverImageMap.putAll(images)
        refreshCoverImages(HashMap(coverImageMap))
    }

    /** Sets each device's cover from the images by product key and publishes the map. */
    fun refreshCoverImages(images: Map<String, String>) {
        if (deviceInfoMap.isEmpty()) {
            return
        }
        for (info in deviceInfoMap.values) {
            val productId = info.productId ?: continue
            val image = images[DeviceKeyUtil.getKey(info.colorId, productId)] ?: continue
            info.coverImage = image
        }
        deviceListLiveData.postValue(LinkedHashMap(deviceInfoMap))
    }

    /** An observed earphone changed: its device shows the new state. */
    fun onEarphoneChanged(earphone: EarphoneDTO?) {
        val address = earphone?.macAddress ?: return
        val info = deviceInfoMap[address] ?: return
        info.updateEarphoneStatus(earphone)
        deviceListLiveData.postValue(LinkedHashMap(deviceInfoMap))
    }
}
