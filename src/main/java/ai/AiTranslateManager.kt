package ai

import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.async.MessengerServerHelper
import app.feature.BaseRepository
import app.melody.dispatch.CallbackAdapter
import app.provider.ServiceFactory
import com.oplus.melody.common.util.AppContextHolder
import process.ProcessUtils
import screen.ScreenStateMonitor

/**
 * The screen-lock state repository (28000): stateLiveData is true while the screen is off or
 * locked, false once the user has unlocked it. The main process follows the screen broadcasts;
 * other processes listen to it through 28002.
 */
abstract class AiTranslateManager : BaseRepository(28000) {

    abstract fun getStateLiveData(): LiveData<Boolean>

    /** Screen off or locked; before any value arrived, asks the system directly. */
    fun isLocked(): Boolean = getStateLiveData().value
        ?: (ScreenStateMonitor.currentState(AppContextHolder.context) != ScreenStateMonitor.ScreenState.USER_PRESENT)

    /** The screen is on (interactive). */
    fun isAvailable(): Boolean =
        ScreenStateMonitor.currentState(AppContextHolder.context) != ScreenStateMonitor.ScreenState.SCREEN_OFF

    /** Main process: follows the screen broadcasts and answers 28002 with the lock state. */
    class Server : AiTranslateManager() {
        val monitor = ScreenStateMonitor()

        @Suppress("UNCHECKED_CAST")
        private val lockedLiveData: LiveData<Boolean> =
            Transformations.map<Any?, Any?>(monitor.stateLiveData as LiveData<Any?>, CallbackAdapter(monitor, 3)) as LiveData<Boolean>

        init {
            monitor.register(AppContextHolder.context)
        }

        override fun getStateLiveData(): LiveData<Boolean> = lockedLiveData

        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == 28002) {
                MessengerServerHelper.listen(msg, lockedLiveData)
                return true
            }
            return false
        }
    }

    /** Other processes: the main process's lock state through 28002. */
    class Client : AiTranslateManager() {
        @Suppress("UNCHECKED_CAST")
        private val lockedLiveData: LiveData<Boolean> = ServiceFactory(7).invoke() as LiveData<Boolean>

        override fun getStateLiveData(): LiveData<Boolean> = lockedLiveData
    }

    object AiTranslateManagerHolder {
        @JvmStatic
        fun getInstance(): AiTranslateManager = Companion.getInstance()
    }

    companion object {
        /** Guards the creation of the one instance. */
        @JvmField
        val LOCK = Any()

        @Volatile
        private var instance: AiTranslateManager? = null

        @JvmStatic
        fun getInstance(): AiTranslateManager {
            instance?.let { return it }
            synchronized(LOCK) {
                instance?.let { return it }
                val context = AppContextHolder.context
                val created = if (TextUtils.equals(context.packageName, ProcessUtils.getProcessName(context))) Server() else Client()
                instance = created
                return created
            }
        }
    }
}
