package dcc;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Where a tracking record goes when it is sent to the DCC provider: the provider's uri and the
 * resolver to reach it. DispatchRunnable 5 inserts the record's ContentValues through them.
 */
public final class DccInsertTask {
    public final ContentResolver resolver;
    public final Uri uri;

    public DccInsertTask(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }
}
