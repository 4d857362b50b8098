/*
 * Declares a playlist that can return a Manifest narrowed to given stream keys.
 */
package app.media.playlist;

import java.util.List;

import manifest.Manifest;

public interface PlaylistFilter<T> {
    Manifest filter(List streamKeys);
}
