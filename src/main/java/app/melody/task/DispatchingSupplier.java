/*
 * Gathers many background jobs into one Supplier and picks the job from the kind passed at
 * construction. The target object is cast to the type that job needs, so kind and target must be
 * created as a matching pair. Results differ by kind: a parsed whitelist or null, a config lookup,
 * a saved crop file, a Boolean, a Pair of address and config, or a video duration as a Long. Every
 * Throwable, checked ones included, leaves get unchanged through sneakyThrow.
 */
package app.melody.task;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import app.logging.LogFormatter;
import kotlin.io.CloseableKt;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import app.about.AboutFragment;


import app.battery3.NameAndBatteryInfoItem;

import bluetooth.BluetoothDeviceRepository;

import app.buildconfig.AppBuildConfig;

import app.capsule.DeviceService;

import app.melvalio.ValueExtractor;

import app.detail4.DetailMainActivity;

import app.device2.AISummaryFragment;

import app.dispatch3.GameSoundFunction;

import app.melody.MelodyAppGate;
import app.melody.PrivacyPreferences;

import app.soundsettings.SoundSettingsFragment;

import app.service.speech.SummaryHelper;

import summary.ipc.GlobalSummaryService;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.data.WhitelistContentDO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.SignatureUtils;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.zenmode.ResultConverterFunction;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;
import com.oplus.melody.ui.component.control.ControlFragment;
import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesManagerItem;
import com.oplus.melody.ui.component.detail.sound.settings.SoundSettingsViewModel;
import com.oplus.melody.ui.component.detail.tonequality.HiQualityAudioItem;
import com.oplus.melody.ui.widget.MelodyCropActivity;
import com.oplus.melody.ui.widget.MelodyCropImageView;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Optional;
import java.util.function.Supplier;

public final class DispatchingSupplier implements Supplier {

    /**
     * Has no case 5, so 5 and any other unlisted value fall to the default HiQualityAudioItem
     * branch.
     */
    public final int kind;

    public final Object target;

    public DispatchingSupplier(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        try {
            // Shared scratch slots; result stays null unless a branch assigns it, which several
            // branches rely on as their "nothing found" value.
            File file = null;
            Object result = null;
            Object obj = this.target;
            switch (this.kind) {
                case 0:
                    {
                        // Reads the bundled default whitelist, decoded with the app's signature.
                        ((RetryHandler) obj).getClass();
                        // Throws an uninitialized-property exception naming "context" if the
                        // holder was never set; the throw null after it is never reached.
                        HeyMelodyApplication context = AppContextHolder.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        // Start time of the uptime clock, used only for the debug timing log
                        // below.
                        long startTime = SystemClock.uptimeMillis();
                        byte[] signature;
                        try {
                            // Signature order: read it from the APK, fall back to the package
                            // manager when that gives null or an empty array, and use null if the
                            // detector reports true or anything throws.
                            if (!SignatureUtils.isLSPatchDetected(context)) {
                                signature = SignatureUtils.readApkSignature(context);
                                if (signature == null || signature.length <= 0) {
                                    LogUtil.warn("RepackagingDetector", "Failed to read signature from APK file, fallback to PackageManager");
                                    signature = SignatureUtils.readPackageSignature(context);
                                }
                            } else {
                                LogUtil.error("RepackagingDetector", "LSPatch detected in assets directory!");
                                signature = null;
                            }
                        } catch (Throwable th) {
                            LogUtil.logException("RepackagingDetector", "Error getting signature hash", th);
                            signature = null;
                        }
                        // Without a signature no resource is opened and the branch returns null.
                        if (signature != null) {
                            // A Koin context that was never started ends here with
                            // IllegalStateException, which propagates to the caller.
                            Koin koinApplication = GlobalContext.INSTANCE.getOrNull();
                            if (koinApplication == null) {
                                throw new IllegalStateException("KoinApplication has not been started");
                            }
                            AppBuildConfig appBuildConfig = (AppBuildConfig) koinApplication.getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(AppBuildConfig.class), null, null);
                            InputStream inputStream = context.getResources().openRawResource(2131820551);
                            WhitelistContentDO whitelistContentDO;
                            try {
                                Intrinsics.checkNotNull(inputStream);
                                // Decodes the raw resource with the signature; a null parse result
                                // leaves the whitelist null and skips the adjustments.
                                whitelistContentDO = (WhitelistContentDO) RetryHandler.parseWhitelist(inputStream, signature);
                                if (whitelistContentDO != null) {
                                    whitelistContentDO.compatToContent();
                                    // Replaces whatever version the file carried with the
                                    // installed app version code.
                                    whitelistContentDO.setVersionCode(DeviceFeatureUtils.getVersionCode(context));
                                    // With installed version 1234 and a matching package name, the
                                    // stored code becomes 100001234.
                                    if ("com.heytap.headset".equals(context.getPackageName())) {
                                        whitelistContentDO.setVersionCode(whitelistContentDO.getVersionCode() + 100000000);
                                    }
                                } else {
                                    whitelistContentDO = null;
                                }
                            } catch (Throwable th) {
                                // On a failure the stream is closed through closeFinally, which
                                // attaches any close error as suppressed, and the original
                                // throwable still propagates.
                                try {
                                    throw th;
                                } finally {
                                    CloseableKt.closeFinally(inputStream, th);
                                }
                            }
                            // The normal path closes the stream here, because the catch above only
                            // handles the failing path.
                            inputStream.close();
                            if (LogUtil.isDebugEnabled()) {
                                if (whitelistContentDO != null) {
                                    // Result briefly holds the version code only for the log line;
                                    // it is overwritten with the whitelist object below, so the
                                    // caller never sees it.
                                    result = whitelistContentDO.getVersionCode();
                                }
                                long elapsed = SystemClock.uptimeMillis() - startTime;
                                LogUtil.debug("WhitelistRepository", "readDefaultWhitelistFile: ver=" + result + " time=" + elapsed);
                            }
                            result = whitelistContentDO;
                        }
                        return result;
                    }
                case 1:
                    // Looks up the config by product id alone, passing null for the name.
                    return WhitelistRepository.getInstance().findConfig(((AboutFragment) obj).getProductId(), null);
                case 2:
                    return MultiDevicesManagerItem.loadDeviceList((MultiDevicesManagerItem) obj);
                case 3:
                    {
                        // Needs both mCropImv and mOutPath set, otherwise an
                        // uninitialized-property exception is thrown before anything is written.
                        MelodyCropActivity melodyCropActivity = (MelodyCropActivity) obj;
                        MelodyCropImageView melodyCropImageView = melodyCropActivity.mCropImv;
                        if (melodyCropImageView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mCropImv");
                            throw null;
                        }
                        Bitmap bitmap = melodyCropImageView.getCroppedBitmap(melodyCropActivity.mOutputWidth, melodyCropActivity.mOutputHeight);
                        String outPath = melodyCropActivity.mOutPath;
                        if (outPath == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mOutPath");
                            throw null;
                        }
                        File outFile = new File(outPath);
                        FileCopyUtils.saveBitmap(outFile, bitmap);
                        // Recycled right after saving, so the saved file is the only output and
                        // the bitmap must not be used again.
                        bitmap.recycle();
                        return outFile;
                    }
                case 4:
                    // Gives FALSE when the fragment has no activity or the mapper yields null,
                    // since Optional.map turns a null result into empty.
                    return (Boolean) Optional.ofNullable(((ControlFragment) obj).getActivity()).map(new ResultConverterFunction(7)).orElse(Boolean.FALSE);
                case 6:
                    {
                        DetailMainActivity detailMainActivity = (DetailMainActivity) obj;
                        // Address order: the "device" parcelable extra, then the "device_mac_info"
                        // string, then the stored launcher_address preference when that string is
                        // not a valid address.
                        Intent intent = detailMainActivity.getIntent();
                        String macAddress = null;
                        if (intent != null) {
                            BluetoothDevice bluetoothDevice = IntentUtils.getParcelableExtra(intent, "device", BluetoothDevice.class);
                            if (bluetoothDevice != null) {
                                macAddress = bluetoothDevice.getAddress();
                            } else {
                                macAddress = IntentUtils.getStringExtra(intent, "device_mac_info");
                                // checkBluetoothAddress also returns false for null, so a missing
                                // extra falls through to the preference.
                                if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
                                    macAddress = PrivacyPreferences.getPreferences("melody-model-settings").getString("launcher_address", null);
                                }
                            }
                            if (BluetoothAdapter.checkBluetoothAddress(macAddress)) {
                                int flag = BluetoothDeviceRepository.DEFAULT_FLAG;
                                // Only when the repository check returns true is a second address
                                // fetched; a missing repository counts as false.
                                if (((Boolean) Optional.ofNullable(BluetoothDeviceRepository.Provider.getInstance()).map(new GameSoundFunction(macAddress, 6)).orElse(Boolean.FALSE)).booleanValue()) {
                                    String mappedAddress = (String) Optional.ofNullable(BluetoothDeviceRepository.Provider.getInstance()).map(new ValueExtractor(macAddress, 3)).orElse(null);
                                    if (BluetoothAdapter.checkBluetoothAddress(mappedAddress)) {
                                        // Rewrites the intent so later reads of it see the
                                        // replacement address and not the old device extra.
                                        intent.removeExtra("device");
                                        intent.putExtra("device_mac_info", mappedAddress);
                                        macAddress = mappedAddress;
                                    }
                                }
                            }
                        }
                        // A valid address loads its config directly; otherwise the current
                        // earphone, if any, is used, matched by product id and name.
                        if (BluetoothAdapter.checkBluetoothAddress(macAddress)) {
                            return Pair.create(macAddress, WhitelistRepository.getInstance().loadConfig(macAddress));
                        }
                        EarphoneDTO currentEarphone = EarphoneRepository2.getInstance().getCurrentEarphone();
                        // Returns null when there is neither a valid address nor a current
                        // earphone.
                        return currentEarphone != null ? Pair.create(currentEarphone.getMacAddress(), WhitelistRepository.getInstance().findConfig(currentEarphone.getProductId(), currentEarphone.getName())) : null;
                    }
                case 7:
                    {
                        SoundSettingsFragment soundSettingsFragment = (SoundSettingsFragment) obj;
                        SoundSettingsViewModel viewModel = soundSettingsFragment.viewModel;
                        // Stays 0 when the view model is null or the source video file does not
                        // exist.
                        long duration = 0L;
                        if (viewModel != null) {
                            ZenModeRepository.getInstance().getClass();
                            File sourceFile = ZenModeRepository.getSourceFile();
                            if (FileCopyUtils.exists(sourceFile.getPath())) {
                                // The download file is set only when both route values are
                                // non-empty; otherwise file stays null.
                                if (!TextUtils.isEmpty(soundSettingsFragment.routeValue2) && !TextUtils.isEmpty(soundSettingsFragment.routeValue3)) {
                                    ZenModeRepository zenModeRepository = ZenModeRepository.getInstance();
                                    String routeValue2 = soundSettingsFragment.routeValue2;
                                    Intrinsics.checkNotNull(routeValue2);
                                    String routeValue3 = soundSettingsFragment.routeValue3;
                                    Intrinsics.checkNotNull(routeValue3);
                                    zenModeRepository.getClass();
                                    file = ZenModeRepository.getDownloadFile(routeValue2, routeValue3);
                                    result = file;
                                }
                                ZenModeRepository zenModeRepository = ZenModeRepository.getInstance();
                                // For a routeValue of "abc" the cache names are
                                // "abc_first_frame.jpg" and "abc_temp.jpg".
                                String firstFrameName = soundSettingsFragment.routeValue + "_first_frame.jpg";
                                zenModeRepository.getClass();
                                File firstFrameFile = ZenModeRepository.getCacheFile(firstFrameName);
                                ZenModeRepository zenModeRepository2 = ZenModeRepository.getInstance();
                                String tempName = soundSettingsFragment.routeValue + "_temp.jpg";
                                zenModeRepository2.getClass();
                                File tempFile = ZenModeRepository.getCacheFile(tempName);
                                // The frame-extracting variant is chosen whenever routeValue2 is
                                // non-null, so file can still be null here when routeValue2 is
                                // empty or routeValue3 is missing.
                                duration = soundSettingsFragment.routeValue2 != null ? FileCopyUtils.getVideoDurationWithFrames(sourceFile, file, firstFrameFile, tempFile) : FileCopyUtils.getVideoDuration(sourceFile);
                            }
                        }
                        // Boxed to Long because get returns Object.
                        return duration;
                    }
                case 8:
                    {
                        // requireContext throws IllegalStateException when the fragment is not
                        // attached; after the access check the branch always returns FALSE.
                        Context context = ((AISummaryFragment) obj).requireContext();
                        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                        MelodyAppGate.checkAccessibilityMelody(context);
                        return Boolean.FALSE;
                    }
                case 9:
                    {
                        int flag = DeviceService.DEFAULT_FLAG;
                        DeviceService instance = DeviceService.Companion.getInstance();
                        if (instance != null) {
                            String address = ((NameAndBatteryInfoItem) obj).viewModel.getAddress();
                            // Result stays null when no service instance exists; the log then
                            // shows null and the comparison below yields false.
                            result = instance.isInAccountBondDeviceList(address);
                        }
                        LogUtil.info("NameAndBatteryInfoItem", "updateAccountStatus isInAccountBondDeviceList: " + result);
                        // Only an exact Boolean TRUE counts, so null or any other value returns
                        // false.
                        return Intrinsics.areEqual(result, Boolean.TRUE);
                    }
                default:
                    return HiQualityAudioItem.loadQualityState((HiQualityAudioItem) obj);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased, so the original throwable is rethrown unchanged and checked
     * exceptions get past Supplier.get's signature; the RuntimeException return type only lets
     * callers write throw, and the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
