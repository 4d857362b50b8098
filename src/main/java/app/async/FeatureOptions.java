/*
 * Holds process-wide feature flags read from system properties and the platform feature manager,
 * plus checks that combine them with runtime queries. Until init runs, every flag keeps its
 * default of false, null or 0, and in restricted mode init returns at once so the defaults stay.
 * Each property read catches any Throwable and falls back to false or 0, so a failed read leaves
 * startup running with that flag off. The app's package name decides which extra flags are read.
 */
package app.async;

import android.text.TextUtils;

import app.buildconfig.AppBuildConfig;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.content.OplusFeatureConfigManager;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import sysprop.SystemPropUtil;

public final class FeatureOptions {
    public static boolean sellMode = false;
    public static boolean dolbySupport = false;
    public static boolean binauralRecord = false;
    public static boolean audioSpatializerRecord = false;
    public static boolean tabletSupport = false;
    public static boolean renmeZoSupport = false;
    public static boolean metaSupport = false;
    public static boolean spatialHogpSupport = false;
    public static boolean trialVersion = false;

    public static String flavorRegion = null;
    public static boolean renmeZoWhiteListEnable = false;
    public static boolean brLeCoexist = false;
    public static boolean heyMelodyHeadset = false;
    public static boolean sppOverLeSupport = false;
    /** Whether the start leads to the combined device list (this app's own list of all its devices). */
    public static boolean isCombineListEnabled = false;
    /**
     * Whether the scan list's SPP earphones follow the headset profile's state rather than their
     * data link's (DispatchingCallback 6); nothing sets it, so they follow the data link.
     */
    public static boolean sUseHeadsetState = false;

    /**
     * Stays 0 until init, and is also 0 when the property is absent or its read fails.
     */
    public static int balancedOffset;

    /**
     * Catching Throwable covers linkage errors as well as exceptions; the key is logged and false
     * is returned.
     */
    public static boolean getBooleanProperty(String versionKey) {
        try {
            return SystemPropUtil.getBooleanProperty(versionKey);
        } catch (Throwable th) {
            LogUtil.error("FeatureOptions", "getBooleanProperty ".concat(versionKey), th);
            return false;
        }
    }

    public static int getIntProperty(String versionKey) {
        try {
            // The 0 passed is the default for an absent key, so absent and failed reads both give
            // 0.
            return SystemPropUtil.getIntProperty(versionKey, 0);
        } catch (Throwable th) {
            LogUtil.error("FeatureOptions", "getIntProperty ".concat(versionKey), th);
            return 0;
        }
    }

    /**
     * Writes the static flags without resetting any that a branch skips, so a repeated call only
     * overwrites what it reads.
     */
    public static void init(HeyMelodyApplication baseApplication) {
        if (DeviceFeatureUtils.isRestrictedMode()) {
            return;
        }

        getBooleanProperty("persist.sys.bluetooth.rssi_distance.support");
        getBooleanProperty("persist.sys.bluetooth.rssi_distance.balanced");
        balancedOffset = getIntProperty("persist.sys.bluetooth.phone.balanced.offset");
        getIntProperty("persist.sys.bluetooth.phone.offset");
        getBooleanProperty("persist.sys.bluetooth.wearcheck_support");
        renmeZoSupport = getBooleanProperty("persist.sys.oplus.bt.le_audio");
        // Only the exact value 1 counts; 0, 2 or a failed read give false.
        metaSupport = getIntProperty("ro.oplus.audio.support.meta_audio") == 1;
        spatialHogpSupport = getBooleanProperty("ro.audio.spatializer_headtracking_support_hogp");
        String engineeringType;
        try {
            // Read directly rather than through the helpers, so a failure gives null instead of
            // false.
            engineeringType = SystemPropUtil.getProperty("ro.oplus.image.my_engineering.type");
        } catch (Throwable th) {
            LogUtil.error("FeatureOptions", "getSystemProperty ro.oplus.image.my_engineering.type", th);
            engineeringType = null;
        }
        // TextUtils.equals accepts null, so a failed read leaves trialVersion false.
        trialVersion = TextUtils.equals(engineeringType, "preversion");
        AppBuildConfig buildConfig = (AppBuildConfig) org.koin.java.KoinJavaComponent.get(AppBuildConfig.class);
        flavorRegion = "export";
        renmeZoWhiteListEnable = getBooleanProperty("persist.sys.oplus.bt.le_audio_white_list_enable");
        brLeCoexist = getBooleanProperty("persist.sys.bt.leacoexist");

        LogUtil.debug("FeatureOptions", "init, sRenmeZoSupport = " + renmeZoSupport
                    + ", metaSupport = " + metaSupport
                    + ", sSpatialHogpSupport = " + spatialHogpSupport
                    + ", sIsTrialVersion = " + trialVersion
                    + ", sFlavorRegion = " + flavorRegion
                    + ", sLeaWhiteListEnable = " + renmeZoWhiteListEnable
                    + ", sBrLeCoexist = " + brLeCoexist);

        // Runs for every package, outside the package branches below.
        initSppOverLeSupportFlag();
        if ("com.heytap.headset".equals(baseApplication.getPackageName())) {
            int androidVersion = DeviceFeatureUtils.getOsVersionCode();
            // heyMelodyHeadset is true only when the OS version code is at least 23; a code of 22
            // leaves it false.
            boolean isAndroidVersionSixOrLater = androidVersion >= 23;
            heyMelodyHeadset = isAndroidVersionSixOrLater;
            // The combined device list (MyDeviceListActivityForCombine) is this package's own.
            isCombineListEnabled = true;
        } else if (!"com.oneplus.twspods".equals(baseApplication.getPackageName())) {
            // Reached by every package except com.heytap.headset and com.oneplus.twspods. The
            // twspods package reads no platform features, so those flags stay false for it.
            try {
                OplusFeatureConfigManager instance = OplusFeatureConfigManager.getInstance();
                // A null manager skips all these reads, leaving the flags false.
                if (instance != null) {
                    dolbySupport = instance.hasFeature("oplus.software.audio.dolby_support");
                    boolean hasBleScanStrategyFeature = instance.hasFeature("oplus.software.bt.ble_scan_strategymode");
                    binauralRecord = instance.hasFeature("oplus.software.bt.binaural_record");
                    audioSpatializerRecord = instance.hasFeature("oplus.software.audio_spatializer_record");
                    sellMode = instance.hasFeature("oplus.software.pms_sellmode");
                    // The package manager is asked only when the platform feature is absent, so
                    // either source can turn sell mode on.
                    if (!sellMode) {
                        sellMode = baseApplication.getPackageManager().hasSystemFeature("oplus.specialversion.exp.sellmode");
                    }
                    tabletSupport = instance.hasFeature("oplus.hardware.type.tablet");

                    LogUtil.debug("FeatureOptions", "init, sMallMode = " + sellMode + ", sIsTablet = " + tabletSupport);
                }
            } catch (NoClassDefFoundError | Exception e) {
                // Catching NoClassDefFoundError lets devices without OplusFeatureConfigManager log
                // the error and keep the defaults.
                LogUtil.error("FeatureOptions", "init Feature", e);
            }
            DeviceFeatureUtils.getOsVersionCode();
        }
    }

    public static void initSppOverLeSupportFlag() {
        // Public, so the property can be read again after init; each call overwrites the flag.
        sppOverLeSupport = getBooleanProperty("persist.sys.oplus.bt.le_audio_over_spp");
        LogUtil.debug("FeatureOptions", "initSppOverLeSupportFlag, sSppOverLeSupport = " + sppOverLeSupport);
    }

    public static boolean isRenmeZoEnabled() {
        // Needs the property flag plus either system support or system compatibility.
        return renmeZoSupport
                && (DeviceFeatureUtils.isSystemSupported(AppContextHolder.context)
                        || DeviceFeatureUtils.isSystemCompatible(AppContextHolder.context));
    }

    public static boolean isRenmeZoHogpSupported() {
        // This depends only on an OS version code of 38 or more and system support; it does not
        // consult renmeZoSupport.
        return DeviceFeatureUtils.getOsVersionCode() >= 38
                && DeviceFeatureUtils.isSystemSupported(AppContextHolder.context);
    }

    public static boolean isSppOverLeEnabled() {
        // Stricter than isRenmeZoEnabled: system compatibility alone is not enough.
        return sppOverLeSupport
                && DeviceFeatureUtils.isSystemSupported(AppContextHolder.context);
    }

    /** The LE audio property flag (persist.sys.oplus.bt.le_audio), as init read it. */
    public static boolean isRenmeZoSupport() {
        return renmeZoSupport;
    }

    /** Whether the LE audio switch of this device is on (BluetoothUtil.isRenmeZoOpen). */
    public static boolean isRenmeZoSwitchOn(String address) {
        return bluetooth4.BluetoothUtil.isRenmeZoOpen(address);
    }

    /** Whether this device's LE audio link is the active one, as the Bluetooth layer keeps it. */
    public static boolean isRenmeZoActive(String address) {
        com.oplus.melody.btsdk.api.data.DeviceInfo info = com.oplus.melody.btsdk.multidevice.DeviceInfoManager.getInstance().getDeviceInfo(address);
        // An address with no DeviceInfo gives false.
        return info != null && info.isRenmeZoActive();
    }
}
