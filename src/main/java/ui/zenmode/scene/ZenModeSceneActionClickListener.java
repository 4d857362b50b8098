/*
 * Handles two buttons on a scene row, the type passed in choosing which: 0 downloads the row's
 * scene, any other value activates it. The adapter's downloadProgresses map, keyed by resource id,
 * both marks a download as running and blocks a second one for the same scene. Activation reads
 * the adapter's last play state to decide between starting playback and only selecting the scene.
 */
package ui.zenmode.scene;

import android.view.View;

import app.async.ThreadUtils;
import app.download.DownloadResultConsumer;
import app.melody.FastClickUtils;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.zenmode.ZenModePlayStateDTO;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public final class ZenModeSceneActionClickListener implements View.OnClickListener {
    public final int type;
    public final ZenModeSceneFragment.ZenModeSceneAdapter viewState;
    public final ZenModeState item;

    public ZenModeSceneActionClickListener(ZenModeSceneFragment.ZenModeSceneAdapter zenModeSceneAdapter, ZenModeState zenModeState, int i2) {
        this.type = i2;
        this.viewState = zenModeSceneAdapter;
        this.item = zenModeState;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ZenModeSceneFragment.ZenModeSceneAdapter zenModeSceneAdapter = this.viewState;
                // Fast repeat taps on the same view id are dropped before any work.
                if (!FastClickUtils.isFastDoubleClick(view.getId())) {
                    ZenModeState zenModeState = this.item;
                    String resId = zenModeState.getData().getResId();
                    ConcurrentHashMap downloadProgresses = zenModeSceneAdapter.downloadProgresses;
                    // A resource id already in the map means a download is running, so the tap is
                    // only logged.
                    if (downloadProgresses.containsKey(resId)) {
                        LogUtil.w("ZenModeSceneFragmentV2", "onDownloadClick IGNORE " + resId + " progress=" + downloadProgresses.get(resId));
                        return;
                    }
                    LogUtil.d("ZenModeSceneFragmentV2", "onDownloadClick START " + resId);
                    // Progress starts at 0 and the adapter redraws before the download begins, so
                    // the redraw already sees the entry.
                    downloadProgresses.put(resId, 0);
                    zenModeSceneAdapter.updateData();
                    // The view's context is held only weakly while the download runs.
                    WeakReference weakReference = new WeakReference<>(view.getContext());
                    // Progress goes to SceneDownloadCallback and the final result to
                    // DownloadResultConsumer on the main executor, both given the same resource id
                    // and context reference.
                    ZenModeRepository.getInstance()
                            .downloadScene(zenModeState.getData(), "melody-model-zen2",
                                    new ZenModeSceneFragment.ZenModeSceneAdapter.SceneDownloadCallback(zenModeSceneAdapter, weakReference, resId))
                            .whenCompleteAsync(new DownloadResultConsumer(1, zenModeSceneAdapter, weakReference, resId),
                                    ThreadUtils.ThreadHolder.mainExecutor);
                    return;
                }
                return;
            default:
                ZenModeSceneFragment.ZenModeSceneAdapter zenModeSceneAdapter2 = this.viewState;
                ZenModeState zenModeState2 = this.item;
                LogUtil.d("ZenModeSceneFragmentV2", "onActiveClick " + zenModeState2.getData().getResId());
                ZenModePlayStateDTO zenModePlayStateDTO = zenModeSceneAdapter2.playStateDTO;
                String str = zenModeSceneAdapter2.deviceMacInfo;
                // Example: play state 2 means a scene is playing, so the new one starts at once;
                // state -1 or no state yet only selects it.
                if (zenModePlayStateDTO != null) {
                    int state = zenModePlayStateDTO.getState();
                    if (state >= 0 && state <= 3) {
                        ZenModeRepository.getInstance().startZenMode(str, zenModeState2.getData(), "ZenModeSceneFragmentV2");
                        return;
                    }
                }
                ZenModeRepository.getInstance().selectScene(str, zenModeState2.getData().getResId());
                return;
        }
    }
}
