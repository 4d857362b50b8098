/*
 * Function bound to one file, where mode picks what happens to the incoming object: delete the
 * file after an error, read it as text, move a downloaded file into place, or pass the file
 * through after an error. Modes 2 and 3 behave alike: each moves the File given to apply onto the
 * bound file and returns the bound file.
 */
package app.callbacks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import app.async.ErrorFactory;

import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.common.util.LogUtil;

public final class FileOperation implements Function {
    public final File file;
    public final int mode;

    public FileOperation(int mode, File file) {
        this.mode = mode;
        this.file = file;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        File file = this.file;
        switch (this.mode) {
            case 0:
                // Mode 0 ignores the error, removes the file and completes with null.
                Throwable throwable = (Throwable) obj;
                FileCopyUtils.delete(file);
                return null;
            case 1:
                // Mode 1 does not use the incoming string. A null file, a directory, a missing
                // path or any read error all give an empty string.
                String input = (String) obj;
                int bufferSize = FileCopyUtils.BUFFER_SIZE;
                byte[] bytes = new byte[0];
                if (file != null && file.isFile()) {
                    try (FileInputStream fileInputStream = new FileInputStream(file)) {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        FileCopyUtils.copy(fileInputStream, byteArrayOutputStream);
                        bytes = byteArrayOutputStream.toByteArray();
                    } catch (Exception e) {
                        LogUtil.error("FileUtils", "readFile: " + file, e);
                        bytes = new byte[0];
                    }
                }
                return new String(bytes, StandardCharsets.UTF_8);
            case 2:
                // A failed move becomes an error with code 0, so the caller gets an exception
                // instead of a target that was never filled.
                if (!FileCopyUtils.moveFile((File) obj, file)) {
                    throw ErrorFactory.create(0, "Failed to download file " + file);
                }
                return file;
            case 3:
                if (!FileCopyUtils.moveFile((File) obj, file)) {
                    throw ErrorFactory.create(0, "Failed to download file " + file);
                }
                return file;
            default:
                // Any other mode recovers from the error by returning the bound file unchanged.
                Throwable failure = (Throwable) obj;
                return file;
        }
    }
}
