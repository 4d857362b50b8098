package monitor;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicLong;

/** Keeps count of the packets handed to the data link for sending, and when the last one went. */
public final class SendMonitor {
    public final AtomicLong sendCount = new AtomicLong();
    public volatile long lastSendTime;

    public static final class Holder {
        public static final SendMonitor INSTANCE = new SendMonitor();
    }

    public void onSend() {
        sendCount.incrementAndGet();
        lastSendTime = SystemClock.elapsedRealtime();
    }
}
