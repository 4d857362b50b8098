/*
 * Declares the update operations that AppUpdateReminder and AppUpdateRepositoryImpl both provide,
 * passing 32000 to BaseRepository. InstanceHolder exposes one shared instance, created on first
 * use by ServiceFactory2(20). openMarketPage asks ActivityUtils to show a package in the
 * com.android.vending store app.
 */
package update

import app.feature.BaseRepository

import app.model.ModelManager

import app.provider.ServiceFactory2

import com.oplus.melody.common.util.ActivityUtils

import com.oplus.melody.common.util.AppContextHolder

import com.heytap.headset.HeyMelodyApplication

public abstract class AppUpdateRepository : BaseRepository(32000) {
    public abstract fun startUpdateCheck()

    public abstract fun shouldRemind(version: String?): Boolean

    public abstract fun hasNewVersion(version: String?, canSkip: Boolean): Boolean

    public abstract fun markRemindShown()

    public object InstanceHolder {
        @JvmStatic
        public fun getInstance(): AppUpdateRepository {
            return instanceLazy.value
        }

        // SYNCHRONIZED makes concurrent first calls build the instance only once. The cast throws
        // ClassCastException if the factory returns another type.
        private val instanceLazy: Lazy<AppUpdateRepository> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ServiceFactory2(20).invoke() as AppUpdateRepository }
    }

    public companion object {
        @JvmStatic
        public fun openMarketPage(packageName: String?) {
            ModelManager.getInstance().isSupported()
            val context: HeyMelodyApplication = AppContextHolder.context
            ModelManager.getInstance().isSupported()
            ActivityUtils.openPackage(context, packageName, "com.android.vending")
        }
    }
}
