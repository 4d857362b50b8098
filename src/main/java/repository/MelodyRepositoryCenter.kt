/*
 * Maps an integer type code to a shared repository, rounding the code down to its thousand so that
 * every code in one block of 1000 gets the same instance. getRepositoryInstance checks a
 * SparseArray cache under the object's lock, resolves a missing block through each repository's
 * own accessor or the global Koin container, caches the result and logs it. The nested
 * MessageHandler serves block 1000 and handles process-level messages.
 */
package repository

import ai.AiTranslateManager
import android.os.Message
import android.util.SparseArray
import app.async.ErrorFactory
import app.async.MessengerServerHelper
import app.autoswitch.AccountKeyManager
import app.autoswitch.BondedDeviceService
import bluetooth.BluetoothDeviceRepository
import app.bluetooth.BluetoothRepository
import app.callbacks.FirmwareUpgradeManager
import app.capsule.DeviceService
import com.oplus.melody.triangle.repository.TriangleHeadsetRepository
import carousel.DressCarouselService
import carousel.EquipmentCarouselService
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.net.NetRepository
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository
import com.oplus.melody.model.repository.zenmode.ZenModeRepository
import com.oplus.melody.component.coveraction.DiscoveryActionManager
import app.command.BaseCommand
import diagnosis.TimedDiagnosisRepository
import app.dispatch3.GameSoundSource
import app.download.DownloadRepository
import ixrovo.EqRepositoryClient
import app.feature.BaseRepository
import interrupt.InterruptHandlerBase
import app.remote.ipc.MultiConnectManager
import app.model2.DeviceRepository
import org.koin.core.context.GlobalContext
import data.prefs.PreferencesRepository
import process.ProcessUtils
import app.resource.ResourceRepository
import settings.SettingsRepository
import app.melody.task.WhitelistRepository
import app.task2.TimedTask
import app.tip.TipRepositoryServer
import update.AppUpdateRepository

object MelodyRepositoryCenter {
    /**
     * Keyed by the rounded block code; a block that resolved to null is stored too, so later calls
     * return null without calling any accessor again.
     */
    private val instanceCache: SparseArray<BaseRepository> = SparseArray()
    /**
     * The MessageHandler is built only on the first request for block 1000.
     */
    private val lazyRepository = lazy { MessageHandler() }

    /**
     * Example: type 3012 rounds to 3000 and yields EarphoneRepository2; types 0 to 999 round to 0
     * and get null.
     */
    fun getRepositoryInstance(type: Int): BaseRepository? {
        // All types within the same thousand share one repository instance
        val cacheKey = (type / 1000) * 1000

        // Only the lookup holds the lock; the accessors below run outside it.
        synchronized(this) {
            val index = instanceCache.indexOfKey(cacheKey)
            if (index >= 0) {
                return instanceCache.valueAt(index)
            }
        }

        return try {
            // Blocks with no branch, such as 0, 14000, 31000 or anything above 35000, give null.
            val instance: BaseRepository? = when (cacheKey) {
                1000 -> lazyRepository.value
                2000 -> NetRepository.getInstance()
                3000 -> EarphoneRepository2.getInstance()
                4000 -> WhitelistRepository.getInstance()
                5000 -> PreferencesRepository.InstanceHolder.getInstance()
                6000 -> ZenModeRepository.getInstance()
                7000 -> DownloadRepository.getInstance()
                8000 -> BluetoothRepository.BluetoothManagerProvider.get()
                // GlobalContext.get() throws if Koin has not been started; the catch below turns
                // that into null.
                9000 -> GlobalContext.get().get<TimedTask>()
                10000 -> EqRepositoryClient.getInstance()
                11000 -> ResourceRepository.getInstance()
                12000 -> MultiConnectManager.getInstance()
                13000 -> DeviceRepository.Provider.getInstance()
                15000 -> GlobalContext.get().get<TimedDiagnosisRepository>()
                16000 -> FirmwareUpgradeManager.getInstance()
                17000 -> PersonalDressRepository.PersonalDressManagerHolder.getInstance()
                18000 -> HearingEnhancementRepository.getInstance()
                19000 -> GlobalContext.get().get<BaseCommand>()
                20000 -> DiscoveryActionManager.getInstance()
                21000 -> BondedDeviceService.Locator.getInstance()
                22000 -> AccountKeyManager.InstanceHolder.getInstance()
                23000 -> TriangleHeadsetRepository.getInstance()
                24000 -> DeviceService.Companion.getInstance()
                25000 -> BluetoothDeviceRepository.Provider.getInstance()
                26000 -> GameSoundSource.getInstance()
                27000 -> TipRepositoryServer.Holder.getInstance()
                28000 -> AiTranslateManager.AiTranslateManagerHolder.getInstance()
                29000 -> app.device3.DeviceCardBase.getInstance()
                30000 -> GlobalContext.get().get<SettingsRepository>()
                32000 -> AppUpdateRepository.InstanceHolder.getInstance()
                33000 -> InterruptHandlerBase.lazyInstance
                34000 -> DressCarouselService.getInstance()
                35000 -> EquipmentCarouselService.getInstance()
                else -> null
            }
            synchronized(this) {
                // The instance is cached before the debug check, so if that check throws, this
                // call returns null but later calls get the cached instance.
                instanceCache.put(cacheKey, instance)
            }
            instance?.run {
                // Debug builds verify that the repository reports the type it was registered for
                if (LogUtil.isDebuggable()) {
                    // The repository's code must equal its block, e.g. the 1000 passed by
                    // MessageHandler.
                    if (this.code != cacheKey) {
                        throw ErrorFactory.newException(0, "getRepositoryInstance expect $cacheKey but ${this.code}")
                    }
                }
                LogUtil.d("MelodyRepositoryCenter", "getRepositoryInstance $type success")
                this
            } ?: run {
                LogUtil.w("MelodyRepositoryCenter", "getRepositoryInstance $type is null")
                instance
            }
        } catch (e: Throwable) {
            LogUtil.e("MelodyRepositoryCenter", "getRepositoryInstance $type failure", e)
            null
        }
    }

    /**
     * Registered with code 1000, which matches its block and passes the debug check.
     */
    class MessageHandler : BaseRepository(1000) {
        override fun handleMessage(message: Message): Boolean {
            when (message.what) {
                // The listener key is arg1, an underscore, then the bundle's int "value", e.g.
                // arg1 7 and value 3 give "7_3".
                1001 -> MessengerServerHelper.stopListenByKey(message.arg1.toString() + "_" + message.data.getInt("value"))
                1002 -> {
                    if (LogUtil.isLoggable()) {
                        LogUtil.i("MelodyMessengerServerHelper", "killForeground")
                    }
                    // arg1 holds a pid; that pid's listeners are dropped before the main-process
                    // kill check runs.
                    MessengerServerHelper.stopListenByPid(message.arg1)
                    MessengerServerHelper.checkKillMainProcess("killForeground", false)
                }

                1003 -> LogUtil.printStack("MelodyRepositoryCenter")
                1004 -> ProcessUtils.exitSelf("MelodyRepositoryCenter.safelyExit")
                else -> return false
            }
            // Only codes 1001 to 1004 get a reply; other codes return false without one.
            MessengerServerHelper.reply(message, null)
            return true
        }
    }
}
