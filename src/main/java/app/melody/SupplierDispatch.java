/*
 * A Supplier whose selector picks what get returns: a privacy flag, a new MutableLiveData, the set
 * of bonded devices, a preferences object, the combine-support flag, or, for any other selector,
 * whether the URI-permission request to the card provider ran without error. Each call computes
 * its value afresh; nothing is cached in this class.
 */
package app.melody;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentProviderClient;
import android.content.Context;

import com.heytap.headset.activity.StartupActivity;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;

import app.async.BluetoothHelper;
import app.async.ErrorFactory;
import device.DevicesCardRepository;
import androidx.lifecycle.MutableLiveData;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import kotlin.jvm.internal.Intrinsics;

public final class SupplierDispatch implements Supplier {
    public final int selector;

    public SupplierDispatch(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object get() {
        int selector = this.selector;
        // Stays false unless the provider request path finishes without throwing.
        boolean z = false;
        if (selector == 0) {
            return PrivacyPreferences.isBasicFunctionsAllowed();
        }
        if (selector == 1) {
            return PrivacyPreferences.isHeyMelodyStatementAccepted();
        }
        if (selector == 2) {
            return new MutableLiveData<>();
        }
        if (selector == 3) {
            // Fails with code 0 unless Bluetooth permissions and basic-function consent are both
            // granted.
            if (!BluetoothHelper.instance.hasBluetoothPermissions() || !PrivacyPreferences.isBasicFunctionsAllowed()) {
                throw ErrorFactory.create(0, "refreshBondDevices no permission");
            }
            // A missing adapter gives an empty set. Otherwise the adapter goes through one mapper,
            // an empty set standing in if that yields null, and each element through a second
            // mapper, with equal results collapsing in the set.
            return (Set) ((Set) Optional.ofNullable(BluetoothAdapter.getDefaultAdapter()).map(new com.oplus.melody.model.repository.earphone.EarphoneInfoMapper(21)).orElse(Collections.emptySet())).stream().map(new com.oplus.melody.model.repository.earphone.EarphoneDataMapper(17)).collect(Collectors.toSet());
        }
        if (selector == 4) {
            return PrivacyPreferences.getPreferences("melody-model-settings");
        }
        if (selector == 5) {
            int state = StartupActivity.sState;
            return DevicesCardRepository.isMelodySupportCombine();
        }
        // Asks the card provider for URI permission when there are cards to show
        Collection value = (Collection) DevicesCardRepository.cardListLiveData.getValue();
        // A null or empty card list skips the request and returns false.
        if (value != null && !value.isEmpty()) {
            ContentProviderClient contentProviderClient = null;
            try {
                Context context = AppContextHolder.context;
                if (context == null) {
                    // An unset context throws here, inside the try, so the catch below logs it and
                    // get returns false.
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                contentProviderClient = context.getContentResolver().acquireUnstableContentProviderClient(DevicesCardRepository.providerUri);
                if (contentProviderClient != null) {
                    // A null client, when the provider cannot be acquired, skips the call but
                    // still leads to true below.
                    contentProviderClient.call("melody_method_request_uri_permission", null, null);
                }
            } catch (Throwable th) {
                // On any failure the error is logged, the client closed in finally, and false
                // returned.
                try {
                    LogUtil.error("DevicesCardRepository", "checkRequestUriPermission", th);
                } finally {
                    if (contentProviderClient != null) {
                        contentProviderClient.close();
                    }
                }
                return Boolean.valueOf(z);
            }
            // On the success path the client is closed here, since the catch path closes it on its
            // own.
            if (contentProviderClient != null) {
                contentProviderClient.close();
            }
            z = true;
        }
        return Boolean.valueOf(z);
    }
}
