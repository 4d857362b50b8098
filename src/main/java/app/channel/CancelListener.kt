/*
 * Declares one callback that receives a cancellation cause, which may be null.
 */
package app.channel

import java.util.concurrent.CancellationException

public interface CancelListener<E> {
    public fun onCancel(cause: CancellationException?)
}
