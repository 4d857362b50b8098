/*
 * A format listener that ignores every output format change, for use where a listener must be
 * supplied.
 */
package app.dispatch;

import android.media.MediaFormat;

import androidx.media3.common.Format;

public final class NoOpFormatListener implements OutputFormatListener {

    @Override
    public final void onOutputFormatChanged(long presentationTimeUs, long releaseTimeNs,
            Format format, MediaFormat mediaFormat) {

    }
}
