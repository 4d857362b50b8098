/*
 * Immutable metadata entry that locates the photo and video parts of a motion photo by start
 * position and size, together with the photo's presentation timestamp in microseconds. Two entries
 * are equal only when they are of the exact same class and all five longs match, and the hash
 * covers the same five fields.
 */
package media.metadata;

import media.Metadata;

import primitives.LongHashes;

public final class MotionPhotoMetadata implements Metadata.Entry {
    public final long photoSize;
    public final long videoSize;
    public final long photoStartPosition;
    public final long photoPresentationTimestampUs;
    public final long videoStartPosition;

    /**
     * Arguments run photo start, photo size, timestamp, video start, then video size, which
     * differs from the field declaration order. Because every argument is a long, swapping two of
     * them still compiles.
     */
    public MotionPhotoMetadata(long photoStartPosition, long photoSize, long photoPresentationTimestampUs, long videoStartPosition, long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MotionPhotoMetadata.class != obj.getClass()) {
            return false;
        }
        MotionPhotoMetadata motionPhotoMetadata = (MotionPhotoMetadata) obj;
        return this.photoStartPosition == motionPhotoMetadata.photoStartPosition && this.photoSize == motionPhotoMetadata.photoSize && this.photoPresentationTimestampUs == motionPhotoMetadata.photoPresentationTimestampUs && this.videoStartPosition == motionPhotoMetadata.videoStartPosition && this.videoSize == motionPhotoMetadata.videoSize;
    }

    public int hashCode() {
        // Uses the same chain as the other entries, seeded with 527 and multiplied by 31 at each
        // step, over the five fields in constructor order. Each field is first reduced to an int
        // by LongHashes.hash.
        return ((((LongHashes.hash(this.photoStartPosition) + 527) * 31 + LongHashes.hash(this.photoSize)) * 31 + LongHashes.hash(this.photoPresentationTimestampUs)) * 31 + LongHashes.hash(this.videoStartPosition)) * 31 + LongHashes.hash(this.videoSize);
    }

    public String toString() {
        return "Motion photo metadata: photoStartPosition=" + this.photoStartPosition + ", photoSize=" + this.photoSize
                + ", photoPresentationTimestampUs=" + this.photoPresentationTimestampUs + ", videoStartPosition="
                + this.videoStartPosition + ", videoSize=" + this.videoSize;
    }
}
