/*
 * A single Function object runs one of three pipeline stages, chosen by kind, and reads its shared
 * fields differently in each. In kind 0 it receives a File. It returns that File as-is when it is
 * a directory. Otherwise it fetches resource info from the network and chains a kind 1 step. Kind
 * 1 turns resource info into a zip download, or into a 404 failure when no info exists. Every
 * other kind runs firmware auto-upgrade: it rejects a remote version that is not newer, claims the
 * state holder's status and starts the firmware download.
 */
package app.download;

import app.async.ErrorFactory;
import app.async.TimeoutFuture;
import app.callbacks.FirmwareRepository;
import app.callbacks.FirmwareStateHolder;
import app.callbacks.ViewModelCallbackMapper;
import app.earbuds.AppTrackHelper;
import app.feature.BaseRepository;
import app.hearing.ResultMapper;
import app.hearing.ResultMapper2;
import app.util.convert.BundleHelper;

import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.VersionUtil;
import com.oplus.melody.model.net.NetworkDownloader;
import com.oplus.melody.model.net.data.ResourceInfoDO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.firmware.FirmwareDTO;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import textformat.NumberText;

public final class DownloadStep implements Function {
    /**
     * A ResourceDownloader in kinds 0 and 1, and a FirmwareRepository in the firmware branch.
     */
    public final BaseRepository repository;
    public final String key;
    /**
     * Holds the model in kind 0, the scene in kind 1 (compared with "control"), and an EarphoneDTO
     * in the firmware branch.
     */
    public final Object extra;
    /**
     * The device version in kinds 0 and 1; in the firmware branch, the status that
     * compareAndSetStatus expects.
     */
    public final int number;
    public final int kind;
    /**
     * Holds the scene in kind 0, the model in kind 1 and a FirmwareStateHolder in the firmware
     * branch.
     */
    public final Object data;

    /**
     * Always builds a kind 0 step; the version comes first, and the model and scene arrive as
     * extra and data.
     */
    public DownloadStep(int number, String key, String extra, String data, ResourceDownloader repository) {
        this.kind = 0;
        this.repository = repository;
        this.key = key;
        this.extra = extra;
        this.number = number;
        this.data = data;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                File file = (File) obj;
                ResourceDownloader resourceDownloader = (ResourceDownloader) this.repository;
                NetworkDownloader networkDownloader = NetworkDownloader.getInstance();
                String scene = (String) this.data;
                String model = (String) this.extra;
                // The network lookup is started even when a cached directory is returned
                CompletableFuture future = networkDownloader.fetchResourceInfo(this.number, scene, model)
                        .thenApply(new ResultMapper(networkDownloader, 24))
                        .thenCompose(new DownloadStep(resourceDownloader, this.key, scene, model, this.number, 1));
                // A directory means the resource is already unpacked locally, so the cached
                // directory wins over the network result.
                return file.isDirectory() ? CompletableFuture.completedFuture(file) : future;
            case 1:
                ResourceInfoDO resourceInfo = (ResourceInfoDO) obj;
                ResourceDownloader resourceDownloader2 = (ResourceDownloader) this.repository;
                // A missing resource entry fails the stage with code 404 and the cache key as its
                // message.
                if (resourceInfo == null) {
                    return TimeoutFuture.failedFuture(ErrorFactory.create(404, this.key));
                } else {
                    int i = this.number;
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.debug("DownloadRepository", BundleHelper.concatThree("downloadSingleResourceFromNetwork ", this.key, " info=")
                                .append(JsonUtils.toJson(resourceInfo)).toString());
                    }
                    String url = resourceInfo.getUrl();
                    // The control scene downloads the animation URL in place of the main URL.
                    if ("control".equals(this.extra)) {
                        url = resourceInfo.getAnimUrl();
                    }
                    String hash = resourceInfo.getSha256();
                    // Passes the cache key, the chosen URL and the SHA-256 from the resource info,
                    // with no progress listener.
                    CompletableFuture download = resourceDownloader2.downloadZip(this.key, url, hash, null);
                    // Post-processing is added only for "control", whether or not the download is
                    // still pending.
                    return "control".equals(this.extra)
                            ? download.thenApply(new ResultMapper2(resourceDownloader2, (String) this.data, i, 3)) : download;
                }
            default:
                FirmwareDTO fwDTO = (FirmwareDTO) obj;
                FirmwareRepository repo = (FirmwareRepository) this.repository;
                String softVer = fwDTO.getSoftwareVersion();
                String localSoftVer = EarphoneUtils.resolveDeviceVersion(this.key, ((EarphoneDTO) this.extra).getDeviceVersionList());
                // If VersionUtil.compare does not put the remote version above the installed one,
                // throwing here completes the composed future with a 304 error. Equal versions,
                // for example "1.2.0" against "1.2.0", compare to 0 and stop here.
                if (VersionUtil.compare(softVer, localSoftVer) <= 0) {
                    throw ErrorFactory.create(304, "Firmware not modified new=" + softVer + " old=" + localSoftVer);
                } else if (((FirmwareStateHolder) this.data).compareAndSetStatus(this.number, 1)) {
                    EarphoneDTO earphoneDTO = EarphoneRepository2.getInstance().findEarphone(this.key);
                    // A missing earphone only skips the upgrade report; the firmware download
                    // still goes ahead.
                    if (earphoneDTO != null) {
                        String productId = earphoneDTO.getProductId();
                        String macAddress = earphoneDTO.getMacAddress();
                        String resolvedEarphoneKey = EarphoneUtils.resolveEarphoneKey(earphoneDTO);
                        AppTrackHelper.reportFirmwareUpgrade(productId, macAddress, 1, 2, resolvedEarphoneKey, "");
                    }
                    BundleHelper.appendLog(this.key, BundleHelper.concatThree("startAutoUpgradeInner download ", softVer, " for "), "FirmwareRepository");
                    return repo.downloadFirmware(this.key, fwDTO, null).thenCompose(new ViewModelCallbackMapper(3));
                } else {
                    // The error names both the expected status and the status actually held at
                    // that moment.
                    throw ErrorFactory.create(0, NumberText.concatNumber(this.number, "Firmware autoOTA expect status ", " but ")
                            .append(((FirmwareStateHolder) this.data).status.get()).toString());
                }
        }
    }

    /**
     * The general constructor, with the argument order repository, key, extra, data, number, kind;
     * kind 1 steps are built through it.
     */
    public DownloadStep(BaseRepository obj, String str, Object obj2, Object obj3, int i, int i2) {
        this.kind = i2;
        this.repository = obj;
        this.key = str;
        this.extra = obj2;
        this.data = obj3;

        this.number = i;
    }
}
