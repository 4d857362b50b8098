/*
 * Shows the scene items as a list whose rows can be downloaded and selected. Taps go to a
 * SceneClickListener made for each row, and download callbacks from the repository come to the
 * inner listener, which finds the row by resId and moves every UI change to the main thread. The
 * main-thread handler and pendingTimeouts are shared between taps and the listener: a tap posts a
 * 5 second timeout for its row, progress restarts it and a start cancels it. selectPosition moves
 * the selected mark from the last selected row to the new one.
 */
package app.zenmode.scene;

import app.font.DispatchRunnable;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.async.ThreadUtils;
import app.melody.dispatch.CallbackAdapter;
import app.recycler.BindingListAdapter;
import app.task.TaskRunnable;

import com.heytap.headset.HeyMelodyApplication;
import com.heytap.headset.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.zenmode.ZenModeListener;
import com.oplus.melody.ui.component.detail.zenmode.scene.ZenModeSceneHelper;
import com.oplus.melody.ui.component.detail.zenmode.scene.recyclerview.ZenModeSceneView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ZenModeSceneAdapter extends BindingListAdapter {
    public final HeyMelodyApplication app;
    public final String deviceId;
    public final String deviceName;
    public final ArrayList items;
    /**
     * Cleared once selectPosition moves the selection to a different index; selecting the same
     * index again keeps it.
     */
    public boolean initialBind = true;
    public int selectedPosition = 0;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps a row position to its pending timeout runnable; it is read and written on the main
     * thread, since taps run there and the listener reaches it through handler posts.
     */
    public final HashMap pendingTimeouts = new HashMap();
    public final CallbackAdapter callBack = new CallbackAdapter(this, 5);
    public final DownloadListener repositoryListener = new DownloadListener(this);

    /**
     * Scans items in order and returns the position field, not the list index, of the first item
     * whose resId ends the given key; callers use the result as an index into items, so each
     * item's position must match its index. A key "a/b1" matches an item with resId "b1", an empty
     * or null key returns -1, and an item with an empty resId matches any non-empty key.
     */
    public static int getPositionByResId(ZenModeSceneAdapter zenModeSceneAdapter, String str) {
        Iterator it = zenModeSceneAdapter.items.iterator();
        while (it.hasNext()) {
            SceneItem sceneItem = (SceneItem) it.next();
            LogUtil.info("ZenModeSceneAdapter", "getPositionByRes: " + str);
            if (!TextUtils.isEmpty(str) && str.endsWith(sceneItem.resource.getResId())) {
                return sceneItem.position;
            }
        }
        return -1;
    }

    public final class DownloadListener extends ZenModeListener {
        public final ZenModeSceneAdapter outer;

        @Override // com.oplus.melody.model.repository.zenmode.ZenModeListener
        public final void onComplete(String key, String result) {
            // Completion and error only hop to the main thread; SceneCallbackRunnable does the row
            // update.
            ThreadUtils.runOnMainThread(new SceneCallbackRunnable(this, key, 0));
        }

        @Override // com.oplus.melody.model.repository.zenmode.ZenModeListener
        public final void onError(String key, int code, String message) {
            ThreadUtils.runOnMainThread(new SceneCallbackRunnable(this, key, 1));
        }

        DownloadListener(ZenModeSceneAdapter zenModeSceneAdapter) {
            this.outer = zenModeSceneAdapter;
        }

        @Override // com.oplus.melody.model.repository.zenmode.ZenModeListener
        public final void onStart(String key) {
            ZenModeSceneAdapter zenModeSceneAdapter = this.outer;
            int positionByResId = ZenModeSceneAdapter.getPositionByResId(zenModeSceneAdapter, key);
            // The timeout is cancelled through a post so the map access stays on the main thread.
            zenModeSceneAdapter.handler.post(() -> zenModeSceneAdapter.handler.removeCallbacks((Runnable) zenModeSceneAdapter.pendingTimeouts.get(positionByResId)));
            ZenModeSceneHelper sceneHelper = ZenModeSceneHelper.Holder.INSTANCE;
            String deviceId = zenModeSceneAdapter.deviceId;
            String deviceName = zenModeSceneAdapter.deviceName;
            // The helper task runs on the shared pool with the device id and name, whether or not
            // the row was found.
            ThreadUtils.Pool.executor.execute(new TaskRunnable(sceneHelper, deviceId, deviceName, 13));
            if (positionByResId == -1) {
                LogUtil.warn("ZenModeSceneAdapter", "onFinish, position is invalid");
            } else {
                // The row update itself runs on the main thread, and only for a found row.
                ThreadUtils.runOnMainThread(new DispatchRunnable(positionByResId, 2, this));
            }
        }

        @Override // com.oplus.melody.model.repository.zenmode.ZenModeListener
        public final void onStatus(int status, String key) {
            ZenModeSceneAdapter zenModeSceneAdapter = this.outer;
            int positionByResId = ZenModeSceneAdapter.getPositionByResId(zenModeSceneAdapter, key);
            if (positionByResId == -1) {
                LogUtil.warn("ZenModeSceneAdapter", "onPercent, position is invalid");
                return;
            }
            // Progress arrived: restart the timeout
            zenModeSceneAdapter.handler.post(() -> {
                // Removing before re-posting keeps one pending copy, so the 5 second timeout
                // counts from the latest progress; updates every 2 seconds keep it from ever
                // firing.
                Runnable runnable = (Runnable) zenModeSceneAdapter.pendingTimeouts.get(positionByResId);
                Handler handler = zenModeSceneAdapter.handler;
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 5000L);
            });
            // The status value becomes the row's new progress through mode 0 of
            // BackgroundTaskRunnable.
            ThreadUtils.runOnMainThread(new BackgroundTaskRunnable(this, positionByResId, status, 0));
        }
    }

    public ZenModeSceneAdapter(HeyMelodyApplication heyMelodyApplication, ArrayList arrayList, String deviceId, String deviceName) {
        super(arrayList);
        this.app = heyMelodyApplication;
        this.items = arrayList;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }

    @Override
    public final void bindItem(BindingListAdapter.ItemViewHolder itemViewHolder, Object obj, int i) {
        SceneItem sceneItem = (SceneItem) obj;
        ZenModeSceneView zenModeSceneView = (ZenModeSceneView) itemViewHolder.findView(R.id.scene_icon);
        View findView = itemViewHolder.findView(R.id.scene_card_view);
        TextView textView = (TextView) itemViewHolder.findView(R.id.scene_name);
        ImageView imageView = (ImageView) itemViewHolder.findView(R.id.scene_chosen);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) findView.getLayoutParams();
        // Rows with an index below the integer resource get a taller card: the "H," prefix makes
        // the height follow the width, so a 900 px wide card is 270 px high at 90:27 and 180 px
        // high at 90:18.
        if (i < this.app.getResources().getInteger(R.integer.zen_mode_max_country_number)) {
            layoutParams.dimensionRatio = "H,90:27";
        } else {
            layoutParams.dimensionRatio = "H,90:18";
        }
        findView.setLayoutParams(layoutParams);
        zenModeSceneView.setChosenView(imageView);
        zenModeSceneView.setCallBack(this.callBack);
        zenModeSceneView.setInfo(sceneItem);
        textView.setText(sceneItem.name);
        // A new listener is made on every bind, so its tap time starts again at 0 and the debounce
        // does not carry over a rebind.
        itemViewHolder.itemView.setOnClickListener(new SceneClickListener(this, sceneItem, i, zenModeSceneView));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.zen_mode_scene_audio_item;
    }

    public final void selectPosition(int i) {
        // Negative positions, such as -1 for a row not found, are ignored and change nothing.
        if (i < 0) {
            return;
        }
        // Only rows whose flag actually changes are redrawn. With selectedPosition 0 and a call
        // for 2, row 0 is cleared and redrawn, row 2 is set and redrawn, initialBind becomes false
        // and selectedPosition becomes 2; a second call for 2 redraws nothing.
        if (((SceneItem) this.items.get(this.selectedPosition)).selected) {
            ((SceneItem) this.items.get(this.selectedPosition)).selected = false;
            notifyItemChanged(this.selectedPosition);
        }
        if (!((SceneItem) this.items.get(i)).selected) {
            ((SceneItem) this.items.get(i)).selected = true;
            notifyItemChanged(i);
        }
        if (this.selectedPosition != i) {
            this.initialBind = false;
        }
        this.selectedPosition = i;
    }
}
