/*
 * Parses the body of an AVI list into typed chunk objects. The loop reads each little-endian chunk
 * id and size, narrows the buffer limit to that chunk, builds an object for the known ids, and
 * recurses into nested LIST chunks. The stream type of the latest strh decides how the following
 * strf is decoded into a video or audio Format. findTrack then retrieves a chunk by its exact
 * class.
 */
package app.media.avi;

import androidx.media3.common.Format;

import app.media.util.MediaLog;
import app.media.util.ParsableByteArray;
import app.media.util.PermissionUtils;
import app.util.convert.BundleHelper;
import app.util.convert.LocationRecord;
import collect.immutable.ImmutableListIterator;
import collect.immutable.ImmutableTrackList;
import collect.immutable.MediaItemConverter;

import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class TrackListParser implements Track {
    public final ImmutableTrackList tracks;
    public final int type;

    public TrackListParser(int type, ImmutableTrackList tracks) {
        this.type = type;
        this.tracks = tracks;
    }

    /**
     * Reads chunks from the body's current position up to its limit and returns them as one list
     * tagged with listType. The body's limit is restored after every chunk, so the caller's limit
     * survives.
     */
    public static TrackListParser parse(int listType, ParsableByteArray body) {
        MediaItemConverter.Builder builder = new MediaItemConverter.Builder<>();
        // The original limit is saved so it can be restored after each chunk narrows it.
        int usedLimit = body.limit;
        // A value of -2 means no strh has been seen in this list yet, so an strf that comes before
        // any strh takes the unsupported-type warning branch.
        int streamType = -2;
        // Parsing stops once 8 or fewer bytes remain, so a trailing header with no data after it
        // is not read.
        while (body.bytesLeft() > 8) {
            int chunkType = body.readLittleEndianInt();
            int chunkSize = body.readLittleEndianInt();
            // A negative or overlong size ends this list. The chunks collected so far are still
            // returned.
            if (chunkSize < 0 || chunkSize > body.bytesLeft()) {
                break;
            }
            // The limit is narrowed to the chunk end so that reads based on bytesLeft, including
            // the nested parse call, stay inside the chunk. For example, position 100 and size 40
            // give a limit of 140, so an strn string is read as exactly 40 bytes.
            int chunkEnd = body.position + chunkSize;
            body.setLimit(chunkEnd);
            Track trackChunk = null;
            // Chunk ids not handled below leave trackChunk null and are skipped without being
            // added. A nested LIST starts its own streamType at -2, so an strh in the outer list
            // does not affect an strf inside the nested one.
            if (chunkType == 1414744396) {
                // "LIST": nested list of chunks
                trackChunk = parse(body.readLittleEndianInt(), body);
            } else if (chunkType == 1852994675) {
                // "strn": stream name
                trackChunk = new StringChunk(body.readString(body.bytesLeft(), StandardCharsets.UTF_8));
            } else if (chunkType != 1751742049) {
                if (chunkType != 1752331379) {
                    // "strf": stream format, depends on the type of the preceding "strh"
                    if (chunkType == 1718776947) {
                        // For video, the width is at offset 4 of the chunk, the height at offset 8
                        // and the compression code at offset 16.
                        if (streamType == 2) {
                            body.skipBytes(4);
                            int width = body.readLittleEndianInt();
                            int height = body.readLittleEndianInt();
                            body.skipBytes(4);
                            int fourCc = body.readLittleEndianInt();
                            String mimeType;
                            // Only the codes listed map to a MIME type. Any other code is logged,
                            // and the stream gets no format chunk.
                            switch (fourCc) {
                                case 808802372:
                                case 877677894:
                                case 1145656883:
                                case 1145656920:
                                case 1482049860:
                                case 1684633208:
                                case 2021026148:
                                    mimeType = "video/mp4v-es";
                                    break;
                                case 826496577:
                                case 828601953:
                                case 875967048:
                                    mimeType = "video/avc";
                                    break;
                                case 842289229:
                                    mimeType = "video/mp42";
                                    break;
                                case 859066445:
                                    mimeType = "video/mp43";
                                    break;
                                case 1196444237:
                                case 1735420525:
                                    mimeType = "video/mjpeg";
                                    break;
                                default:
                                    mimeType = null;
                                    break;
                            }
                            if (mimeType != null) {
                                Format.Builder formatFields = new Format.Builder();
                                formatFields.width = width;
                                formatFields.height = height;
                                formatFields.sampleMimeType = LocationRecord.normalizeMime(mimeType);
                                Format format = new Format(formatFields);
                                trackChunk = new TrackFormatChunk(format);
                            } else {
                                BundleHelper.logInfoOther(fourCc, "Ignoring track with unsupported compression ", "StreamFormatChunk");
                            }
                        } else if (streamType == 1) {
                            String audioMimeType;
                            int formatTag = body.readLittleEndianUnsignedShort();
                            switch (formatTag) {
                                case 1:
                                    audioMimeType = "audio/raw";
                                    break;
                                case 85:
                                    audioMimeType = "audio/mpeg";
                                    break;
                                case 255:
                                    audioMimeType = "audio/mp4a-latm";
                                    break;
                                case 8192:
                                    audioMimeType = "audio/ac3";
                                    break;
                                case 8193:
                                    audioMimeType = "audio/vnd.dts";
                                    break;
                                default:
                                    audioMimeType = null;
                                    break;
                            }
                            if (audioMimeType != null) {
                                // The channel count is at offset 2, the sample rate at 4 and the
                                // bits per sample at 14. The extra-data size at 16 is read only
                                // when bytes remain, so a 16-byte chunk gives a size of 0.
                                int channelCount = body.readLittleEndianUnsignedShort();
                                int sampleRate = body.readLittleEndianInt();
                                body.skipBytes(6);
                                int bitsPerSample = body.readLittleEndianUnsignedShort();
                                // A result of 0 means no PCM encoding was derived, and the
                                // builder's pcm encoding is then left unset for raw audio.
                                int pcmEncoding = PermissionUtils.parseInt(bitsPerSample, ByteOrder.LITTLE_ENDIAN);
                                int extraDataSize = body.bytesLeft() > 0 ? body.readLittleEndianUnsignedShort() : 0;
                                Format.Builder formatFields2 = new Format.Builder();
                                formatFields2.sampleMimeType = LocationRecord.normalizeMime(audioMimeType);
                                formatFields2.channelCount = channelCount;
                                formatFields2.sampleRate = sampleRate;
                                if (audioMimeType.equals("audio/raw") && pcmEncoding != 0) {
                                    formatFields2.pcmEncoding = pcmEncoding;
                                }
                                // Codec-specific data is attached only for the LATM type and only
                                // when the chunk declares extra bytes. Those bytes become the
                                // format's initialization data.
                                if (audioMimeType.equals("audio/mp4a-latm") && extraDataSize > 0) {
                                    byte[] codecSpecificData = new byte[extraDataSize];
                                    body.readBytes(0, extraDataSize, codecSpecificData);
                                    formatFields2.initializationData = MediaItemConverter.toInitData(codecSpecificData);
                                }
                                trackChunk = new TrackFormatChunk(new Format(formatFields2));
                            } else {
                                BundleHelper.logInfoOther(formatTag, "Ignoring track with unsupported format tag ", "StreamFormatChunk");
                            }
                        } else {
                            // Any stream type other than 1 or 2 lands here, including -2 when no
                            // strh came first.
                            MediaLog.warn("StreamFormatChunk", "Ignoring strf box for unsupported track type: " + PermissionUtils.describeTrackType(streamType));
                        }
                    }
                } else {
                    // "strh": stream header
                    int streamFourCc = body.readLittleEndianInt();
                    // Offsets used: the stream code is at 0, an int at 16 is read and discarded,
                    // the scale is at 20, the rate at 24, the length at 32, the buffer size at 36
                    // and the sample size at 44.
                    body.skipBytes(12);
                    body.readLittleEndianInt();
                    int scale = body.readLittleEndianInt();
                    int rate = body.readLittleEndianInt();
                    body.skipBytes(4);
                    int length = body.readLittleEndianInt();
                    int bufferSize = body.readLittleEndianInt();
                    body.skipBytes(4);
                    int sampleSize = body.readLittleEndianInt();
                    trackChunk = new StreamHeaderChunk(streamFourCc, scale, rate, length, bufferSize, sampleSize);
                }
            } else {
                // "avih": main header
                int flags = body.readLittleEndianInt();
                // Offsets used: the flags are at 0, the size at 12 and the start at 16, an int at
                // 24 is discarded, and the rest up to byte 40 is skipped.
                body.skipBytes(8);
                int size = body.readLittleEndianInt();
                int start = body.readLittleEndianInt();
                body.skipBytes(4);
                body.readLittleEndianInt();
                body.skipBytes(12);
                trackChunk = new MainHeaderChunk(flags, size, start);
            }
            if (trackChunk != null) {
                // Each strh updates streamType, so every strf is decoded by the most recent strh
                // before it in the same list.
                if (trackChunk.getType() == 1752331379) {
                    streamType = ((StreamHeaderChunk) trackChunk).getStreamType();
                }
                builder.add(trackChunk);
            }
            // The position jumps to the chunk end however much the branch above consumed, so
            // unread bytes and unknown chunks are skipped. The limit is then restored for the next
            // header.
            body.setPosition(chunkEnd);
            body.setLimit(usedLimit);
        }
        return new TrackListParser(listType, builder.build());
    }

    @Override
    public final int getType() {
        return this.type;
    }

    /**
     * Returns the first chunk whose class is exactly trackClass; subclasses do not match. Returns
     * null when none matches.
     */
    public final <T extends Track> T findTrack(Class<T> trackClass) {
        ImmutableListIterator it = this.tracks.listIterator(0);
        while (it.hasNext()) {
            Track track = (Track) it.next();
            if (track.getClass() == trackClass) {
                return (T) track;
            }
        }
        return null;
    }
}
