package app.callbacks2;

import kotlin.jvm.functions.Function1;

import app.dispatch.DispatchTask;

import app.dispatch4.CompletionMapper;

import app.async.ThreadUtils;

import app.wellevel.WelleVelConfig;

import app.download.DownloadRepository;

import app.headset.support.GeneralHelper;

import app.melody.ZipConfigUtils;

import app.noisereduction2.AbstractNoiseReductionItem;
import app.noisereduction2.NoiseReductionChildModeManager;
import app.noisereduction2.NoiseReductionUtils;

import app.service.speech.ObservableValue;

import app.track.TrackEvent;

import app.track2.TrackUtils;

import android.text.TextUtils;

import carousel.EquipmentCarouselService;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.personaldress.CustomDressDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository2;
import com.oplus.melody.ui.component.control.guide.WelleVelViewModel;

import java.io.File;

/**
 * The fields are untyped; each kind casts target, arg and extra to what it needs.
 */
public final class RepositoryActionHandler implements Function1 {
     public final int kind;
     public final Object target;
     public final Object arg;
     public final Object extra;


    public RepositoryActionHandler(Object target, Object arg, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.extra = extra;
    }

    /**
     * Fixes kind 2. Watch the order: the first parameter goes to arg and the second to target.
     */
    public RepositoryActionHandler(String arg, String target, String extra) {
        this.kind = 2;
        this.arg = arg;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Boolean bool = (Boolean) obj;
                // The incoming Boolean is ignored; extra is the carousel id and arg the MAC
                // address.
                return ((EquipmentCarouselService) this.target).queryEquipmentCarousel(((Integer) this.extra).intValue(), (String) this.arg).thenApply(new CompletionMapper(new DeviceDataHandler((String) this.arg, 0), 16));
            case 1:
                CustomDressDTO customDressDTO = PersonalDressRepository2.getCustomDress((String) this.arg, (String) this.extra);
                return new ObservableValue<>(customDressDTO);
            case 2:
                TrackEvent trackEvent = (TrackEvent) obj;
                String hashData = TrackUtils.hashData((String) this.target);
                // put takes the value first and the key second.
                trackEvent.put((String) this.arg, "earbuds_id");
                trackEvent.put(hashData, "earbuds_addr_id");
                trackEvent.put(GeneralHelper.buildInfo(trackEvent, "earbuds_version", (String) this.extra, "device_id", "os_version"), "app_version");
                trackEvent.commit();
                return kotlin.Unit.INSTANCE;
            case 3:
                SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) obj;
                NoiseReductionChildModeManager noiseReductionChildModeManager = (NoiseReductionChildModeManager) this.target;
                // Status without a context, with an empty address, or for another device is
                // ignored and still returns the unit value.
                if (noiseReductionChildModeManager.context != null && setCommandStatusDTO != null && !TextUtils.isEmpty(setCommandStatusDTO.getAddress()) && kotlin.text.StringsKt.equals(setCommandStatusDTO.getAddress(), noiseReductionChildModeManager.viewModel.deviceAddress, false)) {
                    kotlin.jvm.internal.Ref.IntRef statusHolder = new kotlin.jvm.internal.Ref.IntRef();
                    statusHolder.element = setCommandStatusDTO.getSetCommandStatus();
                    // A nonzero status is handled on the main thread; only status 0 saves the
                    // chosen noise reduction mode.
                    if (statusHolder.element != 0) {
                        ThreadUtils.runOnMainThread(new DispatchTask(noiseReductionChildModeManager, statusHolder, (AbstractNoiseReductionItem) this.extra, 15));
                    } else {
                        NoiseReductionUtils.saveNoiseReductionMode(((WhitelistConfigDTO.NoiseReductionMode) this.arg).getModeType(), noiseReductionChildModeManager.viewModel.deviceAddress, "detail");
                    }
                }
                return kotlin.Unit.INSTANCE;
            default:
                File file = (File) obj;
                WelleVelViewModel welleVelViewModel = (WelleVelViewModel) this.target;
                // The parsed config is published before the download starts; extra must parse as
                // an int or parseInt throws NumberFormatException.
                welleVelViewModel.guideInfoData.m(ZipConfigUtils.parseConfig(file, WelleVelConfig.class));
                return DownloadRepository.getInstance().downloadControl(Integer.parseInt((String) this.extra), (String) this.arg);
        }
    }

}
