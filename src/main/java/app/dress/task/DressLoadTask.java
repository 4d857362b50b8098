/*
 * Runs one of two dress jobs for the custom dress view model as a Supplier. Mode 0 reads the saved
 * DressInfo from the dress folder and copies it into the view model: the background file chosen by
 * the background mime type, a preview file, and a set of observable values taken from the
 * connected discovery state. It then stores the config, posts the selection and returns true, or
 * returns null when no config exists. Any other mode applies the dress whose id is the image url
 * through the personal dress repository and returns whether that worked.
 */
package app.dress.task;

import android.text.TextUtils;

import app.cardconfig.CardPageConfig;
import app.cardconfig.ConnectionStateConfig;
import app.cardconfig.DressInfo;
import carousel.EquipmentCarouselService;
import app.service.speech.ObservableValue;
import app.ui.attrs3.MelodyUiUtils;
import app.util.convert.MultiConverter;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.model.zipdata.MelodyResourceDO;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressConstants;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressViewModel;

import java.io.File;
import java.util.function.Supplier;

public final class DressLoadTask implements Supplier<Object> {
    /**
     * 0 loads the saved dress into the view model; any other value applies it.
     */
    public final int mode;
    public final CustomDressViewModel viewModel;

    public DressLoadTask(CustomDressViewModel customDressViewModel, int i) {
        this.mode = i;
        this.viewModel = customDressViewModel;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        // These locals let each null-safe chain below assign the connected state inside its
        // condition; every chain rereads the discovery states from dressInfo instead of sharing
        // one lookup.
        Double luminance;
        CardPageConfig connectedState;
        MelodyResourceDO bgImageRes;
        CardPageConfig connectedState2;
        MelodyResourceDO titleRes;
        CardPageConfig connectedState3;
        CardPageConfig connectedState4;
        CardPageConfig connectedState5;
        CardPageConfig connectedState6;
        CardPageConfig connectedState7;
        CardPageConfig connectedState8;
        CardPageConfig connectedState9;
        CardPageConfig connectedState10;
        CardPageConfig connectedState11;
        CustomDressViewModel customDressViewModel = this.viewModel;
        switch (this.mode) {
            case 0:
                // A folder without a readable dress config ends the load with null, which callers
                // can tell apart from the true of a full load.
                DressInfo dressInfo = MelodyUiUtils.getDressInfo(MelodyUiUtils.getDressDir(customDressViewModel.getAddress(), customDressViewModel.getColorId(), customDressViewModel.getImageUrl()));
                if (dressInfo == null) {
                    return null;
                }
                File dressDir = MelodyUiUtils.getDressDir(customDressViewModel.getAddress(), customDressViewModel.getColorId(), customDressViewModel.getImageUrl());
                MelodyResourceDO melodyResourceDO = null;
                // A missing background type becomes empty, so the mime lookup, the warning and the
                // posted UiModel never receive null.
                String bgType = dressInfo.getBgType();
                if (bgType == null) {
                    bgType = "";
                }
                String mimeType = CustomDressConstants.MimeUtil.getMimeType(bgType);
                // Only "video" and "image" pick a resource; any other mime type is logged and
                // leaves the resource null.
                if (mimeType.equals("video")) {
                    ConnectionStateConfig discoveryStates = dressInfo.getDiscoveryStates();
                    if (!(discoveryStates == null || (connectedState11 = discoveryStates.getConnectedState()) == null)) {
                        melodyResourceDO = connectedState11.getBgVideoRes();
                    }
                } else if (mimeType.equals("image")) {
                    ConnectionStateConfig discoveryStates2 = dressInfo.getDiscoveryStates();
                    if (!(discoveryStates2 == null || (connectedState10 = discoveryStates2.getConnectedState()) == null)) {
                        melodyResourceDO = connectedState10.getBgImageRes();
                    }
                } else {
                    LogUtil.warn("CustomDressViewModel", "loadCurrentDress mimeType:" + bgType + " error");
                }
                String path = melodyResourceDO != null ? melodyResourceDO.getPath() : null;
                // With no resource the path is empty, so the custom file is still resolved from
                // the folder, with an empty name, rather than left unset.
                customDressViewModel.setCustomFile(MelodyUiUtils.resolveFile(dressDir, path == null ? "" : path));
                File file = customDressViewModel.getPreviewFile();
                // An existing preview is kept. Otherwise the config's source file is used when it
                // exists on disk, then the custom file; if that is null too, the preview stays as
                // it was.
                if (file == null || !file.exists()) {
                    File resolveFile = MelodyUiUtils.resolveFile(dressDir, dressInfo.getSrcFile());
                    if (resolveFile.exists()) {
                        customDressViewModel.setPreviewFile(resolveFile);
                    } else {
                        File file2 = customDressViewModel.getCustomFile();
                        if (file2 != null) {
                            customDressViewModel.setPreviewFile(file2);
                        }
                    }
                }
                customDressViewModel.setSourceType(dressInfo.getDressVersion());
                ConnectionStateConfig discoveryStates3 = dressInfo.getDiscoveryStates();
                // From here each connected-state field goes into the observable named in the code:
                // mask color into the title text, close delay into the start time, info fade-in
                // delay into the end time. Each gets null when the discovery states or connected
                // state are absent, so an older value is overwritten rather than kept.
                customDressViewModel.getTitleText().updateValue((discoveryStates3 == null || (connectedState9 = discoveryStates3.getConnectedState()) == null) ? null : connectedState9.getMaskColor());
                customDressViewModel.getSavedName().updateValue(dressInfo.getName());
                ConnectionStateConfig discoveryStates4 = dressInfo.getDiscoveryStates();
                customDressViewModel.getStartTime().updateValue((discoveryStates4 == null || (connectedState8 = discoveryStates4.getConnectedState()) == null) ? null : connectedState8.getCloseDelay());
                ConnectionStateConfig discoveryStates5 = dressInfo.getDiscoveryStates();
                customDressViewModel.getEndTime().updateValue((discoveryStates5 == null || (connectedState7 = discoveryStates5.getConnectedState()) == null) ? null : connectedState7.getInfoFadeInDelay());
                // The blur progress comes straight from the config, not from the discovery states,
                // so it is set even when those are missing.
                customDressViewModel.getProgressValue().updateValue(dressInfo.getBlurProgress());
                ConnectionStateConfig discoveryStates6 = dressInfo.getDiscoveryStates();
                // Luminance is read only from the background image resource, even when the
                // background is a video.
                if (discoveryStates6 == null || (connectedState6 = discoveryStates6.getConnectedState()) == null || (bgImageRes = connectedState6.getBgImageRes()) == null) {
                    luminance = null;
                } else {
                    luminance = Double.valueOf(bgImageRes.getLuminance());
                }
                // With no image resource the brightness falls back to 1.0.
                customDressViewModel.updateBrightness(luminance != null ? luminance.doubleValue() : 1.0d);
                ConnectionStateConfig discoveryStates7 = dressInfo.getDiscoveryStates();
                // The status text also needs the title resource; a missing one gives null.
                customDressViewModel.getStatusText().updateValue((discoveryStates7 == null || (connectedState5 = discoveryStates7.getConnectedState()) == null || (titleRes = connectedState5.getTitleRes()) == null) ? null : titleRes.getText());
                ConnectionStateConfig discoveryStates8 = dressInfo.getDiscoveryStates();
                // isSaving gets the show-title value, isApplying the show-earphone-image value and
                // isDeleting the show-battery value.
                customDressViewModel.isSaving().updateValue((discoveryStates8 == null || (connectedState4 = discoveryStates8.getConnectedState()) == null) ? null : connectedState4.getShowTitleRes());
                ConnectionStateConfig discoveryStates9 = dressInfo.getDiscoveryStates();
                customDressViewModel.isApplying().updateValue((discoveryStates9 == null || (connectedState3 = discoveryStates9.getConnectedState()) == null) ? null : connectedState3.getShowEarphoneImageRes());
                ConnectionStateConfig discoveryStates10 = dressInfo.getDiscoveryStates();
                customDressViewModel.isDeleting().updateValue((discoveryStates10 == null || (connectedState2 = discoveryStates10.getConnectedState()) == null) ? null : connectedState2.getShowBatteryRes());
                // The selected position is cast to ObservableValue to call updateValue, and it
                // receives the battery group style.
                ConnectionStateConfig discoveryStates11 = dressInfo.getDiscoveryStates();
                ((ObservableValue) customDressViewModel.getSelectedPosition()).updateValue((discoveryStates11 == null || (connectedState = discoveryStates11.getConnectedState()) == null) ? null : connectedState.getBatteryGroupStyle());
                // The config is stored after every observable is updated and the selection is
                // posted last, so anything reacting to the selected dress finds the other values
                // already set.
                customDressViewModel.setDressConfig(dressInfo);
                // The UiModel carries the background type as normalised above, empty when missing,
                // together with false.
                customDressViewModel.getSelectedDress().postValue(new UiModel(bgType, false));
                return Boolean.TRUE;
            default:
                MultiConverter.logInfo("applyDress mDressId:", customDressViewModel.getImageUrl(), "CustomDressViewModel");
                // An empty or null image url returns false without touching the repository or the
                // carousel.
                if (TextUtils.isEmpty(customDressViewModel.getImageUrl())) {
                    return Boolean.FALSE;
                }
                // Both flags are true here, unlike the false, false passed when a deleted dress
                // falls back to dress "1".
                boolean applied = PersonalDressRepository.getInstance().updateDress(customDressViewModel.getName(), customDressViewModel.getImageUrl(), true, true);
                if (applied) {
                    // The applied id and the carousel query with -1 only follow a successful
                    // update; a failed one leaves appliedDressId as it was.
                    customDressViewModel.appliedDressId = customDressViewModel.getImageUrl();
                    EquipmentCarouselService.Companion.getInstance().queryEquipmentCarousel(-1, customDressViewModel.getName());
                }
                return Boolean.valueOf(applied);
        }
    }
}
