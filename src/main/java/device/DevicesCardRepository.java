package device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import app.async.BluetoothHelper;
import app.async.ThreadUtils;
import app.device3.DeviceCard;
import app.melody.PrivacyPreferences;
import app.melody.task.WhitelistRepository;
import app.service.speech.ObservableValue;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The device cards of the home screen. When the Melody app is installed in a version that can
 * share its devices, its statement is accepted and it has Bluetooth permission, the cards come
 * from its provider; otherwise they are made from this app's own earphones.
 */
public final class DevicesCardRepository {
    private static final String TAG = "DevicesCardRepository";
    private static final String MELODY_PACKAGE = "com.oplus.melody";
    /** The first Melody version whose provider shares its device cards. */
    private static final int COMBINE_MIN_VERSION = 13000000;
    private static final String AUTHORITY = "com.oplus.melody.devicecard";

    public static final DevicesCardRepository INSTANCE = new DevicesCardRepository();
    public static final DevicesCardRepository companion = INSTANCE;

    public static final Uri providerUri = Uri.parse("content://" + AUTHORITY);
    public static final Uri basicStatementUri = Uri.parse("content://" + AUTHORITY + "/basic_statement");
    public static final Uri btPermissionUri = Uri.parse("content://" + AUTHORITY + "/bt_permission");

    public static AtomicBoolean isDataReady = new AtomicBoolean(false);
    public static AtomicBoolean isMelodyStatementAccepted = new AtomicBoolean(false);
    public static AtomicBoolean isMelodyBtPermission = new AtomicBoolean(false);
    /** True while the cards come from the Melody app's provider. */
    public static final AtomicBoolean isDataFromMelody = new AtomicBoolean(false);
    /** A request for the provider waiting for the statement to be accepted. */
    public static AtomicBoolean pendingRequest;
    public static Bundle pendingRequestData;
    public static volatile boolean uriPermissionGranted;
    public static volatile String inUseMacAddress;

    /** The cards as this app shows them. */
    public static final MutableLiveData<List<DeviceStatus>> cardListLiveData = new MutableLiveData<>();
    /** The cards as the Melody app's provider gives them. */
    public static final ObservableValue<List<DeviceCard>> cards = new ObservableValue<>();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static final ContentObserver melodyStatementObserver = new ContentObserver(MAIN) {
        @Override
        public void onChange(boolean selfChange) {
            isMelodyStatementAccepted.set(isMelodyStatementAccepted());
            ThreadUtils.dispatch(DevicesCardRepository::checkUpdateDataSource);
        }
    };
    public static final ContentObserver btPermissionObserver = new ContentObserver(MAIN) {
        @Override
        public void onChange(boolean selfChange) {
            isMelodyBtPermission.set(isMelodyBtPermission());
            ThreadUtils.dispatch(DevicesCardRepository::checkUpdateDataSource);
        }
    };

    private DevicesCardRepository() {
    }

    public static boolean isVersionSupportCombine(int versionCode) {
        return versionCode >= COMBINE_MIN_VERSION;
    }

    /** Whether the Melody app is installed in a version that shares its cards. */
    public static boolean isMelodySupportCombine() {
        Context context = AppContextHolder.context;
        return DeviceFeatureUtils.isAppInstalled(context, MELODY_PACKAGE)
                && isVersionSupportCombine(DeviceFeatureUtils.getVersionCode(context, MELODY_PACKAGE));
    }

    public static boolean isMelodyStatementAccepted() {
        return callBoolean("melody_method_is_statement_accepted");
    }

    public static boolean isMelodyBtPermission() {
        return callBoolean("melody_method_has_bt_permission");
    }

    /** Whether the phone is bonded to an earphone of the whitelist. */
    public static boolean hasOplusDevice() {
        if (!BluetoothHelper.instance.hasBluetoothPermissions()) {
            return false;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        Set<BluetoothDevice> bonded = BluetoothHelper.instance.getBondedDevices(adapter);
        if (bonded == null) {
            return false;
        }
        List<com.oplus.melody.common.data.WhitelistConfigDTO> whitelist = WhitelistRepository.getInstance().getWhitelist();
        for (BluetoothDevice device : bonded) {
            if (WhitelistUtils.findConfig(device, whitelist) != null) {
                return true;
            }
        }
        return false;
    }

    /** Chooses where the cards come from and loads them. */
    public static void checkUpdateDataSource() {
        boolean fromMelody = isDataReady.get() && isMelodyStatementAccepted.get() && isMelodyBtPermission.get();
        boolean changed = isDataFromMelody.getAndSet(fromMelody) != fromMelody;
        LogUtil.i(TAG, "checkUpdateDataSource fromMelody=" + fromMelody + " changed=" + changed);
        refresh();
    }

    /** Loads the cards again from the current source. */
    public static void refresh() {
        if (isDataFromMelody.get()) {
            requestUpdateCardDataFromMelody();
        } else {
            requestUpdateCardDataFromBt();
        }
    }

    /** Makes the cards from this app's own earphones. */
    public static void requestUpdateCardDataFromBt() {
        List<EarphoneDTO> earphones = EarphoneRepository2.getInstance().getDeviceListLiveData().getValue();
        List<DeviceStatus> list = new ArrayList<>();
        if (earphones != null) {
            for (EarphoneDTO earphone : earphones) {
                list.add(toStatus(earphone));
            }
        }
        cardListLiveData.postValue(list);
    }

    private static void requestUpdateCardDataFromMelody() {
        Bundle result = call("melody_method_query_device_cards", null);
        String json = result != null ? result.getString("s_value") : null;
        List<DeviceCard> list = json != null ? JsonUtils.parseList(json, new com.google.gson.reflect.TypeToken<List<DeviceCard>>() {
        }.getType()) : null;
        cards.updateValue(list != null ? list : Collections.emptyList());
        List<DeviceStatus> statuses = new ArrayList<>();
        List<DeviceStatus> shared = json != null ? JsonUtils.parseList(json, new com.google.gson.reflect.TypeToken<List<DeviceStatus>>() {
        }.getType()) : null;
        if (shared != null) {
            for (DeviceStatus status : shared) {
                status.setMIsInUsing(status.getMMacAddress() != null && status.getMMacAddress().equals(inUseMacAddress));
                status.setMHasPermission(uriPermissionGranted);
                statuses.add(status);
            }
        }
        cardListLiveData.postValue(statuses);
    }

    private static DeviceStatus toStatus(EarphoneDTO earphone) {
        DeviceStatus status = new DeviceStatus();
        status.setMProductId(earphone.getProductId());
        status.setMColorId(earphone.getColorId());
        status.setMName(earphone.getName());
        status.setMType(earphone.getProductType());
        status.setMMacAddress(earphone.getMacAddress());
        status.setMTime(System.currentTimeMillis());
        status.setMBoxBattery(earphone.getBoxBattery());
        status.setMLeftBattery(earphone.getLeftBattery());
        status.setMRightBattery(earphone.getRightBattery());
        status.setMConnectionState(earphone.getConnectionState());
        status.setMIsInUsing(earphone.getMacAddress() != null && earphone.getMacAddress().equals(inUseMacAddress));
        status.setMHasPermission(true);
        return status;
    }

    private static boolean callBoolean(String method) {
        Bundle result = call(method, null);
        return result != null && result.getBoolean("b_value");
    }

    private static Bundle call(String method, String arg) {
        Context context = AppContextHolder.context;
        if (context == null || !PrivacyPreferences.isBasicFunctionsAllowed()) {
            return null;
        }
        ContentProviderClient client = null;
        try {
            client = context.getContentResolver().acquireUnstableContentProviderClient(providerUri);
            return client != null ? client.call(method, arg, null) : null;
        } catch (Throwable th) {
            LogUtil.e(TAG, method, th);
            return null;
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }
}
