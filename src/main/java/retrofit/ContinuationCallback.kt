/*
 * Resumes a coroutine from a Call result. Kind 0 delivers the non-null body and fails on an
 * unsuccessful status or a null body. Other kinds deliver the whole Response. Failures always
 * resume with the throwable.
 */
package retrofit

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ContinuationCallback<T : Any>(
    private val continuation: Continuation<Any?>,
    private val kind: Int
) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>): Unit = when (kind) {
        0 -> {
            if (response.isSuccessful) {
                val body = response.body()
                if (body == null) {
                    // The request must carry an Invocation tag; otherwise !! throws here instead
                    // of resuming the continuation.
                    val invocation = call.request().tag(Invocation::class.java)!!
                    val method = invocation.method()
                    val e = KotlinNullPointerException(
                        "Response from " +
                                method.declaringClass.name +
                                '.' +
                                method.name +
                                " was null but response body type was declared as non-null"
                    )
                    continuation.resumeWithException(e)
                } else {
                    continuation.resume(body)
                }
            } else {
                // An unsuccessful response surfaces as an HttpException wrapping it.
                continuation.resumeWithException(HttpException(response))
            }
        }
        else -> {
            // The status isn't checked here; the caller inspects the Response itself.
            continuation.resume(response)
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable): Unit = when (kind) {
        0-> { continuation.resumeWithException(t) }
        else -> { continuation.resumeWithException(t) }
    }
}
