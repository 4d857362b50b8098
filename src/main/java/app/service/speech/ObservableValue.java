/*
 * A LiveData whose getValue reads a volatile mirror field, so a new value is visible at once while
 * the LiveData dispatch runs later; UNSET tells "never set" apart from null.
 */
package app.service.speech;

import app.async.ThreadUtils;
import androidx.lifecycle.LiveData;

public final class ObservableValue<T> extends LiveData<T> {
    public static final Object UNSET = new Object();
    public volatile Object value = UNSET;

    public ObservableValue() {
    }

    @Override
    public T getValue() {
        if (UNSET != this.value) {
            return (T) this.value;
        }
        return null;
    }

    /**
     * Compares by identity: the same reference returns false with no post, and otherwise the
     * result is whether the post to ThreadUtils.ThreadHolder.handler was queued.
     */
    public boolean updateValue(T newValue) {
        if (newValue == this.value) {
            return false;
        }
        this.value = newValue;
        return ThreadUtils.ThreadHolder.handler.post(() -> super.setValue(newValue));
    }

    /** Sets the value at once (on the main thread), keeping getValue in step. */
    @Override
    public void setValue(T newValue) {
        this.value = newValue;
        super.setValue(newValue);
    }

    public ObservableValue(T initialValue) {
        super(initialValue);
        this.value = initialValue;
    }
}
