/*
 * Turns a loaded result into follow-up work for one of three callers, chosen by mode. Mode 0
 * handles a parsed wear-guide config for the wearing tutorial, mode 1 a command status for the
 * game sound mutex, and any other mode a parsed product card config for the detail cache. invoke
 * casts its argument to the type its mode needs: a File in the config branches, or a
 * SetCommandStatusDTO in mode 1. Every branch reads colorId and productId, although mode 1 uses
 * colorId only to choose a delay.
 */
package app.dispatch2;

import kotlin.jvm.functions.Function1;

import app.melody.ZipConfigUtils;

import app.gamemode.GameSoundMutexHelper;

import app.wellevel.GuideConfig;
import app.wellevel.GuideSummary;

import app.cardconfig.ProductCardConfig;

import app.resource.DetailRepository;
import app.resource.ProductResource;

import app.ui.attrs3.MelodyUiUtils;

import app.connection.ActionDispatcher;

import app.bluetooth.event.EarphoneActionTask;

import app.dispatch.TaskDispatcher;

import app.async.ThreadUtils;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import com.heytap.headset.HeyMelodyApplication;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.wearingvideotutorial.WearingVideoTutorialViewModel;

import java.io.File;

public final class ResourceLoadFunction implements Function1 {
    /**
     * In the config branches this holds the colour id; in mode 1 it only picks the delay before
     * the earphone action.
     */
    public final int colorId;
    /**
     * Receiver of the result, cast per mode: the tutorial view model, the mutex callback or the
     * detail repository.
     */
    public final Object context;
    public final int mode;
    public final String productId;

    /**
     * Builds the mutex-callback form, so mode is always 1 here.
     */
    public ResourceLoadFunction(int i10, GameSoundMutexHelper.MutexCallback mutexCallback, String str) {
        this.mode = 1;
        this.colorId = i10;
        this.context = mutexCallback;
        this.productId = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i10 = this.colorId;
        String str = this.productId;
        Object obj2 = this.context;
        switch (this.mode) {
            case 0:
                // Strings in the guide are resolved through the table loaded from the same config
                // before the guide is posted.
                GuideConfig guideConfig = ZipConfigUtils.parseConfig((File) obj, GuideConfig.class);
                GuideSummary wearGuide = guideConfig.getWearGuide();
                if (wearGuide != null) {
                    androidx.collection.ArrayMap loadStrings = ZipConfigUtils.loadStrings(guideConfig);
                    wearGuide.setTitle(ZipConfigUtils.resolveString(wearGuide.getTitle(), loadStrings));
                    wearGuide.setSummary(ZipConfigUtils.resolveString(wearGuide.getSummary(), loadStrings));
                    wearGuide.setSecondSummary(ZipConfigUtils.resolveString(wearGuide.getSecondSummary(), loadStrings));
                    HeyMelodyApplication heyMelodyApplication = AppContextHolder.context;
                    if (heyMelodyApplication == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    // The image path becomes an absolute file path, or null when the resource
                    // cannot be resolved. postValue lets this branch run off the main thread.
                    File resolveResourcePath = MelodyUiUtils.resolveResourcePath(heyMelodyApplication, guideConfig.getRootPath(), wearGuide.getImage());
                    wearGuide.setImage(resolveResourcePath != null ? resolveResourcePath.getAbsolutePath() : null);
                    ((WearingVideoTutorialViewModel) obj2).mWearGuideData.postValue(wearGuide);
                }
                // A config without a wear guide posts nothing, but this debug log and the Unit
                // return still happen.
                if (LogUtil.isDebug()) {
                    ActionDispatcher.appendAndLog(new StringBuilder("requestControlSource end ").append(str).append(" colorId="), i10, "WearingVideoTutorialViewModel");
                }
                return Unit.INSTANCE;
            case 1:
                SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) obj;
                LogUtil.d("GameSoundMutexHelper", "dealMutexNoticeDialog result:" + setCommandStatusDTO.getSetCommandStatus());
                // Status 0 runs the callback on the main executor. The earphone action is queued
                // on the serial handler for every status: 1 ms later when colorId is 1, and 500 ms
                // later otherwise.
                if (setCommandStatusDTO.getSetCommandStatus() == 0) {
                    ThreadUtils.ThreadHolder.mainExecutor.execute(new TaskDispatcher((GameSoundMutexHelper.MutexCallback) obj2, 23));
                }
                ThreadUtils.ThreadHolder.serialToken.getHandler().postDelayed(new EarphoneActionTask(str, 1), i10 == 1 ? 1L : 500L);
                return Unit.INSTANCE;
            default:
                ProductCardConfig productCardConfig = ZipConfigUtils.parseConfig((File) obj, ProductCardConfig.class);
                DetailRepository detailRepository = (DetailRepository) obj2;
                // The cached entry for this colour and product is updated in place, or a new one
                // is made. If no resource file is found, the old picture path is kept.
                ProductResource productResource = detailRepository.cache.get(DetailRepository.CacheKeys.buildCacheKey(i10, str));
                if (productResource == null) {
                    productResource = new ProductResource();
                }
                productResource.setProductId(str);
                productResource.setColorId(i10);
                HeyMelodyApplication heyMelodyApplication2 = AppContextHolder.context;
                if (heyMelodyApplication2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                File resourceFile = MelodyUiUtils.getResourceFile(heyMelodyApplication2, productCardConfig.getDetailImageRes(), productCardConfig.getRootPath());
                if (resourceFile != null) {
                    productResource.setPicFilePath(resourceFile.getPath());
                }
                detailRepository.cache.put(DetailRepository.CacheKeys.buildCacheKey(i10, str), productResource);
                if (LogUtil.isDebug()) {
                    LogUtil.v("DetailRepository", "downloadDefaultSource.getControlResource ok, pid: " + str + ", cId: " + i10 + ", source: " + productCardConfig);
                }
                // The caller gets what clone() returns, while the cache holds the original entry.
                // A clone of any other type yields null.
                Object clone = productResource.clone();
                if (clone instanceof ProductResource) {
                    return (ProductResource) clone;
                }
                return null;
        }
    }

    /**
     * Argument order is product id, colour id, mode, then target. Any mode other than 0 and 1
     * selects the product card branch.
     */
    public ResourceLoadFunction(String str, int i10, int i11, Object obj) {
        this.mode = i11;
        this.context = obj;
        this.productId = str;
        this.colorId = i10;
    }
}
