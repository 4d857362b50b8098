package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.oplus.melody.common.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.function.BiConsumer;

import ui.zenmode.scene.ZenModeSceneFragment;

/**
 * Kind 1: the end of a zen scene download (on the main thread). The scene leaves the
 * downloading set whatever the outcome, and the list is redrawn while its screen is alive.
 */
public final class DownloadResultConsumer implements BiConsumer<Object, Throwable> {
    public final int kind;
    public final ZenModeSceneFragment.ZenModeSceneAdapter adapter;
    public final WeakReference<?> contextRef;
    public final String resId;

    public DownloadResultConsumer(int kind, ZenModeSceneFragment.ZenModeSceneAdapter adapter, WeakReference<?> contextRef, String resId) {
        this.kind = kind;
        this.adapter = adapter;
        this.contextRef = contextRef;
        this.resId = resId;
    }

    @Override
    public void accept(Object result, Throwable error) {
        if (error != null) {
            LogUtil.e("ZenModeSceneFragmentV2", "downloadSceneV2 FAILED " + resId, error);
        } else {
            LogUtil.d("ZenModeSceneFragmentV2", "downloadSceneV2 DONE " + resId);
        }
        adapter.downloadProgresses.remove(resId);
        Object context = contextRef.get();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            adapter.updateData();
        }
    }
}
