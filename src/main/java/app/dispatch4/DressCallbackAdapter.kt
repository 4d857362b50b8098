/*
 * Turns a two-argument function reference into a call on its bound receiver, with callIndex
 * choosing the target. Index 0 hands a DressItem to the receiver fragment's applyDressItem and
 * returns Unit. Any other index forwards its arguments to IntentUtil.callSuspend.
 */
package app.dispatch4

import com.google.gson.internal.IntentUtil
import host.DressHost
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReferenceImpl

class DressCallbackAdapter(opcode: Int, receiver: Any?, ownerClass: Class<*>, name: String, signature: String, flags: Int, val callIndex: Int) : FunctionReferenceImpl(opcode, receiver, ownerClass, name, signature, flags), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (callIndex) {
            0 -> {
                // If an argument has the wrong type, these casts throw ClassCastException before
                // the fragment is reached.
                val item = p1 as DressItem
                // The position argument is not used by the target
                (p2 as Number).toInt()
                (receiver as DressDetailFragment).applyDressItem(item)
                return Unit
            }
            else -> return IntentUtil.callSuspend(receiver as DressHost, p1 as Function1<*, *>, p2 as Continuation<*>)
        }
    }
}
