/*
 * Publishes and subscribes TimestampedHolder events across the whole process, with every list
 * static and guarded by one lock. register adds a subscription keyed by its consumer, after first
 * handing it any matching queued sticky events on its executor and dropping them. post gathers the
 * matching subscriptions under the lock and delivers to them after releasing it, and unregister
 * removes subscriptions by consumer.
 */
package app.async;

import app.buildconfig.TimestampedHolder;
import app.dispatch4.DressResultConsumer;

import com.oplus.melody.common.util.ByteUtils;
import com.oplus.melody.common.util.LogUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class EventBus {
    public static final LinkedList<Subscription<?>> subscribers = new LinkedList<>();
    public static final LinkedList<TimestampedHolder<?>> stickyEvents = new LinkedList<>();
    public static final Object lock = new Object();

    /**
     * Matching uses isInstance, so a subscription for a supertype also receives subclass events.
     * The matches are copied under the lock, so delivery runs without the lock, and a register or
     * unregister made meanwhile does not change this post.
     */
    public static void post(TimestampedHolder<?> event) {
        LinkedList<Subscription<?>> list;
        synchronized (lock) {
            list = null;

            for (Subscription<?> sub : subscribers) {
                // Check if event type matches
                if (!sub.eventType.isInstance(event)) {
                    continue;
                }

                // Created only on the first match, so a null list afterwards means no subscription
                // wanted the event.
                if (list == null) {
                    list = new LinkedList<>();
                }

                list.add(sub);
            }
        }

        if (list == null) {
            LogUtil.v("EventBus", "post IGNORE " + event.getClass());
            return;
        }

        if (LogUtil.isDebugEnabled()) {
            event.getClass().toString();
            int size = list.size();
        }

        DressResultConsumer dispatchAction = new DressResultConsumer(event, 22);

        list.forEach(dispatchAction);
    }

    public static <T extends TimestampedHolder> void register(Class<T> eventType, Executor executor, Consumer<T> consumer) {
        int minCount;
        LinkedList<Subscription<?>> list;

        synchronized (lock) {
            for (Subscription<?> sub : subscribers) {
                // The duplicate check compares only consumers, not event types, so one consumer
                // cannot hold two subscriptions even for different types.
                if (consumer.equals(sub.consumer)) {
                    return;
                }
            }

            Subscription<T> sub = new Subscription(eventType, executor, consumer);
            minCount = 0;

            // Deliver matching sticky events to the new subscriber and drop them
            Iterator<TimestampedHolder<?>> iterator = stickyEvents.iterator();
            while (iterator.hasNext()) {
                TimestampedHolder<?> event = iterator.next();
                if (sub.eventType.isInstance(event)) {
                    TimestampedHolder<?> action = event;
                    // The isInstance check above guarantees the cast.
                    Runnable action2 = () -> sub.consumer.accept((T) action);
                    sub.executor.execute(action2);
                    minCount += 1;
                    // Removing the event means each sticky event reaches only the first matching
                    // subscriber to register.
                    iterator.remove();
                }
            }

            // Kept so the log below can read the size once the lock is released.
            list = subscribers;
            list.add(sub);
        }

        if (LogUtil.isInfoEnabled()) {
            String msg = "register " + ByteUtils.toIdentityString(consumer);

            msg += " type=" + eventType;
            msg += " stickyCount=" + minCount;
            msg += " size=" + list.size();

            LogUtil.i("EventBus", msg);
        }
    }

    public static <T extends TimestampedHolder> void registerTyped(Class<T> eventType, Consumer<T> consumer) {
        // Delivery for these subscriptions goes through the main executor.
        register(eventType, ThreadUtils.ThreadHolder.mainExecutor, consumer);
    }

    public static <T extends TimestampedHolder> void unregister(Consumer<T> consumer) {
        LinkedList<Subscription<?>> list;
        boolean isRemoved;

        synchronized (lock) {
            list = subscribers;
            // Removes every subscription whose consumer equals this one, and also any whose
            // consumer is null (MelodyPredicate kind 0).
            isRemoved = list.removeIf(new MelodyPredicate(consumer, 0));
        }

        if (LogUtil.isInfoEnabled()) {
            String msg = "unregister " + ByteUtils.toIdentityString(consumer);

            msg += " result=" + isRemoved;
            msg += " size=" + list.size();

            LogUtil.i("EventBus", msg);
        }
    }

    public static final class Subscription<T extends TimestampedHolder> {

        public final Consumer<T> consumer;
        public final Executor executor;
        public final Class<T> eventType;

        public Subscription(Class<T> eventType, Executor executor, Consumer<T> consumer) {
            this.consumer = consumer;
            this.executor = executor;
            this.eventType = eventType;
        }
    }
}
