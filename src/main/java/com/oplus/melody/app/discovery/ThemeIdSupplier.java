/*
 * Supplies the theme id for the dialog's device. It looks up the stored personal dress entity by
 * device id and returns its theme id, or the default "1" when there is no entity or the theme id
 * is missing.
 */
package com.oplus.melody.app.discovery;

import android.text.TextUtils;

import com.oplus.melody.model.db.PersonalDressEntity;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;

import java.util.function.Supplier;

public final class ThemeIdSupplier implements Supplier {
    public final DiscoveryDialogActivity activity;
    public final DiscoveryDialogDeviceInfo device;

    public ThemeIdSupplier(DiscoveryDialogActivity activity, DiscoveryDialogDeviceInfo device) {
        this.activity = activity;
        this.device = device;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        DiscoveryDialogViewModel discoveryDialogViewModel = this.activity.viewModel;
        String id = this.device.getId();
        discoveryDialogViewModel.getClass();
        PersonalDressEntity entity = PersonalDressRepository.Companion.getInstance().getPersonalDress(id);
        if (entity != null) {
            String themeId = entity.getThemeId();
            // TextUtils.isEmpty treats null and "" alike, so both fall back to the default instead
            // of returning an empty id.
            if (!TextUtils.isEmpty(themeId)) {
                return themeId;
            }
        }
        // default theme when none is stored for the device
        return "1";
    }
}
