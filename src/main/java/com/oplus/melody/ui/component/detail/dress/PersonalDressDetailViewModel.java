package com.oplus.melody.ui.component.detail.dress;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.async.LiveDataRecord;
import app.cardconfig.ProductCardConfig;
import app.dispatch4.DressFetchFuture;
import app.dispatch4.PreviewDressFunction;
import app.dispatch4.ProgressListener;
import app.dispatch4.RangeProgressListener;
import app.dispatch4.ResourceCallback;
import app.dispatch4.ResultFilter;
import app.dispatch4.SwitchFunction;
import app.dispatch4.SwitchLambda;
import app.dispatch4.ToneTransferFunction;
import app.provider.ServiceFactory;

import androidx.lifecycle.LiveData;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.model.repository.personaldress.ToneFileVerifyInformationDTO;
import com.oplus.melody.model.repository.personaldress.ToneStateInfoDTO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.zip.CRC32;

/**
 * One personal dress of one device, as its detail page shows it: the dress, the preview files,
 * and applying it (dress resources 0-10 %, tone download 10-20 %, tone transfer to the earphones
 * 20-100 %, then the earphones are told to use the tone).
 */
public class PersonalDressDetailViewModel extends ViewModel {
    private static final String TAG = "PersonalDressDetailViewModel";

    public String address;
    /** The same address, under the name that the theme select (SwitchLambda 0) reads. */
    public String macAddress;
    public String productId;
    public String resourceId;
    public int colorId;
    public final MutableLiveData<PersonalDressDTO.PersonalDressData> dressData = new MutableLiveData<>();
    /** 0 idle or applied, 2 applying. */
    public final MutableLiveData<Integer> applyState = new MutableLiveData<>(0);
    /** Progress of the dress resources, 0-10. */
    public final MutableLiveData<Integer> progress = new MutableLiveData<>(0);
    /** Progress of the tone download and transfer, 10-100. */
    public final MutableLiveData<Integer> transferProgress = new MutableLiveData<>(0);
    /** State of the preview downloads: 1 done, 3 failed. */
    public final MutableLiveData<Integer> downloadState = new MutableLiveData<>();
    /** The theme last applied on this page. */
    public final MutableLiveData<String> selectedTheme = new MutableLiveData<>();
    public final Map<String, File> tonePreviewFiles = new ConcurrentHashMap<>();
    public final Map<String, File> previewVideoFiles = new ConcurrentHashMap<>();
    public CompletableFuture<?> applyFuture;
    private CompletableFuture<?> applyHead;
    public Future<?> downloadTask;
    public DressFetchFuture transferFuture;
    public MutableLiveData<ToneStateInfoDTO> mToneStateLiveData;
    public LiveDataRecord<ToneStateInfoDTO> toneStateObserver;
    public ProductCardConfig productConfig;

    /** Binds the page to the device and its dress; the tone states are those of this device. */
    public void init(String address, String productId, int colorId, String resourceId, PersonalDressDTO.PersonalDressData data) {
        this.address = address;
        this.macAddress = address;
        this.productId = productId;
        this.colorId = colorId;
        this.resourceId = resourceId;
        this.dressData.setValue(data);
        if (mToneStateLiveData == null) {
            MediatorLiveData<ToneStateInfoDTO> states = new MediatorLiveData<>();
            ResultFilter ofThisDevice = new ResultFilter(this, 0);
            LiveData<ToneStateInfoDTO> source = (LiveData<ToneStateInfoDTO>) new ServiceFactory(4).invoke();
            states.addSource(source, state -> {
                if (ofThisDevice.test(state)) {
                    states.setValue(state);
                }
            });
            mToneStateLiveData = states;
        }
    }

    /** Applies the dress: its resources first, then the tone; the theme is selected at the end. */
    public void applyDress(PersonalDressDTO.PersonalDressData data) {
        CompletableFuture<?> previousHead = applyHead;
        CompletableFuture<?> previous = applyFuture;
        applyFuture = null;
        if (previousHead != null) {
            previousHead.cancel(true);
        }
        if (previous != null) {
            previous.cancel(true);
        }
        Future<?> previousDownload = downloadTask;
        if (previousDownload != null) {
            previousDownload.cancel(true);
        }
        DressFetchFuture previousTransfer = transferFuture;
        if (previousTransfer != null) {
            previousTransfer.cancel(true);
        }
        CompletableFuture<?> head = PersonalDressRepository.getInstance()
                .applyDress(data, productId, resourceId, new ProgressListener(this, 10));
        applyHead = head;
        CompletableFuture<?> future = head
                .thenCompose(new PreviewDressFunction(this, data, false)::invoke)
                .thenAccept(new SwitchLambda(0, this, data)::invoke);
        applyFuture = future;
        future.whenComplete((result, error) -> {
            if (error != null) {
                LogUtil.e(TAG, "applyDress", error);
            }
            if (applyFuture == future) {
                applyState.postValue(0);
            }
        });
    }

    /**
     * Downloads the tone of the dress (progress start..end) and sends it to the earphones (end..100);
     * skipTransfer leaves the earphones' tone as it is.
     */
    public CompletableFuture applyDress(PersonalDressDTO.PersonalDressData data, boolean skipTransfer, int start, int end) {
        ToneTransferFunction transfer = new ToneTransferFunction(this, end, skipTransfer, data);
        if (skipTransfer || data.getToneUrl() == null || data.getToneUrl().isEmpty()) {
            return (CompletableFuture) transfer.invoke(null);
        }
        CompletableFuture<File> download = PersonalDressRepository.getInstance()
                .downloadTone(address, data, new RangeProgressListener(this, start, end));
        downloadTask = download;
        return download.thenCompose(file -> (CompletableFuture) transfer.invoke(file));
    }

    /** Tells the earphones to play the transferred tone file of the dress. */
    public CompletableFuture applyDressFile(File file, PersonalDressDTO.PersonalDressData data) {
        if (file == null) {
            return CompletableFuture.completedFuture("ok");
        }
        ToneFileVerifyInformationDTO tone;
        try {
            tone = new ToneFileVerifyInformationDTO(Integer.parseInt(data.getThemeId()), (int) file.length(), crc32(file), file.getName());
        } catch (IOException | NumberFormatException e) {
            CompletableFuture failed = new CompletableFuture();
            failed.completeExceptionally(e);
            return failed;
        }
        return EarphoneRepository2.getInstance().setEarTone(address, tone).thenApply(new SwitchFunction(1)::invoke);
    }

    /** The preview animation of the theme, downloaded once and kept in previewVideoFiles. */
    public CompletableFuture<File> downloadPreview(String themeId, String url, String sha256) {
        File file = previewVideoFiles.get(themeId);
        if (file != null && file.isFile()) {
            return CompletableFuture.completedFuture(file);
        }
        CompletableFuture<File> future = PersonalDressRepository.getInstance().downloadTonePreview(address, url, sha256, themeId);
        ResourceCallback cache = new ResourceCallback(url, this, themeId);
        future.whenComplete(cache::invoke);
        return future;
    }

    /** The theme that this page applied last. */
    public void selectTheme(String themeId) {
        selectedTheme.postValue(themeId);
    }

    @Override
    protected void onCleared() {
        LiveDataRecord<ToneStateInfoDTO> observer = toneStateObserver;
        if (observer != null) {
            observer.removeObserver();
        }
        DressFetchFuture transfer = transferFuture;
        if (transfer != null) {
            transfer.cancel(true);
        }
    }

    private static long crc32(File file) throws IOException {
        CRC32 crc = new CRC32();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                crc.update(buffer, 0, n);
            }
        }
        return crc.getValue();
    }
}
