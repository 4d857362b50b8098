/*
 * Runs on the main thread to end a scene download in the adapter after a repository callback: type
 * 0 is posted from onComplete and any other type from onError. Both branches find the row by
 * resId, clear its downloading flag and redraw only that row, or log and stop when no row matches.
 */
package app.zenmode.scene;

import com.oplus.melody.common.util.LogUtil;

public final class SceneCallbackRunnable implements Runnable {
    public final ZenModeSceneAdapter.DownloadListener callbackSource;
    public final String resId;
    /**
     * Selects the branch; the two branches differ only in their log text.
     */
    public final int type;

    public SceneCallbackRunnable(ZenModeSceneAdapter.DownloadListener downloadListener, String str, int i) {
        this.type = i;
        this.callbackSource = downloadListener;
        this.resId = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                ZenModeSceneAdapter zenModeSceneAdapter = this.callbackSource.outer;
                int positionByResId2 = ZenModeSceneAdapter.getPositionByResId(zenModeSceneAdapter, this.resId);
                // -1 means no item's resId is a suffix of this resId, so there is no row to
                // update.
                if (positionByResId2 == -1) {
                    LogUtil.warn("ZenModeSceneAdapter", "onCancel, position is invalid");
                    return;
                }
                ((SceneItem) zenModeSceneAdapter.items.get(positionByResId2)).downloading = false;
                zenModeSceneAdapter.notifyItemChanged(positionByResId2);
                return;
            default:
                ZenModeSceneAdapter zenModeSceneAdapter2 = this.callbackSource.outer;
                int positionByResId3 = ZenModeSceneAdapter.getPositionByResId(zenModeSceneAdapter2, this.resId);
                if (positionByResId3 == -1) {
                    LogUtil.warn("ZenModeSceneAdapter", "onError, position is invalid");
                    return;
                }
                ((SceneItem) zenModeSceneAdapter2.items.get(positionByResId3)).downloading = false;
                zenModeSceneAdapter2.notifyItemChanged(positionByResId3);
                return;
        }
    }
}
