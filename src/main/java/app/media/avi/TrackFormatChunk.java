/*
 * Wraps a parsed media Format as a track chunk whose type id matches the strf chunk id tested in
 * TrackListParser.
 */
package app.media.avi;

import androidx.media3.common.Format;

public final class TrackFormatChunk implements Track {
    public final Format format;

    @Override
    public final int getType() {
        return 1718776947;
    }

    public TrackFormatChunk(Format format) {
        this.format = format;
    }
}
