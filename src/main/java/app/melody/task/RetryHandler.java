/*
 * Publishes the app's whitelist of supported products and keeps it current. The constructor reads
 * the stored copy and the bundled copy in parallel on the pool executor, then hands both to one
 * combining step, then runs a follow-up on the serial token. refresh asks the server for a newer
 * version, and only one request runs at a time. A failed request sets mNeedRetry, so a later retry
 * or retryWithDelay call schedules the next refresh. Published content flows through three
 * LiveData layers: whitelistContent, then the merge with the provisional table, then
 * configLiveData, which observers see. The stored copy is gzipped, then AES-GCM encrypted with a
 * random key kept in private preferences.
 */
package app.melody.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.async.ThreadUtils;
import app.channelswitch.CallbackDispatcher;
import app.channelswitch.DispatchFunction;
import app.channelswitch.SwitchCallback;
import app.dispatch2.LambdaDispatcher;
import app.dispatch4.DressActionFunction;
import app.dispatch4.LazyInitSupplier;
import app.dispatch4.SwitchFunction;
import app.hearing.ResultFunction;
import app.hearing.ResultMapper;
import app.provider.ServiceFactory2;
import app.service.speech.ObservableValue;

import com.oplus.melody.common.data.DiagnosisConfigDTO;
import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.data.WhitelistContentDO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.db.ProvisionalWhitelistDao;
import com.oplus.melody.model.db.ProvisionalWhitelistEntity;
import com.oplus.melody.model.net.NetRepository;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The whitelist source of the main process. At start it reads the stored (encrypted) whitelist
 * and the bundled one, publishes the newer, then asks the server for a newer version; a failed
 * request is retried when the network comes back or the screen turns on. Products that are newer
 * than this app wait in the provisional table and are merged in as provisional entries.
 */
public final class RetryHandler extends WhitelistRepository {
    private static final String TAG = "WhitelistRepository";
    /** Delay before a retry after the screen turns on. */
    public static final long DEFAULT_DELAY = 3000L;
    /** Delay before a retry after the network comes back. */
    public static long delayMillis = 5000L;
    /**
     * Name of the preferences file that holds the key. The same text is the folder name under the
     * files dir where saveLocal writes.
     */
    private static final String KEY_PREFS = "melody-model-whitelist";
    private static final String KEY_ENCRYPT = "encrypt_key";
    /**
     * encryptBytes writes this many IV bytes before the ciphertext, and decryptFrom reads exactly
     * this many back, so both sides depend on this one value.
     */
    private static final int GCM_IV_LENGTH = 12;

    /** Cleared when a server answer has been processed. */
    public final AtomicBoolean mUpdating = new AtomicBoolean(false);
    /** The processed whitelist (without its diagnosis list). */
    public final ObservableValue<WhitelistContentDO> whitelistContent = new ObservableValue<>();
    /**
     * Stays null until it is set. getDiagnosisList turns null into an empty list, so callers never
     * see null.
     */
    public List<DiagnosisConfigDTO> mDiagnosisList;
    /** The provisional whitelist table. */
    public final Lazy<ProvisionalWhitelistDao> retryValue = LazyKt.lazy(new ServiceFactory2(8));
    /** The whitelist with the stored provisional products merged in. */
    public final Lazy<MutableLiveData<WhitelistContentDO>> lazyWhitelistContent = LazyKt.lazy(this::createMergedContent);
    /** What observers of the whitelist see: the merged whitelist, else the processed one. */
    public final Lazy<LiveData<WhitelistContentDO>> configLiveData = LazyKt.lazy(this::createConfigLiveData);
    /**
     * Guards mRetryRunnable. Scheduling and cancelling happen from network callbacks, scheduler
     * threads and refresh completion, so without the lock two schedules could leave one retry
     * orphaned.
     */
    private final Object retryLock = new Object();
    private ScheduledFuture<?> mRetryRunnable;
    /**
     * Volatile because refresh's completion callback writes it and retryWithDelay reads it on
     * other threads. It is true only after a failed request and false after a successful one;
     * while it is false, retryWithDelay schedules nothing.
     */
    private volatile boolean mNeedRetry;

    public RetryHandler() {
        // Each read gets its own exceptionally handler, so a failure in one read becomes a value
        // from ResultFunction and does not fail the thenCombine below.
        CompletableFuture<Object> local = CompletableFuture.supplyAsync(new TaskSupplier(null, 0), ThreadUtils.Pool.executor)
                .exceptionally(new ResultFunction(2));
        CompletableFuture<Object> bundled = CompletableFuture.supplyAsync(new DispatchingSupplier(this, 0), ThreadUtils.Pool.executor)
                .exceptionally(new ResultFunction(2));
        // The same combining step that refresh uses for a server answer.
        LambdaDispatcher combine = new LambdaDispatcher((Object) this, 7);
        // thenCombine waits for both reads. A failure in the combine step itself goes to
        // ResultMapper, so the follow-up on the serial token still runs after a failed combine.
        local.thenCombine(bundled, combine::invoke)
                .exceptionally(new ResultMapper(3))
                .thenRunAsync(() -> new SwitchCallback(this, 17).invoke(Unit.INSTANCE), ThreadUtils.ThreadHolder.serialToken);
    }

    /**
     * With no provisional DAO, the merged value just mirrors whitelistContent. Otherwise it has
     * two sources: content changes are handled with the provisional LiveData at hand, and
     * provisional-table changes are handled against this repository.
     */
    private MutableLiveData<WhitelistContentDO> createMergedContent() {
        MediatorLiveData<WhitelistContentDO> merged = new MediatorLiveData<>();
        ProvisionalWhitelistDao dao = retryValue.getValue();
        // Sources are attached on the main thread, as LiveData requires.
        if (dao == null) {
            ThreadUtils.runOnMainThread(() -> merged.addSource(whitelistContent, merged::setValue));
            return merged;
        }
        // One LiveData instance is both given to the content handler and added as a source, so
        // both paths see the same provisional list.
        LiveData<List<ProvisionalWhitelistEntity>> provisional = dao.getAll();
        DressActionFunction onContent = new DressActionFunction(merged, null, provisional, 2);
        DispatchFunction onProvisional = new DispatchFunction(5, this, merged);
        ThreadUtils.runOnMainThread(() -> {
            merged.addSource(whitelistContent, onContent::invoke);
            merged.addSource(provisional, onProvisional::invoke);
        });
        return merged;
    }

    private LiveData<WhitelistContentDO> createConfigLiveData() {
        MediatorLiveData<WhitelistContentDO> result = new MediatorLiveData<>();
        // Both sources go through the same picker, so whichever one fires, the value chosen is the
        // same for the current state.
        CallbackDispatcher pick = new CallbackDispatcher(this, 15);
        androidx.lifecycle.Observer<Object> update = value -> {
            WhitelistContentDO content = (WhitelistContentDO) pick.invoke(value);
            // Skips null, and skips the very object already held. With no provisional rows,
            // mergeWhitelist returns content itself, so both sources can fire with one object and
            // observers would otherwise get it twice.
            if (content != null && content != result.getValue()) {
                result.setValue(content);
            }
        };
        // Reading this lazy value creates the merged LiveData. From then on, getContent goes
        // through the picker instead of reading whitelistContent directly.
        LiveData<WhitelistContentDO> merged = lazyWhitelistContent.getValue();
        ThreadUtils.runOnMainThread(() -> {
            result.addSource(merged, update);
            result.addSource(whitelistContent, update);
        });
        return result;
    }

    /** Asks the server for a whitelist newer than the published one; one request at a time. */
    public void refresh(String reason) {
        // Only the caller that flips false to true goes on. The flag is released in the failure
        // branch below, or by the combining step on success.
        if (!mUpdating.compareAndSet(false, true)) {
            LogUtil.d(TAG, "refresh IGNORE updating, from " + reason);
            return;
        }
        WhitelistContentDO current = whitelistContent.getValue();
        // With nothing published yet, the request carries version 0.
        int version = current != null ? current.getVersionCode() : 0;
        LogUtil.i(TAG, "refresh from " + reason + " ver=" + version);
        // The answer is mapped by SwitchFunction 9. A null result is then treated the same as an
        // error.
        NetRepository.getInstance().requestWhitelist(version)
                .thenApply(content -> (WhitelistContentDO) new SwitchFunction(9).invoke(content))
                .whenComplete((content, error) -> {
                    // The failure lets a later refresh in and marks a retry as needed. Nothing is
                    // scheduled here; that waits for the next retry or retryWithDelay call.
                    if (error != null || content == null) {
                        mUpdating.set(false);
                        mNeedRetry = true;
                        LogUtil.w(TAG, "refresh failed, from " + reason, error);
                        return;
                    }
                    // On success, a retry that is still pending would only repeat the request, so
                    // it is dropped.
                    mNeedRetry = false;
                    cancelRunnable("mRetryRunnable");
                    // Processes and publishes it if newer; clears mUpdating.
                    new LambdaDispatcher((Object) this, 7).invoke(content, null);
                    // The answer is written to disk whatever the combining step decided about it.
                    saveLocal(content);
                });
    }

    /** The network came back (available) or went: a failed request is tried again after delay. */
    public void retry(long delay, String reason, boolean available) {
        // When the network goes away, a pending retry is cancelled so it does not fire offline.
        if (available) {
            retryWithDelay(delay, reason, true);
        } else {
            cancelRunnable("mRetryRunnable");
        }
    }

    /** Schedules the retry of a failed request after delay when enabled, else cancels it. */
    public void retryWithDelay(long delay, String reason, boolean enabled) {
        // A disabled call cancels any pending retry, even when no failure is pending.
        if (!enabled) {
            cancelRunnable("mRetryRunnable");
            return;
        }
        // With no failed request, there is nothing to retry.
        if (!mNeedRetry) {
            return;
        }
        // A new schedule replaces the old one, so only one retry is pending and the last delay
        // wins. Example: screen on at t=0 with 3000 ms, then network back at t=1000 with 5000 ms,
        // gives a single refresh at t=6000.
        synchronized (retryLock) {
            if (mRetryRunnable != null) {
                mRetryRunnable.cancel(false);
            }
            mRetryRunnable = ThreadUtils.SchedulerHolder.executor.schedule(() -> refresh(reason), delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Safe to call repeatedly; name is used only in the log. cancel(false) does not interrupt a
     * refresh that is already running.
     */
    public void cancelRunnable(String name) {
        synchronized (retryLock) {
            if (mRetryRunnable != null) {
                LogUtil.d(TAG, "cancel " + name);
                mRetryRunnable.cancel(false);
                mRetryRunnable = null;
            }
        }
    }

    /**
     * Writes to a temporary file and renames it over the target, so a failed write leaves the
     * previous encrypted.gz in place and the partial tmp is deleted.
     */
    private void saveLocal(WhitelistContentDO content) {
        ThreadUtils.Pool.executor.execute(() -> {
            File tmp = getFile("melody-model-whitelist/encrypted.tmp");
            File target = getFile("melody-model-whitelist/encrypted.gz");
            try {
                // Creates the folder on the first save.
                tmp.getParentFile().mkdirs();
                try (OutputStream out = new java.io.FileOutputStream(tmp)) {
                    encryptBytes(out, getEncryptKey(), JsonUtils.toJson(content).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
                if (!tmp.renameTo(target)) {
                    throw new IOException("rename failed " + target);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "saveLocal", e);
                tmp.delete();
            }
        });
    }

    @Override
    public WhitelistConfigDTO findConfig(String id, String name) {
        return WhitelistUtils.findConfig(getWhitelist(), id, name);
    }

    @Override
    public WhitelistConfigDTO loadConfig(String deviceName) {
        // Matches by name only, passing a null id.
        return WhitelistUtils.findConfig(getWhitelist(), null, deviceName);
    }

    @Override
    public List<DiagnosisConfigDTO> getDiagnosisList() {
        List<DiagnosisConfigDTO> list = mDiagnosisList;
        return list != null ? list : Collections.emptyList();
    }

    @Override
    public List<WhitelistConfigDTO> getWhitelist() {
        // Never returns null: a missing content or a missing list gives an empty list.
        WhitelistContentDO content = getContent();
        List<WhitelistConfigDTO> list = content != null ? content.getWhiteList() : null;
        return list != null ? list : Collections.emptyList();
    }

    @Override
    public WhitelistContentDO getContent() {
        // Until something has created the merged LiveData, this returns the processed whitelist
        // without provisional entries. The check avoids creating that LiveData just for a read.
        if (!lazyWhitelistContent.isInitialized()) {
            return whitelistContent.getValue();
        }
        return (WhitelistContentDO) new CallbackDispatcher(this, 15).invoke(null);
    }

    @Override
    public LiveData<WhitelistContentDO> getContentFlow() {
        return configLiveData.getValue();
    }

    @Override
    public void sendRequest(String productId) {
        // Refreshes the whole whitelist; the product id appears only in the log reason.
        refresh("sendRequest " + productId);
    }

    /** The de-duplication key of an entry: its id and its name. */
    public static String buildKey(WhitelistConfigDTO config) {
        // Null parts become empty text, so a null id and an empty id give the same key. Example:
        // id null, name "X" gives "id=&name=X".
        return "id=" + (config.getId() == null ? "" : config.getId()) + "&name=" + (config.getName() == null ? "" : config.getName());
    }

    /** An entry for a product from the provisional table, with the source it came from (coreFrom). */
    public static WhitelistConfigDTO toWhitelistConfig(ProvisionalWhitelistEntity entity, int rssi, int coreFrom) {
        // The caller supplies rssi and coreFrom; mergeWhitelist passes 0 and 1.
        WhitelistConfigDTO config = new WhitelistConfigDTO();
        config.setId(entity.getPid());
        config.setName(entity.getName());
        config.setBrand(entity.getBrand());
        config.setType(entity.getType());
        config.setUuid(entity.getUuid());
        // An entity with a uuid is marked as supporting SPP.
        config.setSupportSpp(entity.getUuid() != null);
        config.setRssi(rssi);
        config.setCoreFrom(coreFrom);
        WhitelistConfigDTO.Function function = new WhitelistConfigDTO.Function();
        function.setFastDiscovery(entity.getFastDiscovery());
        config.setFunction(function);
        return config;
    }

    /** The content with the stored provisional products that it lacks added (a copy). */
    public static WhitelistContentDO mergeWhitelist(WhitelistContentDO content, List<ProvisionalWhitelistEntity> provisional) {
        // With no provisional rows, the same content object is returned as is.
        if (provisional == null || provisional.isEmpty()) {
            return content;
        }
        // content must be non-null once there are provisional rows, since its list is read here.
        // The list is rebuilt as a new ArrayList, so additions don't touch content's own list.
        List<WhitelistConfigDTO> list = content.getWhiteList() != null ? new ArrayList<>(content.getWhiteList()) : new ArrayList<>();
        Set<String> ids = new HashSet<>();
        for (WhitelistConfigDTO config : list) {
            ids.add(config.getId());
        }
        for (ProvisionalWhitelistEntity entity : provisional) {
            // A product whose id is already listed, or that appears twice in the table, is added
            // once. Example: existing ids {A,B} and provisional {B,C,C} add only C.
            if (ids.add(entity.getPid())) {
                list.add(toWhitelistConfig(entity, 0, 1));
            }
        }
        // The merged list is set on the ObjectCopier result rather than on content.
        WhitelistContentDO merged = ObjectCopier.copyOf(content, WhitelistContentDO.class);
        merged.setWhiteList(list);
        return merged;
    }

    /** The same merge for a new content; a null list adds nothing. */
    public static WhitelistContentDO filterWhitelist(WhitelistContentDO content, List<ProvisionalWhitelistEntity> provisional) {
        return mergeWhitelist(content, provisional);
    }

    public static File getFile(String name) {
        // The name may include a subfolder and is resolved under the app's files dir.
        return new File(AppContextHolder.context.getFilesDir(), name);
    }

    /** The key of the stored whitelist: made once at random and kept in the app's private preferences. */
    public static synchronized byte[] getEncryptKey() {
        SharedPreferences prefs = AppContextHolder.context.getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_ENCRYPT, null);
        if (stored != null) {
            return Base64.decode(stored, Base64.NO_WRAP);
        }
        // 16 bytes gives an AES-128 key.
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        // commit writes synchronously, so the key is on disk before saveLocal writes a file that
        // needs it.
        prefs.edit().putString(KEY_ENCRYPT, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        return key;
    }

    /** Writes the file, gzipped and encrypted (AES-GCM, IV first). */
    public static void encryptTo(OutputStream out, byte[] key, File file) throws IOException {
        byte[] plain;
        // The whole file is read into memory before encryption.
        try (InputStream in = new FileInputStream(file)) {
            plain = readAll(in);
        }
        encryptBytes(out, key, plain);
    }

    /**
     * Compresses before encrypting, since ciphertext does not compress. The output layout is the
     * 12-byte IV, then the ciphertext with its 16-byte GCM tag.
     */
    private static void encryptBytes(OutputStream out, byte[] key, byte[] plain) throws IOException {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(plain);
        }
        byte[] iv = new byte[GCM_IV_LENGTH];
        // A fresh random IV for every write, because GCM must not reuse an IV with the same key.
        new SecureRandom().nextBytes(iv);
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            out.write(iv);
            out.write(cipher.doFinal(zipped.toByteArray()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Reads what encryptTo wrote back into the whitelist content. */
    public static Object decryptFrom(InputStream in, byte[] key) throws IOException {
        byte[] iv = new byte[GCM_IV_LENGTH];
        // readFully throws EOFException when the stream has fewer than 12 bytes.
        new DataInputStream(in).readFully(iv);
        byte[] sealed = readAll(in);
        byte[] zipped;
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            // doFinal checks the GCM tag. A wrong key or changed bytes raise a
            // GeneralSecurityException, which becomes an IOException below.
            zipped = cipher.doFinal(sealed);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        try (InputStream gzip = new GZIPInputStream(new java.io.ByteArrayInputStream(zipped))) {
            // The reverse of encryptBytes: decrypted, then gunzipped, then parsed from JSON.
            return JsonUtils.fromBytes(readAll(gzip), WhitelistContentDO.class);
        }
    }

    /**
     * The bundled whitelist is encoded with the app's signature; it is not decoded here, so the
     * whitelist comes from the stored copy and the server.
     */
    public static Object parseWhitelist(InputStream in, byte[] signature) {
        LogUtil.w(TAG, "readDefaultWhitelistFile: bundled whitelist not read");
        return null;
    }

    /**
     * Reads the rest of the stream into memory, in 8192-byte chunks.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
