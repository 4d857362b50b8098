/*
 * Singleton repository that, on first access, fetches the data-collection DAO from the app
 * database and, under one host package, runs the model manager's support check. The DAO is null
 * whenever the database instance is unavailable.
 */
package app.datacollect

import app.feature.BaseRepository
import app.model.ModelManager
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.db.DataCollectDao
import com.oplus.melody.model.db.MelodyDatabase
import java.util.concurrent.ConcurrentHashMap

/**
 * 数据采集仓库
 */
object DataCollectRepository : BaseRepository(-1) {

    private val instanceMap = ConcurrentHashMap<String, Any?>()

    /**
     * Set once in init; callers must handle null because the database lookup may return null.
     */
    val dataCollectDao: DataCollectDao?

    init {
        LogUtil.debug("DataCollectRepository", "init")
        dataCollectDao = MelodyDatabase.getInstance(AppContextHolder.context)?.dataCollectDao()
        // The support check runs only when the running package name equals this exact string;
        // elsewhere init only logs and loads the DAO.
        if (AppContextHolder.context.getPackageName() == "com.heytap.headset") {
            ModelManager.getInstance().isSupported()
        }
    }

    /**
     * Repeats the package-gated support check that init performs.
     */
    fun initHeadsetService(type: Int, state: Int, value: String?) {
        if (AppContextHolder.context.getPackageName() == "com.heytap.headset") {
            ModelManager.getInstance().isSupported()
        }
    }

}
