/*
 * Runs one of two custom dress jobs for the view model as a Supplier. Mode 0 deletes the dress
 * folder found from the view model's address, color id and image url, falls back to dress "1" when
 * that dress was the one in use, then updates the repository and the carousel with the color index
 * and returns true. Any other mode reads the dress config next to the popup image file and returns
 * the box and buds image files of its connected state.
 */
package app.dress.task;

import android.text.TextUtils;

import app.cardconfig.CardPageConfig;
import app.cardconfig.ConnectionStateConfig;
import app.cardconfig.DressInfo;
import carousel.DressCarouselService;
import app.ui.attrs3.MelodyUiUtils;

import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressViewModel;

import java.io.File;
import java.util.function.Supplier;

import kotlin.text.StringsKt;

public final class CustomDressApplyTask implements Supplier<Object> {
    /**
     * 0 picks the delete branch; any other value picks the image lookup.
     */
    public final int mode;
    public final CustomDressViewModel viewModel;

    public CustomDressApplyTask(CustomDressViewModel customDressViewModel, int i) {
        this.mode = i;
        this.viewModel = customDressViewModel;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        CustomDressViewModel customDressViewModel = this.viewModel;
        switch (this.mode) {
            case 0:
                File dressDir = MelodyUiUtils.getDressDir(customDressViewModel.getAddress(), customDressViewModel.getColorId(), customDressViewModel.getImageUrl());
                FileCopyUtils.deleteFile(dressDir);
                // TextUtils.equals also counts two null strings as equal, so a view model with
                // neither an image url nor a resource path takes the fallback as well.
                if (TextUtils.equals(customDressViewModel.getImageUrl(), customDressViewModel.getResourcePath())) {
                    // The deleted dress was the current one: fall back to dress "1"
                    PersonalDressRepository.getInstance().updateDress(customDressViewModel.getName(), "1", false, false);
                }
                // The custom list is refreshed only after the folder is gone, so the deleted dress
                // does not reappear.
                // A non-numeric or null colorId falls back to index 0 for the carousel.
                Integer colorIndex = StringsKt.toIntOrNull(customDressViewModel.getColorId());
                // For a colorId of "3" both this call and the carousel call below get index 3.
                PersonalDressRepository.getInstance().updateDress(customDressViewModel.getAddress(), colorIndex != null ? colorIndex.intValue() : 0);
                DressCarouselService carouselService = DressCarouselService.Companion.getInstance();
                carouselService.applyCarouselDress(colorIndex != null ? colorIndex.intValue() : 0, customDressViewModel.getAddress(), customDressViewModel.getImageUrl());
                return Boolean.TRUE;
            default:
                File popupImageFile = MelodyUiUtils.getPopupImageFile(customDressViewModel.getAddress(), customDressViewModel.getColorId());
                // The array always has two slots, index 0 for the box image and index 1 for the
                // buds image; a slot stays null when the config, its discovery states, the
                // connected state or that path is missing, so callers must check each entry.
                File[] fileArr = new File[2];
                DressInfo dressInfo = MelodyUiUtils.getDressInfo(popupImageFile);
                if (dressInfo != null) {
                    ConnectionStateConfig discoveryStates = dressInfo.getDiscoveryStates();
                    if (discoveryStates != null) {
                        CardPageConfig connectedState = discoveryStates.getConnectedState();
                        if (connectedState != null) {
                            String path = connectedState.getBoxImageRes().getPath();
                            if (path != null) {
                                // Each path is passed through resolveFile with the popup image
                                // file as the base rather than used as it stands.
                                fileArr[0] = MelodyUiUtils.resolveFile(popupImageFile, path);
                            }
                            String path2 = connectedState.getBudsImageRes().getPath();
                            if (path2 != null) {
                                fileArr[1] = MelodyUiUtils.resolveFile(popupImageFile, path2);
                            }
                        }
                    }
                }
                return fileArr;
        }
    }
}
