package app.media.util;

import androidx.media3.common.FlagSet;

/**
 * The callback types of a set of listeners that is told of an event one listener at a time (a
 * permission request's listeners, player listeners): the event to send to each listener, the
 * event sent once an iteration is done, and the entry that holds one listener.
 */
public final class PermissionRequester {
    private PermissionRequester() {
    }

    /** Sends an event to one listener; a permission requester's callback also gets the request's result. */
    public interface Callback {
        void invoke(Object listener);

        /** The result of a permission request: permission name to granted. */
        default void onPermissionResult(Object result) {
        }
    }

    /** Sends an event to one listener. */
    public interface Event {
        void invoke(Object listener);
    }

    /** Told, for each listener, that the events of one iteration were all sent, with their flags. */
    public interface IterationFinishedEvent {
        void iterationFinished(Object listener, FlagSet flags);
    }

    /** Maps a value to another; also usable as a LiveData mapper (AndroidX's Function, raw). */
    @SuppressWarnings("rawtypes")
    public interface Function extends androidx.arch.core.util.Function {
        @Override
        Object apply(Object value);
    }

    /** Told that a request failed, with the reason. */
    public interface FailureListener {
        void onFailure(int reason);
    }

    /** One listener of the set: done once it is released; notified once it was sent an event. */
    public static final class Subscriber {
        public final Object value;
        public final FailureListener listener;
        public boolean done;
        public boolean notified;

        public Subscriber(Object value, FailureListener listener) {
            this.value = value;
            this.listener = listener;
        }

        public void release() {
            done = true;
        }
    }
}
