package request;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out the ids that tie a command sent to the device to its send callback: each id once,
 * counting up from 1.
 */
public final class RequestIdGenerator {
    private final AtomicLong lastId = new AtomicLong();

    public long nextId() {
        return lastId.incrementAndGet();
    }

    public static final class Holder {
        public static final RequestIdGenerator instance = new RequestIdGenerator();
    }
}
