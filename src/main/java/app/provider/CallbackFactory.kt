package app.provider

/**
 * Builds the feedback SDK's listeners lazily (FeedbackManager): kind 0 the network status
 * listener, any other kind the request-made callback. Each invoke builds a new object.
 */
class CallbackFactory(private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? =
        when (kind) {
            0 -> FeedbackManager.NetworkStatusListener()
            else -> FeedbackManager.RequestMadeCallback()
        }
}
