/*
 * Abstract interrupt repository whose shared instance is built by ServiceFactory(3) on first
 * access to lazyInstance. The initialization is synchronized, so concurrent first calls build it
 * once.
 */
package interrupt

import app.feature.BaseRepository
import androidx.lifecycle.LiveData
import app.provider.ServiceFactory
import com.oplus.melody.model.repository.interrupt.InterruptInfoDTO

abstract class InterruptHandlerBase : BaseRepository(33000) {
    companion object {
        val lazyInstance: InterruptHandlerBase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceFactory(3).invoke() as InterruptHandlerBase
        }
    }

    /**
     * 获取打断信息
     *
     * @return 打断信息的LiveData，若没有打断，其值为null
     */
    abstract fun getInterruptInfo(): LiveData<InterruptInfoDTO>

    /**
     * 清除打断信息
     */
    abstract fun clearInterruptInfo()
}
