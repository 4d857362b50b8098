/*
 * Runs callback bodies for several screens, chosen by the case number given to the constructor,
 * and applies the chosen body to the value passed to invoke. The constructor stores a receiver and
 * an argument, and most cases change the view model, fragment or manager passed as the receiver.
 * Two cases start one dress fetch per series and merge them into one future. The other cases set
 * up game-sound package observation, forward filtered LiveData values, rebuild a brand guide list,
 * rebuild the device list with cover lookups, and react to a command status.
 */
package app.dispatch4

import androidx.lifecycle.Transformations
import app.async.postValue
import app.async.setValueOnMain
import app.async.logSlowCall

import app.melody.dispatch.ClickListener
import app.dispatch4.CompletionMapper
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.bluetooth.BluetoothRepository
import app.melody.dispatch.FunctionDispatcher
import app.channelswitch.SwitchCallback
import carousel.EquipmentCarouselService
import com.heytap.headset.component.mydevicelist.MyDeviceListViewModel
import com.oplus.melody.common.addon.MelodyAppSwitchManager
import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.common.data.WhitelistConfigDTO
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneRepository
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import com.oplus.melody.model.repository.personaldress.CustomDressDTO
import com.oplus.melody.model.repository.personaldress.DressSeriesDTO
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository
import com.oplus.melody.model.repository.personaldress.PersonalDressRepositoryServerImpl
import com.oplus.melody.model.repository.personaldress.carousel.CarouselDressDTO
import com.oplus.melody.model.repository.personaldress.carousel.EquipmentCarouselDTO
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel
import com.oplus.melody.ui.component.detail.dress.PersonalDressViewModel
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditViewModel
import com.oplus.melody.ui.component.detail.zendedex.HeadSetZendeDexVM
import com.oplus.melody.ui.widget.MelodyJumpPreference
import picture.DeviceKeyUtil
import app.model2.ProductInfo
import app.tasks.EarphoneInfo
import app.sound.GameSoundManager
import keepalive.guide.KeepAliveGuideFragment
import settings.guide.HelpConfig
import app.sound.DeviceSnapshot
import app.sound.GameSoundChangedAdapter
import java.util.Collections
import java.util.concurrent.CompletableFuture
import java.util.function.Predicate

/** Runs one of several merged lambda bodies, selected by [caseId]. */
class SwitchLambda(val caseId: Int, val receiver: Any?, val argument: Any?) : (Any?) -> Any? {
    /**
     * Each case casts value, receiver and argument to fixed types, so a caseId paired with the
     * wrong objects fails with ClassCastException. Any caseId other than 0 to 6, 8, 10, 21 and 22
     * falls into the else branch. Side-effect cases return Unit, cases 2 and 5 return a future, case
     * 4 returns the Boolean and the else branch returns the status unchanged.
     */
    override fun invoke(value: Any?): Any? {
        return when (caseId) {
            0 -> {
                val model = receiver as PersonalDressDetailViewModel
                val data = argument as PersonalDressDTO.PersonalDressData
                // updateDress returns a Boolean, and the carousel for this address is queried
                // again only when it is true. themeId must be non-null, because the !! throws
                // otherwise.
                if (PersonalDressRepository.PersonalDressManagerHolder.getInstance()
                        .updateDress(model.macAddress, data.themeId!!, true, false)
                ) {
                    EquipmentCarouselService.getInstance()
                        .queryEquipmentCarousel(-1, model.macAddress)
                }
                // The theme is selected whether or not updateDress returned true.
                model.selectTheme(data.themeId!!)
                Unit
            }

            1 -> {
                val carousel = value as EquipmentCarouselDTO?
                val viewModel = receiver as PersonalDressViewModel
                // The flag is true only for a carousel with id 0 or more. A null value or an id of
                // -1 gives false.
                viewModel.carouselApplied = carousel != null && carousel.carouselId >= 0
                // The custom dress is read from the argument LiveData when this runs, so the
                // refresh uses its current value and not the value it had at construction.
                viewModel.refreshDressItems(
                    viewModel.personalDressLiveData.value,
                    (argument as LiveData<*>).value as CustomDressDTO?,
                    viewModel.dressSeries,
                    viewModel.dressTones,
                    viewModel.dressSelection,
                    viewModel.carouselApplied
                )
                Unit
            }

            2 -> {
                val dTO = value as DressSeriesDTO?
                val seriesList = dTO?.seriesList
                // When seriesList is not null, the returned future completes only after every
                // per-series fetch has finished.
                val future: CompletableFuture<*>
                if (seriesList != null) {
                    // All fetches start at once, one per series. With three series, three
                    // fetchDress calls run in parallel. The exceptionally stage turns a failed
                    // fetch into that handler's result, so the failure does not reach allOf as an
                    // exception.
                    val mappedList = seriesList.map { data ->
                        LogUtil.d("PersonalDressViewModel", "startRequestPersonalDressSeriesDto fetchDress seriesId:" + data.id)
                        val viewModel = argument as PersonalDressViewModel
                        (receiver as PersonalDressRepository)
                            .fetchDress(false, viewModel.productId, viewModel.colorId, data.id)
                            .thenApply(CompletionMapper(SeriesDressLoader(data, 0), 5))
                            .exceptionally(FunctionDispatcher(data, 5) as java.util.function.Function<Throwable, Any?>)
                    }
                    // allOf with an empty list completes at once, so an empty seriesList still
                    // reaches the combining stage.
                    future = CompletableFuture.allOf(*mappedList.toTypedArray())
                        .thenApply(FunctionDispatcher(app.channelswitch.CallbackDispatcher(dTO, 6), 6))
                } else {
                    // A null DTO or a null seriesList gives a future that is already complete and
                    // holds null.
                    future = CompletableFuture.completedFuture(dTO?.seriesList)
                }
                future
            }

            3 -> {
                val list = value as List<CarouselDressDTO>
                val carouselDressEditViewModel = receiver as CarouselDressEditViewModel
                // A negative carouselId skips the whole update, so the edit state is left
                // unchanged.
                if (carouselDressEditViewModel.carouselId >= 0) {
                    val carouselDressDTO =
                        list.firstOrNull { it.carouselId == carouselDressEditViewModel.carouselId.toLong() }
                    // This is assigned even when nothing matches, so a missing id clears the
                    // previous carouselDress to null.
                    carouselDressEditViewModel.carouselDress = carouselDressDTO
                    if (carouselDressDTO != null) {
                        // The name and type are posted only for a match, so the LiveData keeps its
                        // old values when the id is not in the list.
                        carouselDressEditViewModel.carouselNameLiveData.postValue(carouselDressDTO.name)
                        carouselDressEditViewModel.carouselTypeLiveData.postValue(carouselDressDTO.carouselType)
                    }
                    // The refresh runs for any non-negative id and may receive a null
                    // carouselDress.
                    carouselDressEditViewModel.refreshDressItems(
                        carouselDressEditViewModel.personalDressLiveData.value,
                        (argument as LiveData<*>).value as CustomDressDTO?,
                        carouselDressEditViewModel.carouselDress
                    )
                }
                Unit
            }

            4 -> {
                val isSuccessful = value as Boolean
                LogUtil.debug(
                    "CarouselDressEditViewModel",
                    "applyCarouselDress success:" + isSuccessful + " carouselId=" + (receiver as Int?)
                )
                // The receiver Int is only logged. Only the success flag decides whether
                // updateDress runs.
                if (isSuccessful) {
                    PersonalDressRepository.PersonalDressManagerHolder.getInstance()
                        .updateDress((argument as CarouselDressEditViewModel).macAddress, "0", false, false)
                }
                // The Boolean is returned unchanged, so a later stage in the chain sees the same
                // success flag.
                isSuccessful
            }

            // Follows the same fan-out as case 2 for the carousel edit view model. The handler
            // classes differ, and this case passes case numbers 8 and 9.
            5 -> {
                val dTO2 = value as DressSeriesDTO?
                val seriesList = dTO2?.seriesList
                val future: CompletableFuture<*>
                if (seriesList != null) {
                    val mappedList = seriesList.map { data ->
                        LogUtil.d("CarouselDressEditViewModel", "startRequestPersonalDressSeriesDto fetchDress seriesId:" + data.id)
                        val viewModel = argument as CarouselDressEditViewModel
                        (receiver as PersonalDressRepository)
                            .fetchDress(false, viewModel.productId, viewModel.colorId, data.id)
                            .thenApply(FunctionDispatcher(SeriesDressLoader(data, 1), 8))
                            .exceptionally(CompletionMapper(data, 8) as java.util.function.Function<Throwable, Any?>)
                    }
                    future = CompletableFuture.allOf(*mappedList.toTypedArray())
                        .thenApply(CompletionMapper(SwitchCallback(dTO2, 9), 9))
                } else {
                    future = CompletableFuture.completedFuture(dTO2?.seriesList)
                }
                future
            }

            6 -> {
                LogUtil.debug("PersonalDressRepository", "recoveryDefaultTone success")
                (receiver as PersonalDressRepositoryServerImpl).refresh()
                Unit
            }

            8 -> {
                val whitelist = value as List<WhitelistConfigDTO>
                // Only whitelist entries with a non-empty gameSoundList contribute, and their
                // lists are flattened into one list of sounds.
                val gameSoundList = whitelist
                    .filter { !com.oplus.melody.common.util.CollectionUtils.isEmpty(it.function?.gameSoundList) }
                    .flatMap { it.function?.gameSoundList ?: Collections.emptyList() }
                // Each sound adds its packageName and its packageNameList. Duplicates are then
                // removed and first-seen order is kept. For example, "x" plus ["x","y"] gives
                // ["x","y"].
                val pkgList = gameSoundList.flatMap { sound ->
                    val names = ArrayList<String>()
                    val packageName = sound.packageName
                    if (packageName != null) {
                        names.add(packageName)
                    }
                    val packageNameList = sound.packageNameList
                    if (packageNameList != null) {
                        names.addAll(packageNameList)
                    }
                    names
                }.distinct()
                val gameSoundManager = receiver as GameSoundManager
                // The same package list is stored here and passed twice to the app-switch
                // registration.
                gameSoundManager.pendingPackages = pkgList
                val context = argument as Context
                MelodyAppSwitchManager.registerAppSwitchObserver(
                    context,
                    gameSoundManager.appObserver,
                    pkgList,
                    pkgList
                )
                // enabled is set before the log check, so the log line always shows it as true.
                gameSoundManager.enabled = true
                if (LogUtil.isLoggable()) {
                    val z = gameSoundManager.enabled
                    val list2 = gameSoundManager.pendingPackages
                    LogUtil.log("GameSoundManager", "init: mSdkAvailable=$z mObservePkgList=$list2", null)
                }
                // distinctUntilChanged forwards a DeviceSnapshot only when it differs from the
                // previous one by equals. observeForever has no lifecycle owner, so the adapter
                // stays registered until removeObserver is called.
                Transformations.distinctUntilChanged(
                    Transformations.map(BluetoothRepository.Companion.getInstance().observeDevices()) { DeviceSnapshot(it) }
                ).observeForever(GameSoundChangedAdapter(gameSoundManager))
                // AudioManager exposes getSpatializer from API 32. On older versions, audioManager
                // and spatializer are left untouched. If the service lookup gives null, both
                // fields become null.
                if (Build.VERSION.SDK_INT >= 32) {
                    val audioManager = context.getSystemService("audio") as? AudioManager
                    gameSoundManager.audioManager = audioManager
                    gameSoundManager.spatializer = audioManager?.spatializer
                }
                Unit
            }

            10 -> {
                val predicate = receiver as Predicate<Any?>
                val liveData = argument as MutableLiveData<Any?>
                // The time is taken before the predicate runs, so the slow-call log measures both
                // the test and the forward.
                val n = SystemClock.uptimeMillis()
                // A value is forwarded only when the predicate accepts it. Rejected values leave
                // the LiveData unchanged.
                if (predicate.test(value)) {
                    setValueOnMain(liveData, value)
                }
                // Runs whether or not the value passed the predicate.
                logSlowCall(n, "filter", value)
                Unit
            }

            21 -> {
                val brandConfig = value as HelpConfig.BrandConfig?
                if (brandConfig != null) {
                    val name = brandConfig.brandName
                    val fragment = receiver as KeepAliveGuideFragment
                    // A null brand name keeps the preference's current title.
                    if (name != null) {
                        fragment.brandSelectPref.setTitle(name)
                    }
                    val list = brandConfig.settingItems
                    // Existing rows are removed only when there are new items, so a null or empty
                    // list leaves the previous rows in place.
                    if (list != null && !list.isEmpty()) {
                        fragment.brandSelectLayout.removeAllViews()
                        for (settingItem in list) {
                            val subTitle = settingItem.title
                            // Items with a null or empty title get no row.
                            if (subTitle != null && subTitle.length != 0) {
                                val linearLayout2 = fragment.brandSelectLayout
                                val inflate = LayoutInflater.from(argument as Context)
                                    .inflate(2131493278, null, false)
                                val jumpPreference = inflate as MelodyJumpPreference
                                jumpPreference.setTitle(settingItem.title!!)
                                // indexOf searches the full list, skipped items included, and
                                // returns the first equal item. The first item gets type 1 and the
                                // last gets type 2, and all others get 3. A one-item list gets 1,
                                // because the first check wins.
                                if (list.indexOf(settingItem) == 0) {
                                    jumpPreference.setBackgroundType(1)
                                } else if (list.indexOf(settingItem) == list.size - 1) {
                                    jumpPreference.setBackgroundType(2)
                                } else {
                                    jumpPreference.setBackgroundType(3)
                                }
                                // Each row's click handler gets the setting item and the fragment.
                                jumpPreference.setOnClickListener(ClickListener(5, settingItem, fragment))
                                linearLayout2.addView(jumpPreference)
                            }
                        }
                    }
                }
                Unit
            }

            22 -> {
                val devices = value as List<ProductInfo>
                val vVar = receiver as MyDeviceListViewModel
                val lifecycleOwner = argument as LifecycleOwner
                // Observers from the previous run are removed for this owner and the map is
                // cleared first. This stops a second run from stacking two observers per address.
                val it3 = vVar.earphoneLiveDataMap.values.iterator()
                while (it3.hasNext()) {
                    it3.next().removeObservers(lifecycleOwner)
                }
                vVar.earphoneLiveDataMap.clear()
                // Cover images already cached are refreshed from a new HashMap, not from the live
                // map.
                vVar.refreshCoverImages(HashMap(vVar.coverImageMap))
                // A LinkedHashMap keeps the devices in the order of the incoming list.
                val hashMap2 = LinkedHashMap<String, EarphoneInfo>()
                val arrayList10 = ArrayList<String>()
                for (productInfo in devices) {
                    // The stored info for the same address is the starting point. An unknown
                    // address starts from a new EarphoneInfo.
                    val orDefault = vVar.deviceInfoMap[productInfo.mMacAddress]
                    // When copyOf returns null, a new EarphoneInfo is used.
                    val earphoneInfo = ObjectCopier.copyOf(orDefault, EarphoneInfo::class.java) ?: EarphoneInfo()
                    earphoneInfo.updateDeviceInfo(productInfo)
                    hashMap2[productInfo.mMacAddress] = earphoneInfo
                    val productId = productInfo.mProductId
                    if (productId != null) {
                        // A device with a null productId gets no cover and is not queued for a
                        // fetch.
                        val a = DeviceKeyUtil.getKey(productInfo.mColorId, productId)
                        // A cached cover is attached right away, and continue skips queueing a
                        // fetch for it.
                        if (vVar.coverImageMap.containsKey(a)) {
                            hashMap2[productInfo.mMacAddress]?.coverImage = vVar.coverImageMap[a]
                            continue
                        }
                        // Each key is queued once, even when several devices share a product and
                        // color.
                        if (!arrayList10.contains(a)) {
                            arrayList10.add(a)
                        }
                    }
                }
                if (!arrayList10.isEmpty()) {
                    for (str3 in arrayList10) {
                        // Only keys that split into exactly two parts on underscore are fetched.
                        // The second part must parse as an Int.
                        val productIdAndColorId = str3.split("_")
                        if (productIdAndColorId.size == 2) {
                            try {
                                val image = productIdAndColorId[0]
                                val parseInt = productIdAndColorId[1].toInt()
                                DeviceKeyUtil.ProductCoverCache.fetchCover(parseInt, image)
                            } catch (e: NumberFormatException) {
                                LogUtil.error(
                                    "MyDeviceListViewModel",
                                    "getDeviceItemMap NumberFormatException, productIdColorId = $str3"
                                )
                            }
                        }
                    }
                }
                // Devices no longer in the list are dropped, because the stored map is replaced by
                // the new one and not merged with it.
                vVar.deviceListLiveData.postValue(hashMap2)
                vVar.deviceInfoMap.clear()
                vVar.deviceInfoMap.putAll(hashMap2)
                for (productInfoObj in devices) {
                    // Devices with an empty address get an entry above but no earphone observer.
                    if (!TextUtils.isEmpty(productInfoObj.mMacAddress)) {
                        val macAddress = productInfoObj.mMacAddress
                        val observableInfo =
                            EarphoneRepository.getInstance().getEarphoneLiveData(productInfoObj.mMacAddress)
                        // Each observer is bound to the given lifecycle owner and is stored by
                        // address, so the next run can remove it.
                        observableInfo.observe(lifecycleOwner, Observer { vVar.onEarphoneChanged(it) })
                        vVar.earphoneLiveDataMap[macAddress] = observableInfo
                    }
                }
                Unit
            }

            else -> {
                // Any status other than 0, and a null status, logs a warning and posts the
                // argument Int to zendeDexState. Status 0 posts nothing.
                val status = value as SetCommandStatusDTO?
                if (status == null || status.setCommandStatus != 0) {
                    LogUtil.warn(
                        "HeadSetZendeDexVM",
                        "set SPATIAL_TYPE_FIXED state: " + status?.setCommandStatus
                    )
                    postValue((receiver as HeadSetZendeDexVM).zendeDexState, argument as Int?)
                }
                status
            }
        }
    }
}
