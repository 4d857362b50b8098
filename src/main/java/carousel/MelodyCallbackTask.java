package carousel;

import app.async.LiveDataHelper;
import app.async.MessengerServerHelper;
import app.cardconfig.ModelResources;
import app.connection.ActionDispatcher;
import app.util.convert.BundleHelper;
import app.melody.ZipConfigUtils;
import app.resource.DetailRepository;
import app.resource.ProductResource;
import app.media.TaskDispatcher;
import app.track.TrackEvent;
import app.track2.TrackUtils;
import app.ui.attrs3.MelodyUiUtils;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.zendedex.HeadSetZendeDexVMV2;

import androidx.lifecycle.MutableLiveData;

import android.os.Message;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * One Function1 whose behaviour is chosen by mode. Each constructor fixes how payload and extra
 * are typed, and invoke casts them to match. A constructor paired with the wrong mode fails with
 * ClassCastException.
 */
public final class MelodyCallbackTask implements Function1 {
    public final int mode;
    public final int type;
    public final Object payload;
    public final Object extra;

    /**
     * Mode 0 and modes above 4 can only be set through this constructor. Mode 0 expects the
     * carousel dress repository and a product id. The default branch expects a DetailRepository
     * and a product id.
     */
    public MelodyCallbackTask(String extra, int type, int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
        this.extra = extra;
        this.type = type;
    }

    /**
     * Mode 4 keeps the previous spatial type in extra so it can be restored when the set command
     * fails.
     */
    public MelodyCallbackTask(int type, HeadSetZendeDexVMV2 viewModel, Integer previousType) {
        this.mode = 4;
        this.type = type;
        this.payload = viewModel;
        this.extra = previousType;
    }

    /**
     * Mode 1 puts the earbuds id in extra and the address in payload, which is the reverse of the
     * parameter order.
     */
    public MelodyCallbackTask(int type, String earbudsId, String address) {
        this.mode = 1;
        this.type = type;
        this.extra = earbudsId;
        this.payload = address;
    }

    /**
     * Mode 2 keeps the message to reply to in extra. A non-null dispatcher only switches on list
     * conversion of the result.
     */
    public MelodyCallbackTask(ActionDispatcher dispatcher, int type, Message message) {
        this.mode = 2;
        this.payload = dispatcher;
        this.type = type;
        this.extra = message;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.mode) {
            case 0: {
                // The argument is only checked for null; the id comes from extra. The LiveData is
                // returned before the load runs on the shared ForkJoinPool, so it starts out with
                // no value.
                Intrinsics.checkNotNullParameter((String) object, "it");
                MutableLiveData liveData = new MutableLiveData<>();
                Executor executor = ForkJoinPool.commonPool();
                String id = (String) this.extra;
                CarouselDressRepositoryImpl loader = (CarouselDressRepositoryImpl) this.payload;
                int colorId = this.type;
                executor.execute(() -> liveData.postValue(loader.getCarouselDressList(colorId, id)));
                return liveData;
            }
            case 1: {
                TrackEvent event = (TrackEvent) object;
                Intrinsics.checkNotNullParameter(event, "it");
                event.put(this.type, "spatial_audio_type");
                event.put((String) this.extra, "earbuds_id");
                event.put(TrackUtils.hashData((String) this.payload), "earbuds_addr_id");
                event.put(TrackUtils.getDeviceName(), "device_id");
                event.put(DeviceFeatureUtils.getOsVersion(), "os_version");
                event.put(TrackUtils.getTrackId(), "app_version");
                event.report();
                return Unit.INSTANCE;
            }
            case 2: {
                // When a dispatcher is set, the result must be a List or the cast fails.
                if (this.payload != null) {
                    object = JsonUtils.convertList((List) object);
                }
                boolean debug = LogUtil.isDebug();
                Message message = (Message) this.extra;
                if (debug) {
                    int what = message.what;
                    int arg1 = message.arg1;
                    int arg2 = message.arg2;
                    StringBuilder builder = new StringBuilder("complete ");
                    TaskDispatcher.appendValues(builder, this.type, " END ", what, " id=");
                    LogUtil.d("MelodyMessengerServerHelper", builder.append(arg1).append("_").append(arg2).toString());
                }
                // The reply is sent whether or not debug logging is on.
                MessengerServerHelper.reply(message, MessengerServerHelper.toBundle(object));
                return Unit.INSTANCE;
            }
            case 4: {
                SetCommandStatusDTO status = (SetCommandStatusDTO) object;
                // A null status and any non-zero status both count as failure, and the live data
                // is rolled back to the previous type. The status is returned unchanged either
                // way.
                if (status == null || status.getSetCommandStatus() != 0) {
                    LogUtil.v("HeadSetSpatialAudioVMV2",
                            "setHeadsetSpatialType type: " + this.type + " state: "
                            + String.valueOf(status != null ? Integer.valueOf(status.getSetCommandStatus()) : null));
                    LiveDataHelper.update(((HeadSetZendeDexVMV2) this.payload).getZendeDexState(), (Integer) this.extra);
                }
                return status;
            }
            default: {
                ModelResources resources = ZipConfigUtils.parseConfig((File) object, ModelResources.class);
                DetailRepository repository = (DetailRepository) this.payload;
                ConcurrentHashMap cache = repository.cache;
                String productId = (String) this.extra;
                // An existing cache entry for this colour and product is updated in place. A new
                // one is made only when none is cached.
                ProductResource productResource = (ProductResource) cache.get(DetailRepository.CacheKeys.buildCacheKey(this.type, productId));
                if (productResource == null) {
                    productResource = new ProductResource();
                }
                productResource.setProductId(productId);
                productResource.setColorId(this.type);
                HeyMelodyApplication context = AppContextHolder.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                File modelFile = MelodyUiUtils.getResourceFile(context, resources.getModel3D(), resources.getRootPath());
                // When no file is found, the path already stored is kept. A directory clears the
                // path to null.
                if (modelFile != null) {
                    productResource.setModelFilePath(!modelFile.isDirectory() ? modelFile.getPath() : null);
                }
                HeyMelodyApplication context1 = AppContextHolder.context;
                if (context1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                File webpFile = MelodyUiUtils.getResourceFile(context1, resources.getModelWebp(), resources.getRootPath());
                if (webpFile != null) {
                    productResource.setWebpFilePath(!webpFile.isDirectory() ? webpFile.getPath() : null);
                }
                // The entry is stored again under the same key even when it was already cached.
                repository.cache.put(DetailRepository.CacheKeys.buildCacheKey(this.type, productId), productResource);
                if (LogUtil.isDebug()) {
                    LogUtil.v("DetailRepository",
                            BundleHelper.concatMixed(this.type, "downloadSource.fetchResource ok, pid: ", productId, ", cId: ", ", source: ")
                            .append(resources).toString());
                }
                // Callers get the result of clone(), not the cached entry. They get null if clone
                // yields anything other than a ProductResource.
                Object copy = productResource.clone();
                return copy instanceof ProductResource ? (ProductResource) copy : null;
            }
        }
    }
}
