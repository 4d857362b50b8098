/*
 * Holds the text and ZenModeInfo for one zen mode, plus the earphone's identity, as public fields
 * that callers set and read directly. It adds no logic beyond its base view model.
 */
package com.oplus.melody.ui.component.detail.zenmode;

import com.oplus.melody.model.repository.zenmode.ZenModeInfo;
import com.oplus.melody.ui.base.BaseViewModel;

import app.service.speech.ObservableValue;

public class ZenModeViewModel extends BaseViewModel {
    public String detailText;
    public String modeId;
    public String modeName;
    public String summary;
    public ZenModeInfo zenModeInfo;
    /** The earphone's address, product id and name, copied from ZenModeFragment's arguments. */
    public String deviceMacInfo;
    public String productId;
    public String deviceName;

    public ZenModeViewModel() {
        new ObservableValue<>();
    }
}
