/*
 * Decides where a firmware file comes from. apply takes a file that may already be on hand and
 * returns a future in both cases: one completed at once with that file, or a download of the url
 * checked against the expected SHA-256. A downloaded result is then passed to FirmwareFileHandler
 * together with the remaining fields.
 */
package app.callbacks;

import com.oplus.melody.model.net.NetworkDownloader;
import com.oplus.melody.model.repository.firmware.FirmwareDTO;
import com.oplus.melody.model.repository.zenmode.ZenModeListener;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class FirmwareDownloadFunction implements Function {
    public final FirmwareRepository repository;
    /**
     * Passed straight to the downloader along with the url and the hash.
     */
    public final ZenModeListener callback;
    public final File targetFile;
    public final String productId; // the download url (FirmwareRepository passes downloadUrl here)
    public final String version; // the expected SHA-256 (FirmwareRepository passes downloadSha256 here)

    /**
     * fileName, firmwareDto, sha256, fileSize and targetFile are used only by FirmwareFileHandler,
     * after a download.
     */
    public final String fileName;
    public final FirmwareDTO firmwareDto;
    public final String sha256;
    public final long fileSize;

    public FirmwareDownloadFunction(FirmwareRepository firmwareRepository, String productId, String version, ZenModeListener zenModeListener, long fileSize, FirmwareDTO firmwareDTO, File file, String fileName, String sha256) {
        this.repository = firmwareRepository;
        this.productId = productId;
        this.version = version;
        this.callback = zenModeListener;
        this.fileSize = fileSize;
        this.firmwareDto = firmwareDTO;
        this.targetFile = file;
        this.fileName = fileName;
        this.sha256 = sha256;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        File file = (File) obj;
        FirmwareRepository firmwareRepository = this.repository;
        // an already available file is used directly, otherwise it is downloaded
        return file != null ? CompletableFuture.completedFuture(file) : NetworkDownloader.getInstance().downloadFile(this.productId, this.version, "SHA-256", this.callback).thenApply((Function) new FirmwareFileHandler(firmwareRepository, this.fileSize, this.firmwareDto, this.targetFile, this.fileName, this.version, this.sha256));
    }
}
