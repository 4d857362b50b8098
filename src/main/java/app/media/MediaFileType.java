package app.media;

/**
 * The kind of picture or video that the user picked for a custom dress, from its MIME type.
 */
public enum MediaFileType {
    NONE,
    JPG,
    GIF,
    PNG,
    AVI,
    MP4,
    BMP
}
