/*
 * Function whose apply does one of three jobs chosen by kind, casting owner and key to what that
 * kind expects. Kind 0 checks that a video view still targets the expected Uri, then prepares it
 * or passes the Uri on. Kind 1 logs the outcome of setting a spatial type. Any other kind logs a
 * download failure and returns a cached product resource.
 */
package app.ui.events;

import android.net.Uri;

import app.async.ErrorFactory;
import app.async.LiveDataHelper;
import app.resource.DetailRepository;
import app.resource.ProductResource;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.zendedex.HeadSetZendeDexVMV2;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class HeadsetSpatialFunction implements Function {
    public final int kind;
    public final int index;
    public final Object owner;
    public final Comparable key;

    /**
     * This constructor always gives kind 1, with index as the type and key as the state that is
     * posted back on error.
     */
    public HeadsetSpatialFunction(int index, HeadSetZendeDexVMV2 vm, Integer type) {
        kind = 1;
        this.index = index;
        owner = vm;
        key = type;
    }

    @Override
    public final Object apply(Object param) {
        Object result = null;
        switch (kind) {
            case 0:
                Uri uri = (Uri) param;
                MelodyVideoAnimationView view = (MelodyVideoAnimationView) owner;
                Uri currentUri = view.currentUri;
                Uri expectedUri = (Uri) key;
                // The stage fails when the view has moved to another Uri since this function was
                // built.
                if (!expectedUri.equals(currentUri)) {
                    throw ErrorFactory.newException(0, "Uri changed");
                }
                // Past the check, currentUri equals expectedUri, so a matching incoming Uri is
                // passed on as a completed future; otherwise prepare runs with index plus one.
                if (uri == null || !uri.equals(view.currentUri)) {
                    result = view.prepare(expectedUri, index + 1);
                    break;
                } else {
                    result = CompletableFuture.completedFuture(uri);
                    break;
                }
            case 1:
                Throwable error = (Throwable) param;
                int type = index;
                LogUtil.info("HeadSetSpatialAudioVMV2", "setHeadsetSpatialType type: " + type + " error: " + error);
                // On error, key is posted back to zendeDexState. Success leaves the state as
                // it is.
                if (error != null) {
                    LiveDataHelper.postValue(((HeadSetZendeDexVMV2) owner).zendeDexState, (Integer) key);
                    break;
                }
                break;
            default:
                Throwable failure = (Throwable) param;
                int id = index;
                LogUtil.error("DetailRepository", "downloadSource, " + failure);
                ConcurrentHashMap cache = ((DetailRepository) owner).cache;
                // The cache key combines index and key, and a missing entry gives null. Kind 1
                // always returns null.
                result = (ProductResource) cache.get(DetailRepository.CacheKeys.buildCacheKey(id, (String) key));
                break;
        }
        return result;
    }

    public HeadsetSpatialFunction(Object obj, Comparable comparable, int index, int kind) {
        this.kind = kind;
        this.owner = obj;
        this.key = comparable;
        this.index = index;
    }
}
