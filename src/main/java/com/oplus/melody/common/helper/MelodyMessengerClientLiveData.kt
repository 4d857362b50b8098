/*
 * A LiveData that fetches its value through MelodyMessenger only while it has active observers. On
 * activation it sends a request for `messageWhat` with `extras`, hands itself to a
 * `ResultCallback` and keeps the returned fetch task. On deactivation it cancels that task and
 * then runs the optional inactive action. Each new activation starts a fresh request.
 */
package com.oplus.melody.common.helper

import action.InactiveAction
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LiveData
import com.oplus.melody.common.util.LogUtil
import messenger.MelodyMessenger
import messenger.ResultCallback
import messenger.TypeConverter
import java.lang.reflect.Type
import java.util.function.Function

class MelodyMessengerClientLiveData<T> : LiveData<T> {
    private val converter: Function<Any, T?>
    private val extras: Bundle
    private val messageWhat: Int
    private val onInactiveAction: InactiveAction?
    private var value: T? = null
    private var fetchTask: MelodyMessenger.FetchTask? = null

    constructor(messageWhat: Int, extras: Bundle, converter: Function<Any, T?>, onInactiveAction: InactiveAction?) {
        this.messageWhat = messageWhat
        this.extras = extras
        this.converter = converter
        this.onInactiveAction = onInactiveAction
    }

    /**
     * Wraps the reflected Type in a TypeConverter and installs no inactive action.
     */
    constructor(messageWhat: Int, extras: Bundle, type: Type) : this(messageWhat, extras, TypeConverter<T>(type), null)

    /**
     * Uses a converter that maps every input to null, and no inactive action.
     */
    constructor(messageWhat: Int, extras: Bundle) : this(messageWhat, extras, Function<Any, T?> { null }, null)

    override fun getValue(): T? {
        return super.getValue()
    }

    override fun onActive() {
        if (LogUtil.isDebug()) {
            Log.d("MelodyMessengerClientLiveData", "onActive " + messageWhat)
        }
        // Overwrites any earlier task reference, so only the latest request can be cancelled in
        // `onInactive`.
        fetchTask = MelodyMessenger.request(messageWhat, this.extras, ResultCallback(this))
    }

    override fun onInactive() {
        if (LogUtil.isDebug()) {
            Log.d("MelodyMessengerClientLiveData", "onInactive " + messageWhat)
        }
        val fetchTask = fetchTask
        // The task is cancelled before the inactive action runs.
        fetchTask?.cancel(true)
        val action = onInactiveAction
        if (action != null) {
            action.run()
        }
    }
}
