/*
 * Wraps a manifest parser so that a parsed playlist is narrowed to the requested stream keys
 * before the loader gets it back.
 */
package app.media.playlist;

import android.net.Uri;

import androidx.media3.common.StreamKey;

import java.io.IOException;
import java.util.List;

import datasource.DataInput;

import loader.Loadable;

import manifest.ManifestParser;

public final class FilteringParserFactory<T extends PlaylistFilter<T>> implements Loadable.Parser<T> {
    public final ManifestParser loader;
    public final List<StreamKey> streamKeys;

    public FilteringParserFactory(ManifestParser loader, List streamKeys) {
        this.loader = loader;
        this.streamKeys = streamKeys;
    }

    @Override // loader.Loadable.Parser
    public final Object parse(Uri uri, DataInput input) throws IOException {
        // The parser's result is cast to PlaylistFilter, so a result of another type fails here
        // with ClassCastException.
        PlaylistFilter playlistFilter = (PlaylistFilter) this.loader.parse(uri, input);
        List<StreamKey> list = this.streamKeys;
        // Null or empty keys mean no filtering, and the parsed object is returned as is.
        if (list != null && !list.isEmpty()) {
            return playlistFilter.filter(list);
        }
        return playlistFilter;
    }
}
