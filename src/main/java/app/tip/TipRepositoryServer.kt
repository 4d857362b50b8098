/*
 * Declares the tip-clean repository contract and one process-wide instance. The instance is
 * created lazily under a lock by ServiceFactory(2) and cast to this type on each getInstance call.
 */
package app.tip

import androidx.lifecycle.LiveData
import app.feature.BaseRepository
import app.provider.ServiceFactory
import com.oplus.melody.model.repository.headsettip.HeadsetTipCleanDTO

abstract class TipRepositoryServer : BaseRepository(27000) {

    abstract fun getTipCleanData(): LiveData<ArrayList<HeadsetTipCleanDTO>>?
    abstract fun completeTipClean(address: String)

    companion object Holder {
        fun getInstance(): TipRepositoryServer {
            return lazyInstance.value as TipRepositoryServer
        }

        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            ServiceFactory(2).invoke()
        }
    }
}
