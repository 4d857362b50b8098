package app.dispatch4

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * callIndex picks the target: 0 applies a dress item (DressDetailFragment's dress click).
 */
class DressCallbackAdapter(opcode: Int, receiver: Any?, ownerClass: Class<*>, name: String, signature: String, flags: Int, val callIndex: Int) : FunctionReferenceImpl(opcode, receiver, ownerClass, name, signature, flags), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (callIndex) {
            0 -> {
                // The casts throw ClassCastException if arguments arrive with other types.
                val item = p1 as DressItem
                // The position argument is not used by the target
                (p2 as Number).toInt()
                (receiver as DressDetailFragment).applyDressItem(item)
                return Unit
            }
            // The suspend call on DressHost (a host that the tree holds nowhere) is built by nothing.
            else -> throw IllegalStateException("no call $callIndex")
        }
    }
}
