/*
 * Fetches guide function data for a device. queryFunction derives a version from the device's
 * color and product id, then requests the matching "function" resource from the download
 * repository. The async result goes to a consumer and its completion to a second handler, both
 * bound to this view model. stepLiveData starts at 0.
 */
package com.oplus.melody.ui.component.guide;

import app.callback.ConsumerDispatch;
import app.guide.DeviceBasicInfo;
import app.guide.GuidePageData;
import app.melody.dispatch.ConsumerDispatcher;

import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.ui.base.BaseViewModel;

import java.util.Locale;

import app.service.speech.ObservableValue;

import app.download.DownloadRepository;

public final class GuideViewModel extends BaseViewModel {
    public final ObservableValue<GuidePageData> functionLiveData = new ObservableValue<>();
    public final ObservableValue<Integer> stepLiveData = new ObservableValue<>(Integer.valueOf(0));

    public final void queryFunction(DeviceBasicInfo deviceInfo) {
        DownloadRepository downloadRepository = DownloadRepository.getInstance();
        String productId = deviceInfo.getProductId();
        int productColor = deviceInfo.getProductColor();
        int functionId = EarphoneUtils.resolveVersion(productColor, productId);
        // The name joins product id and version, so "A1" with version 3 gives function_A1_3.
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        downloadRepository.downloadVersioned(functionId, String.format(Locale.ENGLISH, "function_%s_%d", productId, Integer.valueOf(functionId)), productId, "function", true).thenAcceptAsync(new ConsumerDispatcher(this, 11)).whenComplete(new ConsumerDispatch(this, 14));
    }
}
