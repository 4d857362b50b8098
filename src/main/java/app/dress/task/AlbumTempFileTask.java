/*
 * Runs as a Supplier, so a caller can hand it to an async runner and read the result from get().
 * In mode 0 it copies the picked album item from the content resolver into a new file under the
 * custom dress folder, replaces the view model's earlier temp file with it, and for video types
 * tries to swap in a copy without audio; the file it ends with is returned. Otherwise it looks up
 * a zen mode resource by type and key, stores it on the repository and returns null. An exception
 * from either branch leaves get() exactly as it was thrown.
 */
package app.dress.task;

import app.melody.VideoUtils;

import android.content.Context;
import android.net.Uri;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.ZenModeResourceDao;
import com.oplus.melody.model.repository.zenmode.ZenModeRepositoryServerImpl;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressConstants;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressViewModel;

import java.io.File;
import java.util.function.Supplier;

/**
 * Runs one of two album jobs, chosen by mode. In mode 0, target is a CustomDressViewModel and
 * albumUri a Uri. In any other mode, target is a ZenModeRepositoryServerImpl and albumUri a String key.
 */
public final class AlbumTempFileTask implements Supplier<Object> {
    /**
     * Selects the branch in get(): 0 runs the album copy, every other value runs the resource
     * lookup.
     */
    public final int mode;
    public final Comparable albumUri;
    public final Object target;
    public final String type;

    public AlbumTempFileTask(Object obj, String str, Comparable comparable, int i) {
        this.mode = i;
        this.target = obj;
        this.type = str;
        this.albumUri = comparable;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        try {
            switch (this.mode) {
                case 0:
                    CustomDressViewModel customDressViewModel = (CustomDressViewModel) this.target;
                    // The file from an earlier pick is deleted before a new one is made, so it
                    // does not stay behind once replaced; the null check covers the first pick,
                    // when none was set yet.
                    File file = customDressViewModel.getDressDir();
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    String musicSuffix = CustomDressConstants.MimeUtil.getMusicSuffix(this.type);
                    // The millisecond timestamp gives each copy a new name, and the suffix is
                    // derived from type.
                    File file2 = new File(CustomDressViewModel.Companion.getCustomDressDir(), "custom_dress_album" + System.currentTimeMillis() + musicSuffix);
                    Context context = AppContextHolder.context;
                    FileCopyUtils.copy(file2, context.getContentResolver().openInputStream((Uri) this.albumUri));
                    // The view model records the full copy, not the audio-free one chosen below,
                    // so the next pick deletes this full copy.
                    customDressViewModel.setDressDir(file2);
                    if (CustomDressConstants.MimeUtil.getMimeType(this.type).equals("video")) {
                        // Use a copy without the audio track when the conversion produced a file
                        File file3 = new File(CustomDressViewModel.Companion.getCustomDressDir(), "custom_dress_no_audio.mp4");
                        // A leftover output from an earlier conversion is removed first, so the
                        // exists and length checks below only see a file this conversion wrote.
                        if (file3.exists()) {
                            file3.delete();
                        }
                        boolean convertWithoutAudio = VideoUtils.convertWithoutAudio(file2, file3);
                        // The converted file is used only when the converter reports success and
                        // its output is non-empty; otherwise the full copy with audio is returned.
                        if (convertWithoutAudio && file3.exists() && file3.length() > 0) {
                            file2 = file3;
                        }
                        LogUtil.debug("CustomDressViewModel", "saveAlbumTempFile convertNoAudioVideo result:" + convertWithoutAudio + " exist:" + file3.exists() + " length:" + file3.length());
                    }
                    return file2;
                default:
                    ZenModeRepositoryServerImpl zenModeRepository2 = (ZenModeRepositoryServerImpl) this.target;
                    ZenModeResourceDao zenModeResourceDao = zenModeRepository2.resourceDao;
                    // With no DAO the current resource is set to null rather than keeping an older
                    // value.
                    zenModeRepository2.currentResource = zenModeResourceDao != null ? zenModeResourceDao.queryResource(this.type, (String) this.albumUri) : null;
                    return null;
            }
        } catch (Throwable thrown) {
            // rethrow never returns; the throw keyword here only lets the compiler see that this
            // path ends, and T is inferred as RuntimeException, so get() needs no throws clause.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions from get() without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so nothing is checked and the very same throwable object
        // is thrown.
        throw (T) thrown;
    }
}
