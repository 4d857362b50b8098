package com.oplus.melody.common.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File work that the downloads and resources need: copy, move, delete, digests and JSON files.
 * Failures are logged and reported by the return value, never thrown (but for deleteQuietly).
 */
public final class FileCopyUtils {
    private static final String TAG = "FileUtils";
    public static final int BUFFER_SIZE = 8192;

    private FileCopyUtils() {
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean ensureDirectory(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean makeDirs(File dir) {
        return ensureDirectory(dir);
    }

    public static String toPathString(File file) {
        return file == null ? null : file.getAbsolutePath();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        boolean deleted = file.delete();
        if (!deleted) {
            LogUtil.w(TAG, "deleteFile failed " + file);
        }
        return deleted;
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    /** Deletes each file, or folder with its content; the first that stays raises an IOException. */
    public static void deleteQuietly(File dir, File[] files) throws IOException {
        File[] targets = files != null ? files : new File[]{dir};
        for (File f : targets) {
            if (!deleteFile(f)) {
                throw new IOException("can't delete " + f);
            }
        }
    }

    public static boolean copy(InputStream in, OutputStream out) {
        if (in == null || out == null) {
            return false;
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtil.w(TAG, "copy", e);
            return false;
        }
    }

    /** Copies a file into a stream; the stream stays open. */
    public static boolean copy(File from, OutputStream out) {
        try (InputStream in = new FileInputStream(from)) {
            return copy(in, out);
        } catch (IOException e) {
            LogUtil.w(TAG, "copy " + from, e);
            return false;
        }
    }

    /** Copies the bytes that a stream gives into a file, and closes the stream. */
    public static boolean copy(File to, InputStream in) {
        if (in == null || to == null || !ensureDirectory(to.getParentFile())) {
            return false;
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(to)) {
            return copy(input, out);
        } catch (IOException e) {
            LogUtil.w(TAG, "copy to " + to, e);
            return false;
        }
    }

    public static boolean copy(File from, File to) {
        if (from == null || to == null || !from.isFile() || !ensureDirectory(to.getParentFile())) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(to)) {
            return copy(from, out);
        } catch (IOException e) {
            LogUtil.w(TAG, "copy " + from + " to " + to, e);
            return false;
        }
    }

    public static boolean copyFile(File from, File to) {
        return copy(from, to);
    }

    /**
     * Unpacks the zip that the stream gives into the directory (a resource zip becomes the folder
     * its readers open), and closes the stream. An entry that would land outside the directory
     * fails the whole unpack.
     */
    public static boolean writeStreamTo(InputStream in, File dir) {
        if (in == null || dir == null || !ensureDirectory(dir)) {
            return false;
        }
        try (ZipInputStream zip = new ZipInputStream(in)) {
            String root = dir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    LogUtil.w(TAG, "writeStreamTo: entry outside " + dir + ": " + entry.getName());
                    return false;
                }
                if (entry.isDirectory()) {
                    if (!ensureDirectory(target)) {
                        return false;
                    }
                    continue;
                }
                if (!ensureDirectory(target.getParentFile())) {
                    return false;
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int n;
                    while ((n = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            LogUtil.w(TAG, "writeStreamTo " + dir, e);
            return false;
        }
    }

    /** Moves by renaming, or by copying and deleting when the rename can't be done. */
    public static boolean moveFile(File from, File to) {
        if (from == null || to == null || !from.exists()) {
            return false;
        }
        if (to.exists() && !deleteFile(to)) {
            return false;
        }
        ensureDirectory(to.getParentFile());
        if (from.renameTo(to)) {
            return true;
        }
        if (from.isFile() && copy(from, to)) {
            return from.delete();
        }
        return false;
    }

    public static boolean moveFileTo(File from, File to) {
        return moveFile(from, to);
    }

    /** Copies each file into the folder, under its own name; one already there stays as it is. */
    public static boolean packFiles(File destDir, File... files) {
        if (!ensureDirectory(destDir)) {
            return false;
        }
        boolean ok = true;
        for (File f : files) {
            ok &= f != null && (f.equals(new File(destDir, f.getName())) || copy(f, new File(destDir, f.getName())));
        }
        return ok;
    }

    public static byte[] digest(File file, String algorithm) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            return md.digest();
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtil.w(TAG, "digest " + file, e);
            return null;
        }
    }

    /** The SHA-256 of a file as hex, or null when it can't be read. */
    public static String computeHash(File file) {
        byte[] d = digest(file, "SHA-256");
        return d == null ? null : ByteUtils.toHex(d);
    }

    /** The hash that the download stored for a file or an unpacked folder (computeFileHash). */
    public static String computeDigest(File file) {
        return computeFileHash(file);
    }

    public static String checksum(File file) {
        return computeHash(file);
    }

    public static String getFileChecksum(File file) {
        return computeFileHash(file);
    }

    /** One SHA-256 over a folder: each file's relative path and content, in name order. */
    public static String computeFileHash(File dir) {
        if (dir == null || !dir.exists()) {
            return null;
        }
        if (dir.isFile()) {
            return computeHash(dir);
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            hashTree(md, dir, "");
            return ByteUtils.toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static void hashTree(MessageDigest md, File dir, String prefix) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File f : children) {
            String name = prefix + f.getName();
            md.update(name.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            if (f.isDirectory()) {
                hashTree(md, f, name + '/');
            } else {
                byte[] d = digest(f, "SHA-256");
                if (d != null) {
                    md.update(d);
                }
            }
        }
    }

    public static <T> T readJson(File file, Class<T> cls) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return JsonUtils.fromJson(in, cls);
        } catch (IOException e) {
            LogUtil.w(TAG, "readJson " + file, e);
            return null;
        }
    }

    public static boolean saveBitmap(File file, Bitmap bitmap) {
        if (file == null || bitmap == null || !ensureDirectory(file.getParentFile())) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtil.w(TAG, "saveBitmap " + file, e);
            return false;
        }
    }

    /** A video's length in milliseconds, 0 when it can't be read. */
    public static long getVideoDuration(File video) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(video.getAbsolutePath());
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "getVideoDuration " + video, e);
            return 0;
        } finally {
            try {
                r.release();
            } catch (IOException | RuntimeException ignored) {
                // released anyway
            }
        }
    }

    /**
     * The video's length, and its first frame saved as firstFrame (written to temp first, then
     * moved, so a half-written picture is never seen). A given picture stands in for the frame.
     */
    public static long getVideoDurationWithFrames(File video, File picture, File firstFrame, File temp) {
        long duration = getVideoDuration(video);
        if (picture != null && picture.isFile()) {
            copy(picture, firstFrame);
            return duration;
        }
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(video.getAbsolutePath());
            Bitmap frame = r.getFrameAtTime(0);
            if (frame != null && saveBitmap(temp, frame)) {
                moveFile(temp, firstFrame);
            }
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "first frame " + video, e);
        } finally {
            try {
                r.release();
            } catch (IOException | RuntimeException ignored) {
                // released anyway
            }
        }
        return duration;
    }
}
