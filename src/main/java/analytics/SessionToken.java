package analytics;

import android.media.metrics.LogSessionId;
import android.os.Build;

import java.util.Objects;

/**
 * Identifies a session by name and, on API 31 and above, holds its {@link LogSessionId}.
 */
public final class SessionToken {

    /**
     * The name of this token.
     */
    public final String sessionId;
    public final SessionHolder holder;
    public final Object lock;

    static {
        new SessionToken("");
    }

    public static final class SessionHolder {
        public LogSessionId sessionId;
    }

    /**
     * @param sessionId The session id of the token.
     */
    public SessionToken(String sessionId) {
        this.sessionId = sessionId;
        // LogSessionId exists only from API 31, so the holder is created there and starts at
        // LOG_SESSION_ID_NONE. Below 31 it stays null.
        if (Build.VERSION.SDK_INT >= 31) {
            holder = new SessionHolder();
            holder.sessionId = LogSessionId.LOG_SESSION_ID_NONE;
        } else {
            holder = null;
        }
        lock = new Object();
    }

    /**
     * Returns the {@link LogSessionId} held by this token. Only available on API 31 and above.
     */
    public synchronized LogSessionId getSessionId() {
        // Below API 31 holder is null and this throws NullPointerException, so callers must check
        // the SDK level first.
        return holder.sessionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SessionToken)) {
            return false;
        }
        SessionToken that = (SessionToken) o;
        return Objects.equals(sessionId, that.sessionId)
                && Objects.equals(holder, that.holder)
                && Objects.equals(lock, that.lock);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sessionId, holder, lock);
    }
}
