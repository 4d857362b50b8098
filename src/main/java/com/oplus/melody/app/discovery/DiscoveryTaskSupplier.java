/*
 * Supplier whose three constructors each fix a mode and reuse the same four fields for values of
 * different types. Mode 0 looks up an attire id. Mode 1 sends key function info to a service and
 * returns a five-second TimeoutFuture. Mode 2 loads saved zen mode scenes for an address from
 * shared preferences. The field names fit only some modes, and each branch casts the fields to the
 * types its constructor stored.
 */
package com.oplus.melody.app.discovery;

import com.oplus.melody.common.util.CollectionUtils;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.oplus.melody.common.util.ServiceUtils;
import com.oplus.melody.model.db.MelodyTypeConverters;
import com.oplus.melody.model.repository.earphone.EarphoneDataMapper;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.model.repository.zenmode.ZenModeSceneLoadFunction;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.async.TimeoutFuture;
import app.melody.PrivacyPreferences;

public final class DiscoveryTaskSupplier implements Supplier {
    public final int mode;
    /**
     * Holds the list in mode 1, the view model in mode 0 and a String in mode 2.
     */
    public final Object zenModes;
    /**
     * Holds the Context in mode 1 and a String in modes 0 and 2.
     */
    public final Object savedConfig;
    public final String address;
    public final int protocol;

    public DiscoveryTaskSupplier(int i10, Context context, String str, List list) {
        this.mode = 1;
        this.zenModes = list;
        this.savedConfig = context;
        this.address = str;
        this.protocol = i10;
    }

    @Override
    public final Object get() {
        int protocol = this.protocol;
        String str = null;
        Object savedConfig = this.savedConfig;
        Object zenModes = this.zenModes;
        String address = this.address;
        switch (this.mode) {
            case 0:
                {
                    DiscoveryDialogViewModel discoveryDialogViewModel = (DiscoveryDialogViewModel) zenModes;
                    // When basic functions are not allowed, the supplier returns null without
                    // consulting the repository.
                    if (PrivacyPreferences.isBasicFunctionsAllowed()) {
                        // A preview popup uses the view model's preview attire id when it is set;
                        // a null id falls through to the repository lookup.
                        if ("onPreviewPopup".equals(discoveryDialogViewModel.from)) {
                            str = discoveryDialogViewModel.previewAttireId;
                            if (str != null) {
                                return str;
                            }
                        }
                        str = PersonalDressRepository.PersonalDressManagerHolder.getInstance().getAttireId(protocol, address, (String) savedConfig);
                    }
                    return str;
                }
            case 1:
                {
                    // The null filter and EarphoneDataMapper are applied before the list is sent
                    // as a parcelable extra.
                    List list = (List) ((List) zenModes).stream().filter(Objects::nonNull)
                            .map(new EarphoneDataMapper(16)).collect(Collectors.toList());
                    Context context = (Context) savedConfig;
                    Intent intent = ServiceUtils.commandIntent(1021, context);
                    intent.putExtra("param_address", address);
                    intent.putExtra("param_protocol", protocol);
                    intent.putParcelableArrayListExtra("param_key_function_info", CollectionUtils.toArrayList(list));
                    ServiceUtils.startService(context, intent);
                    TimeUnit unit = TimeUnit.SECONDS;
                    // Returns a TimeoutFuture configured with a five-second limit; this supplier
                    // does not wait on the service itself.
                    return new TimeoutFuture<>(5L, unit);
                }
            default:
                {
                    SharedPreferences preferences = PrivacyPreferences.getPreferences("melody-model-zen2");
                    // Each address maps to a JSON string list, and a null result from the
                    // converter becomes an empty stream.
                    Collection collection = MelodyTypeConverters.stringListFromJson(preferences.getString(address, null));
                    Stream stream = (collection == null ? Collections.EMPTY_LIST : collection).stream();
                    int protocolValue = this.protocol;
                    String str2 = (String) zenModes;
                    String str3 = (String) savedConfig;
                    // Each stored string is mapped through ZenModeSceneLoadFunction with the two
                    // String fields, the protocol and the preferences, and entries mapped to null
                    // are dropped.
                    return (List) stream.map(new ZenModeSceneLoadFunction(str3, protocolValue, str2, preferences, 0))
                            .filter(Objects::nonNull).collect(Collectors.toList());
                }
        }
    }

    /**
     * Mode 0 constructor; AttireZipConfigFunction passes product id and color id here, so in that
     * use address and protocol carry those values.
     */
    public DiscoveryTaskSupplier(DiscoveryDialogViewModel discoveryDialogViewModel, String str, int i10, String str2) {
        this.mode = 0;
        this.zenModes = discoveryDialogViewModel;
        this.address = str;
        this.protocol = i10;
        this.savedConfig = str2;
    }

    /**
     * Mode 2 constructor: the last String is stored in zenModes and the second in savedConfig.
     */
    public DiscoveryTaskSupplier(String str, String str2, int i10, String str3) {
        this.mode = 2;
        this.address = str;
        this.savedConfig = str2;
        this.protocol = i10;
        this.zenModes = str3;
    }
}
