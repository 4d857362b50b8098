/*
 * Runs one of several small tasks selected by an integer code. Each task casts the stored object
 * to the type it needs, reads or computes a value, and returns it from Supplier.get(). The tasks
 * include migrating and reading the encrypted local whitelist file, checking whether a device
 * supports auto-switch, loading fragment or view-model data, querying whether the companion app is
 * installed and current, and looking up an earphone by address. Any Throwable raised inside a task
 * reaches the caller unwrapped through throwUnchecked.
 */
package app.melody.task;

import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

import app.detail4.DetailMainRecyclerViewManager;
import app.detail4.EarphoneSnapshot;
import app.detail4.MappingFunction;
import app.device2.AISummaryFragment;
import app.headset.codec.HighAudioDetailFragment;
import app.headset.codec.SpatialCallback;
import app.headset.support.GeneralHelper;
import app.melody.MelodyAppGate;
import app.model.ModelManager;
import app.resource.ResourceRepository;
import app.service.speech.TranslationHelper;
import app.tutorial.TutorialGuideFunctionsFragment;
import app.ui.voiceassist.VoiceCommandFragment;

import bluetooth.BluetoothDeviceRepository;
import device.DevicesCardRepository;
import app.logging.LogFormatter;
import summary.ipc.SummaryBinderPool;
import translate.ipc.IEarphoneTranslateBinder;
import ui.multidevice.MultiConnectFragment;
import ui.multidevices.connect.DeviceConnectFragment;

import com.oplus.melody.common.util.ToastUtil;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.data.WhitelistContentDO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.base.DetailBaseViewModel;
import com.oplus.melody.ui.component.tutorialguide.TutorialGuideFunctionsViewModel;
import com.oplus.melody.ui.widget.MelodyDetailModelView;

import android.content.ContentProviderClient;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

public final class TaskSupplier implements Supplier {
    
    
    /**
     * Selects the task in get(). Codes 0 to 10 have their own cases, and every other value falls
     * through to the VoiceCommandFragment lookup.
     */
    public final int what;
    /**
     * Its required runtime type depends on what. A mismatch throws ClassCastException from get(),
     * and case 0 and case 5 ignore it.
     */
    public final Object obj;

    public TaskSupplier(Object obj, int n) {
        this.what = n;
        this.obj = obj;
    }

    @Override
    public final Object get() {
        // One try wraps every case, so checked I/O exceptions from the file work in case 0 can
        // leave get() without being declared.
        try {
            switch (what) {
                case 0: {
                    // An old plain file is migrated first. It is encrypted into a temp file, the
                    // temp file is moved onto encrypted.gz, and only then is the plain file
                    // deleted.
                    File oldFile = RetryHandler.getFile("melody-model-whitelist/whitelist.json");
                    if (oldFile.isFile()) {
                        LogUtil.info("WhitelistRepository", "<init> encrypt old file");
                        byte[] key = RetryHandler.getEncryptKey();
                        File tmpFile = RetryHandler.getFile("melody-model-whitelist/encrypted.tmp");
                        FileCopyUtils.makeDirs(tmpFile.getParentFile());
                        // Any leftover temp file from an earlier interrupted run is removed before
                        // writing, so the new output starts from an empty file.
                        FileCopyUtils.deleteFile(tmpFile);
                        try (FileOutputStream fos = new FileOutputStream(tmpFile)) {
                            RetryHandler.encryptTo(fos, key, oldFile);
                        }
                        FileCopyUtils.moveFile(tmpFile,
                                RetryHandler.getFile("melody-model-whitelist/encrypted.gz"));
                        // If anything before this step throws, the old file is kept, and the
                        // migration runs again on a later call.
                        FileCopyUtils.deleteFile(oldFile);
                    }
                    // The file is read whether or not a migration just happened. If it does not
                    // exist, content stays null and null is returned.
                    File encryptedFile = RetryHandler.getFile("melody-model-whitelist/encrypted.gz");
                    WhitelistContentDO content = null;
                    byte[] key = RetryHandler.getEncryptKey();
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (encryptedFile.isFile()) {
                        try (FileInputStream fis = new FileInputStream(encryptedFile)) {
                            // The decrypted object is cast straight to WhitelistContentDO, and
                            // compatToContent is applied only to a non-null result.
                            content = (WhitelistContentDO) RetryHandler.decryptFrom(fis, key);
                            if (content != null) {
                                content.compatToContent();
                            }
                        }
                    }
                    // The version and read time are computed only when debug logging is on.
                    if (LogUtil.isDebugEnabled()) {
                        Object v = content != null ? Integer.valueOf((content).getVersionCode()) : null;
                        long currentTimeMillis = SystemClock.uptimeMillis() - uptimeMillis;
                        LogUtil.debug("WhitelistRepository", "readLocalWhitelistFile: ver=" + v + " time=" + currentTimeMillis);
                    }
                    return content;
                }
                case 1: {
                    // Returns false when the view model, the config or its function is missing.
                    // Otherwise the answer comes from DetailMainRecyclerViewManager using the
                    // earphone at the fragment's address.
                    MultiConnectFragment fragment = (MultiConnectFragment) obj;
                    if (fragment.viewModel == null) {
                        LogUtil.error("MultipleConnection", "checkAutoSwitchLinkSupport mViewModel is null!");
                        return false;
                    }
                    WhitelistConfigDTO config = WhitelistRepository.getInstance()
                            .findConfig(fragment.productId, fragment.deviceName);
                    if (config == null) {
                        LogUtil.error("MultipleConnection", "checkAutoSwitchLinkSupport configDTO is null!");
                        return false;
                    }
                    if (config.getFunction() == null) {
                        LogUtil.error("MultipleConnection", "checkAutoSwitchLinkSupport configDTO.function is null!");
                        return false;
                    }
                    EarphoneDTO earphone = fragment.viewModel.getEarphone(fragment.deviceMac);
                    return DetailMainRecyclerViewManager.isAutoSwitchLinkSupport(
                            config.getFunction(), earphone);
                }
                case 2: {
                    DeviceConnectFragment fragment = (DeviceConnectFragment) obj;
                    // Returns the state that DeviceConnectFragment.loadState gives for the
                    // fragment's address.
                    return DeviceConnectFragment.loadState(fragment.mAddress);
                }
                case 3: {
                    TutorialGuideFunctionsFragment fragment = (TutorialGuideFunctionsFragment) obj;
                    // A null view model ends in
                    // Intrinsics.throwUninitializedPropertyAccessException("mViewModel"), which
                    // throws, so the following line is never reached.
                    TutorialGuideFunctionsViewModel viewModel = fragment.getViewModel();
                    if (viewModel != null) {
                        return viewModel.getFunctionItems();
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                case 4: {
                    SpatialCallback self = (SpatialCallback) obj;
                    // Reloads the parent's status, shows a toast with a string resource, and then
                    // marks the parent initialized. The task returns null.
                    HighAudioDetailFragment parent = self.fragment;
                    parent.loadStatus();
                    ToastUtil.show(parent.context, parent.context.getString(2131886937));
                    parent.initialized = true;
                    return null;
                }
                case 5: {
                    boolean melodyInstalled = DeviceFeatureUtils.isAppInstalled(AppContextHolder.context, "com.oplus.melody");
                    // Starts true and becomes false only on the paths below. It stays true when
                    // the app is not installed, and also when the version code is non-zero but
                    // isVersionSupportCombine rejects it.
                    boolean melodyVersionSupports = true;
                    if (melodyInstalled) {
                        int melodyVersionCode = DeviceFeatureUtils.getVersionCode(AppContextHolder.context, "com.oplus.melody");
                        LogFormatter.logWithInt(melodyVersionCode, "onResume melodyVersionCode = ", "AboutFragment");
                        // A version code of 0 is treated as a failed read.
                        if (melodyVersionCode == 0) {
                            LogUtil.info("AboutFragment", "onResume getMelodyVersionCode failed!");
                            melodyVersionSupports = false;
                        } else if (DevicesCardRepository.isVersionSupportCombine(melodyVersionCode)) {
                            AtomicBoolean statementAccepted = DevicesCardRepository.isMelodyStatementAccepted;
                            // The provider is asked only if the statement flag exists and is set.
                            // Otherwise the result is false.
                            if (statementAccepted != null && statementAccepted.get()) {
                                ContentProviderClient client = null;
                                try {
                                    // An unstable client is used, and it is closed in finally on
                                    // every path that acquired one.
                                    client = AppContextHolder.context.getContentResolver().
                                            acquireUnstableContentProviderClient(
                                                    DevicesCardRepository.providerUri);
                                    Bundle call;
                                    // A null client, a null Bundle or a false "b_value" each make
                                    // the result false.
                                    if (client == null || (call = client.call(
                                            "melody_method_has_new_version", null, null)) == null
                                            || !call.getBoolean("b_value")) {
                                        melodyVersionSupports = false;
                                    }
                                } catch (Throwable throwable) {
                                    LogUtil.errorWithThrowable("DevicesCardRepository",
                                            "isMelodyStatementAccepted", throwable);
                                    melodyVersionSupports = false;
                                } finally {
                                    if (client != null) {
                                        client.close();
                                    }
                                }
                            } else {
                                melodyVersionSupports = false;
                            }
                            GeneralHelper.logBoolean("onResume isMelodyHasNewVersion = ", "AboutFragment",
                                    melodyVersionSupports);
                        }
                    } else {
                        LogUtil.debug("AboutFragment", "onResume melody not installed!");
                    }
                    ModelManager.getInstance().isReady();
                    String appName = DeviceFeatureUtils.getVersionName(AppContextHolder.context, "com.oplus.melody");
                    // Returns (installed, version name, supported). For example, when the app is
                    // missing, the result is (false, name, true).
                    return new Triple<>(melodyInstalled, appName, melodyVersionSupports);
                }
                case 6: {
                    // Fetches the resource for the view model's last state and model through the
                    // ResourceRepository singleton.
                    DetailBaseViewModel viewModel = ((MelodyDetailModelView.LoadCallback) obj)
                            .outer.viewModel;
                    String deviceModel = viewModel.model;
                    return ResourceRepository.Companion.getInstance().getResource(
                            viewModel.lastState, deviceModel);
                }
                case 7: {
                    return ((SummaryBinderPool) obj).getBinderPool();
                }
                case 8: {
                    // Sends a request with an empty Bundle. Null is returned when no translate
                    // binder is available.
                    TranslationHelper self = (TranslationHelper) obj;
                    IEarphoneTranslateBinder binder = self.getTranslateBinder();
                    if (binder != null) {
                        return binder.requestTranslate(new Bundle());
                    }
                    return null;
                }
                case 9: {
                    // When the provider singleton is null, the Optional is empty, map is skipped,
                    // and the result is Boolean.FALSE.
                    Optional optProvider = Optional.ofNullable(
                            BluetoothDeviceRepository.Provider.getInstance());

                    EarphoneSnapshot snapshot = (EarphoneSnapshot) obj;
                    // The cast to Boolean assumes MappingFunction yields a Boolean.
                    return (Boolean) optProvider.map(new MappingFunction(snapshot, 0)).orElse(Boolean.FALSE);
                }
                case 10: {
                    AISummaryFragment fragment = (AISummaryFragment) obj;
                    // requireContext is checked non-null before it is passed on. The task then
                    // returns Boolean.FALSE whatever the check does.
                    Context context = fragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                    MelodyAppGate.checkAccessibilityMelody(context);
                    return Boolean.FALSE;
                }
                default: {
                    VoiceCommandFragment fragment = (VoiceCommandFragment) obj;
                    // Catches every code not handled above, and looks up the earphone for the
                    // fragment's address in EarphoneRepository2.
                    return EarphoneRepository2.getInstance().findEarphone(fragment.mAddress);
                }
            }
        } catch (Throwable throwable) {
            // throwUnchecked always throws. The throw keyword here only satisfies the compiler's
            // need for a terminating statement.
            throw throwUnchecked(throwable);
        }
    }

    // Lets checked I/O exceptions escape Supplier.get() unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable throwable) throws T {
        // Because of type erasure the cast is never checked at runtime, so the original Throwable
        // is rethrown as is.
        throw (T) throwable;
    }
}
