/*
 * Sets earphone int parameter 1 to 1 when a whitelisted game package comes to the foreground, and
 * back to 0 when it leaves. `init` builds the merged package list off the main thread, then starts
 * observing device state on the main thread. `onGameEqualizerChanged` keeps `connectedAddresses`
 * as the set of connected, capable devices whose whitelist names game packages. It registers
 * `mAppListener` with `ForeAppManager` while that set is non-empty and removes it when the set is
 * empty. Foreground events, from the listener or from `mAppObserver`, go to `enterApp` and
 * `exitApp`. Those send the parameter to each tracked address whose package list contains the app,
 * keeping only the latest request in `notFuture`.
 */
package ixmelia

import android.content.ComponentName
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.collection.ArraySet
import app.feature.FeatureModule
import app.sound.ForeAppManager
import config.SupportConfigProvider
import bluetooth4.IxmeLiaPackageUtil
import com.oplus.melody.common.util.CollectionUtils
import com.oplus.melody.alive.component.ixmelia.GameEqualizerViewModel
import com.oplus.melody.common.addon.MelodyAppEnterInfo
import com.oplus.melody.common.addon.MelodyAppExitInfo
import com.oplus.melody.common.addon.MelodyOnAppSwitchObserver
import com.oplus.melody.common.data.WhitelistConfigDTO
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

class GameEqualizerManager : FeatureModule() {
   private val mAppListener = GameEqualizerAppListener(this)
   /**
    * Activity-level events are ignored; only app enter and exit are forwarded.
    */
   private val mAppObserver: MelodyOnAppSwitchObserver = object : MelodyOnAppSwitchObserver {
      override fun onActivityEnter(info: MelodyAppEnterInfo) {
      }

      override fun onActivityExit(info: MelodyAppExitInfo) {
      }

      override fun onAppEnter(info: MelodyAppEnterInfo) {
         LogUtil.debug(TAG, "mAppObserver onAppEnter:" + info.targetName)
         this@GameEqualizerManager.enterApp(info.targetName)
      }

      override fun onAppExit(info: MelodyAppExitInfo) {
         LogUtil.debug(TAG, "mAppObserver onAppExit:" + info.targetName)
         this@GameEqualizerManager.exitApp(info.targetName)
      }
   }
   /**
    * An address is added only when it is connected, has the capability and its whitelist has a
    * non-empty package list, and it is removed on disconnect.
    */
   private val connectedAddresses = ArraySet<String>(0)
   /**
    * Assigned in `init`'s main-thread stage just before the device observer is registered, so
    * `onGameEqualizerChanged` always finds it set.
    */
   private lateinit var mObservePkgList: List<String>
   private var mObserving = false
   private val mViewModel = GameEqualizerViewModel()
   /**
    * Holds the most recent parameter request. `cancel(true)` on a `CompletableFuture` only
    * completes it exceptionally and does not interrupt work already started.
    */
   private var notFuture: CompletableFuture<SetCommandStatusDTO>? = null
   fun enterApp(pkgName: String) {
      for (address in connectedAddresses) {
         val pkgList = IxmeLiaPackageUtil.getIxmeLiaPackages(address)
         // Matching is by exact package name. An address with no package list (null) is skipped.
         val find = pkgList?.find { it == pkgName }
         if (null != find) {
            LogUtil.debug(TAG, "enterApp address:${LogUtil.maskAddress(address)} enter game eq")
            if (null != notFuture) {
               notFuture!!.cancel(true)
            }

            notFuture = EarphoneRepository2.getInstance().setIntParamAsync(1, 1, address)
            if (null != notFuture) {
               notFuture!!.whenComplete { _, _ ->
               }
            }
         }
      }
   }

   fun exitApp(pkgName: String) {
      for (address in connectedAddresses) {
         val pkgList = IxmeLiaPackageUtil.getIxmeLiaPackages(address)
         val find = pkgList?.find { it == pkgName }
         if (null != find) {
            LogUtil.debug(TAG, "exitApp address:" + LogUtil.maskAddress(address) + " exit game eq")
            if (null != notFuture) {
               notFuture!!.cancel(true)
            }

            // The exit path sends value 0 where `enterApp` sends 1, with the same parameter 1.
            notFuture = EarphoneRepository2.getInstance().setIntParamAsync(1, 0, address)
            if (null != notFuture) {
               notFuture!!.whenComplete { _, _ ->
               }
            }
         }
      }
   }

   override fun init(context: Context) {
      // The whitelist is read off the caller's thread. The game packages of all whitelist entries
      // are merged (each once); a config without a function section adds none.
      CompletableFuture.supplyAsync {
         SupportConfigProvider.getInstance().getWhitelistConfigs()
            .flatMap { it.function?.ixmeLiaPkgList ?: emptyList() }.distinct()
      }.thenAcceptAsync({ pkgList ->
         mObservePkgList = pkgList
         // `observeForever` must be called on the main thread, which the executor below provides
         // by posting to the main looper.
         mViewModel.getGameEqualizerLiveData(context).observeForever(::onGameEqualizerChanged)
      }, Executor { Handler(Looper.getMainLooper()).post(it) })
   }

   private fun onGameEqualizerChanged(vo: GameEqualizerVO) {
      val connected: Boolean = vo.connected
      val addresses: ArraySet<String> = connectedAddresses
      // Only an address not yet tracked is checked. For example, a second update for an
      // already-tracked connected device skips straight to the disconnect check.
      if (connected && vo.hasCapability && !addresses.contains(vo.address)) {
         val whitelistConfig: WhitelistConfigDTO? = SupportConfigProvider.getInstance()
            .getWhitelistConfig(vo.address)
         val function = whitelistConfig?.function
         // Support means that this device's whitelist entry has a non-empty game package list.
         val supportIxmeLia: Boolean = if (whitelistConfig != null && function != null) {
            !CollectionUtils.isEmpty(function.ixmeLiaPkgList)
         } else {
            false
         }

         if (supportIxmeLia) {
            addresses.add(vo.address)
            // A device that connects while a listed game is already on top would get no enter
            // event, so the parameter is set right away.
            val topComponent: ComponentName? = DeviceFeatureUtils.getTopComponentName()
            val topPackage: String? = topComponent?.packageName
            val pkgList: List<String>? = IxmeLiaPackageUtil.getIxmeLiaPackages(vo.address)
            if (null != pkgList && pkgList.contains(topPackage)) {
               LogUtil.debug(
                  TAG, "address:" + LogUtil.maskAddress(vo.address) + " enter game eq"
               )
               EarphoneRepository2.getInstance().setIntParamAsync(1, 1, vo.address)
            }
         }
      }

      // A disconnect only drops the address. No value-0 request is sent.
      if (!vo.connected && addresses.contains(vo.address)) {
         addresses.remove(vo.address)
         LogUtil.debug(TAG, "address:" + LogUtil.maskAddress(vo.address) + " disconnection")
      }

      // While `mObserving` is false, listener registration follows the set: any tracked address
      // registers with `mObservePkgList`, and an empty set unregisters.
      if (!mObserving) {
         if (addresses.size > 0) {
            ForeAppManager.SingletonHolder.instance.addListener(mAppListener, mObservePkgList)
         } else {
            ForeAppManager.SingletonHolder.instance.removeListener(mAppListener)
         }
      }
   }

   class GameEqualizerAppListener(private val manager: GameEqualizerManager) : ForeAppManager.AppListener {
      override fun onAppEnter(pkgName: String) {
         LogUtil.debug(TAG, "mAppListener onAppEnter:$pkgName")
         manager.enterApp(pkgName)
      }

      override fun onAppExit(pkgName: String) {
         LogUtil.debug(TAG, "mAppListener onAppExit:$pkgName")
         manager.exitApp(pkgName)
      }
   }

   companion object {
      private const val TAG = "GameEqualizerManager"
   }
}
