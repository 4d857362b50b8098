/*
 * Handles taps on one scene row: a downloaded scene is selected, one that is neither downloaded
 * nor downloading starts a download with a 5 second timeout, and with no network a toast is shown.
 * It shares the adapter's handler and pendingTimeouts with the download listener, which cancels or
 * restarts that timeout.
 */
package app.zenmode.scene;

import android.os.SystemClock;
import android.view.View;

import app.font.DispatchRunnable;
import app.service.speech.NetworkStateObserver;

import com.heytap.headset.R;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;
import com.oplus.melody.ui.component.detail.zenmode.scene.recyclerview.ZenModeSceneView;

public final class SceneClickListener implements View.OnClickListener {
    public final ZenModeSceneAdapter adapter;
    public final SceneItem item;
    /**
     * Time of the last tap seen, accepted or not; 0 until the first tap.
     */
    public long lastClickTime;
    public final int position;
    public final ZenModeSceneView view;

    public SceneClickListener(ZenModeSceneAdapter adapter, SceneItem item, int position, ZenModeSceneView view) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        long previousClickTime = this.lastClickTime;
        // The time is updated even for ignored taps, so taps at 1000, 1200 and 1400 ms are all
        // ignored after the first, because each comes only 200 ms after the one before.
        this.lastClickTime = SystemClock.elapsedRealtime();
        // Ignore clicks that follow the previous one within 300 ms
        if (SystemClock.elapsedRealtime() - previousClickTime < 300) {
            return;
        }
        SceneItem sceneItem = this.item;
        if (sceneItem.downloaded) {
            this.adapter.selectPosition(this.position);
        } else if (!sceneItem.downloading) {
            if (NetworkStateObserver.isNetworkAvailable()) {
                SceneItem downloadItem = this.item;
                downloadItem.downloading = true;
                downloadItem.progress = 0;
                this.view.setInfo(downloadItem);
                // The listener is registered for this resId before the download starts, so
                // progress and results for it reach the adapter.
                ZenModeRepository.getInstance().addDownloadListener(this.adapter.repositoryListener, this.item.resource.getResId());
                ZenModeRepository.getInstance().download(this.item.resource, ZenModeRepository.SCENE_DIR);
                // Timeout that resets the item when no progress arrives
                DispatchRunnable dispatchRunnable = new DispatchRunnable(this.position, 1, this.adapter);
                this.adapter.handler.postDelayed(dispatchRunnable, 5000L);
                // The timeout is stored by row position so the listener can find it again; a new
                // download on the same row replaces the stored entry.
                this.adapter.pendingTimeouts.put(this.position, dispatchRunnable);
                return;
            }
            com.oplus.melody.common.util.ToastUtil.show(AppContextHolder.context, AppContextHolder.context.getString(R.string.melody_common_network_error));
        }
    }
}
