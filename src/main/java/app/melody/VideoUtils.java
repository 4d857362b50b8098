/*
 * Strips audio from MP4 files by copying only the video track's samples into a new MP4 container,
 * with no decoding or re-encoding. removeAudioFromVideos walks a file or directory tree. It
 * converts each ".mp4" into a ".temp" sibling through convertWithoutAudio and renames the result
 * over the original only when the output is non-empty.
 */
package app.melody;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.oplus.melody.common.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class VideoUtils {
    /**
     * Returns true only when the source has at least one audio track and a video track and all
     * samples were written. A file without audio returns false and nothing is written.
     */
    public static boolean convertWithoutAudio(File src, File dst) {
        MediaExtractor extractor = null;
        MediaMuxer muxer = null;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(src.getAbsolutePath());
            int trackCount = extractor.getTrackCount();
            int videoIndex = -1;
            MediaFormat videoFormat = null;
            boolean hasAudio = false;
            int rotation = 0;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString("mime");
                LogUtil.debug("VideoUtils", "convertNoAudioVideo i:" + i + " mime:" + mime);
                if (mime != null) {
                    if (mime.startsWith("audio/")) {
                        hasAudio = true;
                    }
                    // With several video tracks, the last one wins. The rotation comes from the
                    // last video track that carries the key.
                    if (mime.startsWith("video/")) {
                        if (format.containsKey("rotation-degrees")) {
                            rotation = format.getInteger("rotation-degrees");
                            LogUtil.debug("VideoUtils", "convertNoAudioVideo rotation:" + rotation);
                        }
                        videoIndex = i;
                        videoFormat = format;
                    }
                }
            }
            if (!hasAudio || videoFormat == null) {
                LogUtil.warn("VideoUtils", "convertNoAudioVideo error existAudio:" + hasAudio + " videoFormat==null:" + (videoFormat == null));
                return false;
            }
            // 0 is MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4.
            muxer = new MediaMuxer(dst.getAbsolutePath(), 0);
            // If the format lacks this key, getInteger throws a runtime exception that the
            // IOException handler does not catch; the finally block still releases both objects.
            int maxInputSize = videoFormat.getInteger("max-input-size");
            // Only the video track is selected, so readSampleData never returns audio samples.
            extractor.selectTrack(videoIndex);
            int trackIndex = muxer.addTrack(videoFormat);
            // MediaMuxer accepts the orientation hint only before start().
            muxer.setOrientationHint(rotation);
            muxer.start();
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // Sized to the largest sample the extractor reports, so each sample fits whole.
            ByteBuffer buffer = ByteBuffer.allocate(maxInputSize);
            while (true) {
                int readSampleSize = extractor.readSampleData(buffer, 0);
                // readSampleData returns -1 at end of stream; an empty read also ends the copy.
                if (readSampleSize <= 0) {
                    break;
                }
                // Each read fills the buffer from position 0, so the offset is always 0.
                bufferInfo.offset = 0;
                bufferInfo.size = readSampleSize;
                bufferInfo.flags = extractor.getSampleFlags();
                // Source timestamps and flags are copied unchanged, so timing and keyframes match
                // the original.
                bufferInfo.presentationTimeUs = extractor.getSampleTime();
                muxer.writeSampleData(trackIndex, buffer, bufferInfo);
                extractor.advance();
            }
            // stop() finalizes the container; without it the output file is incomplete.
            muxer.stop();
            return true;
        } catch (IOException e) {
            LogUtil.error("VideoUtils", "convertNoAudioVideo", e);
            return false;
        } finally {
            // This runs on every exit path, including the early false return, where muxer is still
            // null.
            LogUtil.debug("VideoUtils", "convertNoAudioVideo release");
            if (extractor != null) {
                extractor.release();
            }
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    public static boolean removeAudioFromVideos(File rootFile) {
        // A path that does not exist returns false.
        if (!rootFile.exists()) {
            return false;
        }
        if (rootFile.isDirectory()) {
            // For a directory, the result is true if any file below it was converted. A null
            // listing, as on an I/O error, falls through to false.
            File[] files = rootFile.listFiles();
            if (files != null) {
                boolean result = false;
                for (File lFile : files) {
                    result |= removeAudioFromVideos(lFile);
                }
                return result;
            }
        } else if (rootFile.isFile() && rootFile.getName().endsWith(".mp4")) {
            // Example: "clip.mp4" gets "clip.mp4.temp". That name does not end in ".mp4", so a
            // later walk never converts temp files.
            File tempFile = new File(rootFile.getAbsolutePath() + ".temp");
            if (tempFile.exists()) {
                // A leftover temp file is removed first, so the checks after conversion see only
                // this run's output.
                tempFile.delete();
            }
            boolean result2 = convertWithoutAudio(rootFile, tempFile);
            LogUtil.debug("VideoUtils", "findVideoAndRemoveAudio path:" + rootFile.getPath() + " result:" + result2 + " tempFile exist:" + tempFile.exists() + " len:" + tempFile.length());
            // On failure the original file stays as it was.
            if (result2 && tempFile.exists() && tempFile.length() > 0L) {
                tempFile.renameTo(rootFile);
                return true;
            }
        }
        return false;
    }
}
