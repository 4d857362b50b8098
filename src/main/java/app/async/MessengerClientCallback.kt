/*
 * Turns each incoming Message into a call on target. For kind 1 the bundled "value" goes through
 * the live data's converter, is checked against hash codes sent with it when debug logging is on,
 * is stored as lastValue and is posted to the main thread. For other kinds an integer "event"
 * picks the ZenModeListener callback that gets the bundle's "arg" entries. The Boolean result
 * follows the Handler.Callback contract, where true stops the Handler's own handleMessage from
 * running.
 */
package app.async

import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.google.gson.reflect.TypeToken
import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.common.util.JsonUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.zenmode.ZenModeListener
import java.util.Objects

/**
 * Dispatches on kind: 1 expects target to be a MessengerClientLiveData, any other value a
 * ZenModeListener; a mismatched pair throws ClassCastException.
 */
public class MessengerClientCallback(public val target: Any, public val kind: Int) : Handler.Callback {
    /**
     * Returns false once the message reached an active observer or a listener method, and true
     * when nothing took it: no active observers for kind 1, or an unknown event on the listener
     * path.
     */
    public override fun handleMessage(message: Message): Boolean {
        var nextFlag2 = true
        when (kind) {
            1 -> {
                val data: Bundle = message.getData()
                @Suppress("UNCHECKED_CAST")
                val messengerClientLiveData: MessengerClientLiveData<Any?> =
                    target as MessengerClientLiveData<Any?>
                // Setting the class loader before reading lets values whose classes come from the
                // app be unmarshalled from the bundle.
                data.setClassLoader(messengerClientLiveData.javaClass.getClassLoader())
                val obj: Any? = data.get("value")
                // If a non-null input converts to null, the failure is only logged below; the null
                // is still stored and published.
                val applied: Any? = (messengerClientLiveData.converter as java.util.function.Function<Any?, Any?>).apply(obj)
                val code: Int = messengerClientLiveData.code
                var z = false
                if (obj == null || applied != null) {
                    if (LogUtil.isDebug()) {
                        val fieldHashCodes: String? = data.getString("fieldHashCodes")
                        if (fieldHashCodes == null) {
                            val hashCode: Int = data.getInt("valueHashCode", 0)
                            // A missing or zero valueHashCode skips the check; any other value
                            // must equal the hash of the converted object.
                            if (hashCode == 0 || hashCode == ObjectCopier.hashCodeOf(applied)) {
                                Objects.toString(applied?.javaClass)
                            } else {
                                LogUtil.warn("MelodyMessengerClientLiveData", "onChanged " + code + " invalid " + applied?.javaClass, null)
                            }
                        } else {
                            val bean: ObjectCopier = applied as ObjectCopier
                            @Suppress("UNCHECKED_CAST")
                            val map = JsonUtils.fromJson(fieldHashCodes, object : TypeToken<Map<String, Int>>() {}.type) as Map<String, Int>?
                            if (map != null) {
                                // Compares field by field: with remote {"a":5,"b":7} and local
                                // {"a":5,"b":8}, change is ["b"]. A local key absent from the
                                // remote map also counts, since its lookup yields null.
                                val fieldHashCodes2: Map<String, Int>? = bean.getFieldHashCodes()
                                val change: List<String>? = if (fieldHashCodes2 != null) {
                                    // keys whose hash code differs from the one sent by the remote side
                                    val edges = fieldHashCodes2.filter { entry -> entry.value != map[entry.key] }
                                    edges.keys.filterNotNull()
                                } else {
                                    null
                                }
                                if (change != null && change.isNotEmpty()) {
                                    LogUtil.warn("MelodyMessengerClientLiveData", "onChanged " + code + " invalid " + change, null)
                                } else {
                                    bean.javaClass.toString()
                                }
                            }
                        }
                    } else {
                        z = false
                    }
                } else {
                    LogUtil.warn("MelodyMessengerClientLiveData", "onChanged " + code + " invalid converter", null)
                }
                // lastValue is written at once on the handler's thread, while updateValue runs
                // later on the main thread.
                messengerClientLiveData.lastValue = applied
                ThreadUtils.runOnMainThread { messengerClientLiveData.updateValue(applied) }
                if (messengerClientLiveData.hasActiveObservers() || z) {
                    nextFlag2 = false
                }
                return nextFlag2
            }
            else -> {
                val data2: Bundle = message.getData()
                // A missing "event" defaults to -1 and falls into the else branch.
                val event: Int = data2.getInt("event", -1)
                val zenModeListener: ZenModeListener = target as ZenModeListener
                when (event) {
                    0 -> zenModeListener.onBegin(data2.getString("arg1"))
                    1 -> {
                        val arg1: String? = data2.getString("arg1")
                        // arg2 is passed first and arg1 second, the reverse of the bundle keys.
                        zenModeListener.onStatus(data2.getInt("arg2"), arg1)
                    }
                    2 -> zenModeListener.onProgress(data2.getInt("arg1"))
                    3 -> zenModeListener.onStart(data2.getString("arg1"))
                    4 -> zenModeListener.onError(data2.getString("arg1"), data2.getInt("arg2"), data2.getString("arg3"))
                    5 -> zenModeListener.onComplete(data2.getString("arg1"), data2.getString("arg2"))
                    else -> return nextFlag2
                }
                return false
            }
        }
    }
}
