// Stand-in for a shrunk AndroidX Core helper (NotificationCompat.Builder's text limit, not public API); the
// upgrade service's pre-Android-8 notification branch calls it.
package androidx.core.app;

public final class NotificationTextLimit {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public static CharSequence limitCharSequenceLength(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }
}
